/*
 * Flat record of one payment detail: its own id, the payMainId and payItemId it refers to, the
 * item's name, a Double amount, a voucher string, a remark stored as reamrk, and createDateAsDate.
 * Every accessor stores and returns its value unchanged.
 */
package com.renvovan.cicada.business.approval.domain;

public class PaymentDetailJoin {
    /**
     * Despite its name, this is a Long, not a java.util.Date.
     */
    private Long createDateAsDate;
    private Long id;
    private Double payDetailMoney;
    private Long payItemId;
    private String payItemName;
    /**
     * payMainId and payItemId are plain Long values; nothing here checks that they refer to
     * existing records.
     */
    private Long payMainId;
    private String payVoucher;
    /**
     * The accessors keep the same spelling, getReamrk and setReamrk, so renaming only the field
     * leaves them unchanged.
     */
    private String reamrk;


    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public Long getId() {
        return id;
    }

    public Double getPayDetailMoney() {
        return payDetailMoney;
    }

    public Long getPayItemId() {
        return payItemId;
    }

    public String getPayItemName() {
        return payItemName;
    }

    public Long getPayMainId() {
        return payMainId;
    }

    public String getPayVoucher() {
        return payVoucher;
    }

    public String getReamrk() {
        return reamrk;
    }

    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPayDetailMoney(Double payDetailMoney) {
        this.payDetailMoney = payDetailMoney;
    }

    public void setPayItemId(Long payItemId) {
        this.payItemId = payItemId;
    }

    public void setPayItemName(String payItemName) {
        this.payItemName = payItemName;
    }

    public void setPayMainId(Long payMainId) {
        this.payMainId = payMainId;
    }

    public void setPayVoucher(String payVoucher) {
        this.payVoucher = payVoucher;
    }

    public void setReamrk(String reamrk) {
        this.reamrk = reamrk;
    }
}
