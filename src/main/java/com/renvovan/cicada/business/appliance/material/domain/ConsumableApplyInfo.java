/*
 * Holds one row of the use and back statistics, the rows of ConsumableApply. A row carries the
 * poster, the class or department, money totals, and three GoodsDetail lists. The class implements
 * Parcelable so a row can be put into an Intent or Bundle. writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Boxed numbers, strings and lists may all be null, and null comes back as null.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 耗材申领申请
 */

public class ConsumableApplyInfo implements Parcelable
{
    /**
     * Kept as a boxed Integer, so a missing value stays null and is parceled with writeValue
     * rather than writeInt.
     */
    private Integer applyType;
    private String classId; // 班级Id
    private String className; // 班级名称
    private Long departmentId; // 部门Id
    private String departmentName; // 部门名称
    /**
     * goodsNames, backGoodsNames and useGoodsNames are plain strings kept apart from the
     * GoodsDetail lists. Nothing here keeps the names in step with those lists.
     */
    private String goodsNames;
    private Long postUser;
    private String postUserHeader;
    private String postUserName;
    /**
     * Both totals are boxed Doubles, so a missing total is null rather than 0.0. Unboxing one
     * without a null check throws NullPointerException.
     */
    private Double totalMoney;
    private Double backTotalMoney;
    private Integer backCount;   // 退库品种数
    private String backGoodsNames; // 退库货品名字
    private String useGoodsNames; // 领用货品名字
    /**
     * The three GoodsDetail lists are independent. Parcel keeps a null list distinct from an empty
     * one, because writeTypedList writes -1 for null and createTypedArrayList turns -1 back into
     * null.
     */
    private List<GoodsDetail> goodsDetails;
    private List<GoodsDetail> useGoodsDetails;
    private List<GoodsDetail> backGoodsDetails;

    public Integer getApplyType()
    {
        return applyType;
    }

    public void setApplyType(Integer applyType)
    {
        this.applyType = applyType;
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

    public String getGoodsNames()
    {
        return goodsNames;
    }

    public void setGoodsNames(String goodsNames)
    {
        this.goodsNames = goodsNames;
    }

    public Long getPostUser()
    {
        return postUser;
    }

    public void setPostUser(Long postUser)
    {
        this.postUser = postUser;
    }

    public String getPostUserHeader()
    {
        return postUserHeader;
    }

    public void setPostUserHeader(String postUserHeader)
    {
        this.postUserHeader = postUserHeader;
    }

    public String getPostUserName()
    {
        return postUserName;
    }

    public void setPostUserName(String postUserName)
    {
        this.postUserName = postUserName;
    }

    public Double getTotalMoney()
    {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney)
    {
        this.totalMoney = totalMoney;
    }

    public List<GoodsDetail> getGoodsDetails()
    {
        return goodsDetails;
    }

    public void setGoodsDetails(List<GoodsDetail> goodsDetails)
    {
        this.goodsDetails = goodsDetails;
    }

    public Double getBackTotalMoney()
    {
        return backTotalMoney;
    }

    public void setBackTotalMoney(Double backTotalMoney)
    {
        this.backTotalMoney = backTotalMoney;
    }

    public Integer getBackCount()
    {
        return backCount;
    }

    public void setBackCount(Integer backCount)
    {
        this.backCount = backCount;
    }

    public String getBackGoodsNames()
    {
        return backGoodsNames;
    }

    public void setBackGoodsNames(String backGoodsNames)
    {
        this.backGoodsNames = backGoodsNames;
    }

    public String getUseGoodsNames()
    {
        return useGoodsNames;
    }

    public void setUseGoodsNames(String useGoodsNames)
    {
        this.useGoodsNames = useGoodsNames;
    }

    public List<GoodsDetail> getUseGoodsDetails()
    {
        return useGoodsDetails;
    }

    public void setUseGoodsDetails(List<GoodsDetail> useGoodsDetails)
    {
        this.useGoodsDetails = useGoodsDetails;
    }

    public List<GoodsDetail> getBackGoodsDetails()
    {
        return backGoodsDetails;
    }

    public void setBackGoodsDetails(List<GoodsDetail> backGoodsDetails)
    {
        this.backGoodsDetails = backGoodsDetails;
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
     * The sequence of writes is the format, and each write must match the read at the same
     * position in the Parcel constructor. writeValue stores a type tag before each boxed number so
     * that null survives. If a field were added here without the matching read, every later read
     * would shift, and casting the next readValue to Integer, Long or Double could throw
     * ClassCastException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.applyType);
        dest.writeString(this.classId);
        dest.writeString(this.className);
        dest.writeValue(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.goodsNames);
        dest.writeValue(this.postUser);
        dest.writeString(this.postUserHeader);
        dest.writeString(this.postUserName);
        dest.writeValue(this.totalMoney);
        dest.writeValue(this.backTotalMoney);
        dest.writeValue(this.backCount);
        dest.writeString(this.backGoodsNames);
        dest.writeString(this.useGoodsNames);
        dest.writeTypedList(this.goodsDetails);
        dest.writeTypedList(this.useGoodsDetails);
        dest.writeTypedList(this.backGoodsDetails);
    }

    public ConsumableApplyInfo()
    {
    }

    /**
     * Reads back in exactly the write order: applyType first, the three GoodsDetail lists last.
     */
    protected ConsumableApplyInfo(Parcel in)
    {
        this.applyType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.classId = in.readString();
        this.className = in.readString();
        this.departmentId = (Long) in.readValue(Long.class.getClassLoader());
        this.departmentName = in.readString();
        this.goodsNames = in.readString();
        this.postUser = (Long) in.readValue(Long.class.getClassLoader());
        this.postUserHeader = in.readString();
        this.postUserName = in.readString();
        this.totalMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.backTotalMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.backCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.backGoodsNames = in.readString();
        this.useGoodsNames = in.readString();
        // Each list is rebuilt through GoodsDetail.CREATOR, so GoodsDetail's own write and read
        // order must also agree.
        this.goodsDetails = in.createTypedArrayList(GoodsDetail.CREATOR);
        this.useGoodsDetails = in.createTypedArrayList(GoodsDetail.CREATOR);
        this.backGoodsDetails = in.createTypedArrayList(GoodsDetail.CREATOR);
    }

    /**
     * Android finds this field by name when unparceling, so it must stay a public static field
     * named CREATOR.
     */
    public static final Parcelable.Creator<ConsumableApplyInfo> CREATOR = new Parcelable.Creator<ConsumableApplyInfo>()
    {
        @Override
        public ConsumableApplyInfo createFromParcel(Parcel source)
        {
            return new ConsumableApplyInfo(source);
        }

        // Called when an array of these is read from a Parcel. Returns an array of the requested
        // size with every slot null.
        @Override
        public ConsumableApplyInfo[] newArray(int size)
        {
            return new ConsumableApplyInfo[size];
        }
    };
}
