/*
 * Holds string keys under which child, family, chat, class, relation and message values are stored
 * or passed between screens. It also holds integer codes for the register and forgot-password
 * flows, for the three chat login states and for record counts. The share callback reads CLASS_ID,
 * CLASS_NAME and CLASS_CODE from shared preferences with these keys.
 */
package com.renvovan.cicada;

public class AppConstants {
    public static final String CHILD_NAME = "child_name";
    public static final String FAMILY_ID = "family_id";

    public static final String CHILD_ID = "child_id";
    public static final String CHAT_ID = "chat_id";
    public static final String CHAT_NAME = "chat_name";

    public final static String CHILD_INFO = "child_info";
    public final static String SCHOOL_INFO = "school_info";
    public final static String CLASS_INFO = "class_info";
    public final static String GRADE_INFO = "grade_info";
    public final static String CLASS_ID = "class_id";
    public final static String CLASS_NAME = "class_name";
    public final static String FAMILY_INFO = "family_info";
    public final static String RELATION = "relation";

    public final static String CLASS_CODE = "class_code";

    public final static String COME_FROM = "come_from";

    public final static String CLASS_MEMBER = "class_member";
    public final static String CLASS_HAS_MEMBER = "class_has_member";

    /**
     * Tell the register flow from the forgot-password flow; the two values must stay distinct.
     */
    public final static int BUSINESS_REGISTER = 1000;
    public final static int BUSINESS_FORGOT_PASSWORD = 2000;
    public final static int EASEMOB_LOGIN_STATUS_SUCCESS = 1;
    public final static int EASEMOB_LOGIN_STATUS_LOGINING = 0;
    public final static int EASEMOB_LOGIN_STATUS_FAIL = -1;

    /**
     * 以下是基础地址数据个数
     */
    public static final int BASE_PROVINCE_DATA_COUNT = 34;
    public static final int BASE_CITY_DATA_COUNT = 355;
    public static final int BASE_DISTRICT_DATA_COUNT = 2849;
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE_ALL = "message_all";
    /**
     * The stored key text is pickup_card_id, so lookups must go through this constant rather than
     * a literal that follows its name.
     */
    public static final String PICKUP_CARD_NUM = "pickup_card_id";
}
