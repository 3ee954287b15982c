/*
 * Draws and edits a crop selection laid over an image in a View. The selection is kept in image
 * coordinates in cropBounds, and matrix maps it to view coordinates, which computeDisplayRect
 * caches as cropRect. A touch handler calls hitTest to get a hit code, then calls applyDrag with
 * that code and the finger's motion in view pixels. applyDrag turns the motion into image units
 * and passes it to moveCropBy or resizeCropBy, and both keep the selection inside imageBounds and
 * invalidate the view. After the constructor, initialize must run before draw, hitTest or
 * applyDrag, because it sets up the matrix, bounds, paints and corner drawables they read.
 */
package com.renvovan.image.crop.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.renvovan.image.R;

public class CropOverlay {
    /**
     * initialize sets None, and draw only checks for Grow, which adds the resize indicator on a
     * circular selection.
     */
    public enum CropMode {None, Move, Grow}

    /**
     * Shifts the selection by dx, dy in image units, then pushes it back inside imageBounds. The
     * first correction moves it right or down past the left or top edge, and the second moves it
     * left or up past the right or bottom edge. For example, with imageBounds.left at 0 and
     * cropBounds.left at -5 after the shift, xOff is 5 and the left edge lands on 0.
     */
    void moveCropBy(float dx, float dy) {
        Rect invalRect = new Rect(cropRect);

        cropBounds.offset(dx, dy);
        float xOff = Math.max(0, imageBounds.left - cropBounds.left);
        float yOff = Math.max(0, imageBounds.top - cropBounds.top);
        cropBounds.offset(xOff, yOff);
        xOff = Math.min(0, imageBounds.right - cropBounds.right);
        yOff = Math.min(0, imageBounds.bottom - cropBounds.bottom);
        cropBounds.offset(xOff, yOff);

        // cropRect must be refreshed after every change to cropBounds, since draw and the circle
        // branch of hitTest read it.
        cropRect = computeDisplayRect();
        invalRect.union(cropRect);
        invalRect.inset(-10, -10);
        view.invalidate();
    }

    /**
     * Only draw reads this flag, so while it is true nothing is painted but hit testing and
     * dragging still work.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Call this after matrix is replaced (the field is public) so the cached view rectangle
     * follows the new mapping.
     */
    public void updateCropRect() {
        cropRect = computeDisplayRect();
    }

    /**
     * Grows (positive values) or shrinks (negative values) the selection by dx on both left and
     * right and by dy on both top and bottom, in image units. Its centre stays put unless the
     * result has to be shifted back inside the image.
     */
    void resizeCropBy(float dx, float dy) {
        // With the aspect locked, a non-zero dx decides dy, and dy is used only when dx is 0, so
        // the ratio captured in initialize holds.
        if (keepAspect) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }

        RectF newCropBounds = new RectF(cropBounds);
        // Growth is capped so the new width fits the image. With image width 100, crop width 80
        // and dx 15, 80 + 30 exceeds 100, so dx becomes 10. Height is capped the same way, and
        // each cap re-derives the other delta when the aspect is locked.
        if (dx > 0 && newCropBounds.width() + 2 * dx > imageBounds.width()) {
            dx = (imageBounds.width() - newCropBounds.width()) / 2;
            if (keepAspect) dy = dx / aspectRatio;
        }
        if (dy > 0 && newCropBounds.height() + 2 * dy > imageBounds.height()) {
            dy = (imageBounds.height() - newCropBounds.height()) / 2;
            if (keepAspect) dx = dy * aspectRatio;
        }

        newCropBounds.inset(-dx, -dy);

        // Don't let the crop rectangle shrink too small
        if (newCropBounds.width() < 25 ||
                newCropBounds.height() < (keepAspect ? 25 / aspectRatio : 25)) {
            // A result that is too small is dropped and cropBounds stays unchanged, rather than
            // being clamped to the minimum. With the aspect locked, the height floor is 25 divided
            // by the ratio, matching a 25-unit width.
            return;
        }

