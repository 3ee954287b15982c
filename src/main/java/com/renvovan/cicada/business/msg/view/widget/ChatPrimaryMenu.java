/*
 * Bottom input bar of a chat screen: a text box with send, more and emoji buttons, plus a switch
 * between typing and a hold-to-talk button. It inflates its layout, routes every button to its own
 * onClick, and turns taps and touches into calls on the listener held by the base class; each call
 * is skipped when no listener is set. A text watcher swaps the more and send buttons as the
 * trimmed input turns empty or non-empty. The mode switches and the voiceUsable flag decide
 * whether the voice or the keyboard toggle is visible. The base class casts the context to
 * Activity, so an Activity context is required.
 */
package com.renvovan.cicada.business.msg.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;

/**
 * 底部下发的view，有编辑框
 *
 */
public class ChatPrimaryMenu extends ChatPrimaryMenuBase implements View.OnClickListener {

    private Context context;

    private EditText input;
    private Button moreButton, emotionButton;
    private ChatVoiceRecorderView voiceRecorderView;
    private View pressToSpeakButton;
    private View sendButton, voiceModeButton, keyboardModeButton;
    private View menuSwitchLayout;
    private RelativeLayout editLayout;
    
    /**
     * When false, the more and emoji buttons do not bring the voice toggle back; it is changed
     * through setVoiceUseble.
     */
    private boolean voiceUsable = true;

    public ChatPrimaryMenu(Context context) {
        super(context);
        // This path passes null attrs; the other two constructors reach initView through the
        // three-argument one.
        initView(context, null);
    }

    public ChatPrimaryMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatPrimaryMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_widget_chat_primary_menu, this);
        
        input = (EditText) findViewById(R.id.et_sendmessage);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        sendButton = findViewById(R.id.btn_send);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        menuSwitchLayout = findViewById(R.id.ll_menuswitch);
        emotionButton = (Button) findViewById(R.id.btn_face);
        moreButton = (Button) findViewById(R.id.btn_more);

        sendButton.setOnClickListener(this);
        keyboardModeButton.setOnClickListener(this);
        voiceModeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        input.setOnClickListener(this);
        menuSwitchLayout.setOnClickListener(this);
        // The text box takes focus at build time, so it starts as the focused view.
        input.requestFocus();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so "  " keeps more visible and send
                // hidden.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 按住说话listener
        pressToSpeakButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press-to-talk touches are left entirely to the listener; returning false when
                // there is none lets the touch pass through.
                if (listener != null) {
                    return listener.onPressToSpeakTouch(v, event);
                }
                return false;
            }
        });
    }
    
    @Override
    public void deleteLastChar(){
        // Nothing is dispatched when the box is empty.
        if (!TextUtils.isEmpty(input.getText())) {
            // Dispatches a single KEYCODE_DEL key-down event flagged as from the soft keyboard, so
            // the EditText handles it like a backspace at the cursor.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            input.dispatchKeyEvent(event);
        }
    }
    
    @Override
    public void appendText(CharSequence msg){
        // Appends at the end of the text whatever the cursor position.
        input.append(msg);
    }

    /**
     * 显示语音图标按钮
     */
    protected void switchToVoice() {
        // The keyboard is hidden first because the text box is about to be hidden.
        hideKeyboard();
        editLayout.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        // Send is hidden and more is shown whatever the input holds; the typed text is kept and is
        // re-checked in switchToKeyboard.
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示键盘图标
     */
    protected void switchToKeyboard() {
        editLayout.setVisibility(View.VISIBLE);
        keyboardModeButton.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        input.requestFocus();
        // Puts the cursor at the start of the restored text.
        input.setSelection(0);
        pressToSpeakButton.setVisibility(View.GONE);
        
        // Applies the same trimmed-emptiness rule as the text watcher, because the watcher fires
        // only when the text is edited.
        if (TextUtils.isEmpty(input.getText().toString().trim())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Empty hook, run in the emoji-button branch just before the listener is told; subclasses may
     * override it.
     */
    protected void onEmotionShown(){
        
    }

    @Override
    public void onMenuSwitch(){
        
    }

	@Override
	public EditText getEditText(){
		return input;
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            if (listener != null) {
                // The text is captured before clearing so the listener gets what was typed.
                // Clearing fires the watcher, which shows more again. With no listener, the text
                // stays in the box.
                String s = input.getText().toString();
                input.setText("");
                listener.onSend(s);
            }
        } else if (id == R.id.btn_set_mode_voice) {
            switchToVoice();
            if (listener != null) {
                listener.onInputModeChanged();
            }
        } else if (id == R.id.btn_set_mode_keyboard) {
            switchToKeyboard();
            if (listener != null) {
                listener.onInputModeChanged();
            }
        } else if (id == R.id.btn_more) {
            // More and emoji both restore the typing layout; the voice toggle comes back only
            // while voice is allowed.
            if (voiceUsable) {
                voiceModeButton.setVisibility(View.VISIBLE);
                keyboardModeButton.setVisibility(View.GONE);
            }
            editLayout.setVisibility(View.VISIBLE);
            pressToSpeakButton.setVisibility(View.GONE);
            if (listener != null) {
                listener.onMoreClick();
            }
        } else if (id == R.id.et_sendmessage) {
            if (listener != null) {
                listener.onEditTextClick();
            }
        } else if (id == R.id.btn_face) {
            if (voiceUsable) {
                voiceModeButton.setVisibility(View.VISIBLE);
                keyboardModeButton.setVisibility(View.GONE);
            }
            editLayout.setVisibility(View.VISIBLE);
            pressToSpeakButton.setVisibility(View.GONE);
            onEmotionShown();
            if (listener != null) {
                listener.onFaceClick();
            }
        } else if (R.id.ll_menuswitch == id) {
            if (listener != null) {
                listener.onMenuSwitchClick();
            }
        }
    }

    @Override
    public void setChatPrimaryMenuListener(ChatPrimaryMenuListener listener) {
        super.setChatPrimaryMenuListener(listener);
    }

    @Override
    public void setEmotionBtnVisible(int visibility) {
        emotionButton.setVisibility(visibility);
    }

    @Override
    public void setMenuSwitchVisible(int visibility) {
        menuSwitchLayout.setVisibility(visibility);
    }

    @Override
    public void setMoreBtnVisible(int visibility) {
        moreButton.setVisibility(visibility);
    }

    public void setPressToSpeakRecorderView(ChatVoiceRecorderView voiceRecorderView) {
        this.voiceRecorderView = voiceRecorderView;
    }

    /**
     * 设置是否可以发送语音(默认为true)
     * @param usable true可以发送语音, false不可以发送语音
     */
	@Override
	public void setVoiceUseble(boolean usable) {
        // Besides storing the flag, shows the matching toggle at once: the voice toggle when true,
        // the keyboard toggle when false.
        this.voiceUsable = usable;
		if (voiceUsable) {
			voiceModeButton.setVisibility(View.VISIBLE);
			keyboardModeButton.setVisibility(View.GONE);
		} else {
			voiceModeButton.setVisibility(View.GONE);
			keyboardModeButton.setVisibility(View.VISIBLE);
		}
	}
}
