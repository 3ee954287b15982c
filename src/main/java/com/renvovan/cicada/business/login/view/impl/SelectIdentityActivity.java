/*
 * Identity selection screen: tapping the teacher or parent label sends a customer type string to
 * LoginPresenter, and the ContextView callbacks drive the rest. onRequestStart asks the presenter
 * to load the user context, and onContextInfo then opens the confirmation screen that matches the
 * returned customer type. While alive, the activity keeps itself in App.activities and consumes
 * the back key, so back does not close it.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.login.presenter.LoginPresenter;
import com.renvovan.cicada.business.login.view.ContextView;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.StatusBarUtils;

public class SelectIdentityActivity extends BaseActivity implements View.OnClickListener, ContextView {

    @BindView(R.id.select_identity_teacher)
    TextView teacher;
    @BindView(R.id.select_identity_parent)
    TextView parent;

    private LoginPresenter presenter;
    private String identity;

    @Override
    public void onRequestStart() {
        presenter.loadUserContext();
    }

    @Override
    public void onContextInfo(ContextInfo contextInfo) {
        // The wait dialog is dismissed first, so a null context or any customer type other than 1
        // or 2 just leaves the user on this screen.
        onResult(false);
        if (contextInfo != null) {
            // Type 1 matches the "1" sent for parent and opens the baby confirmation screen; type
            // 2 matches the "2" sent for teacher and opens the teacher one.
            switch (contextInfo.getCustomerType()) {
                case 1:
                    startActivity(new Intent(this, ConfirmBabyInfoActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(this, ConfirmTeacherInfoActivity.class));
                    break;
            }
        }
    }

    @Override
    public void onResult(boolean waiting) {
        if (waiting) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessageWithTitle(String title, String msg) {
        onResult(false);
        showMessage(msg);
    }

    @Override
    public void onClick(View view) {
        // Only the two bound labels register this listener, and identity is sent to the presenter
        // after the switch.
        switch (view.getId()) {
            case R.id.select_identity_teacher:
                identity = "2";
                break;
            case R.id.select_identity_parent:
                identity = "1";
                break;
        }
        presenter.selectCustomerType(identity);
    }

    @Override
    protected void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        setContentView(R.layout.activity_selectidentity);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // The presenter is created before the listeners are attached, so a click always finds it
        // set.
        presenter = new LoginPresenter(this);
        teacher.setOnClickListener(this);
        parent.setOnClickListener(this);
        App.activities.add(this);
        //  隐藏默认行为
        getToolbar().setNavigationOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        // The null check lets destroy run safely even if the presenter was never set or was
        // already released.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        if (App.activities.contains(this)) {
            App.activities.remove(this);
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key; any other key returns false and skips the
            // superclass's handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }
}
