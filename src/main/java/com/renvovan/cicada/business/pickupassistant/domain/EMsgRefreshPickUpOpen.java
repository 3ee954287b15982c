/*
 * Has no fields; an instance carries meaning only by its type.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

public class EMsgRefreshPickUpOpen {

}
