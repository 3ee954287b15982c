package com.renvovan.cicada.business.contact.domain;

/**
 * 刷新宝宝数据
 */
public class RefreshBabyData {
}
