package com.torsalio.buisness.main.domain;

/**
 * EventBus实体类，刷新“我”标签上的红点
 */
public class EventBusUpdateMeRedPoint {
}
