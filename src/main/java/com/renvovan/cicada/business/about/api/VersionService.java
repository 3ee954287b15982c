/*
 * Declares the Retrofit endpoint that posts a Request body to the version-check path and emits the
 * server's VersionUpdate answer as an rx Observable.
 */
package com.renvovan.cicada.business.about.api;

import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.http.domain.Request;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VersionService {
    /**
     * 检测版本更新.
     *
     * @param request 请求参数
     * @return 检测结果
     */
    @POST("/boss/common/checkVersion")
    Observable<VersionUpdate> checkVersion(@Body Request request);
}
