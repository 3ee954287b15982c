/*
 * Serializable reply to a verification-code request, holding one int, time, which AccountPresenter
 * hands to RegisterCodeCallback together with the request count.
 */
package com.torsalio.buisness.login_register.domain;

import java.io.Serializable;

/**
 * 获取验证码的返回：再次获取前需等待的秒数
 */
public class SMSCodeReponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
