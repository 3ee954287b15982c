/*
 * Pairs each VIP package kind with a numeric code and a display-name string resource, and typeOf
 * maps a code back to its constant.
 */
package com.torsalio.buisness.vipcenter.domain;

import com.renvovan.cicada.R;

public enum PackageType {

    GROWING(101, R.string.package_type_growing),
    SECURITY(102, R.string.package_type_security),
    LIVE(103, R.string.package_type_live),
    PARENTS(104, R.string.package_type_parents);

    private int value;
    private int name;

    PackageType(int value, int name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public int getName() {
        return name;
    }

    /**
     * Scans values() in declaration order, so 103 gives LIVE, while a code with no match, such as
     * 105, returns null that callers must handle.
     */
    public static PackageType typeOf(int value) {
        PackageType result = null;
        for (PackageType item : PackageType.values()) {
            if (value == item.value) {
                result = item;
                break;
            }
        }
        return result;
    }
}
