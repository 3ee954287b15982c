/*
 * Issues the credit-store requests: product list and detail, a user's exchanged products, the
 * credit detail list, a product exchange, a user's credit lookup and a manual credit update. Every
 * method follows one path. A JSONObject with at most one argument plus the fixed app key is turned
 * by getRequestParams into a UTF-8 StringEntity. That entity is POSTed to a BaseURL endpoint
 * resolved through getCreditService. Replies reach the caller only through the RequestHandler
 * wrapped in a BaseResponseHandler. The methods share no state and can be called in any order.
 */
package com.torsalio.http.api;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: BusinessCredit 
* @Description: 信用业务请求
*/ 
public class BusinessCredit extends BaseAPI {
	/**
	 * 获取商品列表
	 * @param queryTime 查询时间
	 * @param requesthandler
	 */
	public static <T> void getProductionList(Context context,long queryTime,
			final RequestHandler<T> requesthandler){
		// queryTime is passed through unchanged as a JSON number, so the caller chooses its value
		// and unit.
		JSONObject object = new JSONObject();
		try {
			object.put("queryTime",queryTime);
			object.put("app","zhiliao");
		} catch (JSONException e) {
			// A failed put is only printed, and the request still goes out with the keys added so
			// far.
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		try {
			// If the entity cannot be built, the exception is printed and the POST is still made
			// with no body set.
			requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();

		}
		// The endpoint constant is resolved through getCreditService, not getUserService as in the
		// child requests.
		BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_GETPRODUCTIONLIST),
				requestParams, new BaseResponseHandler<T>(requesthandler));
	}

	/**
	 * 查询商品详细信息
	 * @param productionId 商品ID
	 * @param requesthandler
	 */
	public static <T> void queryProductionDetailById(Context context,long productionId,
			final RequestHandler<T> requesthandler){
		JSONObject object = new JSONObject();
		try {
			// The product is identified only by productionId. exchangeProduction sends this same
			// key.
			object.put("productionId",productionId);
			object.put("app","zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		try {
			requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();

		}
		BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_QUERYPRODUCTIONDETAILBYID),
				requestParams, new BaseResponseHandler<T>(requesthandler));
	}

	/**
	 * 查询用户已兑换商品列表
	 * @param queryTime 查询时间
	 * @param requesthandler
	 */
	public static <T> void queryExchangeProductionListByUserId(Context context,long queryTime,
			final RequestHandler<T> requesthandler){
		JSONObject object = new JSONObject();
		try {
			// No user id is put in this body even though the request lists a user's exchanged
			// products. Only queryTime and app are sent.
			object.put("queryTime",queryTime);
			object.put("app","zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		try {
			requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();

		}
		BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_QUERYEXCHANGEPRODUCTIONLISTBYUSERID),
				requestParams, new BaseResponseHandler<T>(requesthandler));
	}

	/**
	 * 用户信用明细列表
	 * @param queryTime 查询时间
	 * @param requesthandler
	 */
	public static <T> void getCreditDetailList(Context context,long queryTime,
			final RequestHandler<T> requesthandler){
		JSONObject object = new JSONObject();
		try {
			object.put("queryTime",queryTime);
			object.put("app","zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		try {
			requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();

		}
		BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_GETCREDITDETAILLIST),
				requestParams, new BaseResponseHandler<T>(requesthandler));
	}

	/**
	 * 兑换商品
	 * @param productionId 商品ID
	 * @param requesthandler
	 */
	public static <T> void exchangeProduction(Context context,long productionId,
			final RequestHandler<T> requesthandler){
		JSONObject object = new JSONObject();
		try {
			// The body is identical in shape to queryProductionDetailById's. The only thing that
			// separates an exchange from a detail lookup is the endpoint.
			object.put("productionId",productionId);
			object.put("app","zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		try {
			requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();

		}
		BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_EXCHANGEPRODUCTION),
				requestParams, new BaseResponseHandler<T>(requesthandler));
	}

	/**
	 * 查询用户信用
	 * @param userId 用户ID
	 * @param requesthandler
	 */
	public static <T> void getUserCreditByUserId(Context context,long userId,
			final RequestHandler<T> requesthandler){
		JSONObject object = new JSONObject();
		try {
			// Here, unlike the list requests, the user is named explicitly in the body.
			object.put("userId",userId);
			object.put("app","zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		try {
			requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();

		}
		BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_GETUSERCREDITBYUSERID),
				requestParams, new BaseResponseHandler<T>(requesthandler));
	}

	/**
	 * 更新用户信用（手动调用）
	 * @param requesthandler
	 */
	public static <T> void updateCreditByHand(Context context,
			final RequestHandler<T> requesthandler){
		JSONObject object = new JSONObject();
		try {
			// The body carries only the app key, so this request takes no per-call arguments.
			object.put("app","zhiliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams requestParams = new RequestParams();
		try {
			requestParams.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();

		}
		BaseHttpRequest.httpPOST(getCreditService(BaseURL.URL_CREDIT_UPDATECREDITBYHAND),
				requestParams, new BaseResponseHandler<T>(requesthandler));
	}
}
