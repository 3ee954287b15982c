/*
 * Empty event posted on the EventBus after a leave is published.
 */
package com.renvovan.cicada.business.appliance.teacherleave.domain;

public class EmsTeacherLeave {

}
