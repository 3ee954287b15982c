/*
 * Maps the app's runtime environment flag to server addresses and holds the request paths and
 * result codes used by the HTTP layer. Every member is static, and no instance is ever needed.
 * getBaseURL and getShareURL pick one of the mutable base-URL fields. The store and task getters
 * return literal strings from the same kind of switch. Each getter reads the flag from
 * MyApplication.getInstance() on every call and caches nothing. A change to the flag, or a
 * reassignment of a base-URL field, therefore shows up on the next call.
 */
package com.torsalio.http;

import com.renvovan.cicada.MyApplication;

/**
 * All state is public static. The String fields below are not final, so any code can reassign
 * them, and the getters always return whatever value they hold at the moment of the call.
 */
public class BaseURL {


    /**
     * Business result codes are kept as seven-character Strings, not numbers. Callers must compare
     * them with equals, and the leading zeros are part of the value: "0000000" and "0" are
     * different codes.
     */
    public static final String APP_BUSINESS_SUCCESS = "0000000";
    public static final String APP_BUSINESS_ACCOUNT_EXIST = "0100001";
    public static final String APP_BUSINESS_MESSAGE_CHECKED = "0150003";
    /**
     * 登录信息过期,请重新登录
     */
    public static final String APP_BUSINESS_LOGIN_AGAIN = "0200001";
    /**
     * HTTP outcome codes are also Strings, so a status such as 200 has to be turned into "200"
     * before comparing. The timeout code is "0" and the catch-all is "-100", and neither is a real
     * HTTP status, so they cannot clash with the status codes next to them.
     */
    public static final String APP_EXCEPTION_HTTP_TIMEOUT = "0";
    public static final String APP_EXCEPTION_HTTP_200 = "200";
    public static final String APP_EXCEPTION_HTTP_404 = "404";
    public static final String APP_EXCEPTION_HTTP_500 = "500";
    public static final String APP_EXCEPTION_HTTP_OTHER = "-100";




    /**
     * Each base URL ends with a slash, and each path constant below starts with one. Whoever joins
     * a base, a module name and a path has to account for both when building the final address.
     */
    public static String BASE_URL_RELEASE_PRE = "https://app.example:10000/";
    public static String BASE_URL_RELEASE = "https://app.example:9000/";
    /**
     * Share URLs end with "classId=", so a caller appends the class id directly. For example,
     * appending "42" gives a link ending in "classId=42".
     */
    public static String BASE_URL_RELEASE_SHARE = "http://app.example/share.html?classId=";
    /**
     * The test, local and develop bases all use the same host and differ only in port: 10000, 8000
     * and 8808. The test, local and develop share URLs are identical strings.
     */
    public static String BASE_URL_TEST = "http://10.10.68.11:10000/";
    public static String BASE_URL_TEST_SHARE = "http://10.10.68.11/h5/share.html?classId=";
    public static String BASE_URL_LOCAL = "http://10.10.68.11:8000/";
    public static String BASE_URL_DEVELOP = "http://10.10.68.11:8808/";
    public static String BASE_URL_LOCAL_SHARE = "http://10.10.68.11/h5/share.html?classId=";
    public static String BASE_URL_DEVELOP_SHARE = "http://10.10.68.11/h5/share.html?classId=";
    /**
     * getHelpURL returns this field for every environment flag.
     */
    public static String BASE_URL_ALL_HELP = "http://app.example/help.html";      // 帮助中心的url




    /**
     * Module names carry no slashes, unlike the paths below. None of them is referenced inside
     * this class.
     */
    public static String MODULE_NAME_UC = "uc";
    public static String MODULE_NAME_MESSAGE = "message";
    public static String MODULE_NAME_FILE = "file";
    public static String MODULE_NAME_CREDIT = "credit";

