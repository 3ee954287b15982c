/*
 * Sends HTTP requests through one shared xUtils HttpUtils client with a 60-second timeout. Each
 * request first logs its URL, and GET and POST also log their query and body parameters. Every
 * call stores the handler it returns in a static field: normal requests and uploads share one
 * field, and downloads use another. Because of this, each cancel method reaches only the most
 * recently started request of its kind. Results reach the supplied RequestCallBack through the
 * library.
 */
package com.torsalio.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torsalio.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class BaseHttpRequest {
	private static final String TAG = BaseHttpRequest.class.getSimpleName();
    
	private static HttpUtils mHttpUtils;
	private static HttpHandler<File> mHttpHandlerFile = null;
    private static HttpHandler mHttpHandlerNormal = null;
    static {
    	if (mHttpUtils == null) {
    		mHttpUtils = new HttpUtils();
    	}
    	mHttpUtils.configTimeout(60000);
    }
    private static HttpUtils getHttpUtils() {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
        }
        return mHttpUtils;
    }
    
	/**
	 * params may be null. When present, its content type is changed to JSON on the caller's
	 * object. The log text starts as "null", then becomes params.toString(), then the body entity
	 * and query list when they exist. Errors while reading them are only printed, and the request
	 * is still sent.
	 */
	public static <T> HttpHandler<T> httpGET(String url, RequestParams params, RequestCallBack<T> callBack){
    	String strAddBodyParameter = "null";
    	String strAddQueryStringParameter = "null";
    	if(params!=null){
    		params.setContentType("application/json; charset=utf-8"); 
    		strAddBodyParameter = params.toString();
    		strAddQueryStringParameter= params.toString();
    		try {
				if(params.getEntity()!=null){

					strAddBodyParameter = EntityUtils.toString(params.getEntity(),"utf-8");
				}
				if(params.getQueryStringParams()!=null){
					strAddQueryStringParameter = params.getQueryStringParams().toString();
				}
				  
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}  
    	}

		LogUtils.http("RequestURL",url);
		
		LogUtils.http("RequestAddQueryStringParameter",strAddQueryStringParameter);
		LogUtils.http("RequestAddBodyParameter",strAddBodyParameter);
		
        mHttpHandlerNormal = getHttpUtils().send(HttpRequest.HttpMethod.GET,url,params,callBack);
        return mHttpHandlerNormal;
    }
    
    /**
     * Same preparation and logging as httpGET, plus an extra debug log of the URL, and the request
     * is sent as POST.
     */
    public static <T> HttpHandler<T> httpPOST(String url, RequestParams params, RequestCallBack<T> callBack){
    	String strAddBodyParameter = "null";
    	String strAddQueryStringParameter = "null";
    	if(params!=null){
    		params.setContentType("application/json; charset=utf-8"); 
    		strAddBodyParameter = params.toString();
    		strAddQueryStringParameter= params.toString();
    		try {
				if(params.getEntity()!=null){

					strAddBodyParameter = EntityUtils.toString(params.getEntity(),"utf-8");
				}
				if(params.getQueryStringParams()!=null){
					strAddQueryStringParameter = params.getQueryStringParams().toString();
				}
				  
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}  
    	}

		LogUtils.http("RequestURL",url);
		
		LogUtils.http("RequestAddQueryStringParameter",strAddQueryStringParameter);
		LogUtils.http("RequestAddBodyParameter",strAddBodyParameter);
		LogUtils.d("hwp", url);
        mHttpHandlerNormal = getHttpUtils().send(HttpRequest.HttpMethod.POST,url,params,callBack);
        return mHttpHandlerNormal;
    }
    
   /**
    * Cancels only the last GET, POST or upload handler, and only if it has not already been
    * cancelled.
    */
   public static void cancelHttpHandlerNormal() {
		if (mHttpHandlerNormal != null && !mHttpHandlerNormal.isCancelled()) {
			mHttpHandlerNormal.cancel();
		}
	}
    
    /**
     * Sends a POST without touching the content type or logging the parameters, so whatever the
     * caller set on params is kept.
     */
    public static <T> HttpHandler<T> httpUpload(String url, RequestParams params, RequestCallBack<T> callBack){

		LogUtils.http("RequestURL",url);
		
        mHttpHandlerNormal = getHttpUtils().send(HttpRequest.HttpMethod.POST,url,params,callBack);
        
        return mHttpHandlerNormal;
    }

    
    public static HttpHandler<File> httpDownload(String url, String target, RequestParams params, RequestCallBack<File> callback) {
    	LogUtils.http("RequestURL",url);
    	
    	// The handler goes into mHttpHandlerFile, separate from normal requests, so
    	// cancelHttpHandlerNormal does not stop downloads.
    	mHttpHandlerFile =  getHttpUtils().download(url, target, params, true, true, callback);
    	
    	return mHttpHandlerFile;
    }

    public static void cancelmHttpHandlerFile() {
		if (mHttpHandlerFile != null && !mHttpHandlerFile.isCancelled()) {
			mHttpHandlerFile.cancel();
		}
	}
}
