/*
 * Wraps each class, group and membership server call so the caller sees only its own
 * RequestHandler. Every method passes its arguments in the same order to the BaseAPI method of the
 * same name, along with an anonymous BaseHttpRequestCallBack. That callback passes onStart and
 * onFailure straight to the handler, and sends a successful result string to resultHandler with
 * the same handler. The class has no fields, so calls share no state and may be made in any order,
 * and the generic T is only carried through to RequestHandler.
 */
package com.torsalio.business;

import com.torsalio.http.RequestHandler;
import android.content.Context;

import com.torsalio.http.BaseHttpRequestCallBack;

import java.util.List;

/**
 * The methods differ only in which ids or values they forward and which endpoint they call.
 */
public class BusinessRelation {
	
	/**
	 * 班级成员接口
	 * @param context
	 * @param classId
	 * @param requesthandler
	 */
	public static <T> void classMembers(Context context, long classId,
			final RequestHandler<T> requesthandler) {

		// classId is forwarded unchecked, so a zero or negative id reaches BaseAPI as given.
		BaseAPI.classMembers(context, classId,
				new BaseHttpRequestCallBack() {
					// requesthandler is captured by this anonymous class, which is why it is
					// declared final. It must be non-null, because every callback calls a method
					// on it.
					@Override
					public void onStart() {
						requesthandler.onStart();
					}

					@Override
					public void onSuccess(String result) {
						// The raw result string is not parsed here; it goes to resultHandler
						// together with the caller's handler.
						resultHandler(result, requesthandler);
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						// The error code and message are passed on exactly as received, with no
						// retry or mapping.
						requesthandler.onFailure(errorCode, errorMessage);
					}
				});
	}
	
