/*
 * Submits feedback text, together with links to images and voice clips that are already uploaded,
 * through BusinessMessage.insertFeedback wrapped in a LoadingHandler. Only the loaded case is
 * overridden, so failures follow LoadingHandler's own handling. On success a confirmation dialog
 * with one button opens.
 */
package com.torsalio.buisness.cicada.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.renvovan.cicada.R;
import com.torsalio.buisness.classinfo.view.MessageSendView;
import com.torsalio.http.LoadingHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.ui.view.CustomDialog;

import java.util.List;

/**
 * 提交意见反馈；成功后提示已收到，确认后关闭页面。
 */
public class FeedbackPresenter {

    private Context context;
    private MessageSendView view;

    public FeedbackPresenter(Context context, MessageSendView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * @param pics   图片链接
     * @param voices 语音链接
     */
    public void submitFeedback(String content, List<String> pics, List<String> voices) {
        BusinessMessage.insertFeedback(context, content, pics, voices, new LoadingHandler<AppPublicResponse>(context, true, R.string.dialog_title_submit) {
            @Override
            protected void onLoaded(AppPublicResponse result) {
                // The page closes only when the user presses the positive button, which first
                // dismisses the dialog and then calls view.finish(); until then the page stays
                // open behind the dialog.
                new CustomDialog.Builder(context)
                        .setMessage(context.getString(R.string.activity_feedback_dialog_message_recorded))
                        .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                view.finish();
                            }
                        }).create().show();
            }
        });
    }
}
