package com.renvovan.cicada.hybrid.urihandler;

import com.renvovan.cicada.hybrid.urihandler.impl.api.ShareMsg;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.domain.TitleSelectData;
import com.renvovan.startup.common.domain.UrlParams;

import java.util.List;

/**
 * Native page operations that URI methods call back into. Share, pay and title selection report
 * their outcome through the given callbacks, not through return values.
 */
public interface IHybridView {
    void setHeaderVisible(boolean hidden);

    void setHeaderTheme(String theme);

    /**
     * 设置页面标题
     */
    void setTitle(String title);

    /**
     * 是正在下拉刷新中
     * @return true/false
     */
    boolean isRefreshing();

    /**
     * 设置下拉刷新状态
     * @param state true/false
     */
    void setRefreshing(boolean state);

    /**
     * 调用分享
     *
     * @param shareMsg     {@link ShareMsg}
     * @param shareCallBack 分享回调
     */
    void onShare(ShareMsg shareMsg, IShareCallBack shareCallBack);

    /**
     * 调用支付
     *
     * @param urlParams   {@link UrlParams}
     * @param payCallBack 支付回调
     */
    void onPay(UrlParams urlParams, IPayResultCallBack payCallBack);

    /**
     * 标题选择
     *
     * @param titles   {@link TitleSelectData}
     * @param selected 初始选择
     * @param selectedCallBack 确定选择回调
     */
    void titleSelected(List<TitleSelectData> titles, int selected, ISelectedCallBack selectedCallBack);
}
