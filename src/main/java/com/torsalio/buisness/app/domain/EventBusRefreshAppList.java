package com.torsalio.buisness.app.domain;

/**
 * 通知刷新应用列表的事件
 */
public class EventBusRefreshAppList {}
