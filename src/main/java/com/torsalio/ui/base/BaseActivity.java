/*
 * Gives activities a shared screen frame. onCreate loads a base layout with a header, a content
 * area, a hidden footer and a hidden error bar, and subclasses add their layout with
 * setContentLayout. Header methods act on the views found in onCreate, or on those of a header
 * passed to initHeaderView. Lifecycle callbacks keep analytics, the chat manager, notifications
 * and AppManager in step and record activityState. A connectivity receiver, registered in onCreate
 * and removed in onDestroy, toggles the error bar and calls netWorkOK, netWorkNo and any
 * OnNetworkChanged listener. A single wait dialog is shown and dismissed on the UI thread.
 */
package com.torsalio.ui.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.RequestHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.NetworkUtils;
import com.torsalio.utils.NetworkUtils.SelfNetState;
import com.torsalio.utils.NotificationUtils;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public static final String TAG = BaseActivity.class.getSimpleName();
    protected FrameLayout baseView;
    protected View base_header;
    private LinearLayout base_content;
    private View base_footer;
    private View base_header_custom;
    private LinearLayout base_custom_header_content;
    private RadioGroup radioGroupTools;
    private Button buttonLeft;
    private Button buttonRight;
    private Button buttonRight1;
    private FrameLayout frameLayoutRight1;
    private TextView textViewTitle;
    private TextView textViewSubHead;
    private TextView textViewNewMessage;
    private TextView textViewNewChat;
    private TextView textViewNewMe;
    private TextView textViewErrorMessageBar;
    protected Context mContext;
    private View contentView;
    protected ImageLoader baseImageLoader = ImageLoader.getInstance();

    private boolean boolAllowFullScreen = false;

    private View viewLine;

    // The BroadcastReceiver that tracks network connectivity changes.
    private BroadcastReceiver receiveNetworkBroadcast;

    /**
     * Holds at most one listener; a later setOnNetworkChanged replaces the earlier one, and
     * passing null removes it.
     */
    private OnNetworkChanged m_OnNetworkChanged;

    /**
     * Cleared in onDestroy, so callbacks that check isShouldHandleResponseData can drop results
     * that arrive after the screen has been destroyed.
     */
    protected boolean shouldHandleResponseData = true;

    private View viewErrorMessageBar;

    /**
     * Created on the first showWaitDialog and reused afterwards; onDestroy dismisses it so it does
     * not outlive the window.
     */
    private Dialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView is called because subclasses place their own layout inside
        // base_content with setContentLayout. The base layout must be set before any of the
        // findViewById calls below, which would return null otherwise.
        super.setContentView(R.layout.activity_base_main);
        mContext = this;
        // Every screen built on this class is locked to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (boolAllowFullScreen) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Adds this screen to AppManager's list; onDestroy passes it to finishActivity.
        AppManager.getInstance().addActivity(this);
        baseView = (FrameLayout) findViewById(R.id.baseView);

        base_header = findViewById(R.id.base_header);
        base_custom_header_content = (LinearLayout) findViewById(R.id.base_custom_header_content);
        base_custom_header_content.setVisibility(View.GONE);
        textViewTitle = (TextView) base_header
                .findViewById(R.id.textViewTitle);
        textViewSubHead = (TextView) base_header
                .findViewById(R.id.textViewSubhead);
        buttonLeft = (Button) base_header.findViewById(R.id.buttonLeft);
        buttonRight = (Button) base_header.findViewById(R.id.buttonRight);
        buttonRight1 = (Button) base_header.findViewById(R.id.buttonRight1);
        frameLayoutRight1 = (FrameLayout) base_header.findViewById(R.id.frameLayoutRight1);
        viewLine = base_header.findViewById(R.id.viewLine);
        // The header back button and the device back key both go through onBack, so a subclass
        // overriding onBack covers both.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        viewErrorMessageBar = findViewById(R.id.viewErrorMessageBar);
        textViewErrorMessageBar = (TextView) findViewById(R.id.textViewErrorMessageBar);

        base_content = (LinearLayout) findViewById(R.id.base_content);
        base_footer = findViewById(R.id.base_footer);
        radioGroupTools = (RadioGroup) base_footer
                .findViewById(R.id.radioGroupTools);
        // Starting state: the footer and error bar are hidden, and the right button is invisible
        // but still takes up its space in the header.
        hideBaseFooter();
        showTextViewShowMessageBar(false, "");
        hideHeaderButtonRight(true);

        textViewNewMessage = (TextView) findViewById(R.id.textViewNewMessage);
        textViewNewChat = (TextView) findViewById(R.id.textViewNewChat);
        textViewNewMe = (TextView) findViewById(R.id.textViewNewMe);

        // Blue is the default look; setHeaderStyleWhite restyles these same views.
        setHeaderStyleBlue();
        // Connectivity broadcasts are sticky, so onReceive runs soon after registering and the
        // error bar shows the current state from the start.
        registerBroadCastReceiver();
    }

    /**
     * If the field is still null, for example before onCreate has run, the view is looked up
     * again.
     */
    public TextView getTextViewNewMessage() {
        return (textViewNewMessage != null) ? textViewNewMessage
                : (TextView) findViewById(R.id.textViewNewMessage);
    }

    public TextView getTextViewNewChat() {
        return (textViewNewChat != null) ? textViewNewChat
                : (TextView) findViewById(R.id.textViewNewChat);
    }

    public TextView getTextViewNewMe() {
        return (textViewNewMe != null) ? textViewNewMe
                : (TextView) findViewById(R.id.textViewNewMe);
    }

    public TextView getTextViewErrorMessageBar() {
        return textViewErrorMessageBar;
    }

    /**
     * Does nothing if the layout has no error bar text view; hiding the bar also clears its text.
     */
    public void showTextViewShowMessageBar(boolean isShow, String strMessage) {
        if (textViewErrorMessageBar != null) {
            if (isShow) {
                textViewErrorMessageBar.setText(strMessage);
                viewErrorMessageBar.setVisibility(View.VISIBLE);
            } else {
                textViewErrorMessageBar.setText("");
                viewErrorMessageBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflating without a parent drops the layout root's own params, so they are replaced with
     * MATCH_PARENT in both directions, and the background is removed. Each call adds one more
     * view, and contentView points at the latest one.
     */
    public void setContentLayout(int resLayoutId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(resLayoutId, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        contentView.setBackgroundDrawable(null);

        if (base_content != null) {
            base_content.addView(contentView);
        }
    }

    /**
     * Unlike the resource-id overload, the view keeps its own layout params and background, and
     * contentView is updated only when base_content exists.
     */
    public void setContentLayout(View contentView) {

        if (base_content != null) {
            this.contentView = contentView;
            base_content.addView(contentView);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Empty handler for the View.OnClickListener this class implements; subclasses override it to
     * handle their own views.
     */
    @Override
    public void onClick(View v) {

    }

    public Button getHeaderButtonLeft() {
        return buttonLeft;
    }

    public Button getHeaderButtonRight() {
        return buttonRight;
    }

    public Button getHeaderButtonRight1() {
        return buttonRight1;
    }

    public TextView getHeaderTextViewSubHead() {
        return textViewSubHead;
    }

    /**
     * A non-empty subhead shrinks the title to 16sp to make room below it. An empty or null
     * subhead hides the subhead view but leaves the title size as it was.
     */
    public void setHeaderTextViewSubhead(String title) {
        if (textViewSubHead != null) {
            if (!TextUtils.isEmpty(title)) {
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textViewSubHead.setText(title);
            } else {
                hideHeaderTextViewSubHead(true);
            }

        }
    }

    /**
     * Same as the String overload; getString throws Resources.NotFoundException for an unknown id
     * before any check runs.
     */
    public void setHeaderTextViewSubHead(int titleId) {
        String title = getString(titleId);

        if (textViewSubHead != null) {
            if (!TextUtils.isEmpty(title)) {
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textViewSubHead.setText(title);
            } else {
                hideHeaderTextViewSubHead(true);
            }

        }
    }

    public void hideHeaderTextViewSubHead(boolean isHide) {
        if (textViewSubHead != null) {
            if (isHide)
                textViewSubHead.setVisibility(View.GONE);
            else
                textViewSubHead.setVisibility(View.VISIBLE);
        }
    }

    public TextView getHeaderTextViewTitle() {
        return textViewTitle;
    }

    public void setHeaderTextViewTitle(String title) {
        if (textViewTitle != null) {
            textViewTitle.setText(title);
        }
    }

    /**
     * Needs textViewTitle to be set, so call it only after onCreate or initHeaderView has found
     * the title view.
     */
    public void setHeaderTextViewTitle(int titleId) {
        textViewTitle.setText(getString(titleId));
    }

    public void setHeaderButtonLeftRes(int resId) {
        if (buttonLeft != null) {
            buttonLeft.setBackgroundResource(resId);
        }
    }

    public void setHeaderButtonRightRes(int resId) {
        if (buttonRight != null) {
            buttonRight.setBackgroundResource(resId);
        }
    }

    public void hideBaseHeader() {
        if (base_header != null) {
            base_header.setVisibility(View.GONE);
        }
    }

    public void showBaseHeader() {
        if (base_header != null) {
            base_header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the button's space, so the title does not move; hideHeaderButtonRight1 uses
     * GONE on its frame instead, which frees that space.
     */
    public void hideHeaderButtonLeft(boolean isHide) {
        if (buttonLeft != null) {
            if (isHide)
                buttonLeft.setVisibility(View.INVISIBLE);
            else
                buttonLeft.setVisibility(View.VISIBLE);
        }
    }

    public void hideHeaderButtonRight(boolean isHide) {
        if (buttonRight != null) {
            if (isHide)
                buttonRight.setVisibility(View.INVISIBLE);
            else
                buttonRight.setVisibility(View.VISIBLE);
        }
    }

    public void hideHeaderButtonRight1(boolean isHide) {
        if (frameLayoutRight1 != null) {
            if (isHide)
                frameLayoutRight1.setVisibility(View.GONE);
            else
                frameLayoutRight1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The footer's tab group; the footer itself stays hidden until showBaseFooter is called.
     */
    public RadioGroup getRadioGroupTools() {
        return radioGroupTools;
    }

    public void hideBaseFooter() {
        if (base_footer != null) {
            base_footer.setVisibility(View.GONE);
        }
    }

    public void showBaseFooter() {
        if (base_footer != null) {
            base_footer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call inflates and adds one more view. The container stays hidden, as set in onCreate,
     * until showCustomHeaderView is called.
     */
    public void setCustomHeaderViewContentLayout(int resLayoutId) {
        base_header_custom = View.inflate(mContext, resLayoutId, null);

        if (base_header_custom != null) {
            base_custom_header_content
                    .addView(base_header_custom,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setCustomHeaderViewContentLayout(View contentView) {
        if (base_custom_header_content != null) {
            base_header_custom = contentView;
            base_custom_header_content.addView(contentView);
        }
    }

    /**
     * Does nothing unless a custom header was set, because it checks base_header_custom, not the
     * container.
     */
    public void hideCustomHeaderView() {
        if (base_header_custom != null) {
            base_header_custom.setVisibility(View.GONE);
            base_custom_header_content.setVisibility(View.GONE);
        }
    }

    public void showCustomHeaderView() {
        if (base_header_custom != null) {
            base_header_custom.setVisibility(View.VISIBLE);
            base_custom_header_content.setVisibility(View.VISIBLE);
        }
    }

    public View getCustomHeaderView() {
        return base_header_custom;
    }

    /**
     * Every screen shares this name unless a subclass overrides it, and onResume and onPause use
     * it for the analytics page name and the log lines.
     */
    protected String getTAG() {
        return BaseActivity.class.getSimpleName();
    }

    /**
     * Gives the header a white background, a dark back icon, dark title and right-button text, and
     * shows the divider line. setHeaderStyleBlue sets the same views back to blue, a light icon,
     * white text and a hidden line.
     */
    public void setHeaderStyleWhite() {
        base_header
                .setBackgroundColor(getResources().getColor(R.color.toolbar_color_white));
        buttonLeft
                .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.selector_button_back_black, 0, 0, 0);
        textViewTitle.setTextColor(getResources().getColor(R.color.text_color_black));
        buttonRight.setTextColor(getResources().getColor(R.color.text_color_black));
        buttonRight1.setTextColor(getResources().getColor(R.color.text_color_black));
        viewLine.setVisibility(View.VISIBLE);
    }

    /**
     * The white header without the line under it.
     */
    public void setHeaderStyleWhiteWithoutLine() {
        setHeaderStyleWhite();
        viewLine.setVisibility(View.GONE);
    }

    /**
     * Makes the header views inside the given layout (buttonLeft, textViewTitle, the right buttons
     * and the line, as in the base header) the ones the header methods act on.
     */
    public void initHeaderView(View header) {
        // If the given layout wraps a view with the base_header id, that inner view becomes
        // base_header and gets the background colour; otherwise the layout itself does. Views not
        // found come back null and replace the previous references.
        View inner = header.findViewById(R.id.base_header);
        base_header = inner != null ? inner : header;
        textViewTitle = (TextView) header.findViewById(R.id.textViewTitle);
        textViewSubHead = (TextView) header.findViewById(R.id.textViewSubhead);
        buttonLeft = (Button) header.findViewById(R.id.buttonLeft);
        buttonRight = (Button) header.findViewById(R.id.buttonRight);
        buttonRight1 = (Button) header.findViewById(R.id.buttonRight1);
        frameLayoutRight1 = (FrameLayout) header.findViewById(R.id.frameLayoutRight1);
        viewLine = header.findViewById(R.id.viewLine);
    }

    /**
     * Shows the given view in the middle of the header in place of the title.
     */
    public void setHeadCenterView(View view) {
        // The view is added to the title's parent, so each call adds one more view beside the
        // hidden title.
        textViewTitle.setVisibility(View.GONE);
        textViewSubHead.setVisibility(View.GONE);
        ((ViewGroup) textViewTitle.getParent()).addView(view);
    }

    public void setHeaderStyleBlue() {
        base_header
                .setBackgroundColor(getResources().getColor(R.color.toolbar_color));
        buttonLeft
                .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.selector_button_back, 0, 0, 0);
        textViewTitle.setTextColor(getResources().getColor(R.color.text_color_white));
        buttonRight.setTextColor(getResources().getColor(R.color.text_color_white));
        buttonRight1.setTextColor(getResources().getColor(R.color.text_color_white));
        viewLine.setVisibility(View.GONE);
    }

    /**
     * Records the resumed state, starts the analytics page and resumes the chat manager. It also
     * clears the notification bar, resets the notification time filter to 0, and zeroes the
     * message count.
     */
    protected void onResume() {
        super.onResume();
        activityState = ACTIVITY_RESUME;
        LogUtils.i(TAG, "BaseActivity onResume:" + getTAG());
        MobclickAgent.onPageStart(getTAG());
        MobclickAgent.onResume(this);
        EMChatManager.getInstance().activityResumed();
        //这个方法是用来清除通知栏的通知
        UiHelper.cancelNotification(getApplicationContext());
        //清空过滤时间
        MyApplication.getInstance().setNotification_time(0);
        NotificationUtils.clearNotify();
        NotificationUtils.messageCount = 0;
    }

    /**
     * Holds one of the four ACTIVITY_ values set by the lifecycle callbacks. Its initial value is
     * 0, the same as ACTIVITY_RESUME, so it reads as resumed even before onResume has run.
     */
    public int activityState;
    private static final int ACTIVITY_RESUME = 0;
    private static final int ACTIVITY_STOP = 1;
    private static final int ACTIVITY_PAUSE = 2;
    private static final int ACTIVITY_DESTROY = 3;

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set only when the whole app has left the foreground, so moving from one
        // screen to another does not set it.
        if (!AppManager.getInstance().isAppOnForeground()) {
            AppSharedPreferences.getInstance().setAppBackgroundToForeground(true);
            Log.e("Trace", "Trace:Stop切换到后台");
        }
        activityState = ACTIVITY_STOP;
    }

    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume opened under the same getTAG name, and hides any
        // toast image and the soft keyboard.
        activityState = ACTIVITY_PAUSE;
        LogUtils.i(TAG, "BaseActivity onPause:" + getTAG());
        ToastUtils.hideToastImage();
        MobclickAgent.onPageEnd(getTAG());
        MobclickAgent.onPause(this);

        UiHelper.hideSoftInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides recording the state, this closes the wait dialog, removes the network receiver,
        // calls AppManager.finishActivity and clears shouldHandleResponseData, so late responses
        // can be ignored.
        activityState = ACTIVITY_DESTROY;
        CustomLoadDataDialog.dismiss(waitDialog);
        unRegisterNetWorkBroadCastReceiver();
        AppManager.getInstance().finishActivity(this);
        shouldHandleResponseData = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // For HOME, the app is marked as gone to the background and the key is reported as
        // handled; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            AppSharedPreferences.getInstance().setAppBackgroundToForeground(true);
            Log.e("Trace", "Trace:Home切换到后台");
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void setOnNetworkChanged(OnNetworkChanged l) {
        m_OnNetworkChanged = l;
    }

    public interface OnNetworkChanged {
        public void onNetChange(final SelfNetState iNetType);
    }

    /**
     * Each broadcast reads the network type again. With no network, the error bar is shown and
     * then netWorkNo is called; in any other state, netWorkOK is called and then the bar is
     * hidden. The listener runs after either branch and receives the same state.
     */
    private void registerBroadCastReceiver() {
        receiveNetworkBroadcast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                SelfNetState iNetState = NetworkUtils
                        .getNetworkType_Self(context);
                if (iNetState == SelfNetState.NET_NO) {
                    showTextViewShowMessageBar(true,
                            getResources().getString(R.string.app_exception_network_no));
                    netWorkNo();
                } else {
                    netWorkOK();
                    showTextViewShowMessageBar(false,
                            getResources().getString(R.string.app_exception_network_no));
                }

                if (m_OnNetworkChanged != null) {
                    m_OnNetworkChanged.onNetChange(iNetState);
                }
            }

        };

        IntentFilter intentFilterNetwork = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(receiveNetworkBroadcast, intentFilterNetwork);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Back, from the header's back button or the device's: the screen goes back; screens that
     * step back inside themselves first override it.
     */
    protected void onBack() {
        super.onBackPressed();
    }

    /**
     * Called when the network comes back (and on the first connectivity broadcast while online).
     */
    protected void netWorkOK() {
    }

    /**
     * Called when the network is lost; the error bar is already shown.
     */
    protected void netWorkNo() {
    }

    public boolean isShouldHandleResponseData() {
        return shouldHandleResponseData;
    }

    public void showWaitDialog() {
        showWaitDialog(true);
    }

    /**
     * Shows the screen's one wait dialog; cancelable tells whether back closes it.
     */
    public void showWaitDialog(final boolean cancelable) {
        // Posted to the UI thread so it can be called from request callbacks. The dialog is not
        // shown once the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog == null) {
                    waitDialog = RequestHelper.createWaitDialog(BaseActivity.this);
                }
                // Set on every call, so for the shared dialog the last caller's choice of
                // cancelable wins.
                waitDialog.setCancelable(cancelable);
                if (!isFinishing()) {
                    waitDialog.show();
                }
            }
        });
    }

    public void dismissWaitDialog() {
        // Runs on the UI thread through the same CustomLoadDataDialog.dismiss that onDestroy uses;
        // calling it before the dialog exists passes a null dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomLoadDataDialog.dismiss(waitDialog);
            }
        });
    }

    /**
     * Same as dismissWaitDialog.
     */
    public void hideWaitDialog() {
        dismissWaitDialog();
    }

    /**
     * A message with one button that closes it.
     */
    public void showTipDialog(String message) {
        new ConfirmDialog.Builder(this).setMessage(message)
                .setPositiveButton(getString(R.string.yes), null).create().show();
    }

    /**
     * A message with cancel and confirm; confirm calls the listener.
     */
    public void showConfirmDialog(String message, DialogInterface.OnClickListener onConfirm) {
        new ConfirmDialog.Builder(this).setMessage(message)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.yes), onConfirm).create().show();
    }

    /**
     * The field is set to null after unregistering, so a second call does nothing. Any exception
     * from unregisterReceiver is printed and not rethrown.
     */
    protected void unRegisterNetWorkBroadCastReceiver() {
        try {
            if (receiveNetworkBroadcast != null) {
                unregisterReceiver(receiveNetworkBroadcast);
                receiveNetworkBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
