/*
 * Declares the Retrofit endpoints for shipping addresses: list, add, delete and set default. Each
 * one is a POST that sends the given Request as its body and returns the answer as an Observable.
 */
package com.torsalio.buisness.address.api;

import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.torsalio.buisness.address.domain.AddressInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 收货地址的接口。
 */
public interface AddressApi {
    @POST("/uc/address/list")
    Observable<List<AddressInfo>> queryAddresses(@Body Request request);

    @POST("/uc/address/add")
    Observable<AddressInfo> addAddress(@Body Request request);

    @POST("/uc/address/delete")
    Observable<ResponseEmpty> deleteAddress(@Body Request request);

    @POST("/uc/address/setDefault")
    Observable<ResponseEmpty> setDefaultAddress(@Body Request request);
}
