/*
 * setBitmap and rotate both end in reset, which builds the image matrix as rotation followed by a
 * fit to the view. reset also replaces the overlay with a fresh one, so every turn drops the
 * user's crop. It does nothing until the view has a size, and onSizeChanged calls it again once it
 * has. Touches drive the overlay: a press picks the mode from hitTest, and each move passes the
 * finger's step since the previous event.
 */
package com.renvovan.image.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view, turned by RotatableBitmap, with a square CropOverlay on
 * it that a finger moves or resizes. crop() cuts the overlay's part out of the turned picture.
 */
public class CropImageView extends ImageView {

    private RotatableBitmap rotatable;
    private CropOverlay overlay;
    private int hitType = 1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setBitmap(Bitmap bitmap) {
        rotatable = new RotatableBitmap(bitmap);
        setImageBitmap(bitmap);
        reset();
    }

    public void rotate(int degrees) {
        // The sum is taken modulo 360: 270 + 90 gives 0, and a negative step keeps a negative
        // angle, e.g. 0 - 90 gives -90.
        rotatable.setRotation((rotatable.getRotation() + degrees) % 360);
        reset();
    }

    public Bitmap crop() {
        Bitmap bitmap = rotatable.getBitmap();
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                rotatable.getRotationMatrix(), true);
        Rect r = overlay.getCropBounds();
        // getCropBounds is used as pixel coordinates of the turned bitmap, the same units that
        // reset gave the crop square in.
        return Bitmap.createBitmap(turned, r.left, r.top, r.width(), r.height());
    }

    /**
     * Fits the turned picture into the view and starts the crop as a centred square of four
     * fifths of the shorter side.
     */
    private void reset() {
        if (rotatable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = rotatable.getDisplayWidth();
        int h = rotatable.getDisplayHeight();
        // For example, a 1080×1920 view and a 4000×3000 picture give scale = min(0.27, 0.64) =
        // 0.27. The picture is shown at 1080×810 and shifted down by (1920 - 810) / 2 = 555.
        float scale = Math.min(getWidth() / (float) w, getHeight() / (float) h);
        Matrix fit = new Matrix();
        fit.postScale(scale, scale);
        fit.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        Matrix image = rotatable.getRotationMatrix();
        image.postConcat(fit);
        setImageMatrix(image);

        // For a 4000×3000 picture, side = 2400 and the square runs from (800, 300) to (3200,
        // 2700).
        int side = Math.min(w, h) * 4 / 5;
        RectF cropBounds = new RectF((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        overlay = new CropOverlay(this);
        overlay.initialize(fit, new Rect(0, 0, w, h), cropBounds, false, true);
        overlay.setDimOutside(true);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (overlay == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hitType = overlay.hitTest(event.getX(), event.getY());
                overlay.setMode(hitType == 32 ? CropOverlay.CropMode.Move
                        : hitType == 1 ? CropOverlay.CropMode.None : CropOverlay.CropMode.Grow);
                break;
            case MotionEvent.ACTION_MOVE:
                overlay.applyDrag(hitType, event.getX() - lastX, event.getY() - lastY);
                break;
            default:
                overlay.setMode(CropOverlay.CropMode.None);
                break;
        }
        // The position is kept after every event, the press included, so the first move measures
        // from where the finger went down.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