    /**
     * Paths are relative, begin with "/", and include neither a base URL nor a module name. They
     * are non-final like the bases, so reassigning one changes every later request built from it.
     */
    public static String URL_VERSION_CHECK = "/version/check";                             // 检查版本更新
    public static String URL_CHECK_FUNCTION = "/check/function";                             // 检查功能
    public static String URL_VERSION_GETWELCOMEPAGE = "/version/getWelcomePage";           // 获取欢迎页内容及跳转页地址
    public static String URL_IM_IMCONFIGS = "/im/imConfigs";                               // 获取聊天配置信息
    public static String URL_IM_IMGROUPS = "/im/imGroups";                                 // 获取聊天群组信息
    public static String URL_USER_GETSMSCODE = "/user/getSMSCode";                          // 注册获取验证码
    public static String URL_USER_CHECKSMSCODE = "/user/checkSMSCode";                       // 校验验证码
    public static String URL_USER_REGISTER = "/user/register";                            // 注册
    public static String URL_USER_LOGIN = "/user/login";                                // 登录
    public static String URL_USER_FORGETPASSWORD = "/user/forgetPassword";                    // 忘记密码
    public static String URL_USER_MYINFO = "/user/myInfo";                               // 获取用户信息
    public static String URL_USER_UPDATE = "/user/update";                               // 修改用户信息
    public static String URL_USER_CHANGEPASSWD = "/user/changePassword";                      // 修改密码
    public static String URL_USER_CHECK = "/user/check";                                // 校验用户是否能登录
    public static String URL_CHILD_INFO = "/child/info";                                // 获取孩子信息
    public static String URL_CHILD_UPDATE = "/child/update";                              // 修改孩子信息
    public static String URL_CHILD_ADD = "/child/add";                                  // 添加孩子
    public static String URL_CHILD_DELETE = "/child/deleteChildByChildId";               // 删除孩子
    public static String URL_SCHOOL_GETCLASSBYCODE = "/school/getClassByCode";                 // 通过班级邀请码,查询班级信息
    public static String URL_SCHOOL_GETCLASSBYId = "/school/getClassById";                     // 通过班级ID,查询当前选中班级信息
    public static String URL_SCHOOL_SEARCH = "/school/search";                             // 搜索系统机构信息
    public static String URL_SCHOOL_QUERY = "/school/query";                               // 查询系统机构信息
    public static String URL_SCHOOL_GRADES = "/school/grades";                             // 查询年级信息
    public static String URL_SCHOOL_CLASSES = "/school/classes";                            // 查询班级信息
    public static String URL_SCHOOL_SUBJECT = "/school/subject";                            // 查询用户教师信息
    public static String URL_SCHOOL_ADDSUBJECT = "/school/addSubject";                        // 添加教师科目
    public static String URL_SCHOOL_ADDSCHOOL = "/school/addSchool";                         // 添加教育机构
    public static String URL_SCHOOL_GETALLSCHOOLTYPE = "/school/getAllSchoolType";             // 获取所有类型的教育机构
    public static String URL_SCHOOL_ADDCLASS = "/school/addClass";                           // 添加班级
    public static String URL_SCHOOL_GETGROUPBASEINFOBYHXGROUPID = "/school/getGroupBaseInfoByHXGroupId";  // 根据环信ID,获取群组详细信息
    public static String URL_SCHOOL_GETCLASSBYGROUPID = "/school/getClassByGroupId";          // 根据GroupID,获取班级详细信息
    public static String URL_SCHOOL_BUILDCLASS = "/school/buildClass";                       // 构建年级班级信息
    public static String URL_SCHOOL_FINDSCHOOLBYID = "/school/findSchoolById";                 // 查询机构信息
    public static String URL_SCHOOL_SETTINGSCHOOLTIME = "/school/settingSchoolTime";           // 设置学校时间表


    /**
     * The name says group chat, but the value sits under the /school prefix.
     */
    public static String URL_GROUP_CHAT = "/school/getGroupBaseInfoByUserId";                // 获取群聊信息


