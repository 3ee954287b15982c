/*
 * Describes one requisition row as listed by listConsumableRequisitions and listUseRequisitions.
 * It carries the applicant and poster, the business company, the department or class, several
 * status codes, a total price and a goods history list. writeToParcel emits all 24 fields in
 * declaration order, and the Parcel constructor, reached through CREATOR, consumes them in that
 * same order, so the two must change together. No field is validated, and every getter returns the
 * field as stored, null included.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConsumableApplyPurchaseInfo implements Parcelable
{
    /**
     * Declared as Long here, whereas the applyType of ConsumableApplyInfo is an Integer, so the
     * two values cannot be compared without conversion.
     */
    private Long applyType;
    private Long applyUser;
    private String applyUserName;
    /**
     * auditorStatus, reqStatus, cancelStatus and status are four separate Long codes. Their values
     * are not interpreted anywhere in this class.
     */
    private Long auditorStatus;
    /**
     * The company is held twice, as a display name and as an id. Setting one does not update the
     * other.
     */
    private String businessCompany;
    private Long businessCompanyId;
    private Long departmentId;
    private String departmentName;
    private String des;
    /**
     * classId is a String while departmentId is a Long, so the two ids are not interchangeable.
     */
    private String classId;
    private String className;
    private String code;
    private String currentAuditName;
    private Long id;
    private Long createDate;
    private Long postTime;
    private Long postUser;
    private String postUserName;
    private Long reqStatus;
    private Long cancelStatus;
    private Long schoolId;
    private Long status;
    /**
     * Boxed Double, so a missing price is null rather than 0.0.
     */
    private Double totalPrice;
    /**
     * The list element type is parceled through HistoryConsumable.CREATOR, so it must implement
     * Parcelable for writeTypedList to accept it.
     */
    private List<HistoryConsumable> reqGoodsHistoryList;

    public Long getApplyType()
    {
        return applyType;
    }

    public void setApplyType(Long applyType)
    {
        this.applyType = applyType;
    }

    public Long getApplyUser()
    {
        return applyUser;
    }

    public void setApplyUser(Long applyUser)
    {
        this.applyUser = applyUser;
    }

    public String getApplyUserName()
    {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName)
    {
        this.applyUserName = applyUserName;
    }

    public Long getAuditorStatus()
    {
        return auditorStatus;
    }

    public void setAuditorStatus(Long auditorStatus)
    {
        this.auditorStatus = auditorStatus;
    }

    public String getBusinessCompany()
    {
        return businessCompany;
    }

    public void setBusinessCompany(String businessCompany)
    {
        this.businessCompany = businessCompany;
    }

    public Long getBusinessCompanyId()
    {
        return businessCompanyId;
    }

    public void setBusinessCompanyId(Long businessCompanyId)
    {
        this.businessCompanyId = businessCompanyId;
    }

    public Long getDepartmentId()
    {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId)
    {
        this.departmentId = departmentId;
    }

    public String getDepartmentName()
    {
        return departmentName;
    }

    public void setDepartmentName(String departmentName)
    {
        this.departmentName = departmentName;
    }

    public String getDes()
    {
        return des;
    }

    public void setDes(String des)
    {
        this.des = des;
    }

    public String getClassId()
    {
        return classId;
    }

    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getCurrentAuditName()
    {
        return currentAuditName;
    }

    public void setCurrentAuditName(String currentAuditName)
    {
        this.currentAuditName = currentAuditName;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Long createDate)
    {
        this.createDate = createDate;
    }

    public Long getPostTime()
    {
        return postTime;
    }

    public void setPostTime(Long postTime)
    {
        this.postTime = postTime;
    }

    public Long getPostUser()
    {
        return postUser;
    }

    public void setPostUser(Long postUser)
    {
        this.postUser = postUser;
    }

    public String getPostUserName()
    {
        return postUserName;
    }

    public void setPostUserName(String postUserName)
    {
        this.postUserName = postUserName;
    }

    public Long getReqStatus()
    {
        return reqStatus;
    }

    public void setReqStatus(Long reqStatus)
    {
        this.reqStatus = reqStatus;
    }

    public Long getCancelStatus()
    {
        return cancelStatus;
    }

    public void setCancelStatus(Long cancelStatus)
    {
        this.cancelStatus = cancelStatus;
    }

    public Long getSchoolId()
    {
        return schoolId;
    }

    public void setSchoolId(Long schoolId)
    {
        this.schoolId = schoolId;
    }

    public Long getStatus()
    {
        return status;
    }

    public void setStatus(Long status)
    {
        this.status = status;
    }

    public Double getTotalPrice()
    {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice)
    {
        this.totalPrice = totalPrice;
    }

    public List<HistoryConsumable> getReqGoodsHistoryList()
    {
        return reqGoodsHistoryList;
    }

    public void setReqGoodsHistoryList(List<HistoryConsumable> reqGoodsHistoryList)
    {
        this.reqGoodsHistoryList = reqGoodsHistoryList;
    }

    public ConsumableApplyPurchaseInfo()
    {
    }

    /**
     * The reads must follow writeToParcel position by position. For example, a read of
     * applyUserName placed before applyUser would take the tagged Long as string data and misalign
     * every later field.
     */
    protected ConsumableApplyPurchaseInfo(Parcel in)
    {
        this.applyType = (Long) in.readValue(Long.class.getClassLoader());
        this.applyUser = (Long) in.readValue(Long.class.getClassLoader());
        this.applyUserName = in.readString();
        this.auditorStatus = (Long) in.readValue(Long.class.getClassLoader());
        this.businessCompany = in.readString();
        this.businessCompanyId = (Long) in.readValue(Long.class.getClassLoader());
        this.departmentId = (Long) in.readValue(Long.class.getClassLoader());
        this.departmentName = in.readString();
        this.des = in.readString();
        this.classId = in.readString();
        this.className = in.readString();
        this.code = in.readString();
        this.currentAuditName = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createDate = (Long) in.readValue(Long.class.getClassLoader());
        this.postTime = (Long) in.readValue(Long.class.getClassLoader());
        this.postUser = (Long) in.readValue(Long.class.getClassLoader());
        this.postUserName = in.readString();
        this.reqStatus = (Long) in.readValue(Long.class.getClassLoader());
        this.cancelStatus = (Long) in.readValue(Long.class.getClassLoader());
        this.schoolId = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (Long) in.readValue(Long.class.getClassLoader());
        this.totalPrice = (Double) in.readValue(Double.class.getClassLoader());
        // Comes last in both read and write, so a null list, written as -1, is recovered as null
        // and not as an empty list.
        this.reqGoodsHistoryList = in.createTypedArrayList(HistoryConsumable.CREATOR);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The writes are in declaration order and match the constructor's reads one for one. Boxed
     * values go through writeValue, which tags their type and keeps null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.applyType);
        dest.writeValue(this.applyUser);
        dest.writeString(this.applyUserName);
        dest.writeValue(this.auditorStatus);
        dest.writeString(this.businessCompany);
        dest.writeValue(this.businessCompanyId);
        dest.writeValue(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.des);
        dest.writeString(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.code);
        dest.writeString(this.currentAuditName);
        dest.writeValue(this.id);
        dest.writeValue(this.createDate);
        dest.writeValue(this.postTime);
        dest.writeValue(this.postUser);
        dest.writeString(this.postUserName);
        dest.writeValue(this.reqStatus);
        dest.writeValue(this.cancelStatus);
        dest.writeValue(this.schoolId);
        dest.writeValue(this.status);
        dest.writeValue(this.totalPrice);
        dest.writeTypedList(this.reqGoodsHistoryList);
    }

    /**
     * Must stay a public static field named CREATOR so Android can rebuild these from a Parcel,
     * including as elements of typed lists.
     */
    public static final Creator<ConsumableApplyPurchaseInfo> CREATOR = new Creator<ConsumableApplyPurchaseInfo>()
    {
        @Override
        public ConsumableApplyPurchaseInfo createFromParcel(Parcel source)
        {
            return new ConsumableApplyPurchaseInfo(source);
        }

        // Returns an array of the requested size with every slot null, for reading arrays of rows.
        @Override
        public ConsumableApplyPurchaseInfo[] newArray(int size)
        {
            return new ConsumableApplyPurchaseInfo[size];
        }
    };
}
