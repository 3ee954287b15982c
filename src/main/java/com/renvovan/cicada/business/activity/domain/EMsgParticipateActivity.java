/*
 * Declares an empty class with no fields or methods.
 */
package com.renvovan.cicada.business.activity.domain;

public class EMsgParticipateActivity {
}
