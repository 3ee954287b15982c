/*
 * Uploads and downloads files, adapting the transfer library's callbacks to the app's
 * RequestHandler. An upload sends the file as a body part named file to the file service. It then
 * parses the reply's code, msg and data itself and builds a typed result by reflection on the
 * handler's class. A download saves the content of a source address to a target path and hands
 * back the resulting File.
 */
package com.torsalio.http.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFile extends BaseAPI{
	/**
	 * 上传文件
	 * 
	 * @param context
	 * @param filePath
	 * @param requesthandler
	 */
	public static <T> void uploadFile(Context context, String filePath, final RequestHandler<T> requesthandler) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(filePath));
		BaseHttpRequest.httpUpload(getFileService(BaseURL.URL_FILE_UPLOAD), params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// These defaults stand when parsing stops early. For example, a reply with no code
				// key leaves 404 and the default message, so the handler gets onFailure. A reply
				// with code 200 but no data key keeps {} as the data.
				String codeString = "404";
				String dataString = "{}";
				String msgString = "服务器错误";
				try {
					JSONObject responsedata = new JSONObject(responseInfo.result);
					codeString = responsedata.get("code").toString();
					msgString = responsedata.optString("msg", msgString);
					dataString = responsedata.get("data").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The code is compared as text, ignoring case, so both a numeric 200 and the
				// string "200" count as success.
				if (codeString.equalsIgnoreCase("200")) {
					// Resolve T from the handler's anonymous subclass type argument
					Type type = ((ParameterizedType) requesthandler.getClass().getGenericSuperclass())
							.getActualTypeArguments()[0];
					// The cast above only succeeds when the handler's class directly extends a
					// parameterized type. fastjson then builds the T from the data text.
					T data = JSON.parseObject(dataString, type);
					requesthandler.onSuccess(data);
				}else {
					// On a non-200 code, the message is the response's msg text, or the fixed
					// default when it is absent.
					requesthandler.onFailure(codeString, msgString);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// The failure code is the exception's numeric code as text. The message comes from
				// the exception rather than the callback's message argument.
				requesthandler.onFailure(String.valueOf(exception.getExceptionCode()), exception.getMessage());
			}
		});
	}
	
	/**
	 * 下载文件
	 * 
	 * @param context
	 * @param sourceFilePath
	 * @param targetFilePath
	 * @param requesthandler
	 */
	public static <T> void downloadFile(Context context, String sourceFilePath, String targetFilePath, final RequestHandler<File> requesthandler) {
		// sourceFilePath is used directly as the address, not resolved through a service base as
		// uploads are.
		RequestParams params = new RequestParams();
		BaseHttpRequest.httpDownload(sourceFilePath, targetFilePath, params, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				requesthandler.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The handler receives the File produced by the transfer, with none of the code or
				// data parsing that uploads do.
				requesthandler.onSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				requesthandler.onFailure(String.valueOf(exception.getExceptionCode()), exception.getMessage());
			}
		});
	}

}
