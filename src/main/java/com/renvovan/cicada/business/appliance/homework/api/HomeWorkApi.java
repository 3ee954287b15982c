/*
 * Declares the four homework endpoints, all Retrofit POST calls that take a Request body and
 * return an RxJava Observable, so callers choose the threads that run the call and receive its
 * result.
 */
package com.renvovan.cicada.business.appliance.homework.api;

import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeWorkApi {
	@POST("/message/api/homework/list")
	Observable<List<HomeWorkInfo>> queryList(@Body Request request);

	@POST("/message/api/homework/detail")
	Observable<HomeWorkInfo> queryDetail(@Body Request request);

	@POST("/message/api/homework/sendReply")
	Observable<ResponseEmpty> sendReply(@Body Request request);

	/**
	 * Replies use the Reply type from the fresh package, not a homework type.
	 */
	@POST("/message/api/homework/getReplies")
	Observable<List<Reply>> queryReplies(@Body Request request);

}
