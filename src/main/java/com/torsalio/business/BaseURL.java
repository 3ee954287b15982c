/*
 * Holds the app's server addresses, endpoint path strings and status-code strings, and picks an
 * environment-specific address each time one is asked for. The four environment getters switch on
 * MyApplication.getInstance().getVersionFlag(): flag 4 selects pre-release values, 3 release, 2
 * test, 1 local, and any other flag falls back to release. The flag and the fields are read on
 * every call, so a changed flag or a reassigned field shows up in the next result. Status codes
 * are kept as strings so they can be compared directly with the code text a server reply carries,
 * as BusinessFile.uploadFile does against APP_EXCEPTION_HTTP_200 and APP_EXCEPTION_HTTP_404.
 */
package com.torsalio.business;

import com.renvovan.cicada.MyApplication;

public class BaseURL {
	
	// 程序内部 网络请求状态码
	/** 网络请求超时 */
	public static final String APP_EXCEPTION_HTTP_TIMEOUT = "0";

	/** 网络请求错误 */
	public static final String APP_EXCEPTION_HTTP_OTHER = "-100";

	/** 网络请求成功 */
	public static final String APP_EXCEPTION_HTTP_200 = "200";

	/** 资源不存在 */
	public static final String APP_EXCEPTION_HTTP_404 = "404";
	
	/** 服务器错误 */
	public static final String APP_EXCEPTION_HTTP_500 = "500";

	// 业务方返回代码
	/** 成功 */
	public static final String APP_BUSINESS_SUCCESS = "0000000";

	/** 已存在，用户登录时 */
	public static final String APP_BUSINESS_ACCOUNT_EXIST = "0100001";
	
	/** 请重新登录 */
	public static final String APP_BUSINESS_LOGIN_AGAIN = "0200001";

	/**
	 * BASE_URL 更改此处的BASE_URL值，来更改基础的URL
	 */
	public static String BASE_URL_RELEASE_PRE = "https://service.example:10000/";
	/**
	 * getBaseURL returns this for flag 3 and also for any unrecognised flag, so a flag of 0 or
	 * anything outside 1 to 4 lands here. Like the other address and path fields it is not final,
	 * so an assignment from anywhere in the process changes every later getBaseURL result.
	 */
	public static String BASE_URL_RELEASE = "https://service.example:9000/";
	/**
	 * The share addresses end in "classId=" with no value, so a class id is appended right after
	 * it; appending 42 gives a query of classId=42.
	 */
	public static String BASE_URL_RELEASE_SHARE = "http://service.example/share.html?classId=";

	/**
	 * The test and local bases use the same host and differ only in port, so they reach different
	 * services on one machine.
	 */
	public static String BASE_URL_TEST = "http://10.10.68.11:10000/";
	/**
	 * The test and local share pages are the same string, so getShareURL gives an identical result
	 * for flags 1 and 2.
	 */
	public static String BASE_URL_TEST_SHARE = "http://10.10.68.11/h5/share.html?classId=";

	public static String BASE_URL_LOCAL = "http://10.10.68.11:8000/";
	public static String BASE_URL_LOCAL_SHARE = "http://10.10.68.11/h5/share.html?classId=";
	
	/**
	 * Unlike the other addresses this one has no per-environment variant; getHelpURL returns it
	 * whatever the flag is.
	 */
	public static String BASE_URL_ALL_HELP = "http://service.example/help.html";
	
	/** 用户  */
	public static String MODULE_NAME_UC = "uc";
	/** 消息  */
	public static String MODULE_NAME_MESSAGE = "message";
	/** 文件  */
	public static String MODULE_NAME_FILE = "file";
	/** 积分  */
	public static String MODULE_NAME_CREDIT = "credit";
	
	/* Client */
	public static String URL_VERSION_CHECK = "/version/check";
	/**
	 * Endpoint paths are relative and begin with a slash; they are kept as plain strings and are
	 * not joined to any base address in this class.
	 */
	public static String URL_CHECK_FUNCTION = "/check/function";
	public static String URL_VERSION_GETWELCOMEPAGE = "/version/getWelcomePage";
	
