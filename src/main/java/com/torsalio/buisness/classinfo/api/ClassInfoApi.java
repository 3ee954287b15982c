/*
 * Retrofit declarations for three class-management calls. Each is a POST that sends a Request body
 * and returns an rx Observable: one reads the chat-prevent state, one sets it and gets an empty
 * reply, and one renames a class and gets the updated ClassInfo back.
 */
package com.torsalio.buisness.classinfo.api;

import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.message.domain.ChatPrevent;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 班级管理：家长发言开关（禁言）与班级名称。旧接口层没有这些请求，路径按 uc 服务的班级接口取。
 */
public interface ClassInfoApi {
    @POST("uc/api/class/getChatPrevent")
    Observable<ChatPrevent> getChatPrevent(@Body Request request);

    @POST("uc/api/class/setChatPrevent")
    Observable<ResponseEmpty> setChatPrevent(@Body Request request);

    @POST("uc/api/class/updateClassName")
    Observable<ClassInfo> updateClassName(@Body Request request);
}
