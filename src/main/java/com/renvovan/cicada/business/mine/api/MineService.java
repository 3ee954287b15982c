/*
 * Declares the Retrofit endpoints behind the personal-center screens: user profile, password and
 * phone number, child data, the upload token, the user's own posts and favourites, sign-in and the
 * credit points pages. Every method is a POST whose single Request argument is sent as the request
 * body. Each returns an RxJava 1 Observable of the decoded reply, and Retrofit's RxJava adapter
 * makes the HTTP call only when that Observable is subscribed. The presenters get an
 * implementation from ServiceFactory.create, subscribe on Schedulers.io, observe on the Android
 * main thread and receive results through an HttpSubscriber. Calls typed ResponseEmpty return
 * nothing the presenters read, so they report only success or failure.
 */
package com.renvovan.cicada.business.mine.api;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.mine.domain.CollectionInfo;
import com.renvovan.cicada.business.mine.domain.CountInfo;
import com.renvovan.cicada.business.mine.domain.CreditHomeInfo;
import com.renvovan.cicada.business.mine.domain.IntegrationInfo;
import com.renvovan.cicada.business.mine.domain.PublishInfo;
import com.renvovan.cicada.business.mine.domain.SignInfo;
import com.renvovan.cicada.business.mine.domain.UpdateUserInfoResponse;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths begin with a slash, so Retrofit resolves each against the root of the base URL's host and
 * drops any path the base URL itself carries. Calls that send no parameters, such as
 * getCreditHomePage, sign or getQiNiuToken, still take a Request, which the presenters build from
 * an empty Request.Builder.
 */
public interface MineService {
    /**
     * 获取用户基本信息
     */
    @POST("/uc/api/user/getUserInfo")
    Observable<ContextUserInfo> getUserInfo(@Body Request request);

    /**
     * 获取收藏和发表的数量
     */
    @POST("/message/message/yxb/publishAndCollectionCount")
    Observable<CountInfo> getPublishAndCollectionCount(@Body Request request);

    /**
     * 获取发表的列表
     */
    @POST("/message/message/getMyPublish")
    Observable<List<PublishInfo>> getMyPublish(@Body Request request);

    /**
     * 获取收藏列表
     */
    @POST("/message/api/collection/getCollection")
    Observable<List<CollectionInfo>> getCollection(@Body Request request);

    /**
     * 获取积分记录
     */
    @POST("/credit/credit/getCreditDetailList")
    Observable<IntegrationInfo> getCreditDetailList(@Body Request request);

    /**
     * 签到接口
     */
    @POST("/credit/credit/sign")
    Observable<SignInfo> sign(@Body Request request);

    /**
     * 取消收藏
     */
    @POST("/message/api/collection/cancel")
    Observable<ResponseEmpty> cancelCollection(@Body Request request);

    /**
     * 收藏
     */
    @POST("/baby/topic/article/collectArticle")
    Observable<ResponseEmpty> collectArticle(@Body Request request);


    /**
     * 发表-删除接口-通知公告
     */
    @POST("/message/message/deleteMessage")
    Observable<ResponseEmpty> deleteMessage(@Body Request request);

    /**
     * 院校发表-删除接口
     */
    @POST("/message/api/schoolNotice/del")
    Observable<ResponseEmpty> deleteSchoolNotice(@Body Request request);

    /**
     * 作业发表-删除接口
     */
    @POST("/message/api/homework/del")
    Observable<ResponseEmpty> deleteHomework(@Body Request request);

    /**
     * 验证原密码是否正常
     */
    @POST("/uc/api/user/validatePassword")
    Observable<ResponseEmpty> validatePassword(@Body Request request);

    /**
     * 变更手机号
     */
    @POST("/uc/api/user/changeUserPhoneNum")
    Observable<ResponseEmpty> changeUserPhoneNum(@Body Request request);

    /**
     * 修改密码
     */
    @POST("/uc/user/yxbChangePassword")
    Observable<LoginResponse> changePassword(@Body Request request);

    /**
     * 上传用户信息
     */
    @POST("/uc/user/yxbUploadUserInfo")
    Observable<UpdateUserInfoResponse> updateUserInfo(@Body Request request);

    /**
     * 获取七牛上传的token
     */
    @POST("/uc/api/user/getQiNiuToken")
    Observable<UploadToken> getQiNiuToken(@Body Request request);

    /**
     * 更新孩子信息
     */
    @POST("/uc/child/update")
    Observable<ResponseEmpty> updateChild(@Body Request request);

    /**
     * 加载信用积分主页
     */
    @POST("/credit/credit/creditHomePage")
    Observable<CreditHomeInfo> getCreditHomePage(@Body Request request);

}
