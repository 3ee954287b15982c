/*
 * Holds the data for one approval detail as a single flat, mutable object with no logic. It covers
 * flow and audit state codes, the applicant, transfer data, per-day money totals with their
 * counts, refund, budget and leave data, and several nested record lists. Each private field is
 * read and written only through its own public getter and setter. None of these accessors checks
 * or converts anything, so whatever a caller stores, null included, is exactly what the next
 * caller reads. Because every field is a boxed type or a reference, each one starts as null, and
 * null stays distinct from zero. The class defines no equals, hashCode or toString, so two
 * instances holding the same values are still unequal under equals.
 */
package com.renvovan.cicada.business.approval.domain;

import java.util.List;

/**
 * The only constructor is the no-argument one Java supplies by default, so an instance starts
 * empty and is filled one setter at a time. The order of those setter calls does not matter,
 * because no setter reads or changes any field other than its own. The getters are listed
 * alphabetically, followed by the setters in the same order.
 */
public class ApprovalDetail {
    /**
     * id
     */
    private Long id;
    /**
     * 流程id
     */
    private Long auditMarkingId;
    /**
     * 创建日期（时间戳）
     */
    private Long createDate;

    /**
     * 申请人
     */
    private Long creator;
    /**
     * 状态
     */
    private Integer status;
    /**
     * 申请人（返回给前端）
     */
    private String applyUserName;
    /**
     * 当前审核人名称
     */
    private String currentAuditName;
    /**
     * 审核状态
     */
    private Integer auditStatus;
    /**
     * 可以撤销的状态
     */
    private Integer cancelStatus;
    /**
     * 流程状态
     */
    private Integer reqStatus;
    /**
     * 流程申请类型
     */
    private Integer applyType;
    /**
     * 当前处于哪一级待审核
     */
    private String currentAuditLabel;

    /**
     * 最大审核级数
     */
    private Integer maxLevel;

    /**
     * 备注
     */
    private String remark;
    /**
     * 当前审核人权限
     */
    private Integer auditorStatus;
    /**
     * 是否需要归档按钮
     */
    private Integer sendStatus;
    /**
     * 是否审核通过
     */
    private Integer referenceStatus;



    /**************************** 转账部分 ******************************************************/
    /**
     * 流程编号
     */
    private String code;
    /**
     * 领款人名称
     */
    private String handlerName;
    /** 金额 */
    private Double amount;
    /** 提现日期 */
    private Long createDateAsDate;
    /** 转账日期 */
    private Long transferTime;
    /** 学生姓名 */
    private String studentName;
    /** 班级 */
    private String schName;
    /** 合作商业 */
    private String businessCompany;
    /** 产品 */
    private String className;
    /** 状态 */
    private Integer basicStatus;
    /** 资金账号 */
    private String bankAccountName;
    /** 来源 */
    private String infoName;
    /** 转出账号 */
    private String bankAccountFromName;
    /** 转入账号 */
    private String bankAccountToName;
    /**
     * Stored as a Double like every other money field here, so these amounts are binary floating
     * point. For example, adding 0.1 and 0.2 gives 0.30000000000000004, so sums of these values
     * need rounding before they are displayed or compared for equality.
     */
    private Double fqbalanceMoney;
    /** 返回给前端 */
    private String departmentName;

    /**************************** 转账部分 ******************************************************/

    /**************************** 忽略部分 ******************************************************/

    /** 财务会计记录表 */
    private List<IncomeRecordList> incomeRecordList;
    /** 预算项信息表 */
    private List<IncomeRecordList> budgetPaymentItemList;
    /** 退货信息 */
    private List<RefundRecordInfo> refundRecordDTOList;
    /** 投诉记录 */
    private List<RefundRecordInfo> reqGoodsHistoryList;
    /** 会记作为编号 */
    private String accountingNumber;
    /** 经费预算编号 返回给前端 */
    private String budgetNumber;


    /**************************** 忽略部分 ******************************************************/

