package com.renvovan.startup.common.router;

/**
 * Router under the name some callers use.
 */
public class YxbRouteHelper {

    public static Router getInstance() {
        return Router.getInstance();
    }
}
