package com.renvovan.startup.common.manager;

/**
 * ActivityStack under the name some callers use.
 */
public class AppActivityManager {

    public static ActivityStack getInstance() {
        return ActivityStack.getInstance();
    }
}
