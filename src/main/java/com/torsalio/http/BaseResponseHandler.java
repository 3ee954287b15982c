/*
 * A concrete callback that forwards start, success and failure to one RequestHandler. Successful
 * bodies go through resultHandler, which parses the envelope and delivers the typed result.
 */
package com.torsalio.http;

import com.torsalio.utils.LogUtils;

public class BaseResponseHandler<T> extends BaseHttpRequestCallBack {
	private  RequestHandler<T> handler = null;  
   
	
	private static  String getTAG() {

		return BaseResponseHandler.class.getSimpleName();
	}

	public BaseResponseHandler(RequestHandler<T>  requesthandler) {  
        this.handler = requesthandler;  
    }
	
	@Override
	public void onStart() {

		if(handler!=null){
			handler.onStart();
		}
	}
	@Override
	public void onSuccess(String responseObject) {
		// With a null handler, successes are dropped and failures are only logged.
		if(handler!=null){
			
			resultHandler(responseObject,handler);
			
		}
		
	}
	
	
	@Override
	public void onFailure(String errorCode, String errorMessage) {

		LogUtils.e(getTAG(), "errorCode : "+errorCode +", errorMessage: " +errorMessage);
		if(handler!=null){
			handler.onFailure(errorCode, errorMessage);
		}
	}
	
}
