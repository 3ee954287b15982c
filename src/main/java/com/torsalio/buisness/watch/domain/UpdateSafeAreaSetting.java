/*
 * Carries the reply to a safe-area update: its status code and message as strings, which the
 * setters store and the getters return as received.
 */
package com.torsalio.buisness.watch.domain;

// 1、"settingId"需要上传，参数不能为空
// msg:"更新的设置ID不能为空"
//
// 2、新添加的安全区域与已有的区域内有交叉事，操作失败：
// msg:"与已有的安全区域存在覆盖范围"
//
// 3、操作成功
// 返回值：
// msg:"OK"

public class UpdateSafeAreaSetting {

    private String rtnCode;
    private String msg;

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public String getMsg() {
        return msg;
    }
}