	/**
	 * 获取班级老师接口
	 * @param context
	 * @param classId
	 * @param requesthandler
	 */
	public static <T> void classTeachers(Context context, long classId,
			final RequestHandler<T> requesthandler) {

		// The wiring is the same as in classMembers; only the endpoint differs.
		BaseAPI.classTeachers(context, classId,
				new BaseHttpRequestCallBack() {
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
	 * 获取班级家长接口
	 * @param context
	 * @param classId
	 * @param requesthandler
	 */
	public static <T> void classParents(Context context, long classId,
			final RequestHandler<T> requesthandler) {

		// The wiring is the same as in classMembers, and classId is again forwarded without any
		// check.
		BaseAPI.classParents(context, classId,
				new BaseHttpRequestCallBack() {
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
	 * 给班级添加老师
	 * @param context
	 * @param classId
	 * @param subjectIds
	 * @param isHeader
	 * @param requesthandler
	 */
	public static <T> void addClassTeacher(Context context, long classId,
			List<Integer> subjectIds, int isHeader,
			final RequestHandler<T> requesthandler) {

		// subjectIds is passed as the caller's own List reference, without a copy or an empty
		// check. isHeader is an int flag that is forwarded without any range check.
		BaseAPI.addClassTeacher(context, classId, subjectIds, isHeader,
				new BaseHttpRequestCallBack() {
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
	 * 群成员列表
	 * @param context
	 * @param groupId
	 * @param requesthandler
	 */
	public static <T> void groupMembers(Context context, long groupId,
			final RequestHandler<T> requesthandler) {

		// groupId is a long that is forwarded as is. It is separate from the classId used by the
		// class methods.
		BaseAPI.groupMembers(context, groupId,
				new BaseHttpRequestCallBack() {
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
	 * 我的班级
	 * @param context
	 * @param requesthandler
	 */
	public static <T> void myClasses(Context context,
			final RequestHandler<T> requesthandler) {

		// Takes only the context; this method passes no id of any kind.
		BaseAPI.myClasses(context, new BaseHttpRequestCallBack() {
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
	 * 我的群
	 * @param context
	 * @param requesthandler
	 */
	public static <T> void myGroups(Context context,
			final RequestHandler<T> requesthandler) {

		// Takes only the context, like myClasses, but calls a different endpoint.
		BaseAPI.myGroups(context, new BaseHttpRequestCallBack() {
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
	 * 我的班级和群组
	 * @param context
	 * @param requesthandler
	 */
	public static <T> void myClassesAndGroups(Context context,
			final RequestHandler<T> requesthandler) {

		// Takes only the context. Any combined list of classes and groups comes back only inside
		// the result string.
		BaseAPI.myClassesAndGroups(context,
				new BaseHttpRequestCallBack() {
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
	 * 添加班级孩子
	 * @param context
	 * @param classId
	 * @param childId
	 * @param requesthandler
	 */
	public static <T> void addClassChild(Context context, long classId,
			long childId, final RequestHandler<T> requesthandler) {

		// classId and childId are both long and go in this order. Swapping them would still
		// compile.
		BaseAPI.addClassChild(context, classId, childId,
				new BaseHttpRequestCallBack() {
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
	 * 删除班级老师
	 * @param context
	 * @param classId
	 * @param teacherId
	 * @param requesthandler
	 */
	public static <T> void delClassTeacher(Context context, long classId,
			long teacherId, final RequestHandler<T> requesthandler) {

		// classId comes first and teacherId second. Both are long, so the order must match
		// BaseAPI.
		BaseAPI.delClassTeacher(context, classId, teacherId,
				new BaseHttpRequestCallBack() {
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
	 * 删除班级孩子
	 * @param context
	 * @param classId
	 * @param childId
	 * @param parentId
	 * @param requesthandler
	 */
	public static <T> void delClassChild(Context context, long classId,
			long childId, long parentId,
			final RequestHandler<T> requesthandler) {

		// Three long ids are forwarded in the order classId, childId, parentId. Because all three
		// share a type, a wrong order would compile without any warning.
		BaseAPI.delClassChild(context, classId, childId, parentId,
				new BaseHttpRequestCallBack() {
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
	 * 获取我的教学信息
	 * @param context
	 * @param requesthandler
	 */
	public static <T> void myTeachInfo(Context context,
			final RequestHandler<T> requesthandler) {

		// Takes only the context; no teacher id is passed from this layer.
		BaseAPI.myTeachInfo(context, new BaseHttpRequestCallBack() {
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
	 * 孩子班级列表
	 * @param context
	 * @param childId
	 * @param requesthandler
	 */
	public static <T> void childClasses(Context context, long childId,
			final RequestHandler<T> requesthandler) {

		// childId is forwarded unchanged. The list of the child's classes comes back inside the
		// result string.
		BaseAPI.childClasses(context, childId,
				new BaseHttpRequestCallBack() {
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
	 * 添加或修改科目
	 * @param context
	 * @param classId
	 * @param subjectId
	 * @param userType
	 * @param requesthandler
	 */
	public static <T> void updateSubject(Context context, long classId,
			long subjectId, String userType,
			final RequestHandler<T> requesthandler) {

		// userType is a String here, whereas queryClassesAndMembersByConditions takes it as an
		// int. Callers must pass the form each method declares.
		BaseAPI.updateSubject(context, classId,
				subjectId, userType, new BaseHttpRequestCallBack() {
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
	 * 转让班主任
	 * @param context
	 * @param classId
	 * @param transferTeacherId
	 * @param requesthandler
	 */
	public static <T> void transferClassHeader(Context context, long classId,
			long transferTeacherId,
			final RequestHandler<T> requesthandler) {

		// transferTeacherId follows classId, and both are long. Nothing here checks that the two
		// ids differ.
		BaseAPI.transferClassHeader(context, classId,
				transferTeacherId, new BaseHttpRequestCallBack() {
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
	 * 校验班级是否存在班主任
	 * @param context
	 * @param classId
	 * @param requesthandler
	 */
	public static <T> void checkHasClassHeader(Context context, long classId,
			final RequestHandler<T> requesthandler) {

		// The answer to the header check is not extracted here. It arrives only inside the result
		// string handed to resultHandler.
		BaseAPI.checkHasClassHeader(context, classId,
				new BaseHttpRequestCallBack() {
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
	 * 根据条件查找班级和人员信息
	 * @param context
	 * @param classId
	 * @param userType
	 * @param requesthandler
	 */
	public static <T> void queryClassesAndMembersByConditions(Context context, long classId,
			int userType,
			final RequestHandler<T> requesthandler) {

		// classId and the int userType are forwarded without validation. Any filtering by these
		// conditions is done by the API that receives them.
		BaseAPI.queryClassesAndMembersByConditions(context, classId,
				userType, new BaseHttpRequestCallBack() {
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
}