    public static String URL_RELATION_CLASSMEMBERS = "/relation/classMembers";                  // 班级成员信息
    public static String URL_RELATION_CLASSTEACHERS = "/relation/classTeachers";                 // 班级老师信息
    public static String URL_RELATION_CLASSPARENTS = "/relation/classParents";                  // 班级家长信息
    public static String URL_RELATION_ADDCLASSTEACHER = "/relation/addClassTeacher";             // 班级添加老师或家长
    public static String URL_RELATION_ADDCLASSCHILD = "/relation/addClassChild";               // 添加班级孩子
    public static String URL_RELATION_DELCLASSTEACHER = "/relation/delClassTeacher";             // 班级删除老师或家长
    public static String URL_RELATION_DELCLASSCHILD = "/relation/delClassChild";               // 班级删除孩子
    public static String URL_RELATION_GROUPMEMBERS = "/relation/groupMembers";                  // 查询群聊成员
    public static String URL_RELATION_MYCLASSES = "/relation/myClasses";                       // 获取我的班级
    public static String URL_RELATION_MYGROUPS = "/relation/myGroups";                        // 获取我的群组
    public static String URL_RELATION_MYCLASSESANDGROUPS = "/relation/myClassesAndGroups";         // 获取我的班级和群组信息
    public static String URL_RELATION_MYTEACHINFO = "/relation/myTeachInfo";                   // 获取个人教师信息
    public static String URL_RELATION_CHILDCLASSES = "/relation/childClasses";                 // 获取我的孩子班级
    public static String URL_RELATION_UPDATESUBJECT = "/relation/updateSubject";               // 修改教师科目
    public static String URL_RELATION_TRANSFERCLASSHEADER = "/relation/transferClassHeader";       // 班主任转让
    public static String URL_RELATION_CHECKHASCLASSHEADER = "/relation/checkHasClassHeader";       // 检测班级班主任存在
    public static String URL_RELATION_UPDATEUSERNAMEINCLASS = "/relation/updateUserNameInClass";    // 修改班级中我的称呼
    public static String URL_RELATION_QUERYCLASSESANDMEMBERSBYCONDITIONS = "/relation/queryClassesAndMembersByConditions";  //查询班级信息和成员信息
    public static String URL_RELATION_FAMILYINFO = "/relation/familyInfo";                     // 查询家庭成员
    public static String URL_RELATION_FAMILYINFOBYCHILDID = "/relation/familyInfoByChildId";        // 查询孩子家庭成员
    public static String URL_RELATION_ADDFAMILYBYCHILDID = "/relation/addFamilyByChildId";        // 添加家庭成员
    public static String URL_RELATION_QUERYCHILDINFOBYCARDNUMBER = "/relation/queryChildInfoByCardNumber";        // 根据卡号查询对应孩子信息
    public static String URL_RELATION_QUERYSCHOOLINFOBYCARDNUMBER = "/relation/querySchoolInfoByCardNumber";        // 根据卡号查找学校信息
    public static String URL_RELATION_BINDCARDTOCHILD = "/relation/bindCardToChild";        // 孩子绑卡
    public static String URL_RELATION_UNBINDCARDTOCHILD = "/relation/unBindCardToChild";        // 解绑卡
    public static String URL_RELATION_GETINVITESHAREURL = "/relation/getInviteShareUrl";        // 获取邀请分享URL
    public static String URL_RELATION_CHECKUSERHASBINDCARD = "/relation/checkUserHasBindCard";        // 检测用户是否绑卡
    public static String URL_MESSAGE_GETREMINDS = "/message/getReminds";                        // 查询提醒信息
    public static String URL_MESSAGE_DELETEMESSAGE = "/message/deleteMessage";                     // 删除信息
    public static String URL_MESSAGE_PRAISEMESSAGE = "/message/praiseMessage";                     // 赞信息
    public static String URL_MESSAGE_QUERYTEACHERMESSAGE = "/message/queryTeacherMessage";           // 查询老师消息
    public static String URL_MESSAGE_QUERYPARENTMESSAGE = "/message/queryParentMessage";           // 查询家长信息
    public static String URL_MESSAGE_QUERYMESSAGE = "/message/queryMessage";                      // 查询消息
    public static String URL_MESSAGE_QUERYCLASSMESSAGE = "/message/queryClassMessage";             // 查询班级消息
    public static String URL_MESSAGE_QUERYDELAYMESSAGE = "/message/queryDelayMessage";            // 查询定时信息
    public static String URL_MESSAGE_DELAYMESSAGECOUNT = "/message/delayMessageCount";              // 定时信息数量
    public static String URL_MESSAGE_DETAILMESSAGE = "/message/detailMessage";                     // 查询单条信息详情
    public static String URL_MESSAGE_MAINMESSAGE = "/message/mainMessage";                       // 主界面消息
    public static String URL_MESSAGE_SENDMESSAGE = "/message/sendMessage";                       // 发送信息
    /**
     * The feedback path ends in insertFeedback, so the constant's name does not mirror its value.
     */
    public static String URL_MESSAGE_FEEDBACK = "/message/insertFeedback";                       // 提交反馈
    public static String URL_MESSAGE_MYMESSAGE = "/message/myMessage";                          //  查看我的消息
    /**
     * This constant maps to getPraiseCount, not to a myPraise path.
     */
    public static String URL_MESSAGE_MYPRAISE = "/message/getPraiseCount";                         //  查看我的点赞数
    public static String URL_MESSAGE_GETREPLYS = "/message/getReplys";                          // 查询消息回复信息
    public static String URL_MESSAGE_SENDREPLY = "/message/sendReply";                          // 回复消息
    public static String URL_MESSAGE_DELETEREPLY = "/message/deleteReply";                       // 删除回复消息
    public static String URL_MESSAGE_SENDCARDMESSAGE = "/message/sendCardMessage";                  // 发送卡消息
    public static String URL_MESSAGE_QUERYCARDMESSAGE = "/message/queryCardMessage";                // 查询卡消息

