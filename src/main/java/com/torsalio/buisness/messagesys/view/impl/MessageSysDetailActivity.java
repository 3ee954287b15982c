/*
 * Shows one system message taken from the "sys_message" extra: the sender (a non-empty parent name
 * is preferred), the request text and the icon. Agree and refuse call the presenter with status 1
 * or 2 and an empty reason. On success the presenter has already set the status, reason and
 * handler on the message. This screen then redraws the status and sets RESULT_OK so the list
 * reloads. showStatus keeps the buttons visible only while the status is 0.
 */
package com.torsalio.buisness.messagesys.view.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.messagesys.domain.MessageSystem;
import com.torsalio.buisness.messagesys.presenter.MessageSysPresenter;
import com.torsalio.buisness.messagesys.view.MessageHandleView;
import com.torsalio.ui.base.BaseActivity;

/**
 * One system message (the "sys_message" extra): who sent it, what it asks, and agree or refuse
 * while it waits for handling. Handling it sets RESULT_OK.
 */
public class MessageSysDetailActivity extends BaseActivity implements MessageHandleView {

    private MessageSystem message;
    private MessageSysPresenter presenter;
    private TextView statusView;
    private View handleButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_sys_detail);
        message = (MessageSystem) getIntent().getSerializableExtra("sys_message");
        // The list view is null because this screen only handles one message and never loads
        // pages.
        presenter = new MessageSysPresenter(this, null, this);
        setHeaderTextViewTitle(R.string.system_user);

        String name = message.getSenderName();
        if (message.getExtraInfo() != null && !TextUtils.isEmpty(message.getExtraInfo().getParentName())) {
            name = message.getExtraInfo().getParentName();
        }
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_word)).setText(message.getWord());
        baseImageLoader.displayImage(message.getSenderIcon(), (ImageView) findViewById(R.id.iv_icon));
        statusView = (TextView) findViewById(R.id.tv_handle);
        handleButtons = findViewById(R.id.ll_handle);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing sends status 1 with an empty reason.
                presenter.updateStatus(MessageSysDetailActivity.this, true, message, 1, "");
            }
        });
        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing sends status 2, also with an empty reason; no reason is asked for.
                presenter.updateStatus(MessageSysDetailActivity.this, true, message, 2, "");
            }
        });
        showStatus();
    }

    private void showStatus() {
        // Uses the list's statusText so that both screens show the same label for each status.
        statusView.setText(MessageSysActivity.statusText(message.getStatus()));
        // Once the status leaves 0 the buttons are gone, so this screen offers no second handling.
        handleButtons.setVisibility(message.getStatus() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHandleSuccess(MessageSystem message) {
        // The presenter hands back the object it has just updated.
        this.message = message;
        showStatus();
        // This makes the list screen's onActivityResult call refresh.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onHandleError(String code) {
        // The presenter has shown the error; the message stays as it was.
    }
}
