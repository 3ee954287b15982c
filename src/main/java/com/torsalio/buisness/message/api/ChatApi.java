/*
 * Retrofit endpoints for public-account chat: both post a Request body and return an Observable
 * list, the first of the account's menus, the second of the rich-text messages under one menu.
 */
package com.torsalio.buisness.message.api;

import com.renvovan.startup.common.http.domain.Request;
import com.torsalio.buisness.message.domain.PublicAccountMenuInfo;
import com.torsalio.buisness.message.domain.RichTxtInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 聊天：公众号菜单及菜单下的图文消息（班级禁言状态见 ClassInfoApi）。
 */
public interface ChatApi {
    @POST("/message/publicAccount/getPublicMenu")
    Observable<List<PublicAccountMenuInfo>> getPublicMenu(@Body Request request);

    @POST("/message/publicAccount/getMenuMessage")
    Observable<List<RichTxtInfo>> getMenuMessage(@Body Request request);
}
