package com.torsalio.buisness.me.domain;

/***
 * 更新积分事件
 */
public class RefreshCreditEvent {
}
