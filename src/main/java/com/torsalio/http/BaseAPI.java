/*
 * Builds service URLs and JSON request bodies for the app's HTTP API. Each service method joins
 * the base URL, a module path and the given part, then appends the login token read from app
 * preferences as a query parameter. The getRequestParams forms wrap a payload with a client-info
 * object holding app version, client type, device model, OS and network type. All methods are
 * static and read the token and device details at call time, so a new token takes effect on the
 * next call.
 */
package com.torsalio.http;

import com.renvovan.cicada.MyApplication;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.utils.DeviceUtils;
import com.torsalio.utils.LogUtils;

import org.json.JSONObject;

public class BaseAPI {
	
	static{
		// Runs once when the class loads. The instance it creates is not kept.
		new BaseAPI();
	}
	
	/**
	 * The user, base and relation services all use MODULE_NAME_UC, so they differ only in the part
	 * passed in.
	 */
	protected static String getUserService(String userServicePart){
		String strReturnURL =addLoginToken(BaseURL.getBaseURL()+BaseURL.MODULE_NAME_UC + userServicePart);
		
		return strReturnURL;
	}
	
	protected static String getBaseService(String baseServicePart){
		String strReturnURL =addLoginToken(BaseURL.getBaseURL()+BaseURL.MODULE_NAME_UC + baseServicePart);
		
		return strReturnURL;
	}
	
	protected static String getRelationService(String relationServicePart){
		String strReturnURL =addLoginToken(BaseURL.getBaseURL()+BaseURL.MODULE_NAME_UC + relationServicePart);
		
		return strReturnURL;
	}
	
	protected static String getMessageService(String messageServicePart){
		String strReturnURL = addLoginToken(BaseURL.getBaseURL()+BaseURL.MODULE_NAME_MESSAGE + messageServicePart);
		
		return strReturnURL;
	}
	
	protected static String getCreditService(String creditServicePart){
		String strReturnURL = addLoginToken(BaseURL.getBaseURL()+BaseURL.MODULE_NAME_CREDIT + creditServicePart);
		
		return strReturnURL;
	}
	
	
	protected static String getFileService(String fileServicePart){
		String strReturnURL = addLoginToken(BaseURL.getBaseURL()+BaseURL.MODULE_NAME_FILE + fileServicePart);
		
		return strReturnURL;
	}
	
	private static String getLoginToken(){
		
		return AppSharedPreferences.getInstance().getLoginToken();
	}
	/**
	 * Only a trailing "?" is checked. For example, with token "abc", ".../uc/x" becomes
	 * ".../uc/x?token=abc" and ".../uc/x?" becomes ".../uc/x?&token=abc".
	 */
	private static String addLoginToken(String requestURL){
			String strReturnURL = "";
			if(requestURL.endsWith("?")){
				strReturnURL = requestURL+"&token="+getLoginToken();
				
			}else{
				strReturnURL = requestURL+"?token="+getLoginToken();
			}
		return strReturnURL;
	}
	/**
	 * Produces {"clientInfo":{...},"style":"black","data":{...}} with the payload nested as an
	 * object. No token goes in the body, since the URL already carries it. Any exception is
	 * printed and yields an empty string.
	 */
	public static String getRequestParams (JSONObject jsonObjectData) {
	    String result = "";
	    try{
	    	JSONObject jsonObjectClientInfo = new JSONObject ();  
			jsonObjectClientInfo.put("version",DeviceUtils.getVersionName(MyApplication.getInstance()));
			jsonObjectClientInfo.put("clientType","android");
			jsonObjectClientInfo.put("clientModel",DeviceUtils.getDeviceModel());
			jsonObjectClientInfo.put("clientOs",DeviceUtils.getOS());
			jsonObjectClientInfo.put("cNet",DeviceUtils.getNetworkType(MyApplication.getInstance()));
			JSONObject jsonObjectParams = new JSONObject ();  
			jsonObjectParams.put("clientInfo",jsonObjectClientInfo);
			jsonObjectParams.put("style","black");  
			jsonObjectParams.put("data",jsonObjectData);  
		    LogUtils.d("requestParam:", jsonObjectParams.toString ());
		    result = jsonObjectParams.toString ();
	    }catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	    return result;
	}
	
	/**
	 * Unlike the JSONObject form, this stores the payload as a JSON string value under "data" and
	 * also puts the login token in the body. The result is not logged, and any exception yields an
	 * empty string.
	 */
	public static String getRequestParams (String jsonString) {
		String result = "";
		try{
				JSONObject jsonObjectClientInfo = new JSONObject ();  
				jsonObjectClientInfo.put("version",DeviceUtils.getVersionName(MyApplication.getInstance()));
				jsonObjectClientInfo.put("clientType","android");
				jsonObjectClientInfo.put("clientModel",DeviceUtils.getDeviceModel());
				jsonObjectClientInfo.put("clientOs",DeviceUtils.getOS());
				jsonObjectClientInfo.put("cNet",DeviceUtils.getNetworkType(MyApplication.getInstance()));
				JSONObject jsonObjectParams = new JSONObject ();  
				jsonObjectParams.put("clientInfo",jsonObjectClientInfo);
				jsonObjectParams.put("style","black");  
				jsonObjectParams.put("token",getLoginToken());  
		    	jsonObjectParams.put("data",jsonString);  
		    	result = jsonObjectParams.toString ();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns only the client-info object as text, or an empty string if building it throws.
	 */
	public static String getClientInfoJson() {
		String result = "";
	    try {
	    	JSONObject jsonObjectClientInfo = new JSONObject ();  
			jsonObjectClientInfo.put("version",DeviceUtils.getVersionName(MyApplication.getInstance()));
			jsonObjectClientInfo.put("clientType","android");
			jsonObjectClientInfo.put("clientModel",DeviceUtils.getDeviceModel());
			jsonObjectClientInfo.put("clientOs",DeviceUtils.getOS());
			jsonObjectClientInfo.put("cNet",DeviceUtils.getNetworkType(MyApplication.getInstance()));

			result = jsonObjectClientInfo.toString ();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
	    return result;
	}
	
	
	
		
}
