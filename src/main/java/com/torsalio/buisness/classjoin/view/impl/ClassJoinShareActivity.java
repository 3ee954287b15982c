/*
 * Final screen after a successful join. It shows the class name and code last saved to
 * AppSharedPreferences and offers to share an invitation over QQ, WeChat, SMS or a general share
 * sheet. The header and Back key do nothing to leave, so the single button is the way out: it
 * posts EventBusRefreshUserInfoAndMessage and finishes every activity registered with AppManager.
 * The share text is rebuilt from preferences on each click rather than cached.
 */
package com.torsalio.buisness.classjoin.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.share.ClassMemberShareLauncher;
import com.torsalio.buisness.cicada.domain.EventBusRefreshUserInfoAndMessage;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;

public class ClassJoinShareActivity extends BaseActivity {

    private Button registerButton;

    private TextView classNameView;
    private TextView classCodeView;


    private Context context;

    /**
     * Only the button label depends on this flag; the rest of the screen is the same either way.
     */
    private boolean isFromCreateClass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_join_share);

        AppManager.getInstance().addActivity(this);

        context = this;
        readIntentData();
        initViews();
    }

    private void readIntentData() {
        isFromCreateClass = getIntent().getBooleanExtra("is_from_create_class", false);
    }

    private void initViews() {
        // The back button and right header button are hidden, which leaves the register button as
        // the exit.
        hideBaseHeader();
        hideHeaderButtonLeft(true);
        hideHeaderButtonRight(true);

        getHeaderTextViewTitle().setText(getString(
                R.string.activity_classjoin_share_title));

        registerButton = (Button) findViewById(R.id.buttonRegister);
        if (isFromCreateClass) {
            registerButton.setText(R.string.done);
        } else {
            registerButton
                    .setText(R.string.activity_classjoin_share_button_experience);
        }
        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The refresh event is posted before the activities close, so listeners elsewhere
                // receive it during teardown.
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new EventBusRefreshUserInfoAndMessage());
                AppManager.getInstance().finishAllActivity();

            }
        });

        classCodeView = (TextView) findViewById(R.id.textViewClassCode);
        classNameView = (TextView) findViewById(R.id.textViewClassName);
        // An empty string is shown if no class was saved, for example when no earlier screen wrote
        // class_name or class_code.
        classNameView.setText(AppSharedPreferences.getInstance().getStringValue(
                "class_name", ""));
        classCodeView.setText(AppSharedPreferences.getInstance()
                .getStringValue("class_code", ""));
        findViewById(R.id.textViewShareQQ)
                .setOnClickListener(shareClickListener);
        findViewById(R.id.textViewShareWechat)
                .setOnClickListener(shareClickListener);
        findViewById(R.id.textViewShareShortMessage).setOnClickListener(
                shareClickListener);
        findViewById(R.id.textViewShareMore).setOnClickListener(
                shareClickListener);
        ((TextView) findViewById(R.id.textViewClassExplain))
                .setText(context
                        .getResources()
                        .getString(
                                R.string.activity_classjoin_share_text_invite_teacher_and_parent));
    }


    /*********************
     * 分享相关 Begin
     *********************/
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String className = AppSharedPreferences.getInstance().getStringValue("class_name", "");
            String classCode = AppSharedPreferences.getInstance().getStringValue("class_code",
                    "");
            // For example, the code "A1B2" and the name "Class 3" produce the pre text, "A1B2",
            // the mid text, "Class 3" and the suf text, in that order.
            String shareText = getString(R.string.share_join_class_content_pre)
                    + classCode
                    + getString(R.string.share_join_class_content_mid)
                    + className
                    + getString(R.string.share_join_class_content_suf);
            switch (v.getId()) {
                case R.id.textViewShareQQ:
                    // Only the text argument is filled; the three other string arguments are
                    // passed as empty strings for every platform.
                    ClassMemberShareLauncher.share(context, QQ.NAME, "", shareText,
                            "", "");
                    break;
                case R.id.textViewShareWechat:
                    ClassMemberShareLauncher.share(context, Wechat.NAME, "",
                            shareText, "", "");
                    break;
                case R.id.textViewShareShortMessage:
                    ClassMemberShareLauncher.share(context, ShortMessage.NAME, "",
                            shareText, "", "");
                    break;
                case R.id.textViewShareMore:
                    // The "more" option ignores shareText and leaves the content to
                    // ClassMemberShareLauncher.
                    ClassMemberShareLauncher.showMoreShare(context);
                    break;
                default:
                    break;
            }
        }
    };

    /*********************
     * 分享相关 End
     *********************/

    @Override
    public void onBackPressed() {

    }
}
