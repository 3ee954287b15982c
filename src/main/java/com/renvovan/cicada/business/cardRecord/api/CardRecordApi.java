/*
 * Declares the HTTP call that fetches card records for a school and user, returned as lists
 * grouped under string keys.
 */
package com.renvovan.cicada.business.cardRecord.api;

import com.renvovan.cicada.business.cardRecord.domain.CardRecord;
import com.renvovan.startup.common.http.domain.Request;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CardRecordApi {
    @POST("/kidscare/card/record/cardRecords")
    Observable<Map<String,List<CardRecord>>> fetchRecords(@Body Request request);
}
