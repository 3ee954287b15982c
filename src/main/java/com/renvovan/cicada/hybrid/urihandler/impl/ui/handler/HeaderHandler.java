/*
 * Registers four header methods under "/ui/header". HeaderToggle and HeaderTitleSetting get only
 * the hybrid view, while HeaderUpdate and TitleSelectet also get the WebView and the headerView
 * field. There are two constructors. One takes a Menu and leaves headerView null; the other takes
 * a HeaderView and leaves menu null. setMenu stores a replacement menu and forwards it to
 * headerUpdateNew only when that field is non-null.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.handler;

import android.content.Context;
import android.view.Menu;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.ui.header.HeaderView;
import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.impl.BaseUriHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.HeaderTitleSetting;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.HeaderToggle;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.HeaderUpdate;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.HeaderUpdateNew;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.method.TitleSelectet;

/**
 * 头部类处理器
 *
 */

public class HeaderHandler extends BaseUriHandler {

    private WebView webView;
    private IHybridView hybridView;
    private HeaderView headerView;
    private Menu menu;
    private HeaderUpdateNew headerUpdateNew;

    /**
     * With this constructor headerView stays null, so HeaderUpdate and TitleSelectet are built
     * with a null header view.
     */
    public HeaderHandler(Context context, WebView webView, IHybridView hybridView, Menu menu) {
        super(context);
        this.webView = webView;
        this.hybridView = hybridView;
        this.menu = menu;
    }

    public HeaderHandler(Context context, HeaderView headerView, WebView webView, IHybridView hybridView) {
        super(context);
        this.headerView = headerView;
        this.webView = webView;
        this.hybridView = hybridView;
    }

    @Override
    public String getHandlerName() {
        return "/ui/header";
    }

    @Override
    public void registerMethod() {
        registerMethod(new HeaderToggle(hybridView));
        registerMethod(new HeaderTitleSetting(hybridView));
        registerMethod(new HeaderUpdate(webView, headerView, hybridView));
        registerMethod(new TitleSelectet(webView, headerView, hybridView));
    }

    /**
     * The new menu is kept even when there is no headerUpdateNew to forward it to.
     */
    public void setMenu(Menu menu) {
        this.menu = menu;
        if (headerUpdateNew != null) {
            headerUpdateNew.setMenu(this.menu);
        }
    }
}
