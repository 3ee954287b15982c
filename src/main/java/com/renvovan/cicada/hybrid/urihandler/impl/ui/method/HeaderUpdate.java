/*
 * Rebuilds the header from a JSON config sent by the page: the theme, the title, and up to two
 * right-hand action slots. doMethod parses twice, first the outer object for its config string,
 * then that string as a Header. It returns false if either parse gives null. updateHeader applies
 * the values to the hybrid view and the HeaderView. setActionView fills one slot with an icon or
 * styled text and wires its click to onCallBack, which loads a javascript: URL naming
 * "ui.header.update" with the action's req_fun.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.renvovan.cicada.R;
import com.renvovan.cicada.hybrid.ui.header.Action;
import com.renvovan.cicada.hybrid.ui.header.Header;
import com.renvovan.cicada.hybrid.ui.header.HeaderView;
import com.renvovan.cicada.hybrid.ui.header.Style;
import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头布局方法，更新头
 *
 */

public class HeaderUpdate implements IUriMethod {

    private WebView webView;
    private IHybridView hybridView;
    private HeaderView headerView;

    /**
     * Maps icon names sent by the page to bundled drawables. Any other image value is loaded from
     * that string with Glide instead. The map is shared by every instance.
     */
    private static Map<String, Integer> iconMap = new HashMap<String, Integer>();

    static {
        iconMap.put("icon-share", R.drawable.share);
        iconMap.put("icon-fav", R.drawable.collection_normal);
        iconMap.put("icon-fav-active", R.drawable.collection_select);
    }

    public HeaderUpdate(WebView webView, HeaderView headerView, IHybridView hybridView) {
        this.webView = webView;
        this.headerView = headerView;
        this.hybridView = hybridView;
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

    /**
     * Adds the leading # that Color.parseColor needs, so "ff0000" becomes "#ff0000". A value that
     * already starts with # is returned unchanged.
     */
    private String getColor(String color) {
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        return color;
    }

    /**
     * Unlike the dialog callbacks, this sets no Result and is sent whatever req_fun holds,
     * including null or empty. A fresh callback is built on every click.
     */
    private void onCallBack(Action action) {

        String req_fun = action.getReq_fun();

        JsCallBack js = new JsCallBack();
        js.setRes_fun(req_fun);
        js.setRtnCode("200");
        String s = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')", getName(), escapeJsString(js.toString()));
        System.out.println(s);
        webView.loadUrl(s);
    }

    /**
     * Backslashes are escaped before quotes and %, so the backslashes added for those are not
     * doubled. The % sign becomes \x25, which JavaScript reads back as %.
     */
    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
    }

    /**
     * Type 1 treats the value as an icon name or an image address, and type 2 treats it as text.
     * Any other type changes neither view but still gets the click listener. An empty value leaves
     * the slot untouched, including any listener set by an earlier update.
     */
    private void setActionView(final Action action, HeaderView.ActionView view) {
        int type = action.getType();
        String value = action.getValue();
        if (!TextUtils.isEmpty(value)) {
            if (type == 1) {
                if (iconMap.containsKey(value)) {
                    view.imageView.setImageResource(iconMap.get(value));
                } else {
                    Glide.with(webView.getContext())
                            .load(value).into(view.imageView);
                }
            } else if (type == 2) {
                Style style = action.getStyle();
                if (style != null) {
                    if (style.getColor() != null) {
                        String color = style.getColor();
                        try {
                            view.textView.setTextColor(Color.parseColor(getColor(color)));
                        } catch (IllegalArgumentException e) {
                            // unparseable color: keep the current text color
                        }
                    }
                }
                view.textView.setText(value);
            }

            view.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallBack(action);
                }
            });
        }
    }

    /**
     * An empty theme or title keeps the current one. Only the first two actions are used: one
     * action hides the second slot, an empty or missing list hides both, and two or more fill
     * both slots.
     */
    private void updateHeader(Header header) {

        String theme = header.getTheme();
        if (!TextUtils.isEmpty(theme)) {
            hybridView.setHeaderTheme(theme);
        }

        String title = header.getTitle();
        if (!TextUtils.isEmpty(title)) {
            headerView.titleTv.setText(title);
        }

        List<Action> right = header.getRight();

        if (CollectionUtils.isNotEmpty(right)) {
            // Hiding the second slot here removes an action left over from an earlier update.
            if (right.size() == 1) {
                headerView.rightView1.setVisible(true);
                headerView.rightView2.setVisible(false);
                setActionView(right.get(0), headerView.rightView1);
            }
            if (right.size() >= 2) {
                headerView.rightView1.setVisible(true);
                headerView.rightView2.setVisible(true);
                setActionView(right.get(0), headerView.rightView1);
                setActionView(right.get(1), headerView.rightView2);
            }
        } else {
            headerView.rightView1.setVisible(false);
            headerView.rightView2.setVisible(false);
        }
    }

    @Override
    public boolean doMethod(String paras) {
        UpdateParam up = JsonUtils.jsonToObject(paras, UpdateParam.class);
        if (up != null) {
            // The config field itself holds JSON text, for example
            // {"config":"{\"title\":\"Cart\"}"}, so it needs a second parse.
            Header header = JsonUtils.jsonToObject(up.getConfig(), Header.class);
            if (header != null) {
                updateHeader(header);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    public String getName() {
        return "ui.header.update";
    }
}