	/* user 相关 */
	public static String URL_USER_GETSMSCODE = "/user/getSMSCode";
	public static String URL_USER_CHECKSMSCODE = "/user/checkSMSCode";
	public static String URL_USER_REGISTER = "/user/register";
	public static String URL_USER_LOGIN = "/user/login";
	public static String URL_USER_FORGETPASSWORD = "/user/forgetPassword";
	public static String URL_USER_MYINFO = "/user/myInfo";
	public static String URL_USER_UPDATE = "/user/update";
	public static String URL_USER_CHANGEPASSWD = "/user/changePassword";
	public static String URL_USER_CHECK = "/user/check";
	/* child */
	public static String URL_CHILD_INFO = "/child/info";
	public static String URL_CHILD_UPDATE = "/child/update";
	public static String URL_CHILD_ADD = "/child/add";
	public static String URL_CHILD_DELETE = "/child/deleteChildByChildId";
	public static String URL_SCHOOL_GETCLASSBYCODE = "/school/getClassByCode";
	/* 根据班级Id查询班级信息 */
	public static String URL_SCHOOL_GETCLASSBYId = "/school/getClassById";
	/* 根据学校名模糊查询学校 */
	public static String URL_SCHOOL_SEARCH = "/school/search";
	/* 查询学校相关信息，包括班级编码信息 */
	public static String URL_SCHOOL_QUERY = "/school/query";
	/* 查询学校相关年级列表 */
	public static String URL_SCHOOL_GRADES = "/school/grades";
	/* 查询学校的班级列表 */
	public static String URL_SCHOOL_CLASSES = "/school/classes";	
	/* 根据学校Id查询学校科目 */
	public static String URL_SCHOOL_SUBJECT = "/school/subject";
	/* 家长或老师添加自定义科目 */
	public static String URL_SCHOOL_ADDSUBJECT = "/school/addSubject";
	/* 家长或老师添加自定义学校及班级 */
	public static String URL_SCHOOL_ADDSCHOOL = "/school/addSchool";
	/* 根据学校所属城市的到学校类型列表 */
	public static String URL_SCHOOL_GETALLSCHOOLTYPE = "/school/getAllSchoolType";
	/* 添加班级 */
	public static String URL_SCHOOL_ADDCLASS = "/school/addClass";
	/* 根据环信ID 查询 IM GroupId和Name */
	public static String URL_SCHOOL_GETGROUPBASEINFOBYHXGROUPID = "/school/getGroupBaseInfoByHXGroupId";
	/* 根据Cicada GroupId 到IM GroupId和Name */
	public static String URL_SCHOOL_GETCLASSBYGROUPID = "/school/getClassByGroupId";
	
	
	/* 创建班级 */
	public static String URL_SCHOOL_BUILDCLASS = "/school/buildClass";
	
	/** 班级成员 */
	public static String URL_RELATION_CLASSMEMBERS = "/relation/classMembers";
	/** 班级老师-老师个人信息 */
	public static String URL_RELATION_CLASSTEACHERS = "/relation/classTeachers";
	/** 班级学生-家长个人信息 */
	public static String URL_RELATION_CLASSPARENTS = "/relation/classParents";
	 
	/** 老师添加到班级 */
	public static String URL_RELATION_ADDCLASSTEACHER = "/relation/addClassTeacher";
	/** 家长添加到班级 */
	public static String URL_RELATION_ADDCLASSCHILD = "/relation/addClassChild";
	/** 删除班级老师*/
	public static String URL_RELATION_DELCLASSTEACHER= "/relation/delClassTeacher";
	/** 删除班级家长 */
	public static String URL_RELATION_DELCLASSCHILD = "/relation/delClassChild";
	/** 群组成员 */
	public static String URL_RELATION_GROUPMEMBERS= "/relation/groupMembers";
	/** 我的班级 */
	public static String URL_RELATION_MYCLASSES = "/relation/myClasses";
	/** 我的群组 */
	public static String URL_RELATION_MYGROUPS = "/relation/myGroups";
	/** 我的班级及群组 */
	public static String URL_RELATION_MYCLASSESANDGROUPS = "/relation/myClassesAndGroups";
	/** 我的教学信息 */
	public static String URL_RELATION_MYTEACHINFO = "/relation/myTeachInfo";
	/** 为当前家长拉取默认班级接口 */
	public static String URL_RELATION_CHILDCLASSES = "/relation/childClasses";
	/**更新科目*/
	public static String URL_RELATION_UPDATESUBJECT = "/relation/updateSubject";
	/**转移班主任*/
	public static String URL_RELATION_TRANSFERCLASSHEADER = "/relation/transferClassHeader";
	/**查询老师或爸爸是否拥有班级或群组*/
	public static String URL_RELATION_CHECKHASCLASSHEADER = "/relation/checkHasClassHeader";
	/**根据查询条件返回班级、群组、成员列表*/
	public static String URL_RELATION_QUERYCLASSESANDMEMBERSBYCONDITIONS = "/relation/queryClassesAndMembersByConditions";

