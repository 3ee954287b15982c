/*
 * A login screen for an account name and password. A text watcher keeps the login button disabled
 * and dimmed until both fields hold non-blank text, and it shows the saved avatar when the typed
 * name matches the stored login name. Login validates the input locally, then calls
 * BusinessUser.userLogin. On success it stores the credentials and token in AppSharedPreferences
 * and logs in to the chat service through HXSDKHelper; however that ends, it opens MainActivity.
 * All touches pass through a GestureDetector so that long flings or scrolls hide the keyboard, and
 * a layout size listener collapses the bottom block while the keyboard is up.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.easemob.HXSDKHelper;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.ui.view.InputMethodRelativeLayout;
import com.torsalio.utils.EaseMobUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

/**
 * 登录页面
 * Class Name: LoginActivity.java
 */
public class LoginActivity extends BaseActivity implements OnGestureListener {

    /**
     * Distance in pixels, the unit of MotionEvent coordinates, that a fling must cover or a single
     * scroll step must exceed before the keyboard is hidden.
     */
    private int FLING_MIN_DISTANCE = 60;

    private EditText editTextUserName, editTextPassword;

    private Button buttonLogin;
    private TextView textViewForgot;
    private LinearLayout linearLayoutBottom, linearLayoutTop;

    /* 用户头像 */
    private ImageView imageViewIcon;

    private Context mContext;

    /**
     * 头像加载项
     */
    private DisplayImageOptions mDisplayImageOptionsAvatar;

