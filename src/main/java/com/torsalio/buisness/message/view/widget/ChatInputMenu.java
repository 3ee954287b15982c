/*
 * Adapts the shared chat input menu to a four-callback listener for the older chat screen.
 * setChatInputMenuListener wraps the caller's listener in the parent's listener type:
 * press-to-speak touches go to onVoiceTouch and sent text goes to onTextSend. It also hooks the
 * menu-switch view to onMoreClicked. The primary menu is looked up once at construction, and
 * getPrimaryMenu and hideKeyboard use that cached view.
 */
package com.torsalio.buisness.message.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.widget.ChatExtendMenu;
import com.renvovan.cicada.business.msg.view.widget.ChatPrimaryMenu;
import com.renvovan.im.chat.domain.ContactItem;
import com.renvovan.im.chat.emoji.Expression;
import com.renvovan.im.chat.emoji.ExpressionPage;
import com.torsalio.buisness.message.view.impl.ChatMessageAdapter;

import java.util.List;

/**
 * 旧版聊天页的输入菜单：程序的输入菜单（输入栏、附件菜单、表情），回调按旧版聊天页的接口给出，
 * 输入栏左侧的菜单切换按钮回调 onMoreClicked。
 */
public class ChatInputMenu extends com.renvovan.cicada.business.msg.view.widget.ChatInputMenu {

    private ChatPrimaryMenu primaryMenu;

    public ChatInputMenu(Context context) {
        this(context, null);
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looked up after the parent constructor has run; getPrimaryMenu and hideKeyboard both
        // depend on this cached reference.
        primaryMenu = (ChatPrimaryMenu) findViewById(R.id.primary_menu);
    }

    /**
     * @param groups 表情组，为 null 时用内置表情
     */
    public void init(List<ExpressionPage> groups, ChatMessageAdapter adapter) {
        super.init(groups, null);
    }

    public void setChatInputMenuListener(final ChatInputMenuListener listener) {
        // The parent's listener type has more callbacks than the nested interface, so edit-text
        // taps and expression taps are given empty bodies and go nowhere.
        super.setChatInputMenuListener(new com.renvovan.cicada.business.msg.view.widget.ChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onEditTextClicked() {
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The caller's return value is handed back, so the caller decides whether the
                // touch is consumed.
                return listener.onVoiceTouch(v, event);
            }

            @Override
            public void onExpressionClicked(Expression expression) {
            }

            @Override
            public void onSendMessage(String content) {
                listener.onTextSend(content);
            }
        });
        // setOnClickListener replaces any earlier handler, so after repeated calls only the latest
        // listener's onMoreClicked runs.
        findViewById(R.id.ll_menuswitch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClicked();
            }
        });
    }

    public void addExtendMenuItem(int nameRes, int drawableRes, int itemId, ChatExtendMenu.OnItemClickListener listener) {
        registerExtendMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public ChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void hideKeyboard() {
        primaryMenu.hideKeyboard();
    }

    public interface ChatInputMenuListener {
        void onTextSend(String text);

        boolean onVoiceTouch(View v, MotionEvent event);

        void onContactSelected(ContactItem contact);

        void onMoreClicked();
    }
}
