package com.torsalio.buisness.login_register.view;

import com.torsalio.buisness.login_register.domain.SMSCodeReponse;

/**
 * 获取验证码的结果回调
 */
public interface RegisterCodeCallback {

    /**
     * 验证码已发送
     * @param response 返回数据
     * @param sendCount 请求时传的次数
     */
    void getSMSCodeSuccess(SMSCodeReponse response, int sendCount);

    void getSMSCodeFailed(String errorCode, String message);
}
