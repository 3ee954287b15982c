/*
 * Builds a vertical chat input widget from one layout: a primary input bar plus a container that
 * holds either the attachment menu or the expression panel. No callbacks are wired until init
 * runs; init sets up the expression groups and tab bar, fills the attachment menu, and connects
 * the primary bar's events to the panels and to an optional ChatInputMenuListener. The tab bar and
 * the expression pager keep each other's selection in step. Opening a panel hides the keyboard and
 * asks the message adapter, if one was given, to reload and scroll to the latest message.
 */
package com.renvovan.cicada.business.msg.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.impl.ConversationMessageAdapter;
import com.renvovan.im.chat.emoji.Expression;
import com.renvovan.im.chat.emoji.ExpressionPage;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.im.chat.widget.emojicon.EaseEmojiconPagerView;
import com.renvovan.im.chat.widget.emojicon.EaseEmojiconScrollTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入菜单：输入栏在上，下面可展开的是附件菜单或表情面板。
 * Small expressions go into the text; a tap on a big one is handed to the listener.
 */
public class ChatInputMenu extends LinearLayout {

    private ChatPrimaryMenu primaryMenu;
    private View extendMenuContainer;
    private ChatExtendMenu extendMenu;
    private View emojiconMenu;
    private EaseEmojiconPagerView pagerView;
    private EaseEmojiconScrollTabBar tabBar;
    /**
     * Optional; every call through it first checks for null, so the menu works without one.
     */
    private ChatInputMenuListener listener;
    /**
     * Optional; when null, opening a panel scrolls nothing.
     */
    private ConversationMessageAdapter adapter;

    public ChatInputMenu(Context context) {
        this(context, null);
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates into this view itself, so the ids below are found among the inflated children;
        // each cast assumes the layout declares exactly those widget types.
        LayoutInflater.from(context).inflate(R.layout.chat_widget_input_menu, this);
        primaryMenu = (ChatPrimaryMenu) findViewById(R.id.primary_menu);
        extendMenuContainer = findViewById(R.id.extend_menu_container);
        extendMenu = (ChatExtendMenu) findViewById(R.id.extend_menu);
        emojiconMenu = findViewById(R.id.emojicon_menu);
        pagerView = (EaseEmojiconPagerView) findViewById(R.id.pager_view);
        tabBar = (EaseEmojiconScrollTabBar) findViewById(R.id.tab_bar);
    }

