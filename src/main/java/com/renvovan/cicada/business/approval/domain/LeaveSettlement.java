/*
 * Wraps one List of RefundItem. getRefundItem and setRefundItem return and replace the
 * listRefundItem field directly, with no copy.
 */
package com.renvovan.cicada.business.approval.domain;

import java.util.List;

public class LeaveSettlement {
    private List<RefundItem> listRefundItem;

    public List<RefundItem> getRefundItem() {
        return listRefundItem;
    }

    public void setRefundItem(List<RefundItem> listRefundItem) {
        this.listRefundItem = listRefundItem;
    }
}
