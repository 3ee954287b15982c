/*
 * Empty class with no fields; an instance carries meaning only through its type.
 */
package com.renvovan.cicada.business.appliance.home.domain;

public class EMsgGetPermissionSuccess {
}
