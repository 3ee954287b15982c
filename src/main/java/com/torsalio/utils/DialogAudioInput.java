/*
 * Bottom-anchored dialog for audio input. The constructor builds the whole dialog and wires its
 * cancel and submit views. show starts the recording animation and then opens the dialog. Cancel
 * reports false and submit reports true to the optional callback.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;
import com.torsalio.ui.view.CustomDialog;

public class DialogAudioInput {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private CustomDialog dialog;
    private AudioInputInterface audioInputInterface;
    private ImageView imageViewRecordPlay;

    /**
     * 初始化对话框
     */
    public DialogAudioInput(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        View popupView = mLayoutInflater.inflate(R.layout.popup_audio_input,
                null);
        dialog = new CustomDialog(mContext, R.style.MyDialog);
        dialog.addContentView(popupView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(popupView);
        // Anchored to the bottom of the screen, and the 1.0 factor makes it full width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        CustomDialog.setDialogWidth(dialog, 1.0F);
        dialog.setCancelable(true);
        // Closing through back or an outside touch skips the click listener, so no callback result
        // is sent in that case.
        dialog.setCanceledOnTouchOutside(true);
        popupView.findViewById(R.id.textViewCancel).setOnClickListener(
                myOnClickListener);
        popupView.findViewById(R.id.textViewSubmit).setOnClickListener(
                myOnClickListener);
        imageViewRecordPlay = (ImageView) popupView
                .findViewById(R.id.imageViewRecordPlay);
    }

    /**
     * Loads the animated record drawable and starts it from a posted runnable, so the start is
     * queued on the view rather than run straight after the image is set.
     */
    private void playRecord() {
        imageViewRecordPlay.setImageResource(R.drawable.progress_record);
        final AnimationDrawable anim = (AnimationDrawable) imageViewRecordPlay
                .getDrawable();
        imageViewRecordPlay.post(new Runnable() {
            @Override
            public void run() {
                anim.start();
            }
        });
    }

    /**
     * The animation is restarted only when the dialog is not already open.
     */
    public void show() {
        if (!dialog.isShowing()) {
            playRecord();
            dialog.show();
        }
    }

    public void setAudioInputInterface(AudioInputInterface audioInputInterface) {
        this.audioInputInterface = audioInputInterface;
    }

    public interface AudioInputInterface {
        public void onAudioInput(boolean audioSubmit);
    }

    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cancel dismisses the dialog before reporting false. Submit reports true first and
            // dismisses afterwards.
            if (v.getId() == R.id.textViewCancel) {
                dialog.dismiss();
                if (audioInputInterface != null) {
                    audioInputInterface.onAudioInput(false);
                }
            } else if (v.getId() == R.id.textViewSubmit) {
                if (audioInputInterface != null) {
                    audioInputInterface.onAudioInput(true);
                }
                dialog.dismiss();
            }

        }
    };
}
