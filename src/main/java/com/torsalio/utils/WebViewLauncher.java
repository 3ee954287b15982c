package com.torsalio.utils;

import android.content.Context;
import android.content.Intent;

import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.PublicAccountSonMenuInfo;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.buisness.webview.domain.TransferDataWebView;
import com.torsalio.buisness.webview.view.impl.WebViewActivity;
import com.torsalio.http.model.MessageAll;
import com.torsalio.ui.activity.MessageRemindActivity;
import com.torsalio.ui.activity.MessageSendActivity;
import com.torsalio.ui.activity.MyMessageActivity;

/**
 * Opens the older version's screens: web pages and rich texts in WebViewActivity (header type:
 * 0 none, 1 base header, 2 page's own bar; title bar style 1 white; whether the title shows),
 * the publish screen, a person's page, comment and praise reminders, and a conversation.
 */
public class WebViewLauncher {
    public static void openWebPage(Context context, String url, String title, int showActionBarType,
                                   int titleBarStyle, boolean showWebTitle) {
        TransferDataWebView data = new TransferDataWebView();
        data.setUrl(url);
        data.setTitle(title);
        data.setShowActionBarType(showActionBarType);
        data.setTitleBarStyle(titleBarStyle);
        data.setShowWebTitle(showWebTitle);
        openWebView(context, data);
    }

    public static void openWebPage(Context context, String url, String title, int showActionBarType) {
        openWebPage(context, url, title, showActionBarType, 0, true);
    }

    public static void openWebView(Context context, String url, String title, int showActionBarType) {
        openWebPage(context, url, title, showActionBarType, 0, true);
    }

    /** A page whose title comes from the page itself. */
    public static void open(Context context, String url) {
        openWebPage(context, url, null, 1, 0, true);
    }

    public static void launch(Context context, String url) {
        open(context, url);
    }

    public static void openRichTxt(Context context, int showActionBarType, int titleBarStyle, RichTxtInfo richTxtInfo) {
        TransferDataWebView data = new TransferDataWebView();
        data.setRichTxtInfo(richTxtInfo);
        data.setShowActionBarType(showActionBarType);
        data.setTitleBarStyle(titleBarStyle);
        data.setShowWebTitle(true);
        openWebView(context, data);
    }

    public static void launch(Context context, int showActionBarType, int titleBarStyle, RichTxtInfo richTxtInfo) {
        openRichTxt(context, showActionBarType, titleBarStyle, richTxtInfo);
    }

    /** A public account's menu entry: its page, titled with the entry's name. */
    public static void openMenu(Context context, PublicAccountSonMenuInfo menu) {
        openWebPage(context, menu.getUrl(), menu.getMeunName(), 1, 0, true);
    }

    private static void openWebView(Context context, TransferDataWebView data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("transferData", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The publish screen, editing messageAll when given. That screen takes no shared article:
     * richTxtInfo and slogan (what the web page asked to share) are not handed on.
     */
    public static void open(Context context, MessageAll messageAll, RichTxtInfo richTxtInfo, String slogan) {
        Intent intent = new Intent(context, MessageSendActivity.class);
        if (messageAll != null) {
            intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_SEND, messageAll);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openSendMePage(Context context, MessageAll messageAll, RichTxtInfo richTxtInfo, String slogan) {
        open(context, messageAll, richTxtInfo, slogan);
    }

    public static void launch(Context context, MessageAll messageAll, RichTxtInfo richTxtInfo, String slogan) {
        open(context, messageAll, richTxtInfo, slogan);
    }

    /** A person's page; the page needs only the person, not classId (the class they were found in). */
    public static void openUserDetail(Context context, long userId, long classId) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** Comments and praises of one's messages, with their counts and whether praises are new. */
    public static void launch(Context context, int praiseCount, int commentCount, boolean praiseNew) {
        Intent intent = new Intent(context, MessageRemindActivity.class);
        intent.putExtra(MessageRemindActivity.MESSAGE_PRAISE_COUNT, praiseCount);
        intent.putExtra(MessageRemindActivity.MESSAGE_COMMENT_COUNT, commentCount);
        intent.putExtra(MessageRemindActivity.MESSAGE_PRAISE_NEW, praiseNew);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openConversation(Context context, CicadaConversation conversation) {
        ChatLauncher.launch(context, conversation);
    }
}
