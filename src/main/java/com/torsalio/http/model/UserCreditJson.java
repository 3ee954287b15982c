/*
 * Holds a user's points summary: today's credit, total credit, and the detail entries as a list of
 * CreditDetailListJson. The totals are stored as given and are not summed from the list.
 */
package com.torsalio.http.model;

import java.io.Serializable;
import java.util.List;

public class UserCreditJson implements Serializable{

	private static final long serialVersionUID = 1L;

    private int todayCredit;
    private int totalCredit;
    /**
     * Null until it is set; the setter stores the list it is passed.
     */
    private List<CreditDetailListJson> creditDetails;

    public int getTodayCredit() {
        return todayCredit;
    }

    public void setTodayCredit(int todayCredit) {
        this.todayCredit = todayCredit;
    }

    public int getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(int totalCredit) {
        this.totalCredit = totalCredit;
    }

    public List<CreditDetailListJson> getCreditDetails() {
        return creditDetails;
    }

    public void setCreditDetails(List<CreditDetailListJson> creditDetails) {
        this.creditDetails = creditDetails;
    }
}
