package com.renvovan.cicada.business.msg.domain;

/**
 * 刷新家校本
 */

public class EMsgRefreshFamilyMsg {
}
