/*
 * Common row fields that let BillRowAdapter show both bills and payment records.
 */
package com.torsalio.buisness.payassistant.domain;

/**
 * 账单列表中一行所示：名称、金额、日期和订单号（BillInfo 与 BillDetailInfo 都有）
 */
public interface BillRow {
    String getOrderId();

    String getName();

    String getPrice();

    long getCreateDate();
}
