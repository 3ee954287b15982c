package com.renvovan.cicada.business.contact.domain;

/**
 * Posted when a member row is checked (type 1) or unchecked (type 2); size is the count now
 * checked and id the member's user id.
 */
public class RemoveMemberData {
    public int type;
    public int size;
    public Long id;

    public RemoveMemberData(int type, int size, Long id) {
        this.type = type;
        this.size = size;
        this.id = id;
    }
}
