/*
 * Declares Retrofit POST endpoints for a message feed: listing, detail, hiding, praising,
 * collecting, replies and feed status. Each call sends a Request as the JSON body and returns an
 * RxJava Observable of the parsed reply.
 */
package com.renvovan.cicada.business.appliance.fresh.api;

import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageApi {
    @POST("/message/message/getMessage")
    Observable<List<FreshInfo>> getMessages(@Body Request params);

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path, while
     * slash-prefixed paths resolve from the host root.
     */
    @POST("message/message/detail")
    Observable<FreshInfo> getMessageDetail(@Body Request params);

    @POST("/message/message/hiddenMessage")
    Observable<ResponseEmpty> hideMessage(@Body Request params);

    @POST("/message/message/praiseMessage")
    Observable<ResponseEmpty> praiseMessage(@Body Request params);

    /**
     * The collection calls also use relative paths, under an api segment.
     */
    @POST("message/api/collection/send")
    Observable<ResponseEmpty> addCollection(@Body Request params);

    @POST("message/api/collection/cancel")
    Observable<ResponseEmpty> cancelCollection(@Body Request params);

    @POST("/message/message/sendReply")
    Observable<ResponseEmpty> sendReply(@Body Request request);

    @POST("/message/message/getReplys")
    Observable<List<Reply>> getReplies(@Body Request request);

    /**
     * Unlike the other calls, this posts under the uc path rather than message.
     */
    @POST("/uc/school/setFeedStatus")
    Observable<ResponseEmpty> setFeedStatus(@Body Request params);

    @POST("/message/message/getMessageByTargetUser")
    Observable<List<FreshInfo>> getMessagesByTargetUser(@Body Request params);
}
