/*
 * Renders the source bitmap into a new outWidth x outHeight bitmap through a shader. The shader's
 * matrix scales the source to cover the target and centres it, like a centre crop. It then draws a
 * round rectangle, and for TOP also a plain rectangle over the lower half to keep the bottom
 * corners square. getId gives Glide a cache key that differs by radius and corner type.
 */
package com.renvovan.startup.common.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops a picture to its view's size and rounds its corners (all, or the top two) by a radius
 * in pixels; a radius of half the side or more gives a circle.
 */
public class CornerTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final CornerType cornerType;

    public CornerTransformation(Context context, int radius, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // The larger of the two ratios makes the picture cover the target. For example, a 200x100
        // source into 100x100 gives scale = max(0.5, 1) = 1. The translation of (-50, 0) then
        // keeps the middle 100 columns.
        float scale = Math.max(outWidth / (float) source.getWidth(), outHeight / (float) source.getHeight());
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - source.getWidth() * scale) / 2, (outHeight - source.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        // The radius is capped at half the shorter side. A radius of 20 on 100x100 stays 20, while
        // Integer.MAX_VALUE becomes 50, which draws a circle.
        float r = Math.min(radius, Math.min(outWidth, outHeight) / 2f);
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), r, r, paint);
        // r never exceeds half the height, so the lower-half rectangle fully covers both bottom
        // arcs. Only the top two corners stay rounded.
        if (cornerType == CornerType.TOP) {
            canvas.drawRect(new RectF(0, outHeight / 2f, outWidth, outHeight), paint);
        }
        return result;
    }

    /**
     * Glide uses this id in its cache key. Without the radius and type, results rounded
     * differently would be served from one cached entry.
     */
    @Override
    public String getId() {
        return "CornerTransformation(" + radius + "," + cornerType + ")";
    }
}
