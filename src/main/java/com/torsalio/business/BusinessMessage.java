/*
 * Wraps each message-related server call so the caller sees only its own RequestHandler. Every
 * public method except messagePraiseList passes its arguments in the same order to the BaseAPI
 * method of the same name, along with an anonymous BaseHttpRequestCallBack. That callback passes
 * onStart and onFailure straight to the handler, and sends a successful result string to
 * resultHandler with the same handler. messagePraiseList does not call BaseAPI itself; it reuses
 * getReminds. The class has no fields, so calls share no state and may be made in any order.
 */
package com.torsalio.business;

import com.torsalio.http.RequestHandler;
import android.content.Context;

import com.torsalio.http.BaseHttpRequestCallBack;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.http.model.MessageRemind;

import java.util.List;

/**
 * Every method is static and the class has no fields, so no instance is needed. The type parameter
 * T on each method is never used here; it only flows through to RequestHandler.
 */
public class BusinessMessage {

	/**
	 * 获取消息提醒
	 * @param context
	 * @param praiseCount
	 * @param replyCount
	 * @param queryTime
	 * @param requesthandler
	 */
	public static <T> void getReminds(Context context, int praiseCount,
			int replyCount, long queryTime,
			final RequestHandler<T> requesthandler) {

		// The arguments go to BaseAPI in this order: praiseCount, then replyCount, then queryTime.
		// messagePraiseList depends on this order when it passes its count as praiseCount and 0 as
		// replyCount.
		BaseAPI.getReminds(context, praiseCount, replyCount, queryTime,
				new BaseHttpRequestCallBack() {
					// The anonymous class captures requesthandler, which is why that parameter is
					// declared final. Each callback calls a method on it, so the caller must pass
					// a non-null handler.
					@Override
					public void onStart() {
						// Passes the start notification on with no added arguments.
						requesthandler.onStart();
					}

					@Override
					public void onSuccess(String result) {
						// The raw response string is passed to resultHandler as it is, together
						// with the caller's handler. No method in this class reads or parses it.
						resultHandler(result, requesthandler);
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						// The error code and message are passed on exactly as received. This layer
						// does no mapping, logging or retry.
						requesthandler.onFailure(errorCode, errorMessage);
					}
				});
	}
	
	/**
	 * 删除消息
	 * @param context
	 * @param messageId
	 * @param requesthandler
	 */
	public static <T> void deleteMessage(Context context, String messageId,
			final RequestHandler<T> requesthandler) {

		// messageId is a String here and is not checked for null or empty before the call.
		BaseAPI.deleteMessage(context, messageId, new BaseHttpRequestCallBack() {
			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(String result) {
				// The success path is the same as in getReminds: the result string goes to
				// resultHandler.
				resultHandler(result, requesthandler);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				requesthandler.onFailure(errorCode, errorMessage);
			}
		});
	}
	
