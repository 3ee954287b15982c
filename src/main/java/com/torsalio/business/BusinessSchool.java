/*
 * Relays school, grade, class, subject and chat-group requests to the matching static BaseAPI
 * methods, and feeds each callback back to a caller-supplied RequestHandler. Every method builds
 * one anonymous BaseHttpRequestCallBack that forwards onStart unchanged, hands the success string
 * to resultHandler together with the caller's handler, and forwards the failure code and message
 * unchanged. No state is kept between calls, so any ordering comes only from the data: some calls
 * take ids that an earlier call returns, such as the gradeId that classes expects from grades.
 */
package com.torsalio.business;

import com.torsalio.http.RequestHandler;
import android.content.Context;

import com.torsalio.http.BaseHttpRequestCallBack;

import java.util.List;

/**
 * Has no fields and only static methods, so concurrent or repeated calls do not interfere with
 * each other here.
 */
public class BusinessSchool {

	/**
	 * 获取班型信息通过班型编号
	 * @param context					上下文对象
	 * @param classCode				班型编号
	 * @param requesthandler   		常用通信返回接口
	 */
	public static <T> void getClassByCode(Context context, String classCode,
			final RequestHandler<T> requesthandler){
		
		// classCode is passed as the string the caller gave, with no trimming or empty check;
		// requesthandler is final so this anonymous callback can capture it.
		BaseAPI.getClassByCode(context, classCode, new BaseHttpRequestCallBack(){

			@Override
			public void onStart() {
				// Relayed as is, so the caller's start hook runs whenever BaseAPI signals the
				// start.
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				// The raw result string does not go straight to requesthandler; resultHandler
				// receives it along with the handler and decides what the caller gets.
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				// Code and message pass through untouched, so the caller sees exactly what the
				// callback received.
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}
	
	/**
	 * 获取指定班级信息通过班级id
	 * @param context					上下文对象
	 * @param classId					班级ID
	 * @param requesthandler			常用通信返回接口
	 */
	public static <T> void getClassById(Context context, long classId,
			final RequestHandler<T> requesthandler){
		
		// Same relay as getClassByCode, but the class is picked by a numeric long id instead of a
		// string code.
		BaseAPI.getClassById(context, classId, new BaseHttpRequestCallBack(){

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
		
		// The county-level requirement on areaId is not checked here; whatever id arrives is
		// passed to BaseAPI.query.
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
		
		// schoolId is forwarded unchanged; per the doc of classes, the gradeId it needs is one
		// returned by this call.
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
		
		// Both ids are forwarded in the order schoolId then gradeId; as both are long, swapping
		// them would still compile.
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
	 * 查询班级课程
	 * @param context					上下文对象
	 * @param classId					班型ID
	 * @param requesthandler			常用通信返回接口
	 */
	public static <T> void subject(Context context, long classId,
			final RequestHandler<T> requesthandler){
		
		// Only classId is forwarded; the relay of the three callbacks matches the methods above.
		BaseAPI.subject(context, classId, new BaseHttpRequestCallBack(){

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
	 * 添加班级课程
	 * @param context					上下文对象
	 * @param classId					班型ID
	 * @param subjectName				科目名称
	 * @param requesthandler			常用通信返回接口
	 */
	public static <T> void addSubject(Context context, long classId,String subjectName,
			final RequestHandler<T> requesthandler){
		
		// subjectName is forwarded exactly as given, with no length or empty check here.
		BaseAPI.addSubject(context, classId,subjectName, new BaseHttpRequestCallBack(){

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
	 * 添加班级学堂
	 * @param context				上下文对象
	 * @param schoolTypeId			学校类型,1:中学，2:小学,3:幼儿园,4:培训学校
	 * @param schoolName			学校名称
	 * @param areaId				区县级地区ID
	 * @param requesthandler		常用通信返回接口
	 */
	public static <T> void addSchool(Context context, long schoolTypeId,String schoolName,long areaId,
			final RequestHandler<T> requesthandler){
		
		// schoolTypeId is not range-checked against the four documented types; getAllSchoolType is
		// the call that lists valid types.
		BaseAPI.addSchool(context, schoolTypeId,schoolName,areaId, new BaseHttpRequestCallBack(){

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
	 * 获取学校类型
	 * @param context				上下文对象
	 * @param requesthandler		常用通信返回接口
	 */
	public static <T> void getAllSchoolType(Context context, 
			final RequestHandler<T> requesthandler){
		
		// Needs no parameter beyond the context, so it can be called before any id is known.
		BaseAPI.getAllSchoolType(context, new BaseHttpRequestCallBack(){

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
	 * 添加班级班型
	 * @param context					上下文对象
	 * @param schoolId					学堂ID
	 * @param gradeId					年级ID
	 * @param className					班型名称
	 * @param requesthandler			常用通信返回接口
	 */
	public static <T> void addClass(Context context,long schoolId, long gradeId,String className,
			final RequestHandler<T> requesthandler){
		
		// Same parameters and relay as buildClass; the two differ only in which BaseAPI method
		// receives them.
		BaseAPI.addClass(context,schoolId,gradeId, className, new BaseHttpRequestCallBack(){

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
	 * 组建班级
	 * @param context						上下文对象
	 * @param schoolId						学堂id
	 * @param gradeId						年级id
	 * @param className						班级名称
	 * @param requesthandler				常用通信返回接口
	 */
	public static <T> void buildClass(Context context,long schoolId, long gradeId,String className,
			final RequestHandler<T> requesthandler){
		
		// className, schoolId and gradeId are forwarded unchanged; no lookup or validation of the
		// ids happens here.
		BaseAPI.buildClass(context,schoolId,gradeId, className, new BaseHttpRequestCallBack(){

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
	 * 通过环信群ID获取群基本信息
	 * @param context				上下文对象
	 * @param hxGroupIds			环信群ID列表
	 * @param hxUserIds				环信用户ID列表
	 * @param requesthandler		常用通信返回接口
	 */
	public static <T> void getGroupBaseInfoByHXGroupId(Context context,List<String> hxGroupIds,List<Long> hxUserIds,
			final RequestHandler<T> requesthandler){
		
		// Both lists are handed over as given; nothing here checks for null, empty lists or
		// matching sizes.
		BaseAPI.getGroupBaseInfoByHXGroupId(context,hxGroupIds, hxUserIds, new BaseHttpRequestCallBack(){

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
	 * 通过群id获取班级所在学堂、年级、班级信息
	 * @param context				上下文对象
	 * @param groupId				群ID
	 * @param requesthandler		常用通信返回接口
	 */
	public static <T> void getClassByGroupId(Context context,long groupId,
			final RequestHandler<T> requesthandler){
		
		// Takes a single long group id, whereas getGroupBaseInfoByHXGroupId takes a list of string
		// group ids.
		BaseAPI.getClassByGroupId(context,groupId, new BaseHttpRequestCallBack(){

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
				// As in every method here, only start, success and failure are forwarded; no other
				// callback event reaches requesthandler from this class.
				requesthandler.onFailure(errorCode, errorMessage);
			}
			
			
		});
	}
}
