package com.renvovan.cicada.business.appliance.salary.domain;

/**
 * 离开工资详情页时发送的事件
 */
public class EmsgSalaryStatus {
}
