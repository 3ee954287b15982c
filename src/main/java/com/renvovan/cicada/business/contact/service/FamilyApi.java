/*
 * Declares the family management calls, from viewing one's own or another family to adding
 * members, merging, removing and adjusting management levels. Each posts a single Request body.
 * Calls that only change data return ResponseEmpty, while merging returns the resulting child
 * list.
 */
package com.renvovan.cicada.business.contact.service;

import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.FamilyInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FamilyApi {
    //获取家庭信息
    @POST("/uc/api/parent/myFamily")
    Observable<FamilyInfo> getMyFamily(@Body Request request);

    //查看他人家庭成员
    @POST("/uc/api/parent/viewOtherFamily")
    Observable<FamilyInfo> getOtherFamily(@Body Request request);

    //通过手机号获取用户信息
    @POST("/uc/api/user/getUserInfoByPhone")
    Observable<ContextUserInfo> getUserInfoByPhone(@Body Request request);

    //添加家庭成员
    @POST("/uc/api/parent/addFamilyMember")
    Observable<ResponseEmpty> addFamilyMember(@Body Request request);

    //合并家庭数据
    @POST("/uc/api/parent/mergeFamilyInfo")
    Observable<List<ChildInfo>> mergeFamilyInfo(@Body Request request);

    //删除家庭
    @POST("/uc/api/parent/removeFamily")
    Observable<ResponseEmpty> removeFamily(@Body Request request);

    /**
     * Returns FamilyInfo for the admin check, the same type the own-family and other-family
     * lookups return, so callers read the result the same way.
     */
    @POST("/uc/api/parent/checkFamilyAdmin")
    Observable<FamilyInfo> checkFamilyAdmin(@Body Request request);

    //调整家庭成员管理层级
    @POST("/uc/api/parent/levelFamily")
    Observable<ResponseEmpty> levelFamily(@Body Request request);

}
