package com.torsalio.hybrid.urihandler;

import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.buisness.vipcenter.domain.UrlParams;

/**
 * Screen-side hooks for URI methods. Pay and share report their result through the callback passed
 * in, which the calling method object implements itself.
 */
public interface IHybridView {

    /**
     * 设置头是否可见
     * @param visible
     */
    public void setHeaderVisible(boolean visible);

    /**
     * 设置头主题
     * @param theme
     */
    public void setHeaderTheme(String theme);


    /**
     * 支付
     * @param buyItem
     */

    public void onPay(UrlParams buyItem, IPayResultCallBack iResultCallBack);

    /**
     * 分享
     * @param info
     */
    public void onShare(RichTxtInfo info, IShareCallBack shareCallBack);
}
