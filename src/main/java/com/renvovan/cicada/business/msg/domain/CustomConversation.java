/*
 * Lists the fixed custom conversations, each tying a conversation id string to a display name and
 * an int drawable resource. Most names are looked up from string resources through StartupConfig's
 * context when the enum class is first initialised. That context must therefore be ready before
 * any constant is touched, and the names stay as resolved then unless a setter replaces them. The
 * two static helpers compare a given id case-insensitively against a chosen subset of constants:
 * one maps ids to names, the other tells whether an id belongs to the notice conversations.
 */
package com.renvovan.cicada.business.msg.domain;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.StartupConfig;

/**
 * 通知消息会话ID
 */

public enum CustomConversation {

    /**
     * ADMIN, CARD_RECORD and TEACHER_LEAVE use literal names instead of string resources; ADMIN
     * repeats its id as its name.
     */
    ADMIN("0000", "0000",R.drawable.conversation_icon_yuanxiaobao),
    YUANXIAOBO("1000", StartupConfig.getContext().getResources().getString(R.string.cicada_service),R.drawable.conversation_icon_yuanxiaobao),
    SCHOOL_NOTIFY("school_notice", StartupConfig.getContext().getResources().getString(R.string.school_notify),R.drawable.icon_app_schoolnotice),
    /* 作业*/
    CHILD_HOMEWORK("child_homework", StartupConfig.getContext().getResources().getString(R.string.home_work),R.drawable.icon_app_homework),
    /* 家校本*/
    FAMILY_NOTIFY("family_reminder", StartupConfig.getContext().getResources().getString(R.string.family_notify),R.drawable.conversation_icon_family),
    /* 批评*/
    EXHORT("warned", StartupConfig.getContext().getResources().getString(R.string.exhort),R.drawable.icon_app_warnrequest),

    /*  请假 */
    LEAVE("leave", StartupConfig.getContext().getResources().getString(R.string.leave),R.drawable.icon_app_leaverequest),
    /*  园长信箱 */
    MASTER_MAILBOX("master_mailbox", StartupConfig.getContext().getResources().getString(R.string.master_mail),R.drawable.icon_app_masterletter),

    /* 表扬*/
    COMMENT_PRAISE("comment_praise", StartupConfig.getContext().getResources().getString(R.string.praise_and_comment),R.drawable.conversation_icon_praise),
    /* 接送 */
    PICKUP_ASSISTANT("pickup_assistant", StartupConfig.getContext().getResources().getString(R.string.pickup_assistant),R.drawable.icon_app_pickupassistant),
    /* 缴费通知 */
    PAY_ASSISTANT("pay_assistant", StartupConfig.getContext().getResources().getString(R.string.pay_notify),R.drawable.icon_app_payassistant),
    /**
     * 缴费成功
     */
    PAY_SUCCESS("success_pay_assistant", StartupConfig.getContext().getResources().getString(R.string.pay_success),R.drawable.conversation_icon_paysuccess),

    REFRESH("schoolid_", StartupConfig.getContext().getResources().getString(R.string.refresh),R.drawable.icon_app_messagenotice),

    STATISTICAL_ANALYSIS("statistical", StartupConfig.getContext().getResources().getString(R.string.smart_report_title),R.drawable.icon_app_smartreport),

    /* 刷卡记录 */
    CARD_RECORD("card_record", "", R.drawable.conversation_icon_cardrecord),

    /**
     * 请假审批
     */
    TEACHER_LEAVE("teacher_leave", "", R.drawable.conversation_icon_teacher_leave),
    /**
     * 审批
     */
    APPROVE("approve", StartupConfig.getContext().getResources().getString(R.string.approval), R.drawable.conversation_icon_approve),

    /**
     * 发工资
     */
    SALARY_BILL("salary_bill", StartupConfig.getContext().getResources().getString(R.string.salary_title), R.drawable.icon_app_salarybill);

    /**
     * These fields are not final and have setters, so a setter call changes the single shared
     * constant for the whole process.
     */
    private String conversationId;

    private String conversationName;

    private int conversationIcon;

    /**
     * Runs once per constant during enum class initialisation, in declaration order.
     */
    CustomConversation(String conversationId, String conversationName, int conversationIcon){
        this.conversationId = conversationId;
        this.conversationName = conversationName;
        this.conversationIcon = conversationIcon;
    }

    /**
     * Checks thirteen constants in a fixed chain and returns the first match's name. ADMIN,
     * YUANXIAOBO, REFRESH, CARD_RECORD and TEACHER_LEAVE are not checked, so their ids give an
     * empty string like any unknown id. For example "SCHOOL_NOTICE" matches "school_notice"
     * ignoring case and returns SCHOOL_NOTIFY's name.
     */
    public static String getConversationName(String conversationId){
        // Serves as the result for null or unknown ids; equalsIgnoreCase returns false for null,
        // so null falls through to this value.
        String conversationName = "";
        if(SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = SCHOOL_NOTIFY.getConversationName();
        }else if(CHILD_HOMEWORK.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = CHILD_HOMEWORK.getConversationName();
        }else if(FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = FAMILY_NOTIFY.getConversationName();
        }else if(EXHORT.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = EXHORT.getConversationName();
        }else if(LEAVE.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = LEAVE.getConversationName();
        }else  if(MASTER_MAILBOX.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = MASTER_MAILBOX.getConversationName();
        }else if(COMMENT_PRAISE.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = COMMENT_PRAISE.getConversationName();
        }else if(PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = PICKUP_ASSISTANT.getConversationName();
        }else if(PAY_ASSISTANT.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = PAY_ASSISTANT.getConversationName();
        }  else if(PAY_SUCCESS.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = PAY_SUCCESS.getConversationName();
        } else if(STATISTICAL_ANALYSIS.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = STATISTICAL_ANALYSIS.getConversationName();
        }else if(SALARY_BILL.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = SALARY_BILL.getConversationName();
        }else if(APPROVE.getConversationId().equalsIgnoreCase(conversationId)){
            conversationName = APPROVE.getConversationName();
        }
        return conversationName;
    }

    /**
     * 判断是否为通知消息会话
     */
    public static boolean isBizNoticeConversation(String conversationId){
        // Matches only the nine constants declared from SCHOOL_NOTIFY to PAY_ASSISTANT.
        // PAY_SUCCESS, STATISTICAL_ANALYSIS, SALARY_BILL and APPROVE have names in
        // getConversationName but return false here, and a null id returns false.
        return SCHOOL_NOTIFY.getConversationId().equalsIgnoreCase(conversationId) || CHILD_HOMEWORK.getConversationId().equalsIgnoreCase(conversationId)
                || FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(conversationId) || EXHORT.getConversationId().equalsIgnoreCase(conversationId)
                || LEAVE.getConversationId().equalsIgnoreCase(conversationId) ||MASTER_MAILBOX.getConversationId().equalsIgnoreCase(conversationId)
                || COMMENT_PRAISE.getConversationId().equalsIgnoreCase(conversationId) || PICKUP_ASSISTANT.getConversationId().equalsIgnoreCase(conversationId)
                || PAY_ASSISTANT.getConversationId().equalsIgnoreCase(conversationId);
    }

    /**
     * Returns a drawable resource id, not a string icon like BizConversation's conversationIcon.
     */
    public int getConversationIcon() {
        return conversationIcon;
    }

    /**
     * Both static helpers compare ids ignoring case, so ids that differ only in case count as the
     * same conversation.
     */
    public String getConversationId() {
        return conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationIcon(int conversationIcon) {
        this.conversationIcon = conversationIcon;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }
}
