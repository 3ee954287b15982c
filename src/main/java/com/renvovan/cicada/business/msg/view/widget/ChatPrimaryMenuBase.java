/*
 * Abstract base for the chat input bar. It holds the listener for the bar's events, the hosting
 * Activity and the input method service, and declares the text-editing and visibility operations a
 * concrete bar must supply. Every constructor runs init, so activity and inputMethodManager are
 * set before a subclass runs its own setup.
 */
package com.renvovan.cicada.business.msg.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public abstract class ChatPrimaryMenuBase extends RelativeLayout{

    protected ChatPrimaryMenuListener listener;
    protected Activity activity;
    protected InputMethodManager inputMethodManager;

    public ChatPrimaryMenuBase(Context context) {
        super(context);
        init(context);
    }

    public ChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatPrimaryMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context){
        // Throws ClassCastException when the view is built with a context that is not an Activity,
        // such as the application context.
        activity = (Activity) context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    public abstract void deleteLastChar();
    
    public abstract void appendText(CharSequence msg);

    public abstract void onMenuSwitch();
    
    public void hideKeyboard() {
        // Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus; otherwise hides the keyboard through the focused view's window token.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View v = activity.getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

	public abstract EditText getEditText();

    /**
     * 设置底部栏事件监听
     *
     * @param listener
     */
    public void setChatPrimaryMenuListener(ChatPrimaryMenuListener listener) {
        // Null is accepted; subclasses check for null before each call.
        this.listener = listener;
    }
    
    /**
     * 设置控件是否可见
     * @param visibility
     */
    public abstract void setMenuSwitchVisible(int visibility);

    /**
     * 设置控件是否可见
     * @param visibility
     */
    public abstract void setEmotionBtnVisible(int visibility);

    /**
     * 设置控件是否可见
     * @param visibility
     */
    public abstract void setMoreBtnVisible(int visibility);

    /**
     * 设置是否可以发送语音(默认为true)
     * @param usable true可以发送语音, false不可以发送语音
     */
    public abstract void setVoiceUseble(boolean usable);

    /**
     * Events the input bar reports. For onPressToSpeakTouch, the return value is whether the touch
     * was consumed.
     */
    public interface ChatPrimaryMenuListener {
        void onSend(String content);

        void onMoreClick();

        void onFaceClick();

        boolean onPressToSpeakTouch(View v, MotionEvent event);
        
        void onEditTextClick();

        void onInputModeChanged();

        void onMenuSwitchClick();
    }
    
}