        // A selection that sticks out after growing near an edge is shifted back inside on each
        // axis, not shrunk.
        if (newCropBounds.left < imageBounds.left) {
            newCropBounds.offset(imageBounds.left - newCropBounds.left, 0);
        } else if (newCropBounds.right > imageBounds.right) {
            newCropBounds.offset(-(newCropBounds.right - imageBounds.right), 0);
        }
        if (newCropBounds.top < imageBounds.top) {
            newCropBounds.offset(0, imageBounds.top - newCropBounds.top);
        } else if (newCropBounds.bottom > imageBounds.bottom) {
            newCropBounds.offset(0, -(newCropBounds.bottom - imageBounds.bottom));
        }

        cropBounds.set(newCropBounds);
        cropRect = computeDisplayRect();
        view.invalidate();
    }

    /**
     * Maps cropBounds from image to view coordinates through matrix and rounds each edge to the
     * nearest pixel.
     */
    private Rect computeDisplayRect() {
        RectF displayRect = new RectF(cropBounds.left, cropBounds.top,
                cropBounds.right, cropBounds.bottom);
        matrix.mapRect(displayRect);
        return new Rect(Math.round(displayRect.left), Math.round(displayRect.top),
                Math.round(displayRect.right), Math.round(displayRect.bottom));
    }

    // Hit codes: 1 outside, 2 left edge, 4 right edge, 8 top edge, 16 bottom edge, 32 inside.
    public int hitTest(float x, float y) {
        // x and y are view coordinates, and the rectangle is recomputed here instead of being read
        // from cropRect.
        final Rect r = computeDisplayRect();

        if (circle) {
            final float xCenter = r.centerX();
            final float yCenter = r.centerY();
            final float xCoord = x - xCenter;
            final float yCoord = y - yCenter;
            final int dist = (int) Math.sqrt(xCoord * xCoord + yCoord * yCoord);
            final int rad = cropRect.width() / 2;
            final int aWidth = 20;

            // For a circle, the radius is half of cropRect's width, and a touch within 20 pixels
            // of the rim counts as an edge; the dominant axis of the offset from the centre picks
            // one edge code. For example, a touch 100 pixels right of centre on a 200-pixel-wide
            // circle gives dist 100 and rad 100, and since |xCoord| exceeds |yCoord| the result is
            // 4.
            if (Math.abs(dist - rad) <= aWidth) {
                final int left = 2;
                final int right = 4;
                final int top = 8;
                final int bottom = 16;

                boolean vertical;
                boolean horizontal;

                if (Math.abs(yCoord) > Math.abs(xCoord)) {
                    horizontal = false;
                    vertical = true;
                } else {
                    horizontal = true;
                    vertical = false;
                }

                int direction;
                if (horizontal) {
                    direction = xCoord < 0 ? left : right;
                } else if (vertical) {
                    direction = yCoord < 0 ? top : bottom;
                } else {
                    direction = 32;
                }
                return direction;
            } else if (dist < rad) {
                return 32;
            } else {
                return 1;
            }
        } else {
            // For a rectangle, an edge counts when the touch is within 20 pixels of it and within
            // the edge's span widened by 20 pixels. Edge bits are OR-ed onto 1, so a touch near
            // the left edge returns 3 and one near the top-left corner returns 11.
            int hDefault = 1;
            int vDefault = 32;

            final boolean verticalCheck = y >= (r.top - 20) && y < (r.bottom + 20);
            final boolean horizontalCheck = x >= (r.left - 20) && x < (r.right + 20);

            final boolean left = Math.abs(r.left - x) < 20 && verticalCheck;
            final boolean right = Math.abs(r.right - x) < 20 && verticalCheck;
            final boolean top = Math.abs(r.top - y) < 20 && horizontalCheck;
            final boolean bottom = Math.abs(r.bottom - y) < 20 && horizontalCheck;

            int result = hDefault;
            if (left) {
                result |= 2;
            }
            if (right) {
                result |= 4;
            }
            if (top) {
                result |= 8;
            }
            if (bottom) {
                result |= 16;
            }

            // The result becomes 32 only when no edge matched and the point lies inside the
            // rectangle; otherwise it stays 1.
            if (result == hDefault && r.contains((int) x, (int) y)) {
                result = vDefault;
            }

            return result;
        }
    }

    /**
     * Applies a hit code from hitTest to a drag of dx, dy view pixels. Code 1 ignores the drag, 32
     * moves the selection, and any other code resizes it.
     */
    public void applyDrag(int hitType, float dx, float dy) {
        Rect r = computeDisplayRect();
        if (hitType == 1) {
            // Do nothing.
        } else if (hitType == 32) {
            // Motion in view pixels is scaled by image units per view pixel, so the selection
            // follows the finger at any zoom.
            moveCropBy(dx * (cropBounds.width() / r.width()),
                    dy * (cropBounds.height() / r.height()));
        } else {
            float widthScale = cropBounds.width() / r.width();
            float heightScale = cropBounds.height() / r.height();
            // Bits 2 and 4 (mask 6) mean a left or right edge was hit, and without either the
            // horizontal motion is discarded. Bits 8 and 16 (mask 24) do the same for vertical
            // motion.
            boolean horiz = (hitType & 6) != 0;
            if (!horiz) {
                dx = 0;
            }
            boolean vert = (hitType & 24) != 0;
            if (!vert) {
                dy = 0;
            }
            // Dragging the left or top edge outward means moving in the negative direction, so the
            // sign is flipped to make outward motion mean growth. For example, dragging the left
            // edge 10 pixels left at scale 2 calls resizeCropBy(20, ...), which widens the
            // selection by 20 on each side.
            int xSign = (hitType & 2) != 0 ? -1 : 1;
            int ySign = (hitType & 8) != 0 ? -1 : 1;
            resizeCropBy(xSign * (dx * widthScale), ySign * (dy * heightScale));
        }
    }

    /**
     * A circle always locks the aspect, whatever square says.
     */
    public void initialize(Matrix matrix, Rect imageRect, RectF cropBounds, boolean isCircle, boolean square) {
        square = isCircle || square;

        this.matrix = new Matrix(matrix);
        // The caller's RectF is kept by reference, so moves and resizes also change the caller's
        // object; matrix and imageRect are copied.
        this.cropBounds = cropBounds;
        this.imageBounds = new RectF(imageRect);
        this.keepAspect = square;
        this.circle = isCircle;

        // The ratio is taken from the starting selection and reused by every later resize while
        // the aspect is locked.
        aspectRatio = this.cropBounds.width() / this.cropBounds.height();

        cropRect = computeDisplayRect();

        focusPaint.setARGB(0x7d, 0x32, 0x32, 0x32);

        dimPaint.setARGB(0x7d, 0x32, 0x32, 0x32);

        borderPaint.setStrokeWidth(3.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        mode = CropMode.None;
        loadIndicators();
    }

    /**
     * Paints nothing while hidden. Without dimming, only a black rectangle outline is drawn. With
     * dimming, everything in the view's drawing rect outside cropRect is filled with translucent
     * grey, then the circle or rectangle outline and the indicators are painted.
     */
    public void draw(Canvas canvas) {
        if (!hidden) {
            canvas.save();
            Path path = new Path();
            if (!isDimOutside()) {
                borderPaint.setColor(0xFF000000);
                canvas.drawRect(cropRect, borderPaint);
            } else {
                Rect r = new Rect();
                view.getDrawingRect(r);
                if (circle) {
                    float width = cropRect.width();
                    float height = cropRect.height();

                    path.addCircle(cropRect.left + (width / 2), cropRect.top + (height / 2), width / 2, Path.Direction.CW);
                    borderPaint.setColor(0xFFEF04D6);
                } else {
                    path.addRect(new RectF(cropRect), Path.Direction.CW);
                    borderPaint.setColor(0xFFFFFFFF);
                }

                // The region is the drawing rect minus cropRect, and the iterator splits it into
                // rectangles that are filled one by one.
                Region region = new Region();
                region.set(r);
                region.op(cropRect, Region.Op.DIFFERENCE);

                RegionIterator iter = new RegionIterator(region);
                Rect rect = new Rect();
                while (iter.next(rect)) {
                    canvas.drawRect(rect, isDimOutside() ? focusPaint : dimPaint);
                }
                canvas.restore();

                canvas.drawPath(path, borderPaint);

                // draw resize indicator
                if ((mode == CropMode.Grow) && circle) {
                    int w = cornerLeftTop.getIntrinsicWidth();
                    int h = cornerLeftTop.getIntrinsicHeight();
                    // The indicator is centred on the rim at 45 degrees up and to the right of the
                    // centre, at cos(π/4) times the radius. On a 200-pixel-wide circle, off is 71,
                    // so the indicator sits 71 pixels right of and 71 pixels above the centre.
                    int off = (int) Math.round(Math.cos(Math.PI / 4) * (cropRect.width() / 2.0));
                    int left = cropRect.left + cropRect.width() / 2 + off - w / 2;
                    int top = cropRect.top + cropRect.height() / 2 - off - h / 2;

                    cornerLeftTop.setBounds(left, top, left + cornerLeftTop.getIntrinsicWidth(), top + cornerLeftTop.getIntrinsicHeight());
                    cornerLeftTop.draw(canvas);
                }

                // For a rectangle, the four corner drawables are centred on the corners, shifted
                // by small fixed offsets, and all sized from the top-left drawable.
                if (!circle) {
                    int left = cropRect.left + 1;
                    int right = cropRect.right + 1;
                    int top = cropRect.top + 4;
                    int bottom = cropRect.bottom + 3;

                    int hWidth = cornerLeftTop.getIntrinsicWidth() / 2;
                    int hHeight = cornerLeftTop.getIntrinsicHeight() / 2;
                    cornerLeftTop.setBounds(left - hWidth, top - hHeight,
                            left + hWidth,
                            top + hHeight);
                    cornerLeftTop.draw(canvas);

                    cornerRightTop.setBounds(right - hWidth, top - hHeight,
                            right + hWidth,
                            top + hHeight);
                    cornerRightTop.draw(canvas);

                    cornerLeftBottom.setBounds(left - hWidth, bottom - hHeight,
                            left + hWidth,
                            bottom + hHeight);
                    cornerLeftBottom.draw(canvas);

                    cornerRightBottom.setBounds(right - hWidth, bottom - hHeight,
                            right + hWidth,
                            bottom + hHeight);
                    cornerRightBottom.draw(canvas);
                }
            }
        }
    }

    /**
     * Needs view's resources, so view must be set by the constructor before initialize runs.
     */
    private void loadIndicators() {
        Resources resources = view.getResources();
        cornerLeftTop = resources.getDrawable(R.drawable.indicator_autocrop_left_top);
        cornerRightTop = resources.getDrawable(R.drawable.indicator_autocrop_right_top);
        cornerLeftBottom = resources.getDrawable(R.drawable.indicator_autocrop_left_bottom);
        cornerRightBottom = resources.getDrawable(R.drawable.indicator_autocrop_right_bottom);
    }

    View view;
    private Drawable cornerLeftTop;
    private Drawable cornerRightTop;
    private Drawable cornerLeftBottom;
    private Drawable cornerRightBottom;

    /**
     * draw reads this through isDimOutside to choose between the outline-only drawing and the
     * dimmed one.
     */
    public boolean dimOutside;
    /**
     * The selection in image coordinates, which moveCropBy and resizeCropBy change in place.
     */
    public RectF cropBounds;
    public RectF imageBounds;
    /**
     * The image-to-view mapping; after replacing it, call updateCropRect to refresh cropRect.
     */
    public Matrix matrix;
    /**
     * A rounded, view-coordinate copy of cropBounds, refreshed after each change to it.
     */
    public Rect cropRect;
    private CropMode mode = CropMode.None;
    private boolean keepAspect = false;
    private boolean circle = false;
    private float aspectRatio;
    boolean hidden;
    private final Paint focusPaint = new Paint();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public CropOverlay(View view) {
        this.view = view;
    }

    /**
     * Redraws only when the mode actually changes.
     */
    public void setMode(CropMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    public void setDimOutside(boolean dimOutside) {
        this.dimOutside = dimOutside;
    }

    public boolean isDimOutside() {
        return dimOutside;
    }

    /**
     * Returns the selection in image coordinates, truncating each edge toward zero instead of
     * rounding it as cropRect does.
     */
    public Rect getCropBounds() {
        return new Rect((int) cropBounds.left, (int) cropBounds.top, (int) cropBounds.right, (int) cropBounds.bottom);
    }
}
