/*
 * Applies the same kind of JSON header request as HeaderUpdate to a toolbar Menu instead of a
 * HeaderView, and answers to the same name "ui.header.update". doMethod parses the outer JSON,
 * then its config string as a Header. updateHeader sets the theme and title through the hybrid
 * view and fills the menu items action_1 and action_2 from the right-hand actions. A menu must be
 * present before an update runs, because its items are looked up on every call; setMenu replaces
 * it.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.hybrid.ui.header.Action;
import com.renvovan.cicada.hybrid.ui.header.Header;
import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderUpdateNew implements IUriMethod {

    private WebView webView;
    private IHybridView hybridView;
    private Menu menu;

    public HeaderUpdateNew(WebView webView, Menu menu, IHybridView hybridView) {
        this.webView = webView;
        this.hybridView = hybridView;
        this.menu = menu;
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

    private String getColor(String color) {
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        return color;
    }

    /**
     * The click callback carries only req_fun and return code "200". It is sent whatever req_fun
     * holds.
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

    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
    }

    /**
     * Type 1 looks the value up in iconMap and shows the app icon when nothing matches;
     * "icon-fav", for example, has no entry here and falls back. Type 2 sets the value as the item
     * title. An empty value leaves the item and its listener as they were.
     */
    private void setActionView(final Action action, MenuItem item) {
        int type = action.getType();
        String value = action.getValue();

        if (!TextUtils.isEmpty(value)) {
            if (type == 1) {
                Integer integer = iconMap.get(value);
                item.setIcon(integer == null ? R.mipmap.app_icon : integer);
            } else if (type == 2) {
                item.setTitle(value);
            }

            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onCallBack(action);
                    // Returning true tells the menu framework the click has been handled.
                    return true;
                }
            });
        }
    }

    private void updateHeader(Header header) {

        String theme = header.getTheme();
        if (!TextUtils.isEmpty(theme)) {
            hybridView.setHeaderTheme(theme);
        }

        String title = header.getTitle();
        if (!TextUtils.isEmpty(title)) {
            hybridView.setTitle(title);
        }

        List<Action> right = header.getRight();

        // Both items are looked up on every update, so the menu must contain items with these ids.
        MenuItem action_1 = menu.findItem(R.id.action_1);
        MenuItem action_2 = menu.findItem(R.id.action_2);

        if (CollectionUtils.isNotEmpty(right)) {
            // With a single action the second item is hidden, so an action from an earlier update
            // does not remain visible.
            if (right.size() == 1) {
                action_1.setVisible(true);
                action_2.setVisible(false);
                setActionView(right.get(0), action_1);
            }

            if (right.size() == 2) {
                action_1.setVisible(true);
                action_2.setVisible(true);
                setActionView(right.get(0), action_1);
                setActionView(right.get(1), action_2);
            }
        } else {
            action_1.setVisible(false);
            action_2.setVisible(false);
        }
    }

    @Override
    public boolean doMethod(String paras) {

        UpdateParam up = JsonUtils.jsonToObject(paras, UpdateParam.class);

        if (up != null) {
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

    /**
     * Only "icon-share" is mapped here; every other icon name falls back to the app icon.
     */
    private static Map<String, Integer> iconMap = new HashMap<String, Integer>();

    static {
        iconMap.put("icon-share", R.drawable.share);
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }
}