	/** 提醒 */
	public static String URL_MESSAGE_GETREMINDS = "/message/getReminds";
	/* 删除自己发送的消息 */
	public static String URL_MESSAGE_DELETEMESSAGE = "/message/deleteMessage";
	/* 赞某条消息 */
	public static String URL_MESSAGE_PRAISEMESSAGE = "/message/praiseMessage";
	/* 老师获取消息 */
	public static String URL_MESSAGE_QUERYTEACHERMESSAGE = "/message/queryTeacherMessage";
	/* 家长获取消息 */
	public static String URL_MESSAGE_QUERYPARENTMESSAGE = "/message/queryParentMessage";
	/* 获取消息 */
	public static String URL_MESSAGE_QUERYMESSAGE = "/message/queryMessage";
	/* 班级获取消息 */
	public static String URL_MESSAGE_QUERYCLASSMESSAGE = "/message/queryClassMessage";
	public static String URL_MESSAGE_QUERYDELAYMESSAGE = "/message/queryDelayMessage";
	public static String URL_MESSAGE_DELAYMESSAGECOUNT = "/message/delayMessageCount";
	/* 消息详情 */
	public static String URL_MESSAGE_DETAILMESSAGE = "/message/detailMessage";
	/* 获取单条消息 */
	public static String URL_MESSAGE_MAINMESSAGE = "/message/mainMessage";
	/* 发送消息 */
	public static String URL_MESSAGE_SENDMESSAGE = "/message/sendMessage";
	/* 意见反馈 */
	public static String URL_MESSAGE_FEEDBACK = "/message/insertFeedback";
	/* 我的消息 */
	public static String URL_MESSAGE_MYMESSAGE = "/message/myMessage";
	/* 获取我的赞数 */
	public static String URL_MESSAGE_MYPRAISE = "/message/getPraiseCount";
	/* 获取 消息回复列表 */
	public static String URL_MESSAGE_GETREPLYS = "/message/getReplys";
	/* 发送消息回复 */
	public static String URL_MESSAGE_SENDREPLY = "/message/sendReply";
	/* 删除消息回复 */
	public static String URL_MESSAGE_DELETEREPLY = "/message/deleteReply";

	/** 文件上传 */
	public static String URL_FILE_UPLOAD = "/upload/savefile.shtml";
	
