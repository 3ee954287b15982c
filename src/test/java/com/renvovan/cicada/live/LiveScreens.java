package com.renvovan.cicada.live;

import android.app.Application;

import com.renvovan.cicada.backend.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.renvovan.cicada.ScreenWaits;


/** Opens the live and video screens through the app's routes, answered by the backend stand-in. */
public abstract class LiveScreens extends ScreenWaits {
    static Backend backend;
    /** The backend's data folder: a file put here is served at its path. */
    static File data;

    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("live").toFile();
        backend = Backend.start(data);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    /** The framework keeps the first App of the process: point it, and its screen stack, at this test's. */
    @Before
    public void freshApp() {
        freshFramework();
    }

    @After
    public void closeScreens() {
        closeStarted();
        for (File file : refusals) {
            file.delete();
        }
        refusals.clear();
    }

    private final List<File> refusals = new ArrayList<>();

    /** Has the server answer path with this error code (an envelope file served as it is). */
    void refuse(String path, String code) throws Exception {
        File file = new File(data, path.substring(1));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"rtnCode\":\"" + code + "\",\"msg\":\"无权限\",\"bizData\":null,\"ts\":0}").getBytes("UTF-8"));
        refusals.add(file);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
