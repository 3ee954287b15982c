package com.torsalio.buisness.watch.domain;

/*
 * 1、头像或名称或讯飞MID为空
	错误码："-1"
	msg:"头像、名称、讯飞MID参数不能为空"
 2、	查询手表的IMEI是否错误 ；查询发送者的家长手机号或userId在上述IMEI下，家长不是这个IMEI的绑定人员 ：
	错误码："-1" msg:"家长的手机号或userId在这个IMEI下不存在"
 3、查询接收者的名称在这个IMEI下是否存在：
	错误码："-1" msg:"接收者不存在该手机中" 
 4、短信发送失败
	错误码： 错误码："-1" msg:"短信发送失败"

 5、成功
	返回值： msg:"OK"

 */

/**
 {
 "createTime":1450414557,
 "localMid":"696",
 "muuid":"58b79b8d-425d-4a6b-b354-183a0c0a3006"
 }
 */
public class SendMessageResult {
    /**
     * Only the success shape is held here. The error cases listed above come back as rtnCode "-1"
     * with a msg instead.
     */
    private String muuid;
    private String localMid;
    /**
     * The sample has ten digits, unlike the thirteen-digit ts of DeleteSafeAreaSetting, so do not
     * assume both use one time unit.
     */
    private long createTime;

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public void setLocalMid(String localMid) {
        this.localMid = localMid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMuuid() {
        return muuid;
    }

    public String getLocalMid() {
        return localMid;
    }

    public long getCreateTime() {
        return createTime;
    }
}
