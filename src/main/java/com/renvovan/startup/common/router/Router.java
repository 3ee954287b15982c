package com.renvovan.startup.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens by route ("yxb://name"). The screen gets the route as extra
 * router_fragment_protocol (the component activity builds its fragment from it), the bundle's
 * entries as extras, and the route's query parameters ("yxb://name?a=1") as string extras.
 * A route nothing registered opens nothing.
 */
public class Router {

    private static final String EXTRA_ROUTE = "router_fragment_protocol";

    private static final Router INSTANCE = new Router();

    private final Map<String, Class<? extends Activity>> routes = new HashMap<>();
    private Context context;
    private String scheme = "";

    public static Router getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Prefixed to routes given without a scheme.
     */
    public void setScheme(String scheme) {
        this.scheme = scheme == null ? "" : scheme;
    }

    public void register(String route, Class<? extends Activity> activity) {
        routes.put(key(route), activity);
    }

    private String key(String route) {
        return route.contains("://") ? route : scheme + route;
    }

    /**
     * The intent that opens route, or null for a route nothing registered.
     */
    Intent intent(Context from, String route, Bundle bundle) {
        if (route == null) {
            return null;
        }
        int query = route.indexOf('?');
        String name = key(query < 0 ? route : route.substring(0, query));
        Class<? extends Activity> activity = routes.get(name);
        if (activity == null) {
            LogUtils.error("Router", "no screen for " + route);
            return null;
        }
        Intent intent = new Intent(from, activity);
        for (Map.Entry<String, String> param : HashUtils.parseParams(route).entrySet()) {
            intent.putExtra(param.getKey(), Uri.decode(param.getValue()));
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // after the bundle: a screen that hands on its own arguments must not reopen itself
        intent.putExtra(EXTRA_ROUTE, name);
        return intent;
    }

    public void open(String route, Bundle bundle) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        Context from = top != null ? top : context;
        Intent intent = intent(from, route, bundle);
        if (intent != null) {
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
    }

    public void open(String route) {
        open(route, null);
    }

    public void navigate(String route, Bundle bundle) {
        open(route, bundle);
    }

    public void navigate(String route) {
        open(route, null);
    }

    public void openWithBundle(String route, Bundle bundle) {
        open(route, bundle);
    }

    public void openWithArgs(String route, Bundle bundle) {
        open(route, bundle);
    }

    public void route(String route, Bundle bundle) {
        open(route, bundle);
    }

    public void openUrl(String route) {
        open(route, null);
    }

    /**
     * Closes the current screen and opens route in its place.
     */
    public void back(String route) {
        ActivityStack.getInstance().finishCurrentActivity();
        open(route, null);
    }

    /**
     * Opens route from activity, whose onActivityResult gets requestCode.
     */
    public void openForResult(String route, Context activity, int requestCode) {
        Intent intent = intent(activity, route, null);
        if (intent != null) {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        }
    }

    public void navigateForResult(String route, Context activity, int requestCode) {
        openForResult(route, activity, requestCode);
    }
}
