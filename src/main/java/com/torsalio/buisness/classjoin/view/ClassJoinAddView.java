/*
 * Receives add-child outcomes: the server result on success and nothing on failure.
 */
package com.torsalio.buisness.classjoin.view;

import com.torsalio.buisness.classjoin.domain.AddChildResult;

/**
 * 添加孩子的结果。
 */
public interface ClassJoinAddView {
    void onAddChildSuccess(AddChildResult result);
    void onAddChildFailed();
}
