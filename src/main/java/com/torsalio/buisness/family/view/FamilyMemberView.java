/*
 * Receives the search result, typed as Object, and a bare signal that an invitation was sent.
 */
package com.torsalio.buisness.family.view;

/**
 * 邀请家人页：搜索与邀请的结果。
 */
public interface FamilyMemberView {
    void onSearchResult(Object result);
    void onInviteSent();
}
