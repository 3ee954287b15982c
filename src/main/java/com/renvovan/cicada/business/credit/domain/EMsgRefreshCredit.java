package com.renvovan.cicada.business.credit.domain;

/**
 * 刷新积分.
 */

public class EMsgRefreshCredit {
}