    /**************************** 学校品牌部分 ******************************************************/
    private String registerName;
    /**
     * A Long, like createDate, whose own comment marks it as a timestamp. This class never
     * converts or checks it, so its unit and time zone are whatever the caller passes to
     * setRegistTime.
     */
    private Long registTime;
    /**
     * Each id in this run is paired with a name in a separate field, such as payRegisterId with
     * payRegisterName and payHandleId with payHandleName. Nothing here ties an id to its name, so
     * setting one leaves the other as it was.
     */
    private Long payRegisterId;
    private Long payHandleId;
    private String payRegisterName;
    private String payHandleName;

    /** 金额 */
    private Double payAimMoney;

    /**************************** 学校品牌部分 ******************************************************/
    private String proofNumber;
    /**
     * Begins a run of twelve per-day money totals. Each total has a partner count with the same
     * stem in the Num run below, for example dayCashMoney with dayCashNum. No code here keeps a
     * total and its count in step.
     */
    private Double dayTransferMoney;
    private Double dayTlfqJyjfMoney;
    private Double dayWxPayMoney;
    private Double dayZfbMoney;
    private Double dayWxJyjfMoney;
    private Double dayJyjfMoney;
    private Double dayCashMoney;
    private Double dayPosswipcardMoney;
    private Double dayChargeMoney;
    /**
     * Cancel totals are kept as separate fields rather than as negative entries in dayChargeMoney.
     * So a net figure, such as a charge of 500.0 with a cancel of 120.0 giving 380.0, is left to
     * the reader of this object, because no method here subtracts one from the other.
     */
    private Double dayChargeCancelMoney;
    private Double dayReturnMoney;
    /**
     * dayReturnCancelMoney pairs with dayReturnMoney in the same way that dayChargeCancelMoney
     * pairs with dayChargeMoney; both members of each pair are stored as given.
     */
    private Double dayReturnCancelMoney;

    /**
     * These counts are Strings, not numbers, so no parsing or range check happens here. A value
     * such as 007 keeps its leading zeros, and a non-numeric value is stored unchanged. Arithmetic
     * on them needs parsing first, which can throw NumberFormatException.
     */
    private String dayTransferNum;
    private String dayTlfqJyjfNum;
    private String dayWxPayNum;
    private String dayZfbNum;
    private String dayWxJyjfNum;
    private String dayJyjfNum;
    private String dayCashNum;
    private String dayPosswipcardNum;
    private String dayChargeNum;
    private String dayChargeCancelNum;
    private String dayReturnNum;
    /**
     * The last of the twelve counts, matching dayReturnCancelMoney; the two run lists have the
     * same stems in the same order.
     */
    private String dayReturnCancelNum;


    /**
     * A Long date that this class never compares with dayAuditDate or with any other date, so no
     * ordering between them is enforced.
     */
    private Long dayBalanceDate;
    /** 金额 */
    private Double payMoney;


    /** 费用归属公司 */
    private String payFooter;
    /** 申请时间 */
    private Long refundDate;
    /** 学年学期 */
    private String semester;
    /**原因*/
    private String refundName;
    /** 退款类型**/
    private Integer refundCategory;
    /** 放弃类型**/
    private Integer refundReason;
    /**
     * A String like code and refundNum, stored with no format or uniqueness check, so two detail
     * objects may carry the same value.
     */
    private String payMainNum;
    /** 预算金额 */
    private Double totalAmount;
    /** 剩余金额 */
    private Double remainMoney;
    /** 剩余金额 */
    private Double remainAmount;
    /** 剩余金额 */
    private Double remainAmountFrom;
    /** 剩余金额 */
    private Double remainAmountTo;
    /** 学生id */
    private Long studentId;
    /** 创建时间 */
    private Long postTime;
    /** 申请人 */
    private String postUserName;
    /** 退款流水号 */
    private String refundNum;
    /**
     * Like every timestamp here, this is a boxed Long. Null means it was never set, while 0 is a
     * stored value distinct from null.
     */
    private Long paymentDate;
    /**
     * Kept apart from registrantName, so setting one leaves the other unchanged.
     */
    private Long registrantId;
    private String registrantName;
    /**
     * The setter stores the list reference it is given, and the getter hands back that same
     * reference. Adding to the returned list therefore changes this object, and the field stays
     * null until the setter is called.
     */
    private List<PaymentDetailJoin> paymentDetailJoin;
    /**请假时间开始**/
    private Long leaveDate;
    /**结束时间**/
    private Long payAimDate;
    /**
     * Status codes in this class are plain Integers with no range check, so any number, or null,
     * is accepted. What each number means is decided by the code that sets and reads the field.
     */
    private Integer dayAuditStatus;
    private Long dayAuditDate;
    /**
     * Names are stored beside ids, not derived from them. dayBalanceManName sits next to
     * dayBalanceManId, while dayAuditManName and dayUnBalanceManName have no id field in this
     * class.
     */
    private String dayAuditManName;
    private Long dayBalanceManId;
    private String dayBalanceManName;
    private String dayUnBalanceManName;
    /**请假天数**/
    private String leaveDays;
    /**请假结算信息**/
    private List<LeaveSettlement> leaveSettlementDTOList;
    /**教务审核人身份状态**/
    private Integer payAudiStatus;
    /**学校id**/
    private Long schoolId;
    /**
     * A count held as a String, like the day Num fields and proofNumber, so no arithmetic or check
     * is done on it here.
     */
    private String proofCount;

