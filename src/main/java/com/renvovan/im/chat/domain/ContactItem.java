package com.renvovan.im.chat.domain;

/**
 * A person picked in the chat input menu: the name and the identity code sent for them.
 */
public class ContactItem {

    private String name;
    private String identityCode;

    public ContactItem(String name, String identityCode) {
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
