/*
 * ChatPresenter.getMenuMessage echoes its sendTime into onRichTxtLoaded and calls
 * getMenuMessageFailed on failure.
 */
package com.torsalio.buisness.message.view;

import com.torsalio.buisness.message.domain.RichTxtInfo;

import java.util.List;

/**
 * 公众号菜单下的图文列表；sendTime 为 0 时是第一页。
 */
public interface PublicAccountView {
    void onRichTxtLoaded(List<RichTxtInfo> richTxtList, long sendTime);

    void getMenuMessageFailed();
}
