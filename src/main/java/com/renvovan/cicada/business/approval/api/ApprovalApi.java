package com.renvovan.cicada.business.approval.api;

import com.renvovan.cicada.business.approval.domain.ApprovalDetail;
import com.renvovan.cicada.business.approval.domain.BaseApproval;
import com.renvovan.cicada.business.approval.domain.LeaveDetailInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 审批 接口
 */
public interface ApprovalApi {

    /**
     * 待审批列表
     */
    @POST("/kidscare/approve/v2/myTodoList")
    Observable<BaseApproval> fetchTodoList(@Body Request request);

    /**
     * 已审批列表
     */
    @POST("/kidscare/approve/v2/myProcessedList")
    Observable<BaseApproval> fetchProcessedList(@Body Request request);

    /**
     * 我提交的列表
     */
    @POST("/kidscare/approve/v2/myCommitApproveList")
    Observable<BaseApproval> fetchCommitList(@Body Request request);

    /**
     * 请假详情
     */
    @POST("/kidscare/approve/v2/detail")
    Observable<LeaveDetailInfo> fetchLeaveDetail(@Body Request request);

    /**
     * 审批详情
     */
    @POST("/kidscare/approve/v2/detail")
    Observable<ApprovalDetail> fetchApprovalDetail(@Body Request request);

    /**
     * 审批结果
     */
    @POST("/kidscare/approve/v2/postApproveResult")
    Observable<ApprovalDetail> postApproveResultDetail(@Body Request request);

    /**
     * 审批结果
     */
    @POST("/kidscare/approve/v2/postApproveResult")
    Observable<ResponseEmpty> postApproveResult(@Body Request request);
}
