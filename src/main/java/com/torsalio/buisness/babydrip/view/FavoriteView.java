/*
 * Callback run after a favorite request succeeds; BabyDripPresenter calls it.
 */
package com.torsalio.buisness.babydrip.view;

/**
 * 收藏到成长足迹的结果。
 */
public interface FavoriteView {
    void onFavoriteSuccess();
}
