/*
 * Holds a role's id, master flag and name, and can be passed between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor move the three values in the same
 * order. id goes first, through writeValue, so a null id survives the trip. A further constructor
 * copies all three fields from a BaseRoleInfo and tolerates a null argument.
 */
package com.renvovan.cicada.business.contact.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.storage.db.model.BaseRoleInfo;

public class RoleInfo implements Parcelable {
    private Long id;

    private int isMaster;

    private String roleName;

    public RoleInfo() {
    }

    protected RoleInfo(Parcel in) {
        // readValue returns Object, so the cast relies on writeValue having stored a Long or null
        // first in the Parcel.
        id =  (Long)in.readValue(Long.class.getClassLoader());
        isMaster = in.readInt();
        roleName = in.readString();
    }

    public static final Creator<RoleInfo> CREATOR = new Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel in) {
            return new RoleInfo(in);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
        }
    };

    public Long getId() {
        return id;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public RoleInfo(BaseRoleInfo info) {
        // With a null info, the object keeps its defaults (id null, isMaster 0, roleName null)
        // instead of throwing.
        if (info != null) {
            id = info.getId();
            isMaster = info.getIsMaster();
            roleName = info.getRoleName();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(isMaster);
        dest.writeString(roleName);
    }
}
