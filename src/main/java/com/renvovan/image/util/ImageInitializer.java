package com.renvovan.image.util;

import android.content.Context;

import com.renvovan.startup.common.util.FileUtils;

import java.io.File;

/**
 * Readies the picker before a screen opens: the folder that camera and crop results are written
 * to must exist.
 */
public class ImageInitializer {

    public static void init(Context context) {
        new File(FileUtils.getImageDir()).mkdirs();
    }
}
