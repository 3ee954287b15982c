/*
 * Applies a header description from the page to the native header: theme, title and up to two
 * right-hand actions, each shown as an image or coloured text. doMethod parses the params, then
 * the nested config string, and hands the resulting Header to updateHeader, which fills the action
 * slots through setActionView. Tapping a filled slot runs onCallBack, which reports back to the
 * page by loading a javascript: URL in the same WebView, with the callback text passed through
 * escapeJsString first.
 */
package com.torsalio.hybrid.urihandler.impl.ui.method;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.hybrid.ui.header.Action;
import com.torsalio.hybrid.ui.header.Header;
import com.torsalio.hybrid.ui.header.HeaderView;
import com.torsalio.hybrid.ui.header.Style;
import com.torsalio.hybrid.urihandler.IHybridView;
import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.urihandler.impl.JsCallBack;
import com.torsalio.hybrid.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header update: theme, title and right actions
 */
public class HeaderUpdate implements IUriMethod {
    private HeaderView headerView;
    private WebView webView;
    private IHybridView hybridView;

    /**
     * Maps built-in icon names to drawables for image actions whose value is not a URL; a name
     * missing here falls back to the default help icon.
     */
    private static Map<String, Integer> iconMap = new HashMap<String, Integer>();

    static {
        iconMap.put("icon-share", R.drawable.selector_button_share);
    }

    public HeaderUpdate(WebView webView, HeaderView headerView, IHybridView hybridView) {
        this.webView = webView;
        this.headerView = headerView;
        this.hybridView = hybridView;
    }

    @Override
    public String getName() {
        return "ui.header.update";
    }

    @Override
    public boolean doMethod(String params) {
        boolean result = false;
        // Parsing happens twice: the outer object only carries config, a string that is itself
        // parsed as a Header. A null from either step returns false and changes nothing.
        UpdateParam updateParam = JsonUtils.jsonToObject(params, UpdateParam.class);
        if (updateParam != null) {
            Header header = JsonUtils.jsonToObject(updateParam.getConfig(), Header.class);
            if (header != null) {
                updateHeader(header);
                result = true;
            }
        }
        return result;
    }

    private void updateHeader(Header header) {
        String theme = header.getTheme();
        // An empty or missing theme or title keeps the current one, so a page can update just the
        // actions.
        if (!TextUtils.isEmpty(theme)) {
            hybridView.setHeaderTheme(theme);
        }
        String title = header.getTitle();
        if (!TextUtils.isEmpty(title)) {
            headerView.titleTv.setText(title);
        }
        List<Action> rights = header.getRight();
        // With one action the second slot is hidden; with two or more only the first two are used,
        // so a third entry is never shown. A missing or empty list hides both slots.
        if (CollectionUtils.isNotEmpty(rights)) {
            if (rights.size() == 1) {
                headerView.rightView1.setVisible(true);
                headerView.rightView2.setVisible(false);
                setActionView(rights.get(0), headerView.rightView1);
            }
            if (rights.size() >= 2) {
                headerView.rightView1.setVisible(true);
                headerView.rightView2.setVisible(true);
                setActionView(rights.get(0), headerView.rightView1);
                setActionView(rights.get(1), headerView.rightView2);
            }
        } else {
            headerView.rightView1.setVisible(false);
            headerView.rightView2.setVisible(false);
        }
    }

    private void setActionView(final Action action, HeaderView.ActionView actionView) {
        int type = action.getType();
        String value = action.getValue();
        // An empty value leaves the slot's image, text and click listener unchanged. Type 1 is an
        // image, type 2 is text, and any other type only gets the click listener.
        if (!TextUtils.isEmpty(value)) {
            if (type == 1) {
                // Any value starting with "http", including https URLs, is loaded remotely; other
                // values are looked up as icon names.
                if (value.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(value, actionView.imageView, DisplayOptionsFactory.getDefaultOptions());
                } else {
                    Integer resId = iconMap.get(value);
                    actionView.imageView.setImageResource(resId == null ? R.drawable.icon_help_default : resId);
                }
            } else if (type == 2) {
                Style style = action.getStyle();
                if (style != null) {
                    String color = style.getColor();
                    if (!TextUtils.isEmpty(color)) {
                        // A color that Color.parseColor rejects, such as "red1", throws
                        // IllegalArgumentException, and the old color stays.
                        try {
                            actionView.textView.setTextColor(Color.parseColor(getColor(color)));
                        } catch (IllegalArgumentException e) {
                            // keep the current text color
                        }
                    }
                }
                actionView.textView.setText(value);
            }
            actionView.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallBack(action);
                }
            });
        }
    }

    /**
     * Adds the leading # that Color.parseColor needs, so "ff0000" becomes "#ff0000" while
     * "#ff0000" is kept as is.
     */
    private String getColor(String color) {
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        return color;
    }

    private void onCallBack(Action action) {
        String req_fun = action.getReq_fun();
        JsCallBack jsCallBack = new JsCallBack();
        jsCallBack.setRes_fun(req_fun);
        jsCallBack.setRtnCode("200");
        // Passes the method name and the callback text, built from the action's req_fun and return
        // code "200", as two single-quoted JavaScript strings; the callback text is escaped so
        // page-supplied characters cannot end the quote.
        String url = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')", getName(), escapeJsString(jsCallBack.toString()));
        System.out.println(url);
        webView.loadUrl(url);

    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '\n' || c == '\r'
                    || c == '\u2028' || c == '\u2029' || c == '%' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private class UpdateParam {
        private String config;

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }
    }

}
