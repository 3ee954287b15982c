/*
 * Fixed system and assistant conversations, each with a conversation id, a drawable resource id
 * and a display name. isCustomConversation recognises only the three assistant ids. Those ids can
 * be told apart from ordinary chats, while the other constants just supply ids, icons and names.
 */
package com.torsalio.buisness.message.domain;

import com.renvovan.cicada.R;
import com.renvovan.cicada.common.AppBuildInfo;

public enum CustomConversation {
    /**
     * Names are resolved from string resources once, during enum initialization. So
     * AppBuildInfo.getContext() must return a usable context before any constant is first touched,
     * and the names keep the language in effect at that moment.
     */
    ADMIN("0000", R.drawable.default_image_head_smallzhiliao,  AppBuildInfo.getContext().getResources().getString(R.string.system_user)),
    CICADA_SERVICE("1000", R.drawable.default_image_head_smallzhiliao, AppBuildInfo.getContext().getResources().getString(R.string.activity_about_text_customer_service)),
    /**
     * FEED and COMMENT_PRAISE pass 0, meaning no drawable resource id. FEED reuses the customer
     * service string, and COMMENT_PRAISE uses a literal name rather than a resource.
     */
    FEED("feed0000", 0, AppBuildInfo.getContext().getResources().getString(R.string.activity_about_text_customer_service)),
    COMMENT_PRAISE("comment_praise", 0, "评论/赞"),
    PICKUP_ASSISTANT("pickup_assistant", R.drawable.icon_pickup_assistant, AppBuildInfo.getContext().getResources().getString(R.string.pickup_assistant)),
    PAY_ASSISTANT("pay_assistant", R.drawable.icon_pay_assistant, AppBuildInfo.getContext().getResources().getString(R.string.pay_assistant)),
    FAMILY_REMINDER("family_reminder", R.drawable.icon_family_remind, AppBuildInfo.getContext().getResources().getString(R.string.family_remind));

    public String getConversationId() {
        return conversationId;
    }

    public int getConversationIcon() {
        return conversationIcon;
    }

    public String getConversationName() {
        return conversationName;
    }

    private String conversationId;
    private int conversationIcon;
    private String conversationName;

    CustomConversation(String conversationId, int conversationIcon, String conversationName) {
        this.conversationId = conversationId;
        this.conversationIcon = conversationIcon;
        this.conversationName = conversationName;
    }

    /**
     * A case-insensitive match against PICKUP_ASSISTANT, PAY_ASSISTANT and FAMILY_REMINDER only.
     * For example, "PAY_ASSISTANT" gives true, "0000" (ADMIN) gives false, and null gives false
     * because equalsIgnoreCase(null) returns false.
     */
    public static boolean isCustomConversation(String conversationId) {
        return PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(conversationId)
                || PAY_ASSISTANT.getConversationId().equalsIgnoreCase(conversationId)
                || FAMILY_REMINDER.getConversationId().equalsIgnoreCase(conversationId);
    }
}