    /**
     * 手势检测
     */
    private GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login);
        mContext = this;
        // The activity is its own gesture listener; the detector receives every touch from
        // dispatchTouchEvent.
        detector = new GestureDetector(this);
        hideBaseHeader();
        mDisplayImageOptionsAvatar = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
        initViews();
    }

    /**
     * 初始化相关组件
     */
    private void initViews() {
        editTextUserName = (EditText) findViewById(R.id.editTextUserName);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
        // Shows the stored avatar before the fields are filled; the watcher re-evaluates it on
        // every edit.
        setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
        buttonLogin = (Button) findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(myClickListener);
        textViewForgot = (TextView) findViewById(R.id.textViewForgot);
        textViewForgot.setOnClickListener(myClickListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setAlpha exists only from API 11 (Honeycomb), so older devices get the enabled flag
            // alone without dimming.
            findViewById(R.id.buttonLogin).setAlpha((float) 0.6);
        }
        // Both fields start empty, so the button starts disabled.
        findViewById(R.id.buttonLogin).setEnabled(false);

        editTextUserName.addTextChangedListener(MyTextChangedListener);
        editTextPassword.addTextChangedListener(MyTextChangedListener);
        // The name is filled in after the watchers are attached, so this prefill fires
        // onTextChanged, which then picks the avatar and button state for the stored name.
        editTextUserName.setText(AppSharedPreferences.getInstance().getLoginName());
        linearLayoutBottom = (LinearLayout) findViewById(R.id.linearLayoutBottom);
        linearLayoutTop = (LinearLayout) findViewById(R.id.linearLayoutTop);
        layoutLogin = (InputMethodRelativeLayout) findViewById(R.id.mainLayout);
        layoutLogin.setOnSizeChangedListenner(new InputMethodRelativeLayout.OnSizeChangedListenner() {

            @Override
            public void onSizeChange(boolean bShow, int w, int h) {
                // Both bottoms are read before any change. While the keyboard shows, the top block
                // gets top padding equal to the gap between them: with a root bottom of 1200 and a
                // top bottom of 500, the padding is 700. When the keyboard hides, the padding is
                // reset to 0.
                int topLayoutBottom = linearLayoutTop.getBottom();
                int LayoutBottom = layoutLogin.getBottom();
                if (bShow) {
                    // 弹出键盘时，处理

                    linearLayoutBottom.setVisibility(View.GONE);
                    linearLayoutTop.setPadding(0, LayoutBottom - topLayoutBottom, 0, 0);
                } else {
                    // 隐藏键盘时，处理
                    linearLayoutBottom.setVisibility(View.VISIBLE);
                    linearLayoutTop.setPadding(0, 0, 0, 0);
                }
            }
        });

        findViewById(R.id.buttonBack).setOnClickListener(myClickListener);
        findViewById(R.id.buttonHelp).setOnClickListener(myClickListener);
    }

    /**
     * 设置用户头像
     *
     * @param icon
     */
    private void setUserIcon(String icon) {
        // A null or empty icon uses the bundled default; otherwise the image loader fetches it
        // with the avatar options.
        if (TextUtils.isEmpty(icon)) {
            imageViewIcon.setImageResource(R.drawable.default_image_head);
        } else {
            baseImageLoader.displayImage(icon, imageViewIcon, mDisplayImageOptionsAvatar);
        }
    }

    private InputMethodRelativeLayout layoutLogin;

    private TextWatcher MyTextChangedListener = new TextWatcher() {

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String userName = editTextUserName.getText().toString();
            // The match ignores case; any other name falls back to the default avatar.
            if (userName.equalsIgnoreCase(AppSharedPreferences.getInstance().getLoginName())) {
                setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
            } else {
                setUserIcon("");
            }
            /**
             * 判断账户或者密码是否为空
             */
            if (editTextUserName.getText().toString().trim().length() > 0 && editTextPassword
                    .getText().toString().trim().length() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    findViewById(R.id.buttonLogin).setAlpha((float) 1.0);
                }
                findViewById(R.id.buttonLogin).setEnabled(true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    findViewById(R.id.buttonLogin).setAlpha((float) 0.6);
                }
                findViewById(R.id.buttonLogin).setEnabled(false);
            }

            if (editTextUserName.getText().toString().trim().length() > 0) {
                editTextUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_account, 0, 0, 0);
            } else {
                editTextUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_account_normal, 0, 0, 0);
            }

            if (editTextPassword.getText().toString().trim().length() > 0) {
                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_password, 0, 0, 0);
            } else {
                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_password_normal, 0, 0, 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * 事件监听器
     */
    private OnClickListener myClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.buttonHelp:
                    Intent helpIntent = new Intent(mContext, WebViewActivity.class);
                    helpIntent.putExtra("title", getResources().getString(R.string.activity_webview_help_title));
                    helpIntent.putExtra("url", getString(R.string.app_help_local));
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and finishes
                    // any activities above it.
                    helpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(helpIntent);
                    break;


                case R.id.buttonLogin:
                    //登录
                    String username = editTextUserName.getText().toString();
                    String password = editTextPassword.getText().toString();
                    // An empty string means every rule passed; otherwise the toast shows the first
                    // failing rule.
                    String strAlert = checkAccountAndPwd(username, password);
                    if (!TextUtils.isEmpty(strAlert)) {
                        ToastUtils.showToastImage(mContext,
                                strAlert, R.drawable.app_icon);
                    } else {
                        //隐藏键盘
                        UiHelper.hideSoftInput(LoginActivity.this);
                        userLogin(mContext, true, username, password);
                    }
                    break;
                case R.id.buttonBack:
                    AppManager.getInstance().finishActivity();
                    break;
                case R.id.textViewForgot:
                    Intent intent = new Intent(mContext, FindPwdActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
            }
        }

    };


    /**
     * Because the field is static, the count persists across instances of this activity in the
     * process. The tenth menu press opens ServerConfigActivity and resets the count, and every key
     * still goes on to super.
     */
    private static int count = 0;

    /**
     * 监听手机上的按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                ++count;
                if (count == 10) {//当count==10的时候，跳转到服务器配置页面
                    count = 0;
                    startActivity(new Intent(LoginActivity.this, ServerConfigActivity.class));
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 账号和密码的验证
     *
     * @param username 用户名
     * @param password 密码
     * @return
     */
    private String checkAccountAndPwd(String username, String password) {
        // The rules are checked in order and only the first failure is reported. The name must be
        // at least 11 characters long, though only its length is checked. The password must be at
        // least 6 characters and must contain no Chinese characters according to
        // StringUtil.hasChinese. For example, a 10-character name fails the first rule whatever
        // the password is.
        String strAlertString = "";
        if (username.length() < 11) {
            strAlertString = getString(R.string.activity_login_toast_phone_format_error);
        } else if (password.length() < 6) {
            strAlertString = getString(R.string.toast_password_size_error);
        } else if (StringUtil.hasChinese(password)) {
            strAlertString = getResources().getString(R.string.toast_password_format_error);
        }
        return strAlertString;
    }

    //登录
    private void userLogin(final Context context,
                           final boolean isShowDialog, final String account, final String pwd) {
        BusinessUser.userLogin(context, account, pwd, new RequestHandler<AppPublicResponse>() {
            // Created only when isShowDialog is true and stays null otherwise;
            // CustomLoadDataDialog.dismiss is called with it on every path either way.
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context)
                            .setMessage(getString(R.string.dialog_title_waiting))
                            .setCanCancel(true).setCanceledOnTouchOutside(false)
                            .create();
                }
            }

            @Override
            public void onSuccess(AppPublicResponse result) {
                // The response is processed only when the handler's shouldHandleResponseData flag
                // is set; otherwise the dialog is left as is.
                if (shouldHandleResponseData) {

                    AppSharedPreferences app = AppSharedPreferences.getInstance();
                    app.setLoginName(account);
                    app.setUserId(result.getUserId());
                    app.setLoginToken(result.getToken());
                    app.setLoginPwd(pwd);
                    app.setLoginStatus(true);
                    // Chat-service login begins only after the app login has been saved; both its
                    // success and its error continue to the main screen.
                    HXSDKHelper.getInstance().login(new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            EaseMobUtils.loadGroupsAndConvercations();
                            gotoMain();
                            CustomLoadDataDialog.dismiss(dialog);
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, String message) {
                            // A chat-service failure is recorded as a failed status in
                            // UserSharedPreferences, but the app login still stands.
                            UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_FAIL);
                            gotoMain();
                            CustomLoadDataDialog.dismiss(dialog);
                        }
                    });

                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // The error code and message are passed to AppException, and the screen stays
                    // open for another try.
                    AppException.handleException(context, errorCode, errorMessage);
                }
            }
        });
    }

    private void gotoMain() {
        // Starts the main screen first, then asks AppManager to finish every activity it tracks.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AppManager.getInstance().finishAllActivity();
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Any fling of more than 60 px along either axis, in any direction, hides the keyboard:
        // for example, going from y 500 to y 420 gives 80. Returning false leaves the event
        // unconsumed.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextUserName);
        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextUserName);
        }
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextUserName);
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextUserName);
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        LogUtils.d(getTAG(), "触发长按回调");

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // distanceX and distanceY are deltas since the previous onScroll callback, not since the
        // gesture began, so only a jump of more than 60 px between two events hides the keyboard.
        if (Math.abs(distanceX) > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextUserName);
        }
        if (Math.abs(distanceY) > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextUserName);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtils.d(getTAG(), "按住不松回调");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.d(getTAG(), "触发抬起回调");

        return false;
    }


    /**
     * Returning false only changes the detector's return value, which dispatchTouchEvent ignores,
     * so flings and scrolls are still reported.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector first and is then dispatched normally, so watching for
        // gestures never keeps views from receiving touches.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


}
