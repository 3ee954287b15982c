/*
 * Empty class; the detail screen posts instances on EventBus as a bare signal.
 */
package com.renvovan.cicada.business.approval.domain;

public class EmsApprovalEvent {
}
