/*
 * Adapts xUtils string callbacks to the app's own success and failure hooks and parses the
 * server's response envelope. Raw library results are logged and forwarded to the abstract
 * onSuccess(String) and onFailure(String,String). A subclass can then pass the body to
 * resultHandler. That method reads the envelope with fastjson, stores the server timestamp, and
 * hands either typed business data or the error code to a RequestHandler.
 */
package com.torsalio.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class BaseHttpRequestCallBack extends RequestCallBack<String>{
	public BaseHttpRequestCallBack(){
		
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	
	public abstract void onSuccess(String responseObject);
	
    public abstract void onFailure(String errorCode,String errorMessage);
    
    
    

	@Override
	public void onFailure(HttpException exception, String msg) {
		LogUtils.http("ResponseError", "错误码："+ String.valueOf(exception.getExceptionCode())+"\n" +exception.getMessage());
		
		// The exception code is turned into a string so network failures use the same hook as
		// server return codes.
		onFailure(String.valueOf(exception.getExceptionCode()),exception.getMessage());
		
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.http("ResponseSuccess", responseInfo.result);
		
		onSuccess(responseInfo.result);
	
	}
	
	
	
	/**
	 * The timestamp is stored before the success check, so failed responses still update it. The
	 * handler must be an anonymous subclass with a concrete type argument, or the cast fails and
	 * the "-100" path runs. Null biz data becomes "". Text starting with "{" or "[" is parsed as
	 * the type, so {"lists":[...],"total":3} is delivered as the parsed list. Any other text is
	 * passed through unchanged, which only suits a String type.
	 */
	protected  <T> void  resultHandler(String result,
			RequestHandler<T> requesthandler)  {
		try {
			ResponseData responsedata = JSON.parseObject(result, ResponseData.class);
			AppSharedPreferences.getInstance().setServerTimeStampNow(responsedata.getTs());
			if(responsedata.isSuccess(responsedata.getRtnCode())){
				// target type comes from the generic argument of the handler's anonymous subclass
				Type type = ((ParameterizedType) requesthandler.getClass().getGenericSuperclass()).getActualTypeArguments()[0];    
				String strBizDataString = "";
				if(responsedata.getBizData() == null){
					strBizDataString = "";
				}else{
					strBizDataString = responsedata.getBizData();
				}
				
				if(strBizDataString.startsWith("{") || strBizDataString.startsWith("[") ){
					// objects carrying a "lists" entry are unwrapped to that entry
					if(strBizDataString.startsWith("{")){
						Map<String,Object> map = JSON.parseObject(strBizDataString, new TypeReference<Map<String,Object>>(){});
						if(map.containsKey("lists")){
							strBizDataString = map.get("lists").toString();
						}
					}
					T bizData =  JSON.parseObject(strBizDataString,type);
					requesthandler.onSuccess(bizData);
				}else{
					requesthandler.onSuccess((T)strBizDataString);
				}
			}else{
		
				requesthandler.onFailure(responsedata.getRtnCode(), responsedata.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or cast error, including a null "lists" entry, is reported as code "-100"
			// with the app's generic error message.
			requesthandler.onFailure("-100", MyApplication.getInstance().getResources().getString(R.string.app_exception_self));
			
		}
	}  
}
