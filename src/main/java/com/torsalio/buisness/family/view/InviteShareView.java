/*
 * Receives the invite share content as an unparsed string.
 */
package com.torsalio.buisness.family.view;

/**
 * 邀请家人的分享内容。
 */
public interface InviteShareView {
    void getInviteShareJson(String result);
}
