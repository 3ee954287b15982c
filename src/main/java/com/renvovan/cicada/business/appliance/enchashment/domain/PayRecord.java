/*
 * One withdrawal record as shown in the fragment's list: amount, time, operator, status text and
 * fail reason, plus a bank label from getFinalBankName. That method follows the same rules as
 * BankInfo.getFinalBankName but reads bankAccount instead of bankAccountNo. A change to the label
 * format therefore has to be made in both classes to keep them alike.
 */
package com.renvovan.cicada.business.appliance.enchashment.domain;

import android.text.TextUtils;

public class PayRecord {

    private String bankAccount;// 转入 | 尾号
    private String bankName;// 转入 | 名称
    private Long createDate;// 创建日期
    /**
     * A non-empty fail reason makes the fragment show the row's failure line; null or empty hides
     * it.
     */
    private String failReason;// 失败原因
    private Double money;// 转入金额
    private String operatorName;// 操作人名字
    /**
     * EnchashmentFragment shows this string in the row's status column; status and
     * withDrawalStatus are not read there.
     */
    private String state;// 转出 | 已转出
    private Integer status;// 提现状态
    private String withDrawalStatus;// 状态

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public String getFailReason() {
        return failReason;
    }

    /**
     * 获取最终显示的银行名字
     */
    public String getFinalBankName() {
        String finalBankName = "";
        // Null and empty count as missing for both parts, so a record with neither yields the
        // empty string set above.
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankAccount)) {
            if (TextUtils.isEmpty(bankName)) {
                if (TextUtils.isEmpty(bankAccount)) {
                    finalBankName = "";
                } else {
                    // Account only: its last four characters with no parentheses, so "1234567890"
                    // gives "7890". Four or fewer characters are kept whole.
                    finalBankName = bankAccount.length() > 4 ? bankAccount.substring(bankAccount.length() - 4, bankAccount.length()) : bankAccount;
                }
            } else {
                if (TextUtils.isEmpty(bankAccount)) {
                    finalBankName = bankName;
                } else {
                    if (bankAccount.length() > 4) {
                        finalBankName = bankName + "(" + bankAccount.substring(bankAccount.length() - 4, bankAccount.length()) + ")";
                    } else {
                        finalBankName = bankName + "(" + bankAccount + ")";
                    }
                }
            }
        } else {
            // Both present: "Bank" with "1234567890" gives "Bank(7890)", and with "12" gives
            // "Bank(12)".
            if (bankAccount.length() > 4) {
                finalBankName = bankName + "(" + bankAccount.substring(bankAccount.length() - 4, bankAccount.length()) + ")";
            } else {
                finalBankName = bankName + "(" + bankAccount + ")";
            }

        }

        return finalBankName;
    }

    public Double getMoney() {
        return money;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getState() {
        return state;
    }

    public Integer getStatus() {
        return status;
    }

    public String getWithDrawalStatus() {
        return withDrawalStatus;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setWithDrawalStatus(String withDrawalStatus) {
        this.withDrawalStatus = withDrawalStatus;
    }
}
