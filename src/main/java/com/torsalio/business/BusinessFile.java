/*
 * Adapts file upload and download to RequestHandler using an xUtils RequestCallBack directly
 * instead of BaseHttpRequestCallBack. Upload decodes the JSON reply itself: it reads code, msg and
 * data, and only a code equal to "200" turns data into the handler's type argument with fastjson;
 * anything else, including text that fails to parse, goes to onFailure. Download hands the saved
 * File straight to the handler.
 */
package com.torsalio.business;

import com.torsalio.http.RequestHandler;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFile {
	
	public static <T> void uploadFile(Context context,String filePath,final RequestHandler<T> requesthandler){
		BaseAPI.uploadFile(context, filePath, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				requesthandler.onStart();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				/*JSON解析*/
				String  codeString = BaseURL.APP_EXCEPTION_HTTP_404;
				
				// These defaults stand when parsing stops early: for a reply that is not JSON the
				// code stays "404" and the handler gets onFailure("404", default message).
				String  dataString  = "{}";
				
				String  msgString  = "服务器错误";
				
				try {
					JSONObject  responsedata = new JSONObject(response.result);
					// get throws when a key is absent, so a missing code keeps the 404 default;
					// toString lets a numeric 200 in the JSON match as well as the string "200".
					codeString = responsedata.get("code").toString();
					msgString = responsedata.optString("msg", msgString);
					// This runs last, so when data is missing the code and msg are already set and
					// a 200 reply still succeeds, with "{}" parsed into T.
					dataString = responsedata.get("data").toString();	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				if(codeString.equalsIgnoreCase(BaseURL.APP_EXCEPTION_HTTP_200)){
					//成功，按请求处理器的泛型类型解析数据
					ParameterizedType pt = (ParameterizedType) requesthandler.getClass().getGenericSuperclass();			
					@SuppressWarnings("unchecked")
					final
					Type t = pt.getActualTypeArguments()[0];
					Object object = JSON.parseObject(dataString,t);
					
					requesthandler.onSuccess((T) object);
				}else{
					//失败返回错误码以及错误提示
					requesthandler.onFailure(codeString,msgString);						
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The exception code is turned into text so transport errors use the same String
				// code form as server codes.
				requesthandler.onFailure(String.valueOf(error.getExceptionCode()),error.getMessage());
			}
		});
		
		
	}
	
	
	/**
	 * T plays no part in this method; the handler is fixed to File and receives the downloaded
	 * file with no status check.
	 */
	public static <T> void downloadFile(Context context,String sourceFilePath,String targetFilePath,final RequestHandler<File> requesthandler){	
		BaseAPI.downloadFile(context, sourceFilePath,targetFilePath, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				requesthandler.onStart();
			}
			
			@Override
			public void onSuccess(ResponseInfo<File> response) {
				requesthandler.onSuccess(response.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				requesthandler.onFailure(String.valueOf(error.getExceptionCode()),error.getMessage());
			}
		});
		
		
	}

}
