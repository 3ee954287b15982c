/*
 * Exposes the child-record requests as static calls that hand their arguments to BaseAPI and
 * translate its BaseHttpRequestCallBack events onto a caller-supplied RequestHandler. Each method
 * returns at once; outcomes arrive later through the handler. onStart and onFailure are forwarded
 * unchanged, while a successful raw response string goes to resultHandler together with the
 * handler, so turning that string into a T happens there rather than in these methods.
 */
package com.torsalio.business;

import com.torsalio.http.RequestHandler;
import android.content.Context;

import com.torsalio.http.BaseHttpRequestCallBack;

public class BusinessChild {
	
	/**
	 * The handler is final because the anonymous callback captures it; classId is passed through
	 * without checks.
	 */
	public static <T> void childInfo(Context context ,long classId , final RequestHandler<T> requesthandler){
		
		BaseAPI.childInfo(context, classId, new BaseHttpRequestCallBack() {					
			@Override
			public void onStart() {
				requesthandler.onStart();
			}
			@Override
			public void onSuccess(String result) {
				resultHandler(result,requesthandler);
			}					
			@Override
			public void onFailure(String errorCode,String errorMessage) {
				requesthandler.onFailure(errorCode,errorMessage);
			}
		});
		
	}
	
	
	/**
	 * Parameter order differs from childAdd: here relation precedes childIcon and childSex,
	 * whereas childAdd takes relation last, so swapping one call for the other needs the arguments
	 * reordered.
	 */
	public static <T> void childUpdate(Context context ,long childId,
			String childName, String relation,String childIcon, String childSex, final RequestHandler<T> requesthandler){
		
		BaseAPI.childUpdate(context,childId,childName,relation,childIcon,childSex, new BaseHttpRequestCallBack() {					
			@Override
			public void onStart() {
				requesthandler.onStart();
			}
			@Override
			public void onSuccess(String result) {
				resultHandler(result,requesthandler);
			}					
			@Override
			public void onFailure(String errorCode,String errorMessage) {
				requesthandler.onFailure(errorCode,errorMessage);
			}
		});
		
	}
	
	
	public static <T> void childAdd(Context context ,long childClassId,
			String childName, String childIcon, String childSex, String relation, final RequestHandler<T> requesthandler){
		
		BaseAPI.childAdd(context, childClassId, childName,childIcon,childSex,relation, new BaseHttpRequestCallBack() {					
			@Override
			public void onStart() {
				requesthandler.onStart();
			}
			@Override
			public void onSuccess(String result) {
				resultHandler(result,requesthandler);
			}					
			@Override
			public void onFailure(String errorCode,String errorMessage) {
				requesthandler.onFailure(errorCode,errorMessage);
			}
		});
		
	}
	
	
	/**
	 * Only the child id is sent; the same forwarding adapter as the other methods reports the
	 * outcome.
	 */
	public static <T> void childDelete(Context context ,long childId, final RequestHandler<T> requesthandler){
		
		BaseAPI.childDelete(context, childId, new BaseHttpRequestCallBack() {					
			@Override
			public void onStart() {
				requesthandler.onStart();
			}
			@Override
			public void onSuccess(String result) {
				resultHandler(result,requesthandler);
			}					
			@Override
			public void onFailure(String errorCode,String errorMessage) {
				requesthandler.onFailure(errorCode,errorMessage);
			}
		});
		
	}

}
