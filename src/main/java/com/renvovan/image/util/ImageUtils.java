/*
 * Decodes a drawable or bitmap resource of the given id into a full-size Bitmap, using the
 * context's resources.
 */
package com.renvovan.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
