package com.renvovan.image.crop.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Pairs a bitmap with a rotation in degrees. The display width and height swap when the rotation
 * is sideways.
 */
public class RotatableBitmap {

    private Bitmap bitmap;
    private int rotation;

    /**
     * Instantiate a new rotatable bitmap with an initial rotation of zero
     */
    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        rotation = 0;
    }

    /**
     * Return the current rotation in degrees
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * Set the current rotation in degrees
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Return the bitmap held in this wrapper
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns a matrix transformation for the current bitmap for transforming the bitmap's
     * display properties, taking into account its width and height (it is assumed that it
     * will be displayed as centered in an area of the displayed size)
     */
    public Matrix getRotationMatrix() {
        // Rotates about the bitmap center and recenters the result in the display-sized area. For
        // example, a 400x300 bitmap at 90 degrees has its center moved from (200,150) to
        // (150,200). Integer halving drops half a pixel on odd sizes.
        Matrix matrix = new Matrix();

        if (rotation != 0) {
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }

        return matrix;
    }

    /**
     * Returns true if the current rotation of the bitmap results in that bitmap quantized to the
     * nearest 90 degrees being sideways. For instance, if the bitmap is rotated 90 degrees, this
     * returns true; if the bitmap is rotated 180 degrees, this returns false.
     */
    public boolean isRotatedSideways() {
        // Integer division truncates toward zero, so 135 counts as one step (sideways) and 45 as
        // none. A rotation of -90 gives -1 % 2 = -1, which is also sideways.
        int steps = rotation / 90;
        return (steps % 2) != 0;
    }

    /**
     * Return the height the displayed bitmap should be displayed as, taking rotation into account
     */
    public int getDisplayHeight() {
        return isRotatedSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /**
     * Return the width the displayed bitmap should be displayed as, taking rotation into account
     */
    public int getDisplayWidth() {
        return isRotatedSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
