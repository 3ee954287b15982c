/*
 * Holds one child as offered for a pick-up card: id, name, icon, sex and whether the child shares
 * the card's school, all plain properties without checks.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A child who can be bound to a pick-up card.
 */
public class PickupCardChildInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private long childId;
    private String childName;
    private String childIcon;
    /**
     * childSex is a string; no fixed set of values is enforced.
     */
    private String childSex;
    /**
     * Defaults to false until set; read through isHasSameSchool, the bean form of the field name.
     */
    private boolean hasSameSchool;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    public String getChildSex() {
        return childSex;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public boolean isHasSameSchool() {
        return hasSameSchool;
    }

    public void setHasSameSchool(boolean hasSameSchool) {
        this.hasSameSchool = hasSameSchool;
    }
}
