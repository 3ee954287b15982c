package com.renvovan.cicada.business.appliance.fresh.domain;

/**
 * 新鲜事接收刷新
 */
public class EMsgRefreshFresh {
}
