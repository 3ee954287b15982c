package com.renvovan.cicada.business.appliance.publish.domain;

/**
 * The server's answer to a publish (message, homework, school notice): an error text when the
 * post was refused, empty when it went out.
 */
public class SchoolHomeService {
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
