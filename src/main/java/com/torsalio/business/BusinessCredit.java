/*
 * Wraps each credit-exchange request by forwarding its arguments to the matching BaseAPI method
 * with an identical adapter callback. onStart and onFailure pass straight to the caller's
 * RequestHandler with the same error code and message, and a successful response string is handed
 * unchanged to resultHandler along with that handler. No state is kept between calls, so the
 * methods can be used in any order and each result reaches only the handler given to that call.
 * Every method returns immediately, before any result is available.
 */
package com.torsalio.business;

import com.torsalio.http.RequestHandler;
import android.content.Context;

import com.torsalio.http.BaseHttpRequestCallBack;

public class BusinessCredit {

	/**
	 * queryTime is forwarded unchanged; this layer performs no range check, so 0 or a negative
	 * value reaches BaseAPI as given.
	 */
	public static <T> void getProductionList(Context context, long queryTime,
			final RequestHandler<T> requesthandler) {

		BaseAPI.getProductionList(context, queryTime,
				new BaseHttpRequestCallBack() {
					@Override
					public void onStart() {
						requesthandler.onStart();
					}

					@Override
					public void onSuccess(String result) {
						// The raw string is not inspected here; any decoding into T and any
						// server-code check are left to resultHandler.
						resultHandler(result, requesthandler);

					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						requesthandler.onFailure(errorCode, errorMessage);
					}
				});

	}

	/**
	 * productionId goes to BaseAPI as given; an unknown id is reported through whatever path
	 * resultHandler or onFailure takes.
	 */
	public static <T> void queryProductionDetailById(Context context,
			long productionId, final RequestHandler<T> requesthandler) {

		BaseAPI.queryProductionDetailById(context, productionId,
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
	 * Takes a queryTime like getProductionList; no user id is passed by this method.
	 */
	public static <T> void queryExchangeProductionListByUserId(Context context,
			long queryTime, final RequestHandler<T> requesthandler) {

		BaseAPI.queryExchangeProductionListByUserId(context, queryTime,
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

	public static <T> void getCreditDetailList(Context context, long queryTime,
			final RequestHandler<T> requesthandler) {

		BaseAPI.getCreditDetailList(context, queryTime,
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
	 * This request changes server state rather than only reading it; calling it twice sends two
	 * exchange requests, since nothing here tracks ones already in flight.
	 */
	public static <T> void exchangeProduction(Context context,
			long productionId, final RequestHandler<T> requesthandler) {

		BaseAPI.exchangeProduction(context, productionId,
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
	 * The user id comes from the caller rather than being looked up here, so any user id can be
	 * requested through this method.
	 */
	public static <T> void getUserCreditByUserId(Context context, long userId,
			final RequestHandler<T> requesthandler) {

		BaseAPI.getUserCreditByUserId(context, userId,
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
	 * The only inputs are the context and the handler; no id or time is passed.
	 */
	public static <T> void updateCreditByHand(Context context,
			final RequestHandler<T> requesthandler) {

		BaseAPI.updateCreditByHand(context, new BaseHttpRequestCallBack() {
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