    /**
     * Sets up the expression groups (the built-in expressions when null) and the attachment
     * items registered so far. The list is scrolled to its latest message when a menu opens.
     */
    public void init(List<ExpressionPage> groups, ConversationMessageAdapter adapter) {
        this.adapter = adapter;
        // Builds one default group from every name SmileUtils knows: a name n becomes a NORMAL
        // expression whose code is "[n]", the bracketed form that deleteBeforeCursor later removes
        // as a whole.
        if (groups == null) {
            List<Expression> expressions = new ArrayList<>();
            for (String name : SmileUtils.getNames()) {
                expressions.add(new Expression(SmileUtils.getResId(getContext(), name), "[" + name + "]",
                        Expression.ExpressionType.NORMAL));
            }
            groups = new ArrayList<>();
            groups.add(new ExpressionPage(0, expressions));
        }
        for (ExpressionPage group : groups) {
            // A group's tab shows its first expression's image, or a default drawable when the
            // group is empty.
            tabBar.addTab(group.getExpressions().isEmpty() ? R.drawable.chat_default_expression
                    : group.getExpressions().get(0).getResId());
        }
        tabBar.selectTab(0);
        tabBar.setTabBarItemClickListener(new EaseEmojiconScrollTabBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tab taps move the pager, and onGroupChanged below moves the tab, which keeps
                // both selections in step.
                pagerView.setGroupPostion(position);
            }
        });
        pagerView.setPagerViewListener(new EaseEmojiconPagerView.OnEmojiconPagerListener() {
            @Override
            public void onPagesCreated(int maxPageCount, int firstPageCount) {
            }

            @Override
            public void onGroupChanged(int groupIndex, int pageSizeForGroup) {
                tabBar.selectTab(groupIndex);
            }

            @Override
            public void onGroupPageSelected(int pageIndex) {
            }

            @Override
            public void onEmojiconClick(Expression emojicon) {
                // Big expressions are never typed into the text; they are handed to the listener,
                // and are dropped when there is none.
                if (emojicon.getType() == Expression.ExpressionType.BIG_EXPRESSION) {
                    if (listener != null) {
                        listener.onExpressionClicked(emojicon);
                    }
                } else {
                    // Small expressions are appended as their code, converted by SmileUtils for
                    // display in the input.
                    primaryMenu.appendText(SmileUtils.getSmiledText(getContext(), emojicon.getEmoticonCode()));
                }
            }

            @Override
            public void onDeleteClick() {
                deleteBeforeCursor();
            }

            @Override
            public void onPageMoved(int oldPageIndex, int newPageIndex) {
            }
        });
        // The groups are set after the pager listener, so any callback raised while the pages are
        // built already reaches the tab bar.
        pagerView.setEmojiconGroups(groups, 7, 4);
        // Refreshes the attachment grid so that items added through registerExtendMenuItem before
        // this call appear.
        extendMenu.updateAdapter();

        primaryMenu.setChatPrimaryMenuListener(new ChatPrimaryMenuBase.ChatPrimaryMenuListener() {
            @Override
            public void onSend(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            @Override
            public void onMoreClick() {
                toggle(extendMenu, emojiconMenu);
            }

            @Override
            public void onFaceClick() {
                toggle(emojiconMenu, extendMenu);
            }

            @Override
            public boolean onPressToSpeakTouch(View v, MotionEvent event) {
                // Without a listener the touch is reported as not consumed.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }

            @Override
            public void onEditTextClick() {
                hideExtendMenuContainer();
                if (listener != null) {
                    listener.onEditTextClicked();
                }
            }

            @Override
            public void onInputModeChanged() {
                hideExtendMenuContainer();
            }

            @Override
            public void onMenuSwitchClick() {
            }
        });
    }

    /** Removes a whole expression code before the cursor, else one character. */
    private void deleteBeforeCursor() {
        EditText input = primaryMenu.getEditText();
        // Deletion works back from the start of the selection; at position 0 nothing is removed.
        int end = input.getSelectionStart();
        if (end > 0) {
            String before = input.getText().toString().substring(0, end);
            int start = before.lastIndexOf("[");
            // Example: with "hi[n]" before the cursor, end is 5 and start is 2, so "[n]" is looked
            // up; if SmileUtils knows it, chars 2 to 5 are deleted, leaving "hi". Unless the whole
            // tail from the last "[" is a key, only one char goes, through deleteLastChar.
            if (start != -1 && SmileUtils.containsKey(before.substring(start))) {
                input.getEditableText().delete(start, end);
            } else {
                primaryMenu.deleteLastChar();
            }
        }
    }

    /** Shows the panel when it is hidden, else hides the container. */
    private void toggle(View show, View hide) {
        // After any toggle only the panel just shown is visible, so a second tap on the open panel
        // closes the container, while a tap for the other panel swaps them and leaves the
        // container open.
        if (extendMenuContainer.getVisibility() == VISIBLE && show.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return;
        }
        primaryMenu.hideKeyboard();
        hide.setVisibility(GONE);
        show.setVisibility(VISIBLE);
        extendMenuContainer.setVisibility(VISIBLE);
        if (adapter != null) {
            // Reloads the list and scrolls it to its last message once a panel has opened.
            adapter.scheduleDelayedRefresh();
        }
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, ChatExtendMenu.OnItemClickListener listener) {
        extendMenu.addItemRes(nameRes, drawableRes, itemId, listener);
    }

    public void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(GONE);
    }

    /** Closes an open panel first; true when there was none and the screen may close. */
    public boolean onBackPressed() {
        if (extendMenuContainer.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public interface ChatInputMenuListener {
        void onEditTextClicked();

        /**
         * The returned value becomes the primary bar's touch result, so returning true consumes
         * the touch.
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onExpressionClicked(Expression expression);

        void onSendMessage(String content);
    }
}