	/**
	 * 点赞/取消点赞
	 * @param context
	 * @param messageId
	 * @param classId
	 * @param operate
	 * @param requesthandler
	 */
	public static <T> void praiseMessage(Context context, String messageId,
			long classId, int operate, final RequestHandler<T> requesthandler) {

		// operate is passed on without any range check, and so are messageId and classId. The
		// values operate may take are set by the API that receives it, not by this method.
		BaseAPI.praiseMessage(context, messageId, classId, operate,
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
	 * 获取老师消息
	 * @param context
	 * @param queryTime
	 * @param requesthandler
	 */
	public static <T> void queryTeacherMessage(Context context, long queryTime,
			final RequestHandler<T> requesthandler) {

		// queryTime is a long that is passed straight through with no unit conversion. Callers
		// must supply it in whatever unit BaseAPI expects.
		BaseAPI.queryTeacherMessage(context, queryTime,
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
	 * 家长获取消息
	 * @param context
	 * @param queryTime
	 * @param requesthandler
	 */
	public static <T> void queryParentMessage(Context context, long queryTime,
			final RequestHandler<T> requesthandler) {

		// The callback wiring is the same as in queryTeacherMessage; only the BaseAPI endpoint
		// differs. A change to the callback pattern has to be repeated in every method of both
		// classes.
		BaseAPI.queryParentMessage(context, queryTime,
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
	 * 获取消息
	 * @param context
	 * @param queryTime
	 * @param requesthandler
	 */
	public static <T> void queryMessage(Context context, long queryTime,
			final RequestHandler<T> requesthandler) {

		// The only argument besides the context is queryTime, which is forwarded unchanged.
		BaseAPI.queryMessage(context, queryTime,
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
	 * 获取延迟消息
	 * @param context
	 * @param queryTime
	 * @param requesthandler
	 */
	public static <T> void queryDelayMessage(Context context, long queryTime,
			final RequestHandler<T> requesthandler) {

		// The wiring is the same as in the other query methods; only the endpoint for delayed
		// messages differs.
		BaseAPI.queryDelayMessage(context, queryTime,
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
	 * 延迟消息数量
	 * @param context
	 * @param requesthandler
	 */
	public static <T> void delayMessageCount(Context context,
			final RequestHandler<T> requesthandler) {

		// Takes no query arguments besides the context. The count comes back only inside the
		// result string that is given to resultHandler.
		BaseAPI.delayMessageCount(context, new BaseHttpRequestCallBack() {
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
	 * 获取消息详情
	 * @param context
	 * @param messageId
	 * @param classId
	 * @param requesthandler
	 */
	public static <T> void detailMessage(Context context, String messageId,
			long classId, final RequestHandler<T> requesthandler) {

		// messageId and classId are forwarded in this order. classId is a long, while messageId is
		// a String.
		BaseAPI.detailMessage(context, messageId, classId,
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
	 * 首页消息
	 * @param context
	 * @param date
	 * @param requesthandler
	 */
	public static <T> void mainMessage(Context context, String date,
			final RequestHandler<T> requesthandler) {

		// date is a String, unlike the long queryTime of the other query methods. Its format is
		// whatever the caller supplies, and nothing here checks it.
		BaseAPI.mainMessage(context, date,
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
	 * 发送消息
	 * @param context
	 * @param messageInfo
	 * @param receiverClassIds
	 * @param receiverUserIds
	 * @param requesthandler
	 */
	public static <T> void sendMessage(Context context, MessageInfo messageInfo,
			List<Long> receiverClassIds, List<String> receiverUserIds, 
			final RequestHandler<T> requesthandler) {

		// Both receiver lists go to BaseAPI as the same List references. This method neither
		// copies nor checks them, so null or empty lists reach BaseAPI as given.
		BaseAPI.sendMessage(context, messageInfo,
				receiverClassIds, receiverUserIds, new BaseHttpRequestCallBack() {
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
	 * 插入意见反馈
	 * @param context
	 * @param feedbackContent
	 * @param feedbackPics
	 * @param feedbackVoices
	 * @param requesthandler
	 */
	public static <T> void insertFeedback(Context context, String feedbackContent,
			List<String> feedbackPics, List<String> feedbackVoices, 
			final RequestHandler<T> requesthandler) {

		// feedbackPics and feedbackVoices are handed over as the caller's own List references,
		// without any copy or size check.
		BaseAPI.insertFeedback(context, feedbackContent,
				feedbackPics, feedbackVoices, new BaseHttpRequestCallBack() {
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
	 * 我的消息
	 * @param context
	 * @param lastTime
	 * @param targetUserId
	 * @param requesthandler
	 */
	public static <T> void myMessage(Context context, long lastTime, long targetUserId,
			final RequestHandler<T> requesthandler) {

		// lastTime and targetUserId are both long, so passing them in swapped order would still
		// compile. The order here must match BaseAPI.myMessage.
		BaseAPI.myMessage(context, lastTime,
				targetUserId, new BaseHttpRequestCallBack() {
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
	 * 获取点赞数量
	 * @param context
	 * @param queryTime
	 * @param requesthandler
	 */
	public static <T> void getPraiseCount(Context context, long queryTime,
			final RequestHandler<T> requesthandler) {

		// Only queryTime is forwarded. The praise count itself arrives inside the result string.
		BaseAPI.getPraiseCount(context, queryTime,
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
	 * 获取班级消息
	 * @param context
	 * @param classId
	 * @param queryTime
	 * @param requesthandler
	 */
	public static <T> void queryClassMessage(Context context, long classId,
			long queryTime, final RequestHandler<T> requesthandler) {

		// classId comes before queryTime. Both are long, so swapping them would compile without
		// any warning.
		BaseAPI.queryClassMessage(context, classId,
				queryTime, new BaseHttpRequestCallBack() {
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
	 * 获取回复列表
	 * @param context
	 * @param messageId
	 * @param classId
	 * @param createTime
	 * @param requesthandler
	 */
	public static <T> void getReplys(Context context, String messageId,
			long classId, long createTime,
			final RequestHandler<T> requesthandler) {

		// messageId, classId and createTime are forwarded in this order. classId and createTime
		// are both long, so swapping them would compile without any warning.
		BaseAPI.getReplys(context, messageId, classId, createTime,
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
	
	//回复 
	public static <T> void sendReply(Context context, MessageRemind messageRemind,
			final RequestHandler<T> requesthandler) {

		// The whole MessageRemind object is handed to BaseAPI as it is. Nothing in it is read or
		// changed here.
		BaseAPI.sendReply(context, messageRemind,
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
			
				
		//删除回复
		public static <T> void deleteReply(Context context, String messageId,
				long replyId, final RequestHandler<T> requesthandler) {

			// The reply is identified by a String messageId together with a long replyId. Both are
			// forwarded without any check.
			BaseAPI.deleteReply(context, messageId,
					replyId, new BaseHttpRequestCallBack() {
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
	 * 赞我的列表：只取赞的提醒，count 条，早于 praiseTime
	 */
	public static <T> void messagePraiseList(Context context, int count, long praiseTime,
			final RequestHandler<T> requesthandler) {
		// Reuses getReminds, so this method shares its callback bridge. For example, count 20 with
		// praiseTime t becomes getReminds(context, 20, 0, t, requesthandler), where the literal 0
		// fills replyCount.
		getReminds(context, count, 0, praiseTime, requesthandler);
	}
}