	/** 商品目录列表（蚂蚁兑换） */
	public static String URL_CREDIT_GETPRODUCTIONLIST = "/credit/getProductionList";
	/** 根据商品id获取商品详情（蚂蚁兑换） */
	public static String URL_CREDIT_QUERYPRODUCTIONDETAILBYID = "/credit/queryProductionDetailById";
	/** 根据创建时间获取用户兑换成功的商品列表（蚂蚁兑换） */
	public static String URL_CREDIT_QUERYEXCHANGEPRODUCTIONLISTBYUSERID = "/credit/queryExchangeProductionListByUserId";
	/**  获取蚂蚁数明细列表（蚂蚁兑换） */
	public static String URL_CREDIT_GETCREDITDETAILLIST = "/credit/getCreditDetailList";
	/**  兑换商品接口（蚂蚁兑换） */
	public static String URL_CREDIT_EXCHANGEPRODUCTION = "/credit/exchangeProduction";
	/**  根据userId 获取蚂蚁信息（蚂蚁兑换） */
	public static String URL_CREDIT_GETUSERCREDITBYUSERID = "/credit/getUserCreditByUserId";
	/**  主动结算当前用户的蚂蚁信息接口（蚂蚁兑换） */
	public static String URL_CREDIT_UPDATECREDITBYHAND = "/credit/updateCreditByHand";
	
	
	/**
	 * Resolves the API root for the current flag. Example: getVersionFlag() returning 2 assigns
	 * BASE_URL_TEST; returning 7 reaches default and yields BASE_URL_RELEASE. The empty starting
	 * value is never returned because every branch, default included, assigns before the break.
	 */
	public static String getBaseURL() {
		String BASE_URL = "";
		switch (MyApplication
				.getInstance().getVersionFlag()) {		
		case 4:
			BASE_URL = BASE_URL_RELEASE_PRE;
			break;
		case 3:
			BASE_URL = BASE_URL_RELEASE;
			break;
		case 2:
			BASE_URL = BASE_URL_TEST;
			break;
		case 1:
			BASE_URL = BASE_URL_LOCAL;
			break;
		// Falling back to release rather than failing means a mis-set flag quietly targets the
		// release server.
		default:
			BASE_URL = BASE_URL_RELEASE;
			break;
		}
		return BASE_URL;
	}
	
	/**
	 * Flags 4 and 3 both map to the release share page because no pre-release share address is
	 * defined, so only flags 2 and 1 reach the in-house host.
	 */
	public static String getShareURL() {
		String BASE_URL = "";
		switch (MyApplication
				.getInstance().getVersionFlag()) {
		
		case 4:
			BASE_URL = BASE_URL_RELEASE_SHARE;
			break;
		case 3:
			BASE_URL = BASE_URL_RELEASE_SHARE;
			break;
		case 2:
			BASE_URL = BASE_URL_TEST_SHARE;
			break;
		case 1:
			BASE_URL = BASE_URL_LOCAL_SHARE;
			break;
		default:
			BASE_URL = BASE_URL_RELEASE_SHARE;
			break;
		}
		return BASE_URL;
	}
	
	/**
	 * Each branch is a full literal, not built from the base fields, so reassigning
	 * BASE_URL_RELEASE or BASE_URL_TEST does not move this page. Flags 3, 4 and default give the
	 * public host, 1 and 2 the in-house host, and every variant carries clientType=ANDROID.
	 */
	public static String getCicadaStoreURL() {
		String url = "";
		switch (MyApplication.getInstance().getVersionFlag()) {
		
		case 4:
			url = "http://service.example/credit/jf/index.html?clientType=ANDROID";
			break;
		case 3:
			url = "http://service.example/credit/jf/index.html?clientType=ANDROID";
			break;
		case 2:
			url = "http://10.10.68.11/credit/jf/index.html?clientType=ANDROID";
			break;
		case 1:
			url = "http://10.10.68.11/credit/jf/index.html?clientType=ANDROID";
			break;
		default:
			url = "http://service.example/credit/jf/index.html?clientType=ANDROID";
			break;
		}
		return url;
	}
	
	/**
	 * Uses the same grouping as getCicadaStoreURL (3, 4 and default public; 1 and 2 in-house) and
	 * also from literals, so a host change has to be made here as well as in the fields.
	 */
	public static String getActiveValueTaskURL() {
		String url = "";
		switch (MyApplication.getInstance().getVersionFlag()) {
		
		case 4:
			url = "http://service.example/cicadaShare/task/taskList.html?clientType=ANDROID";
			break;
		case 3:
			url = "http://service.example/cicadaShare/task/taskList.html?clientType=ANDROID";
			break;
		case 2:
			url = "http://10.10.68.11/cicadaShare/task/taskList.html?clientType=ANDROID";
			break;
		case 1:
			url = "http://10.10.68.11/cicadaShare/task/taskList.html?clientType=ANDROID";
			break;
		default:
			url = "http://service.example/cicadaShare/task/taskList.html?clientType=ANDROID";
			break;
		}
		return url;
	}
	
	/**
	 * Does not consult the version flag at all.
	 */
	public static String getHelpURL() {
		return BASE_URL_ALL_HELP;
	}

}
