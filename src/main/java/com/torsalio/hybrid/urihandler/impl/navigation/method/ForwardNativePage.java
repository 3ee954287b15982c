/*
 * Turns a JSON request from web content into a native screen change. doMethod parses the request
 * into a pageUri, and goPage compares it, ignoring case, against four fixed names. Two names start
 * an activity, one opens the customer-service chat and one opens a web page. An unknown name, a
 * null name or a null parse result opens nothing.
 */
package com.torsalio.hybrid.urihandler.impl.navigation.method;

import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.main.view.impl.MainActivity;
import com.torsalio.buisness.message.helper.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.buisness.watch.view.impl.WatchNumConfirmActivity;
import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.utils.JsonUtils;
import com.torsalio.utils.WebViewLauncher;

/**
 * 跳转到页面
 */
public class ForwardNativePage implements IUriMethod {

    private Context context;

    public ForwardNativePage(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "navigation.page.forwardNativePage";
    }

    @Override
    public boolean doMethod(String paramStr) {
        ForwardParam forwardParam = JsonUtils.jsonToObject(paramStr, ForwardParam.class);
        if (forwardParam != null) {
            goPage(forwardParam.getPageUri());
        }
        // Returns true in every case, so a caller cannot tell from the result whether a page was
        // opened.
        return true;
    }

    private void goPage(String uri) {
        // The constant is on the left, so a null uri matches no branch instead of throwing, and
        // equalsIgnoreCase also accepts a value such as "CICADA.HOME.FEED".
        if ("cicada.home.feed".equalsIgnoreCase(uri)) {
            Intent intent = new Intent(context, MainActivity.class);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the activity when it is already at the top of the
            // task, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if ("cicada.watch.bindWatch".equalsIgnoreCase(uri)) {
            Intent intent = new Intent(context, WatchNumConfirmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if ("cicada.chat.cs".equalsIgnoreCase(uri)) {
            // The final true asks the chat manager to create the conversation when none exists
            // yet, so ChatLauncher.open is handed a conversation object.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(
                    CustomConversation.CICADA_SERVICE.getConversationId(), EMConversation.EMConversationType.Chat, true);
            ChatLauncher.open(context, new CicadaConversation(conversation, CustomConversation.CICADA_SERVICE.getConversationName(),
                    CustomConversation.CICADA_SERVICE.getConversationIcon(),
                    ChatLauncher.defaultIcon, 0L));
        } else if ("cicada.vip.privilege".equalsIgnoreCase(uri)) {
            // Opens the URL from AppConfig with the vip_center string resource as its title; the
            // remaining arguments are passed to WebViewLauncher as given.
            WebViewLauncher.open(context, AppConfig.getvipPrivilegeUrl(), context.getString(R.string.vip_center), 1,1,true);
        }

    }

    /**
     * Target type for the JSON parse; only pageUri is read from the request.
     */
    private class ForwardParam {
        private String pageUri;

        public String getPageUri() {
            return pageUri;
        }

        public void setPageUri(String pageUri) {
            this.pageUri = pageUri;
        }
    }
}
