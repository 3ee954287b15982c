/*
 * Evaluation screen contract: BaseView plus one success callback.
 */
package com.renvovan.cicada.business.evaluate.view;

import com.renvovan.startup.common.ui.activity.BaseView;

public interface EvaluateView extends BaseView{
    void showNoUpdate();
}
