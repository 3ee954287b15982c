package com.torsalio.buisness.message.domain;

/**
 * EventBus实体类，刷新手表聊天
 */

public class EventBusRefreshWatchChat {
}