    public static String URL_WORD_INSERTSENSITIVEWORD = "/word/insertSensitiveWord";                   // 添加敏感词
    public static String URL_WORD_UPDATESENSITIVEWORD = "/word/updateSensitiveWord";                     // 修改敏感词
    public static String URL_WORD_GETCLASSSENSITIVEWORD = "/word/getClassSensitiveWord";               // 查询班级敏感词
    public static String URL_WORD_DELETESENSITIVEWORD = "/word/deleteSensitiveWord";                   // 删除班级敏感词


    public static String URL_SYSTEM_GETSYSTEMINFO = "/system/getSystemInfo";                      // 查询系统消息
    public static String URL_SYSTEM_UPDATESYSTEMINFOSTATUS = "/system/updateSystemInfoStatus";            // 更新系统消息状态
    public static String URL_SYSTEM_SENDJOINCLASSMESSAGE = "/system/sendJoinClassMessage";              // 发送加入班级请求


    /**
     * Unlike the other paths, the upload path has a file-style ".shtml" suffix. It does not follow
     * the "/group/action" pattern.
     */
    public static String URL_FILE_UPLOAD = "/upload/savefile.shtml";                               // 文件上传


    public static String URL_CREDIT_GETPRODUCTIONLIST = "/credit/getProductionList";             // 获取商品列表
    public static String URL_CREDIT_QUERYPRODUCTIONDETAILBYID = "/credit/queryProductionDetailById";                       // 获取商品详情
    public static String URL_CREDIT_QUERYEXCHANGEPRODUCTIONLISTBYUSERID = "/credit/queryExchangeProductionListByUserId";  // 获取我的全部兑换记录
    public static String URL_CREDIT_GETCREDITDETAILLIST = "/credit/getCreditDetailList";           // 获取最近的积分

    public static String URL_CREDIT_EXCHANGEPRODUCTION = "/credit/exchangeProduction";       // 兑换礼品
    public static String URL_CREDIT_GETUSERCREDITBYUSERID = "/credit/getUserCreditByUserId";       // 获取用户积分
    public static String URL_CREDIT_UPDATECREDITBYHAND = "/credit/updateCreditByHand";    // 手动增加积分

    /**
     * Chooses the API base by the current environment flag: 1 local, 2 test, 3 release, 4
     * pre-release, 5 develop. Any other value, such as 0 or 7, takes the default branch and yields
     * the release base. A wrong or unset flag therefore silently points requests at release.
     */
    public static String getBaseURL(){

        // The flag is re-read on every call. This depends on MyApplication.getInstance() returning
        // a live instance whenever this method runs.
        switch (MyApplication.getInstance().getVersionFlag()) {
            case 1:     // 本地环境

                return BASE_URL_LOCAL;

            case 2:    // 测试环境

                return BASE_URL_TEST;

            case 3:  // 正式环境

                return BASE_URL_RELEASE;

            case 4: // 预发布环境

                // Pre-release is the only flag with its own base that has no matching share URL;
                // getShareURL sends it to the release share page.
                return BASE_URL_RELEASE_PRE;

            case 5:       // 开发环境

                return BASE_URL_DEVELOP;

            // The default repeats case 3, so removing case 3 would not change the result for flag
            // 3.
            default:
                return BASE_URL_RELEASE;
        }
    }

