package com.renvovan.cicada.school;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.business.appliance.home.domain.PermissionAndAppInfo;
import com.renvovan.cicada.contact.ContactTestSupport;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.startup.common.StartupConfig;


import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

/** The contact part's signed-in teacher and backend, for school 11, with this test's App as the framework's. */
public abstract class SchoolTestSupport extends ContactTestSupport {

    @Before
    public void freshApp() throws Exception {
        ScreenWaits.freshFramework();
        ScreenWaits.letClicksThrough();
    }

    @After
    public void releaseApp() throws Exception {
        StartupConfig.context = null;
        ScreenWaits.letClicksThrough();
    }

    /** Grants the signed-in user these modules of school 11, and waits until they are kept. */
    protected void grant(String... modules) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < modules.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"moduleCode\":\"").append(modules[i]).append("\"}");
        }
        final DBPermissionHelper permissions = DBPermissionHelper.getInstance(app);
        permissions.insertPermissionAndAppInfoList(app, JSON.parseObject("[{\"schoolId\":11,\"modules\":[" + list + "]}]",
                JSONArray.class).toJavaList(PermissionAndAppInfo.class));
        final String last = modules[modules.length - 1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return permissions.hasPermission(last, 11);
            }
        });
    }

    protected static Bundle school() {
        Bundle bundle = new Bundle();
        bundle.putLong("schoolId", 11);
        return bundle;
    }

    /** Runs the main looper for a while, so answers already on their way are shown. */
    protected void settle() throws Exception {
        final long end = System.currentTimeMillis() + 500;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Waits until the screen shows text, and returns all it shows. */
    protected String waitShown(final Activity screen, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(screen).contains(text);
            }
        });
        return shown(screen);
    }

    /** Waits until the app has sent a request to path, and returns its body. */
    protected String waitSent(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.lastBody(path) != null;
            }
        });
        return backend.lastBody(path);
    }

    /** The first event of type that the screens posted. */
    protected static <T> T first(Events events, Class<T> type) {
        for (Object event : events.posted) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " posted");
    }
}
