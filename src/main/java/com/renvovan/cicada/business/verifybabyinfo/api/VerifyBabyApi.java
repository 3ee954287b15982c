/*
 * Declares the Retrofit POST endpoints used to verify a child's family: searching relatives,
 * joining a family and fetching an SMS code. Each takes a built Request as the body and returns an
 * RxJava Observable that the caller subscribes to.
 */
package com.renvovan.cicada.business.verifybabyinfo.api;

import com.renvovan.cicada.business.verifybabyinfo.domain.ChildRelation;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VerifyBabyApi {

  /**
   * The response is parsed into one ChildRelation per matching child, each carrying its relatives.
   */
  @POST(value = "/uc/api/parent/searchRelatives")
  Observable<List<ChildRelation>> searchRelatives(@Body
      Request builder);

  @POST(value = "/uc/api/parent/joinFamily")
  Observable<ResponseEmpty> joinFamily(@Body
      Request builder);

  @POST(value = "uc/api/user/getSMSCode")
  Observable<ResponseEmpty> fetchSmsCode(@Body Request builder);
}
