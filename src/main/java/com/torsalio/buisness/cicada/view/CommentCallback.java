/*
 * Receives the outcome of a reply, success or failure, with no payload either way.
 */
package com.torsalio.buisness.cicada.view;

/**
 * 评论回复的结果。
 */
public interface CommentCallback {
    void onSuccess();

    void onFailure();
}
