/*
 * Declares the child calls: fetching and updating a child's information, plus querying parent
 * information. Each call posts a Request body.
 */
package com.renvovan.cicada.business.contact.service;

import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChildApi {
    //获取宝贝信息
    @POST("/uc/child/childInfo")
    Observable<ChildInfo> getChildInfo(@Body Request request);

    //更新宝贝信息
    @POST("/uc/child/update")
    Observable<ResponseEmpty> updateChild(@Body Request request);

    /**
     * Unlike the other two calls, this one returns a list of user infos rather than a single child
     * record.
     */
    @POST("/uc/api/parent/queryParentInfos")
    Observable<List<ContextUserInfo>> getParentInfos(@Body Request request);


}
