/*
 * Marker type with no fields, so only its class tells a receiver anything.
 */
package com.renvovan.cicada.business.credit.domain;

public class EMsgLoginSuccess {
}
