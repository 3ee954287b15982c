/*
 * Declares an empty domain class that has no fields or methods.
 */
package com.renvovan.cicada.business.appliance.masterletter.domain;

public class MasterLetterComment {
}
