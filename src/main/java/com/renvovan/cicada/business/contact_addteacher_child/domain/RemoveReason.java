/*
 * Lists reasons a member can be removed, each pairing a numeric id with display text, and maps
 * that text back to a constant.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

public enum RemoveReason {
    OTHER(0, "其他"),
    GRADUATION(1, "毕业离园"),
    HOUSE_MOVING(2, "父母工作调动或搬家"),
    TOO_HIGH(3, "学费过高"),
    HARDWARE_IMPROVED(4, "硬件设施需要改善"),
    TEACHING_IMPROVED(5, "教学模式需要改进"),
    PAYMENT_NOT_REASONABLE(6, "交费方式不合理");

    private int id;
    private String reason;      //原因

    RemoveReason(int id, String reason){
        this.id = id;
        this.reason = reason;
    }
    /**
     * Compares value case-insensitively with each constant's text and returns the match, falling
     * back to OTHER, so a null or unknown string yields OTHER. The checks run as two separate
     * if-chains, but since all texts differ, a match in the first chain is not overwritten by the
     * second.
     */
    public static RemoveReason valueOfReason(String value) {
        RemoveReason rr = OTHER;
        if (OTHER.getReason().equalsIgnoreCase(value)) {
            rr = OTHER;
        } else if (GRADUATION.getReason().equalsIgnoreCase(value)) {
            rr = GRADUATION;
        }
        if (HOUSE_MOVING.getReason().equalsIgnoreCase(value)) {
            rr = HOUSE_MOVING;
        } else if (TOO_HIGH.getReason().equalsIgnoreCase(value)) {
            rr = TOO_HIGH;
        } else if (HARDWARE_IMPROVED.getReason().equalsIgnoreCase(value)) {
            rr = HARDWARE_IMPROVED;
        } else if (TEACHING_IMPROVED.getReason().equalsIgnoreCase(value)) {
            rr = TEACHING_IMPROVED;
        } else if (PAYMENT_NOT_REASONABLE.getReason().equalsIgnoreCase(value)) {
            rr = PAYMENT_NOT_REASONABLE;
        }
        return rr;
    }
    public int getId() {
        return id;
    }
    public String getReason() {
        return reason;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
}
