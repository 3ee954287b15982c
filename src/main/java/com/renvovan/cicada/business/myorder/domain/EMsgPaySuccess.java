/*
 * Empty event posted on EventBus after a payment is confirmed for an order.
 */
package com.renvovan.cicada.business.myorder.domain;

public class EMsgPaySuccess {
}
