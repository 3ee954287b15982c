package com.renvovan.cicada.business.mine.domain;

/**
 * 实体对象
 */
public class EMsgUpdateUserInfoView {
}
