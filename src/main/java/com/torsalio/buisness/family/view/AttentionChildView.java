/*
 * Receives results for the follow-child screen: the child's family info, then success or a failure
 * with its error code and message.
 */
package com.torsalio.buisness.family.view;

import com.torsalio.buisness.family.domain.FamilyInfo;

/**
 * 关注孩子页。
 */
public interface AttentionChildView {
    void onFamilyInfoLoaded(FamilyInfo info);
    void onAttentionSuccess();
    void onAttentionFailed(String errorCode, String errorMessage);
}
