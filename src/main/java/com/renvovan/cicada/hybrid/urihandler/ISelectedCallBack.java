package com.renvovan.cicada.hybrid.urihandler;

import com.renvovan.cicada.hybrid.urihandler.impl.ui.domain.TitleSelectData;

/**
 * 标题确定选择回调
 */
public interface ISelectedCallBack {
    /**
     * 选择回调
     */
    void onSelected(TitleSelectData one);
}
