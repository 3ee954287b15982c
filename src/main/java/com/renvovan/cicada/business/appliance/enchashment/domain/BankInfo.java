/*
 * Plain bank-account record with a getter and setter for each field. Its only logic is
 * getFinalBankName, which builds a display label from bankName and the last four characters of
 * bankAccountNo. TextUtils.isEmpty treats null and empty alike, so the label is built without
 * separate null checks and does not throw when either field is missing.
 */
package com.renvovan.cicada.business.appliance.enchashment.domain;

import android.text.TextUtils;

public class BankInfo {

    private String accountName;// 银行卡账户名称
    /**
     * Full account number; getFinalBankName shows only its last four characters.
     */
    private String bankAccountNo;// 银行帐户
    private String bankBranch;// 银行支行
    private String bankCode;// 银行代码
    private String bankName;// 银行名称
    private String branchNo;// 支行联行号
    private String cardAttribute;// 卡属性 对公、对私
    private String cardType;// 卡类型 借记、贷记
    private String channelId;
    private Integer channelType;
    /**
     * createDate and createDateAsDate are both plain Long values, and nothing here converts them
     * or keeps them in step. The same holds for lastModDate and lastModDateAsDate.
     */
    private Long createDate;// 创建时间
    private Long createDateAsDate;// 创建时间
    private String creator;// 创建人
    private Long id;
    private Long lastModDate;// 最近修改时间
    private Long lastModDateAsDate;// 最近修改时间
    private String lastModifier;// 最近修改人
    private String partner;// 商家，支付通道
    private Long schoolId;// 学校id
    /**
     * state and status are separate Integers, and no rule in this class ties them together.
     */
    private Integer state;// 状态
    private Integer status;// 状态

    public String getAccountName() {
        return accountName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getCardAttribute() {
        return cardAttribute;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChannelId() {
        return channelId;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * 获取最终显示的银行名字
     */
    public String getFinalBankName() {
        // The result starts empty, and that empty string is what is returned when bankName and
        // bankAccountNo are both empty or null.
        String finalBankName = "";
        // The outer test separates the case where either part is missing from the case where both
        // are present. The inner branches then handle each missing part.
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankAccountNo)) {
            if (TextUtils.isEmpty(bankName)) {
                if (TextUtils.isEmpty(bankAccountNo)) {
                    finalBankName = "";
                } else {
                    // No name: the label is just the account tail, without parentheses. An account
                    // of four or fewer characters is shown whole, so "1234567890" gives "7890" and
                    // "123" gives "123".
                    finalBankName = bankAccountNo.length() > 4 ? bankAccountNo.substring(bankAccountNo.length() - 4, bankAccountNo.length()) : bankAccountNo;
                }
            } else {
                if (TextUtils.isEmpty(bankAccountNo)) {
                    // No account: the label is the bank name alone.
                    finalBankName = bankName;
                } else {
                    if (bankAccountNo.length() > 4) {
                        finalBankName = bankName + "(" + bankAccountNo.substring(bankAccountNo.length() - 4, bankAccountNo.length()) + ")";
                    } else {
                        finalBankName = bankName + "(" + bankAccountNo + ")";
                    }
                }
            }
        } else {
            // Both present: the name is followed by the account tail in parentheses. For example,
            // bankName "Bank" with bankAccountNo "1234567890" gives "Bank(7890)", and with "12"
            // gives "Bank(12)".
            if (bankAccountNo.length() > 4) {
                // substring(length - 4, length) keeps the last four characters. An account of
                // exactly four characters takes the else branch and comes out the same.
                finalBankName = bankName + "(" + bankAccountNo.substring(bankAccountNo.length() - 4, bankAccountNo.length()) + ")";
            } else {
                finalBankName = bankName + "(" + bankAccountNo + ")";
            }

        }

        return finalBankName;
    }

    public Long getId() {
        return id;
    }

    public Long getLastModDate() {
        return lastModDate;
    }

    public Long getLastModDateAsDate() {
        return lastModDateAsDate;
    }

    public String getLastModifier() {
        return lastModifier;
    }

    public String getPartner() {
        return partner;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public Integer getState() {
        return state;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setCardAttribute(String cardAttribute) {
        this.cardAttribute = cardAttribute;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastModDate(Long lastModDate) {
        this.lastModDate = lastModDate;
    }

    public void setLastModDateAsDate(Long lastModDateAsDate) {
        this.lastModDateAsDate = lastModDateAsDate;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
