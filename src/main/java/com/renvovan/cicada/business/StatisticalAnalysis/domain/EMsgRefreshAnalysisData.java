package com.renvovan.cicada.business.StatisticalAnalysis.domain;

/**
 * 消息:刷新数据页面
 */
public class EMsgRefreshAnalysisData {
}
