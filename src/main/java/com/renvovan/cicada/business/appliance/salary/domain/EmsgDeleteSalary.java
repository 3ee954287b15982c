package com.renvovan.cicada.business.appliance.salary.domain;

/**
 * 删除工资条成功后发送的事件
 */
public class EmsgDeleteSalary {
}
