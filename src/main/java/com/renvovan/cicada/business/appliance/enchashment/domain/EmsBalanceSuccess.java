package com.renvovan.cicada.business.appliance.enchashment.domain;

/**
 * Description: 提现发送ems伪造的标志<br>
 */

public class EmsBalanceSuccess {
}