    /**
     * Uses the same flag mapping as getBaseURL, but there are only two distinct results. Flags 3,
     * 4 and any unknown value return the release share URL. Flags 1, 2 and 5 return fields that
     * currently hold the same string, though each field can be reassigned on its own.
     */
    public static String getShareURL() {
        switch (MyApplication.getInstance().getVersionFlag()) {
            case 1:     // 本地环境

                return BASE_URL_LOCAL_SHARE;

            case 2:    // 测试环境

                return BASE_URL_TEST_SHARE;

            case 3:  // 正式环境

                return BASE_URL_RELEASE_SHARE;

            // Pre-release reuses the release share link rather than a field of its own.
            case 4: // 预发布环境

                return BASE_URL_RELEASE_SHARE;

            case 5:       // 开发环境

                return BASE_URL_DEVELOP_SHARE;

            default:
                return BASE_URL_RELEASE_SHARE;
        }

    }

    /**
     *返回积分商城的url
     * @return  积分商城的url
     */
    public static String getCicadaStoreURL () {
        // Returns string literals instead of fields, so these addresses cannot be changed at
        // runtime the way the base URLs can. Cases 1, 2 and 5 give one store address, and 3, 4 and
        // the default give the other. Every result carries the clientType=ANDROID query.
        switch (MyApplication.getInstance().getVersionFlag()) {
            case 1:     // 本地环境

                // The local, test and develop cases return the same literal. Editing only one of
                // them would make that environment differ from the other two.
                return "http://10.10.68.11/credit/jf/index.html?clientType=ANDROID";

            case 2:    // 测试环境

                return "http://10.10.68.11/credit/jf/index.html?clientType=ANDROID";

            case 3:  // 正式环境

                // The release value is written out again in case 4 and the default, so changing
                // the release store address means editing all three.
                return "http://app.example/credit/jf/index.html?clientType=ANDROID";

            case 4: // 预发布环境

                return "http://app.example/credit/jf/index.html?clientType=ANDROID";

            case 5:       // 开发环境

                return "http://10.10.68.11/credit/jf/index.html?clientType=ANDROID";

            default:
                return "http://app.example/credit/jf/index.html?clientType=ANDROID";
        }

    };

    /**
     * 返回活动任务的URL
     * @return 返回获取积分任务的活动URL地址
     */
    public static String getActiveValueTaskURL() {
        // Follows the same pattern as the store URL, but with the task-list page. Flags 1, 2 and 5
        // share one literal; 3, 4 and any other value share the other. The result always ends with
        // clientType=ANDROID.
        switch (MyApplication.getInstance().getVersionFlag()) {
            case 1:     // 本地环境

                return "http://10.10.68.11/cicadaShare/task/taskList.html?clientType=ANDROID";

            case 2:    // 测试环境

                return "http://10.10.68.11/cicadaShare/task/taskList.html?clientType=ANDROID";

            case 3:  // 正式环境

                // Release, pre-release and the default return identical task-list literals. A new
                // flag value above 5 would land on this address through the default.
                return "http://app.example/cicadaShare/task/taskList.html?clientType=ANDROID";

            case 4: // 预发布环境

                return "http://app.example/cicadaShare/task/taskList.html?clientType=ANDROID";

            case 5:       // 开发环境

                return "http://10.10.68.11/cicadaShare/task/taskList.html?clientType=ANDROID";

            default:
                return "http://app.example/cicadaShare/task/taskList.html?clientType=ANDROID";
        }
    };


    /**
     * 返回帮助中心url
     * @return 返回帮助中心的url
     */
    public static String getHelpURL() {
        // Ignores the environment flag entirely and returns the mutable BASE_URL_ALL_HELP field as
        // it stands at call time.
        return BASE_URL_ALL_HELP;
    }
}
