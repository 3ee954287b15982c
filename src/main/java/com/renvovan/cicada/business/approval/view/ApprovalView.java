package com.renvovan.cicada.business.approval.view;

/**
 * The pending approvals tab of the approval home: a paged list of approvals.
 */
public interface ApprovalView extends ApprovalListView {
}
