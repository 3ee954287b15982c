/*
 * Holds no data; only its type carries meaning.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

public class EMsgCheckBtnEnable {
}
