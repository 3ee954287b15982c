/*
 * Holds one BankInfo in a public, mutable field.
 */
package com.renvovan.cicada.business.appliance.enchashment.domain;

public class EmsBankInfo {

    public BankInfo bankInfo;

    public EmsBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }
}