    /**财务取消状态**/
    private Integer payCancelStatus;

    public String getAccountingNumber() {
        return accountingNumber;
    }

    /**
     * Returns the boxed Double, so unboxing a value that was never set, as in double d =
     * getAmount(), throws NullPointerException.
     */
    public Double getAmount() {
        return amount;
    }

    public Integer getApplyType() {
        return applyType;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public Long getAuditMarkingId() {
        return auditMarkingId;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public Integer getAuditorStatus() {
        return auditorStatus;
    }

    public String getBankAccountFromName() {
        return bankAccountFromName;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountToName() {
        return bankAccountToName;
    }

    public Integer getBasicStatus() {
        return basicStatus;
    }

    public String getBudgetNumber() {
        return budgetNumber;
    }

    /**
     * The element type is IncomeRecordList, the same as in incomeRecordList, so both lists hold
     * the same class of record.
     */
    public List<IncomeRecordList> getBudgetPaymentItemList() {
        return budgetPaymentItemList;
    }

    public String getBusinessCompany() {
        return businessCompany;
    }

    public Integer getCancelStatus() {
        return cancelStatus;
    }

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    /**
     * createDate and createDateAsDate are both Longs with their own setters, so setting one never
     * fills in the other.
     */
    public Long getCreateDate() {
        return createDate;
    }

    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public Long getCreator() {
        return creator;
    }

    public String getCurrentAuditLabel() {
        return currentAuditLabel;
    }

    public String getCurrentAuditName() {
        return currentAuditName;
    }

    public Long getDayAuditDate() {
        return dayAuditDate;
    }

    public String getDayAuditManName() {
        return dayAuditManName;
    }

    /**
     * Returns the stored Integer or null. Comparing it with == against another Integer compares
     * references, so equals or intValue is needed for values outside the small cached range.
     */
    public Integer getDayAuditStatus() {
        return dayAuditStatus;
    }

    public Long getDayBalanceDate() {
        return dayBalanceDate;
    }

    public Long getDayBalanceManId() {
        return dayBalanceManId;
    }

    public String getDayBalanceManName() {
        return dayBalanceManName;
    }

    public Double getDayCashMoney() {
        return dayCashMoney;
    }

    public String getDayCashNum() {
        return dayCashNum;
    }

    public Double getDayChargeCancelMoney() {
        return dayChargeCancelMoney;
    }

    public String getDayChargeCancelNum() {
        return dayChargeCancelNum;
    }

    public Double getDayChargeMoney() {
        return dayChargeMoney;
    }

    public String getDayChargeNum() {
        return dayChargeNum;
    }

    public Double getDayJyjfMoney() {
        return dayJyjfMoney;
    }

    public String getDayJyjfNum() {
        return dayJyjfNum;
    }

    public Double getDayPosswipcardMoney() {
        return dayPosswipcardMoney;
    }

    public String getDayPosswipcardNum() {
        return dayPosswipcardNum;
    }

    public Double getDayReturnCancelMoney() {
        return dayReturnCancelMoney;
    }

    public String getDayReturnCancelNum() {
        return dayReturnCancelNum;
    }

    public Double getDayReturnMoney() {
        return dayReturnMoney;
    }

    public String getDayReturnNum() {
        return dayReturnNum;
    }

    public Double getDayTlfqJyjfMoney() {
        return dayTlfqJyjfMoney;
    }

    public String getDayTlfqJyjfNum() {
        return dayTlfqJyjfNum;
    }

    public Double getDayTransferMoney() {
        return dayTransferMoney;
    }

    /**
     * Returns the raw String count unparsed. An empty string and null are both possible, and each
     * is returned as stored.
     */
    public String getDayTransferNum() {
        return dayTransferNum;
    }

    public String getDayUnBalanceManName() {
        return dayUnBalanceManName;
    }

    public Double getDayWxJyjfMoney() {
        return dayWxJyjfMoney;
    }

    public String getDayWxJyjfNum() {
        return dayWxJyjfNum;
    }

    public Double getDayWxPayMoney() {
        return dayWxPayMoney;
    }

    public String getDayWxPayNum() {
        return dayWxPayNum;
    }

    public Double getDayZfbMoney() {
        return dayZfbMoney;
    }

    public String getDayZfbNum() {
        return dayZfbNum;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public Double getFqbalanceMoney() {
        return fqbalanceMoney;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes this
     * object's data. The result is null if the list was never set.
     */
    public List<IncomeRecordList> getIncomeRecordList() {
        return incomeRecordList;
    }

    public String getInfoName() {
        return infoName;
    }

    public Long getLeaveDate() {
        return leaveDate;
    }

    /**
     * Held as a String, so a value such as 1.5 stays text and has to be parsed before any
     * arithmetic on days.
     */
    public String getLeaveDays() {
        return leaveDays;
    }

    /**
     * There is no default empty list, so iterating over this result without a null check throws
     * NullPointerException on a detail where the list was never set.
     */
    public List<LeaveSettlement> getLeaveSettlementDTOList() {
        return leaveSettlementDTOList;
    }

    /**
     * Returns null when unset, so a comparison such as level < getMaxLevel() unboxes the value and
     * throws NullPointerException.
     */
    public Integer getMaxLevel() {
        return maxLevel;
    }

    public Long getPayAimDate() {
        return payAimDate;
    }

    public Double getPayAimMoney() {
        return payAimMoney;
    }

    public Integer getPayAudiStatus() {
        return payAudiStatus;
    }

    public Integer getPayCancelStatus() {
        return payCancelStatus;
    }

    public String getPayFooter() {
        return payFooter;
    }

    public Long getPayHandleId() {
        return payHandleId;
    }

    public String getPayHandleName() {
        return payHandleName;
    }

    public String getPayMainNum() {
        return payMainNum;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public Long getPayRegisterId() {
        return payRegisterId;
    }

    public String getPayRegisterName() {
        return payRegisterName;
    }

    public Long getPaymentDate() {
        return paymentDate;
    }

    public List<PaymentDetailJoin> getPaymentDetailJoin() {
        return paymentDetailJoin;
    }

    public Long getPostTime() {
        return postTime;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public String getProofCount() {
        return proofCount;
    }

    public String getProofNumber() {
        return proofNumber;
    }

    public Integer getReferenceStatus() {
        return referenceStatus;
    }

    public Integer getRefundCategory() {
        return refundCategory;
    }

    public Long getRefundDate() {
        return refundDate;
    }

    public String getRefundName() {
        return refundName;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public Integer getRefundReason() {
        return refundReason;
    }

    /**
     * Its element type is RefundRecordInfo, the same as in reqGoodsHistoryList, so both lists hold
     * the same class of record.
     */
    public List<RefundRecordInfo> getRefundRecordDTOList() {
        return refundRecordDTOList;
    }

    public Long getRegistTime() {
        return registTime;
    }

    public String getRegisterName() {
        return registerName;
    }

    public Long getRegistrantId() {
        return registrantId;
    }

    public String getRegistrantName() {
        return registrantName;
    }

    /**
     * remainMoney, remainAmount, remainAmountFrom and remainAmountTo are four independent fields.
     * No method derives one from another or from totalAmount, so each holds only what its own
     * setter last stored.
     */
    public Double getRemainAmount() {
        return remainAmount;
    }

    public Double getRemainAmountFrom() {
        return remainAmountFrom;
    }

    public Double getRemainAmountTo() {
        return remainAmountTo;
    }

    public Double getRemainMoney() {
        return remainMoney;
    }

    public String getRemark() {
        return remark;
    }

    public List<RefundRecordInfo> getReqGoodsHistoryList() {
        return reqGoodsHistoryList;
    }

    public Integer getReqStatus() {
        return reqStatus;
    }

    public String getSchName() {
        return schName;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public String getSemester() {
        return semester;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Not computed. For example, a totalAmount of 1000.0 and a remainAmount of 250.0 sit side by
     * side with no check that they agree with any other figure.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    /**
     * The last getter returns the transfer timestamp as stored; like the other Long dates, it is
     * not converted.
     */
    public Long getTransferTime() {
        return transferTime;
    }

    public void setAccountingNumber(String accountingNumber) {
        this.accountingNumber = accountingNumber;
    }

    /**
     * Accepts null and negative values alike. A negative amount such as -50.0 is stored unchanged,
     * because there is no validation.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setApplyType(Integer applyType) {
        this.applyType = applyType;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setAuditMarkingId(Long auditMarkingId) {
        this.auditMarkingId = auditMarkingId;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditorStatus(Integer auditorStatus) {
        this.auditorStatus = auditorStatus;
    }

    public void setBankAccountFromName(String bankAccountFromName) {
        this.bankAccountFromName = bankAccountFromName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountToName(String bankAccountToName) {
        this.bankAccountToName = bankAccountToName;
    }

    public void setBasicStatus(Integer basicStatus) {
        this.basicStatus = basicStatus;
    }

    public void setBudgetNumber(String budgetNumber) {
        this.budgetNumber = budgetNumber;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getBudgetPaymentItemList.
     */
    public void setBudgetPaymentItemList(List<IncomeRecordList> budgetPaymentItemList) {
        this.budgetPaymentItemList = budgetPaymentItemList;
    }

    public void setBusinessCompany(String businessCompany) {
        this.businessCompany = businessCompany;
    }

    public void setCancelStatus(Integer cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the value as given, with no conversion between seconds and milliseconds, so the unit
     * is whatever the caller uses.
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public void setCurrentAuditLabel(String currentAuditLabel) {
        this.currentAuditLabel = currentAuditLabel;
    }

    public void setCurrentAuditName(String currentAuditName) {
        this.currentAuditName = currentAuditName;
    }

    public void setDayAuditDate(Long dayAuditDate) {
        this.dayAuditDate = dayAuditDate;
    }

    public void setDayAuditManName(String dayAuditManName) {
        this.dayAuditManName = dayAuditManName;
    }

    public void setDayAuditStatus(Integer dayAuditStatus) {
        this.dayAuditStatus = dayAuditStatus;
    }

    public void setDayBalanceDate(Long dayBalanceDate) {
        this.dayBalanceDate = dayBalanceDate;
    }

    public void setDayBalanceManId(Long dayBalanceManId) {
        this.dayBalanceManId = dayBalanceManId;
    }

    public void setDayBalanceManName(String dayBalanceManName) {
        this.dayBalanceManName = dayBalanceManName;
    }

    public void setDayCashMoney(Double dayCashMoney) {
        this.dayCashMoney = dayCashMoney;
    }

    public void setDayCashNum(String dayCashNum) {
        this.dayCashNum = dayCashNum;
    }

    public void setDayChargeCancelMoney(Double dayChargeCancelMoney) {
        this.dayChargeCancelMoney = dayChargeCancelMoney;
    }

    public void setDayChargeCancelNum(String dayChargeCancelNum) {
        this.dayChargeCancelNum = dayChargeCancelNum;
    }

    public void setDayChargeMoney(Double dayChargeMoney) {
        this.dayChargeMoney = dayChargeMoney;
    }

    public void setDayChargeNum(String dayChargeNum) {
        this.dayChargeNum = dayChargeNum;
    }

    public void setDayJyjfMoney(Double dayJyjfMoney) {
        this.dayJyjfMoney = dayJyjfMoney;
    }

    public void setDayJyjfNum(String dayJyjfNum) {
        this.dayJyjfNum = dayJyjfNum;
    }

    public void setDayPosswipcardMoney(Double dayPosswipcardMoney) {
        this.dayPosswipcardMoney = dayPosswipcardMoney;
    }

    public void setDayPosswipcardNum(String dayPosswipcardNum) {
        this.dayPosswipcardNum = dayPosswipcardNum;
    }

    public void setDayReturnCancelMoney(Double dayReturnCancelMoney) {
        this.dayReturnCancelMoney = dayReturnCancelMoney;
    }

    public void setDayReturnCancelNum(String dayReturnCancelNum) {
        this.dayReturnCancelNum = dayReturnCancelNum;
    }

    public void setDayReturnMoney(Double dayReturnMoney) {
        this.dayReturnMoney = dayReturnMoney;
    }

    public void setDayReturnNum(String dayReturnNum) {
        this.dayReturnNum = dayReturnNum;
    }

    public void setDayTlfqJyjfMoney(Double dayTlfqJyjfMoney) {
        this.dayTlfqJyjfMoney = dayTlfqJyjfMoney;
    }

    public void setDayTlfqJyjfNum(String dayTlfqJyjfNum) {
        this.dayTlfqJyjfNum = dayTlfqJyjfNum;
    }

    /**
     * Sets only the total; the matching dayTransferNum keeps its old value and needs its own
     * setter call.
     */
    public void setDayTransferMoney(Double dayTransferMoney) {
        this.dayTransferMoney = dayTransferMoney;
    }

    public void setDayTransferNum(String dayTransferNum) {
        this.dayTransferNum = dayTransferNum;
    }

    public void setDayUnBalanceManName(String dayUnBalanceManName) {
        this.dayUnBalanceManName = dayUnBalanceManName;
    }

    public void setDayWxJyjfMoney(Double dayWxJyjfMoney) {
        this.dayWxJyjfMoney = dayWxJyjfMoney;
    }

    public void setDayWxJyjfNum(String dayWxJyjfNum) {
        this.dayWxJyjfNum = dayWxJyjfNum;
    }

    public void setDayWxPayMoney(Double dayWxPayMoney) {
        this.dayWxPayMoney = dayWxPayMoney;
    }

    public void setDayWxPayNum(String dayWxPayNum) {
        this.dayWxPayNum = dayWxPayNum;
    }

    public void setDayZfbMoney(Double dayZfbMoney) {
        this.dayZfbMoney = dayZfbMoney;
    }

    public void setDayZfbNum(String dayZfbNum) {
        this.dayZfbNum = dayZfbNum;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setFqbalanceMoney(Double fqbalanceMoney) {
        this.fqbalanceMoney = fqbalanceMoney;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Overwrites the id with no check, so passing null clears it. Nothing here links id to
     * auditMarkingId.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Keeps the exact list passed in, and later additions by the caller show up through
     * getIncomeRecordList. Passing null is allowed and clears the list.
     */
    public void setIncomeRecordList(List<IncomeRecordList> incomeRecordList) {
        this.incomeRecordList = incomeRecordList;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public void setLeaveDate(Long leaveDate) {
        this.leaveDate = leaveDate;
    }

    public void setLeaveDays(String leaveDays) {
        this.leaveDays = leaveDays;
    }

    public void setLeaveSettlementDTOList(List<LeaveSettlement> leaveSettlementDTOList) {
        this.leaveSettlementDTOList = leaveSettlementDTOList;
    }

    /**
     * There is no check that maxLevel is positive or that it covers the level named in
     * currentAuditLabel, which is a String and is never parsed here.
     */
    public void setMaxLevel(Integer maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setPayAimDate(Long payAimDate) {
        this.payAimDate = payAimDate;
    }

    public void setPayAimMoney(Double payAimMoney) {
        this.payAimMoney = payAimMoney;
    }

    public void setPayAudiStatus(Integer payAudiStatus) {
        this.payAudiStatus = payAudiStatus;
    }

    public void setPayCancelStatus(Integer payCancelStatus) {
        this.payCancelStatus = payCancelStatus;
    }

    public void setPayFooter(String payFooter) {
        this.payFooter = payFooter;
    }

    public void setPayHandleId(Long payHandleId) {
        this.payHandleId = payHandleId;
    }

    public void setPayHandleName(String payHandleName) {
        this.payHandleName = payHandleName;
    }

    public void setPayMainNum(String payMainNum) {
        this.payMainNum = payMainNum;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayRegisterId(Long payRegisterId) {
        this.payRegisterId = payRegisterId;
    }

    public void setPayRegisterName(String payRegisterName) {
        this.payRegisterName = payRegisterName;
    }

    public void setPaymentDate(Long paymentDate) {
        this.paymentDate = paymentDate;
    }

    /**
     * Keeps the exact list passed in, so the caller and this object share it from then on.
     */
    public void setPaymentDetailJoin(List<PaymentDetailJoin> paymentDetailJoin) {
        this.paymentDetailJoin = paymentDetailJoin;
    }

    public void setPostTime(Long postTime) {
        this.postTime = postTime;
    }

    public void setPostUserName(String postUserName) {
        this.postUserName = postUserName;
    }

    public void setProofCount(String proofCount) {
        this.proofCount = proofCount;
    }

    public void setProofNumber(String proofNumber) {
        this.proofNumber = proofNumber;
    }

    public void setReferenceStatus(Integer referenceStatus) {
        this.referenceStatus = referenceStatus;
    }

    public void setRefundCategory(Integer refundCategory) {
        this.refundCategory = refundCategory;
    }

    public void setRefundDate(Long refundDate) {
        this.refundDate = refundDate;
    }

    public void setRefundName(String refundName) {
        this.refundName = refundName;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public void setRefundReason(Integer refundReason) {
        this.refundReason = refundReason;
    }

    /**
     * Stores the reference as given. Passing an empty list and passing null leave different
     * states, which the getter returns unchanged.
     */
    public void setRefundRecordDTOList(List<RefundRecordInfo> refundRecordDTOList) {
        this.refundRecordDTOList = refundRecordDTOList;
    }

    public void setRegistTime(Long registTime) {
        this.registTime = registTime;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public void setRegistrantId(Long registrantId) {
        this.registrantId = registrantId;
    }

    public void setRegistrantName(String registrantName) {
        this.registrantName = registrantName;
    }

    /**
     * Changing this value does not touch remainMoney, remainAmountFrom or remainAmountTo.
     */
    public void setRemainAmount(Double remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setRemainAmountFrom(Double remainAmountFrom) {
        this.remainAmountFrom = remainAmountFrom;
    }

    public void setRemainAmountTo(Double remainAmountTo) {
        this.remainAmountTo = remainAmountTo;
    }

    public void setRemainMoney(Double remainMoney) {
        this.remainMoney = remainMoney;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReqGoodsHistoryList(List<RefundRecordInfo> reqGoodsHistoryList) {
        this.reqGoodsHistoryList = reqGoodsHistoryList;
    }

    public void setReqStatus(Integer reqStatus) {
        this.reqStatus = reqStatus;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * status, auditStatus, reqStatus, basicStatus and the other status codes are separate fields.
     * Setting one never updates another, so any consistency between them is up to the callers.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * The last setter stores the transfer timestamp unchecked; it has no link to createDateAsDate
     * or paymentDate.
     */
    public void setTransferTime(Long transferTime) {
        this.transferTime = transferTime;
    }
}
