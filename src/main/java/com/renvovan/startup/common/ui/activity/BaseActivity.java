/*
 * Wraps every subclass screen in a shared frame: the base layout holds the toolbar views and a
 * FrameLayout, and the overridden setContentView methods put the subclass content into that
 * FrameLayout. The view fields are filled only in onCreate, so super.onCreate must run before
 * setContentView or any toolbar method. It also implements WaitDialogHost with one lazily built
 * LoadingDialog. That dialog is shown and dismissed on the UI thread and is not shown once the
 * activity is destroyed.
 */
package com.renvovan.startup.common.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.util.ToastUtils;

import butterknife.ButterKnife;

/**
 * Base screen: its own toolbar (back arrow, centred title, a text action and a settings icon on
 * the right) over the content that setContentView puts below it, and a wait dialog. The toolbar
 * exists from onCreate on, so subclasses may set it up before their content.
 */
public class BaseActivity extends AppCompatActivity implements WaitDialogHost {

    /**
     * Holds this activity from onCreate on, for subclasses and their inner classes that need it as
     * a Context.
     */
    protected BaseActivity mContext;
    private Toolbar toolbar;
    private TextView titleView;
    private TextView rightTitleView;
    private ImageView settingView;
    private FrameLayout contentView;
    private LoadingDialog loadingDialog;
    /**
     * Set true in onDestroy and reported by isDestroy; showWaitDialog checks it, so a Runnable
     * that runs late does not show the dialog on a finished screen.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // Calls the super version because this class overrides setContentView to fill
        // base_content; only the base layout goes directly into the window.
        super.setContentView(R.layout.activity_base);
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        titleView = (TextView) findViewById(R.id.base_title);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        settingView = (ImageView) findViewById(R.id.base_setting);
        contentView = (FrameLayout) findViewById(R.id.base_content);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar title is turned off so that only titleView, set through setViewTitle,
            // shows text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setStatusBar();
    }

    /**
     * Colours the status bar like the toolbar; screens with their own look override it.
     */
    protected void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.framework_toolbar));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clears before inflating, so a second call replaces the earlier content instead of
        // stacking on it.
        contentView.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentView, true);
        // onContentChanged is the notice the framework gives after its own setContentView.
        // ButterKnife then binds the subclass's annotated views, which only works once the content
        // views exist.
        onContentChanged();
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onContentChanged();
        ButterKnife.bind(this);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewTitle(String title) {
        titleView.setText(title);
    }

    public TextView getRightTitleView() {
        return rightTitleView;
    }

    public ImageView getImageViewSetting() {
        return settingView;
    }

    public void setSettingVisiable(boolean visible) {
        settingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showToast(String message) {
        // A null or empty message shows no toast at all.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(this, message, Toast.LENGTH_SHORT);
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showWaitDialog() {
        // Posted to the UI thread so presenters may call it from a background thread. The dialog
        // is built once and reused for every later call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog.Builder().setTitle(getString(R.string.dialog_title_waiting))
                            .setCancelable(true).setCanceledOnTouchOutside(false).build(BaseActivity.this);
                }
                if (!destroyed) {
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void dismissWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismissSafely(loadingDialog);
            }
        });
    }

    @Override
    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        // The window is still there, so the dialog can go with the screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        destroyed = true;
        KeyboardUtils.hideKeyboard(this);
        super.onDestroy();
    }
}
