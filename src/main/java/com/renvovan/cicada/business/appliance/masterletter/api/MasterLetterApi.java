/*
 * Declares the three POST endpoints for letters: listing, fetching one letter's detail and
 * replying. Each sends the shared Request wrapper as its body and returns an RxJava Observable.
 * The reply call yields an empty response, so callers learn only whether it succeeded or failed.
 */
package com.renvovan.cicada.business.appliance.masterletter.api;

import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MasterLetterApi {

    /**
     * 信件列表
     */
    @POST("/message/api/masterLetter/list")
    Observable<List<MasterLetterInfo>> listMasterLetters(@Body Request request);

    /**
     * 获取信件详情
     */
    @POST("/message/api/masterLetter/detail")
    Observable<MasterLetterInfo> getMasterLetterDetail(@Body Request request);

    /**
     * 回复信件
     */

    @POST("/message/api/masterLetter/reply")
    Observable<ResponseEmpty> replyMasterLetter(@Body Request request);
}
