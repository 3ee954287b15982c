/*
 * Wraps user-account requests, covering feature and version checks, SMS codes, registration,
 * login, passwords, profile and search, around static BaseAPI methods. Most methods relay an
 * anonymous BaseHttpRequestCallBack back to the caller's RequestHandler, exactly as BusinessSchool
 * does, and query, grades and classes repeat that class's methods of the same names. The final
 * three methods differ: they pack their arguments into a JSONObject, pass it to a single
 * BaseAPI.userRegister overload, and wrap the caller's handler in a BaseResponseHandler. No state
 * is shared between calls.
 */
package com.torsalio.business;

import com.torsalio.http.RequestHandler;
import android.content.Context;
import java.util.List;
import org.json.JSONObject;
import org.json.JSONException;
import org.json.JSONArray;
import com.torsalio.http.BaseResponseHandler;

import com.torsalio.http.BaseHttpRequestCallBack;

/**
 * Has no fields; every method is static and independent of the others.
 */
public class BusinessUser {
	
	/**
	 * 获取用户能够使用的系统功能
	 * @param context				上下文
	 * @param requesthandler		通信
	 */
	public static <T> void checkFunction(Context context, 
			final RequestHandler<T> requesthandler) {
		
		// Only the context is passed, so this can run before the user has supplied any data.
		BaseAPI.checkFunction(context,new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 检测版本[版本,更新状态]
	 * @param context			上下文
	 * @param requesthandler	通信
	 */
	public static <T> void checkVersion(Context context,
			final RequestHandler<T> requesthandler){
		// Same three-callback relay with no arguments besides the context.
		BaseAPI.checkVersion(context, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}
	
	/**
	 * 获取启动页
	 * @param context				上下文
	 * @param requesthandler		通信
	 */
	public static <T> void getWelcomePage(Context context,
			final RequestHandler<T> requesthandler){
		// Forwarded with the context alone; any caching of the page is left to BaseAPI.
		BaseAPI.getWelcomePage(context, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}
	
	/**
	 * 获取认证短信 [密码取回、手机号码注册、帐号变更]
	 * @param context				上下文对象
	 * @param phone					手机号码
	 * @param business				业务类型：【1：密码取回，2：手机号码注册，3：帐号变更】
	 * @param num					发送次数：第几次请求验证码
	 * @param requesthandler		常用通信返回接口
	 */
	public static <T> void userGetSMSCode(Context context,String phone ,int business,int num,
			final RequestHandler<T> requesthandler){
		// business (documented as 1 to 3) and the attempt counter num are not range-checked; both
		// go to BaseAPI unchanged.
		BaseAPI.userGetSMSCode(context, phone,business,num, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}
	
	/**
	 * 校验认证码
	 * @param context				上下文对象
	 * @param phone					手机号码
	 * @param business				业务类型：【1：密码取回，2：手机号码注册，3：帐号变更】
	 * @param requesthandler		常用通信返回接口
	 */
	public static <T> void userCheckSMSCode(Context context,String phone ,int business,
			String smsCode,int isUsable,
			final RequestHandler<T> requesthandler){
		// smsCode and isUsable are forwarded after phone and business, in the order
		// BaseAPI.userCheckSMSCode takes them.
		BaseAPI.userCheckSMSCode(context, phone,business,smsCode,isUsable, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}
	
	/**
	 * 用户注册（设置/更新）
	 * @param context				上下文
	 * @param phone					手机号码
	 * @param smsCode				验证码
	 * @param pwd					登录密码
	 * @param userName				用户名
	 * @param userSex				用户性别：【M：男，F：女】
	 * @param requesthandler		通信
	 */
	public static <T> void userRegister(Context context,String phone,String smsCode, String pwd,
			String userName, String userSex, 
			final RequestHandler<T> requesthandler) {
		
		// Picked over the JSON-based overload below by its argument types; userSex is not checked
		// against the documented M or F values.
		BaseAPI.userRegister(context,phone,smsCode,pwd, userName,userSex,new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 用户登录
	 * @param context				上下文
	 * @param account				系统账号 [系统用户基本信息接口返回用户的username字段]
	 * @param pwd					登录密码
	 * @param requesthandler		通信
	 */
	public static <T> void userLogin(Context context, String account, String pwd, 
			final RequestHandler<T> requesthandler) {
		
		// account and pwd are both strings, so passing them in the wrong order would compile
		// without error.
		BaseAPI.userLogin(context, account, pwd, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 用户忘记密码
	 * @param context				上下文
	 * @param phone					手机号码
	 * @param smsCode				短信验证码
	 * @param pwd					登录密码
	 * @param requesthandler		通信
	 */
	public static <T> void userForgetPassword(Context context,String phone,String smsCode,String pwd, 
			final RequestHandler<T> requesthandler) {
		
		// phone, smsCode and pwd are forwarded in that order; nothing is hashed or validated here.
		BaseAPI.userForgetPassword(context, phone,smsCode,pwd, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 获取用户个人信息
	 * @param context				上下文
	 * @param targetUserId			目标用户ID[要获取其他用户的用户基本信息时传入，默认为登录用户id]
	 * @param requesthandler		通信
	 */
	public static <T> void userMyInfo(Context context,long targetUserId, 
			final RequestHandler<T> requesthandler) {
		
		// targetUserId is forwarded as given; no default to the logged-in user is applied in this
		// method.
		BaseAPI.userMyInfo(context, targetUserId,new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 用户修改个人信息
	 * @param context				上下文
	 * @param userName				用户名
	 * @param userSex				用户性别：【M：男，F：女】
	 * @param userIcon				用户头像
	 * @param requesthandler		通信
	 */
	public static <T> void userUpdate(Context context,String userName,String userSex,String userIcon, 
			final RequestHandler<T> requesthandler) {
		
		// All three profile strings are forwarded together, so each call sends name, sex and icon
		// at once.
		BaseAPI.userUpdate(context, userName,userSex,userIcon, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 用户修改密码
	 * @param context				上下文
	 * @param newPwd				新密码
	 * @param oldPwd				旧密码
	 * @param requesthandler		通信
	 */
	public static <T> void userChangePassword(Context context,String newPwd,String oldPwd,
			final RequestHandler<T> requesthandler) {
		
		// newPwd comes before oldPwd; both are strings, so the compiler would not catch them
		// swapped.
		BaseAPI.userChangePassword(context, newPwd,oldPwd, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 获取用户信息是否完善标示
	 * @param context				上下文
	 * @param classId				班型id，系统用户基本信息接口返回的班型【classId，className】
	 * @param requesthandler		通信
	 */
	public static <T> void userCheck(Context context,long classId,
			final RequestHandler<T> requesthandler) {
		
		// classId is forwarded unchanged; the three callbacks relay exactly as in the other
		// methods.
		BaseAPI.userCheck(context, classId, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 搜索
	 * @param context				上下文
	 * @param key					搜索key【一个或多个】
	 * @param requesthandler		通信
	 */
	public static <T> void search(Context context,String key,
			final RequestHandler<T> requesthandler) {
		
		// key is sent as one string even when it holds several keys; no splitting happens here.
		BaseAPI.search(context, key, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
		});
	}
	
	/**
	 * 获取学堂，年级，班级
	 * @param context					上下文对象
	 * @param areaId					地区ID，请注意：该地区必须是区县级别
	 * @param requesthandler			常用通信返回接口
	 */
	public static <T> void query(Context context, long areaId,
			final RequestHandler<T> requesthandler){
		
		// Same forwarding as BusinessSchool.query, down to the unchecked county-level areaId.
		BaseAPI.query(context, areaId, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}
	
	/**
	 * 获取年级
	 * @param context					上下文对象
	 * @param schoolId					学堂ID
	 * @param requesthandler			常用通信返回接口
	 */
	public static <T> void grades(Context context, long schoolId,
			final RequestHandler<T> requesthandler){
		
		// Same forwarding as BusinessSchool.grades.
		BaseAPI.grades(context, schoolId, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}
	
	/**
	 * 获取班级，年级、班级
	 * @param context					上下文对象
	 * @param gradeId					获取年级接口返回的年级ID
	 * @param requesthandler			常用通信返回接口
	 */
	public static <T> void classes(Context context, long schoolId,long gradeId,
			final RequestHandler<T> requesthandler){
		
		// Same forwarding as BusinessSchool.classes, with schoolId before gradeId.
		BaseAPI.classes(context, schoolId,gradeId, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}

	/**
	 * 注册（带邀请人）
	 * @param affectId				邀请人的用户ID
	 */
	public static <T> void userRegister(Context context, String phone, String smsCode, String pwd,
			long affectId, final RequestHandler<T> requesthandler) {
		// Builds the body sent through the JSON-taking userRegister overload; the phone, smsCode
		// and pwd keys match the plain overload's parameters.
		JSONObject fields = new JSONObject();
		try {
			fields.put("phone", phone);
			fields.put("smsCode", smsCode);
			fields.put("pwd", pwd);
			// affectId is stored as a JSON number, for example 1024 becomes "affectId":1024.
			fields.put("affectId", affectId);
		} catch (JSONException e) {
			// The exception is only printed and the request is still sent, carrying whatever
			// fields were put before the failure.
			e.printStackTrace();
		}
		// Instead of the anonymous relay used above, the caller's handler is wrapped in a
		// BaseResponseHandler that receives all callbacks.
		BaseAPI.userRegister(context, fields, new BaseResponseHandler<T>(requesthandler));
	}

	/**
	 * 完善资料并通过班级码加入班级。家长传头像、孩子称呼和与孩子的关系；老师传性别、教师编号和教师证。
	 */
	public static <T> void userRegisterWithClassCode(Context context, long userId, String userName,
			int userRole, String info1, String info2, String info3, long classId,
			List<Integer> subjectIds, int status, final RequestHandler<T> requesthandler) {
		// Uses the same BaseAPI.userRegister overload as the invited registration, but carries a
		// profile and class data.
		JSONObject fields = new JSONObject();
		try {
			fields.put("userId", userId);
			fields.put("userName", userName);
			fields.put("userRole", userRole);
			// info1 to info3 always go under these generic keys; which meaning they hold depends
			// on userRole, as the method doc describes.
			fields.put("info1", info1);
			fields.put("info2", info2);
			fields.put("info3", info3);
			fields.put("classId", classId);
			// Each Integer becomes a JSON number, so subject ids 3 and 7 produce
			// "subjectIds":[3,7].
			fields.put("subjectIds", new JSONArray(subjectIds));
			fields.put("status", status);
		} catch (JSONException e) {
			// Only logged; the send below still happens with a possibly incomplete object.
			e.printStackTrace();
		}
		// Sends through the same overload and wrapper as the other JSON-based methods.
		BaseAPI.userRegister(context, fields, new BaseResponseHandler<T>(requesthandler));
	}

	/**
	 * 完善资料（不加入班级）
	 */
	public static <T> void userRegisterWithoutClassCode(Context context, long userId, String userName,
			String userSex, final RequestHandler<T> requesthandler) {
		// Carries only userId, userName and userSex, with no class or subject keys.
		JSONObject fields = new JSONObject();
		try {
			fields.put("userId", userId);
			fields.put("userName", userName);
			fields.put("userSex", userSex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same overload and BaseResponseHandler wrapping as the two methods above.
		BaseAPI.userRegister(context, fields, new BaseResponseHandler<T>(requesthandler));
	}
}
