/*
 * Carries the unpaid-orders response for one child: the orders, the child's name, the class names
 * and the school name. The presenter passes the whole object to the orders view.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

import java.util.List;

public class PaymentOrdersInfo {
    private List<PaymentOrder> payOrders;
    private String childName;
    /**
     * The presenter's joinLines turns this list into one newline-separated string.
     */
    private List<String> classNames;
    private String schoolName;

    public String getChildName() {
        return childName;
    }

    public List<String> getClassNames() {
        return classNames;
    }

    public List<PaymentOrder> getPayOrders() {
        return payOrders;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setClassNames(List<String> classNames) {
        this.classNames = classNames;
    }

    public void setPayOrders(List<PaymentOrder> payOrders) {
        this.payOrders = payOrders;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
