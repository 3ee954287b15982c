/*
 * Runs the login screen. It shows the remembered user's name and avatar, keeps the login button
 * dimmed and disabled until both fields hold non-blank text, and on tap validates the input before
 * passing the credentials to AccountPresenter. One TextWatcher shared by both fields recomputes
 * the avatar, the button state and the field icons on every keystroke. Every touch goes through
 * dispatchTouchEvent into a GestureDetector, so flings and scrolls past swipeThreshold hide the
 * soft keyboard. A size listener on the root layout hides the footer and pads the header while the
 * keyboard is open, and ten menu-key presses open the server configuration screen.
 */
package com.torsalio.buisness.login_register.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.login_register.presenter.AccountPresenter;
import com.torsalio.buisness.setting.view.impl.ServerConfigActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.InputMethodRelativeLayout;
import com.torsalio.utils.WebViewLauncher;
import com.torsalio.utils.Logger;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.KeyboardUtils;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity implements GestureDetector.OnGestureListener, ActivityView {


    private GestureDetector gestureDetector;
    /**
     * Distance in pixels. onFling compares it with the total movement of a gesture, while onScroll
     * compares it with the distance moved since the previous scroll callback.
     */
    private int swipeThreshold = 60;
    // 菜单快捷键按下次数
    private static int menuPressCount = 0;

    /**
     * Attached to both the user name and password fields, so either edit re-evaluates the whole
     * form from the current text of both fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The case-insensitive match means "abc" typed against a saved "ABC" still shows the
            // saved avatar; any other name falls back to the default head image.
            if (editTextUserName.getText().toString()
                    .equalsIgnoreCase(AppSharedPreferences.getInstance().getLoginName())) {
                setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
            } else {
                setUserIcon("");
            }

            // Trimmed lengths make whitespace-only input count as empty, so "   " in either field
            // keeps the button disabled.
            if (editTextUserName.getText().toString().trim().length() > 0 && editTextPassword.getText().toString().trim().length() > 0) {
                // View.setAlpha only exists from API level 11, so older devices get only the
                // enabled/disabled change.
                if (Build.VERSION.SDK_INT > 10) {
                    findViewById(R.id.buttonLogin).setAlpha(1);
                }
                findViewById(R.id.buttonLogin).setEnabled(true);
            } else {
                if (Build.VERSION.SDK_INT > 10) {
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
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Holds the activity itself, assigned in onCreate, and is used for toasts, intents and
     * keyboard calls.
     */
    private Context context;
    @BindView(R.id.editTextUserName)
    EditText editTextUserName;
    @BindView(R.id.editTextPassword)
    EditText editTextPassword;
    @BindView(R.id.buttonLogin)
    Button buttonLogin;
    @BindView(R.id.textViewForgot)
    TextView textViewForgot;
    @BindView(R.id.imageViewIcon)
    ImageView imageViewIcon;
    @BindView(R.id.linearLayoutHeader)
    LinearLayout linearLayoutTop;
    @BindView(R.id.linearLayoutFooter)
    LinearLayout linearLayoutBottom;
    /**
     * Root layout that reports soft-keyboard show and hide through its size-change callback.
     */
    @BindView(R.id.mainLayout)
    InputMethodRelativeLayout layoutLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login);
        context = this;
        // Must exist before any touch reaches dispatchTouchEvent, which calls it unconditionally.
        gestureDetector = new GestureDetector(this);
        hideBaseHeader();
        initViews();
    }

    /**
     * Reads the bound view fields, so binding must already have happened when this runs.
     */
    private void initViews() {
        setUserIcon(AppSharedPreferences.getInstance().getUserIcon());

        if (Build.VERSION.SDK_INT > 10) {
            findViewById(R.id.buttonLogin).setAlpha((float) 0.6);
        }
        // Starts in the disabled state, because the watcher has not run yet and the password is
        // empty.
        findViewById(R.id.buttonLogin).setEnabled(false);

        editTextUserName.addTextChangedListener(textWatcher);
        editTextPassword.addTextChangedListener(textWatcher);

        // Set after the watcher is attached, so this setText fires onTextChanged and updates the
        // avatar and user-name icon for the prefilled name. The button stays disabled because the
        // password is still empty.
        editTextUserName.setText(AppSharedPreferences.getInstance().getLoginName());
        layoutLogin.setOnSizeChangedListenner(new InputMethodRelativeLayout.OnSizeChangedListener() {

            @Override
            public void onSizeChanged(boolean shown, int w, int h) {
                // Example: if the root bottom is 900 and the header bottom is 300, the header gets
                // 600 px of top padding while the keyboard is shown. Hiding the keyboard clears
                // the padding and restores the footer.
                int linearLayoutTopBottom = linearLayoutTop.getBottom();
                int linearLayoutBottomBottom = layoutLogin.getBottom();
                if (shown) {
                    linearLayoutBottom.setVisibility(View.GONE);
                    linearLayoutTop.setPadding(0, linearLayoutBottomBottom - linearLayoutTopBottom, 0, 0);
                } else {
                    linearLayoutBottom.setVisibility(View.VISIBLE);
                    linearLayoutTop.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * A null or empty value shows the bundled default head. Otherwise the image loader fetches the
     * value, using the default head as its placeholder image.
     */
    private void setUserIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            imageViewIcon.setImageResource(R.drawable.default_image_head);
        } else {
            DisplayImageOptions options = DisplayOptionsFactory.create(
                    R.drawable.default_image_head, 1000);
            baseImageLoader.displayImage(icon, imageViewIcon, options);
        }
    }

    @OnClick({R.id.buttonLogin, R.id.buttonBack, R.id.buttonHelp, R.id.textViewForgot})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonLogin:
                String userName = editTextUserName.getText().toString();
                String password = editTextPassword.getText().toString();

                // The validator returns an empty string when the input is acceptable. Any other
                // result is shown as a toast, and the method returns before the keyboard is hidden
                // or a presenter is created.
                String strValidInput = validateInput(userName, password);
                if (!TextUtils.isEmpty(strValidInput)) {
                    ToastUtils.show(context, strValidInput,
                            com.renvovan.image.R.drawable.app_icon);
                    return;
                }

                KeyboardUtils.hideKeyboard(this);
                // A new presenter is built on every valid tap, with this activity passed as its
                // view.
                AccountPresenter accountPresenter = new AccountPresenter(context, this);
                accountPresenter.login(this, userName, password);

                break;
            case R.id.buttonBack:
                AppManager.getInstance().exit();
                break;
            case R.id.buttonHelp:
                WebViewLauncher.open(context,
                        AppConfig.getHelpLoginURL(),
                        getResources().getString(R.string.activity_webview_help_title), 0);
                break;
            case R.id.textViewForgot:
                Intent intent = new Intent(context, FindPwdActivity.class);
                // CLEAR_TOP brings back an existing FindPwdActivity if one is already on the task,
                // clearing the activities above it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The counter is static, so presses add up across LoginActivity instances. It resets to 0
        // on the tenth press, and every key event is still passed to super.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            menuPressCount++;
            if (10 == menuPressCount) {
                menuPressCount = 0;
                Intent intent = new Intent(this, ServerConfigActivity.class);
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 验证输入整体
     */
    private String validateInput(String userName, String password) {
        // The checks run in order and the first failure wins. A 10-character name returns the
        // phone-format message whatever the password is. The phone check only tests length, so any
        // 11 or more characters pass it.
        String strValidInput = "";
        // 验证手机号的合法性
        if (userName.length() < 11) {
            strValidInput = getString(R.string.activity_login_toast_phone_format_error);
        } else if (password.length() < 6) {
            strValidInput = getString(R.string.toast_password_size_error);
        } else if (StringUtils.containsInvalidChars(password)) {
            strValidInput = getResources().getString(R.string.toast_password_format_error);
        }

        return strValidInput;
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }


    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Example with a threshold of 60: a fling from y=500 to y=420 moves 80 and hides the
        // keyboard. Both directions on each axis have the same effect, and the method returns
        // false so the gesture is not consumed.
        if (motionEvent.getY() - motionEvent1.getY() > swipeThreshold) {
            KeyboardUtils.hideSoftInput(context, editTextUserName);
        } else if (motionEvent1.getY() - motionEvent.getY() > swipeThreshold) {
            KeyboardUtils.hideSoftInput(context, editTextUserName);
        }
        if (motionEvent.getX() - motionEvent1.getX() > swipeThreshold) {
            KeyboardUtils.hideSoftInput(context, editTextUserName);
        } else if (motionEvent1.getX() - motionEvent.getX() > swipeThreshold) {
            KeyboardUtils.hideSoftInput(context, editTextUserName);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        Logger.log(getTAG(), "触发长按回调");
    }


    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // The two values are per-callback distances, so a slow drag made of many small steps never
        // reaches 60 and leaves the keyboard open.
        if (Math.abs(v) > swipeThreshold) {
            KeyboardUtils.hideSoftInput(context, editTextUserName);
        }
        if (Math.abs(v1) > swipeThreshold) {
            KeyboardUtils.hideSoftInput(context, editTextUserName);
        }
        return false;

    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        Logger.log(getTAG(), "按住不松回调");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Logger.log(getTAG(), "触发抬起回调");
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is fed to the detector before normal dispatch, and the detector's result is
        // ignored, so child views still receive all touches.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
