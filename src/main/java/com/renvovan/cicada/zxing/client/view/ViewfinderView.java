/*
 * Draws the scanning overlay above the camera preview, taking the framing rectangle from the
 * CameraManager passed to setCameraManager; until that is set, onDraw draws nothing. Each draw
 * darkens everything outside the frame. It then shows either the result bitmap or the scanning
 * decoration: corner marks, thin edges, a scan line that moves 5 px per draw, two centred lines of
 * text and the candidate points reported since the previous draw. Points arrive through
 * addPossibleResultPoint, which ViewfinderResultPointCallback calls, into a set that both methods
 * lock. While scanning, each draw schedules a redraw of the frame area 10 ms later.
 */
package com.renvovan.cicada.zxing.client.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.zxing.client.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scan line animation.
 *
 */
public final class ViewfinderView extends View {

    /**
     * Source of both framing rectangles; onDraw returns early while this is null.
     */
    private CameraManager cameraManager;
    private Paint paint;
    /**
     * When non-null, it replaces the scanning decoration inside the frame and switches the mask to
     * resultColor; clearResultBitmap sets it back to null.
     */
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int possibleResultColor;
    /**
     * Candidate points waiting for the next draw, guarded by synchronizing on the set itself; each
     * onDraw empties it after drawing them.
     */
    private Collection<ResultPoint> possibleResultPoints;
    boolean scanning = true;
    /**
     * Top of the scan line in screen pixels; it starts at frame.top on the first draw and wraps
     * back there on reaching frame.bottom.
     */
    private int scanLineY;
    private int frameBottom;
    /**
     * Static, so one value is shared by every instance and the last constructor to run sets it; it
     * converts dp sizes to pixels.
     */
    private static float density;
    // 所有角的长度
    private int cornerLength = 0;
    /**
     * Set on the first draw that has a frame, so scanLineY is seeded from frame.top only once.
     */
    boolean hasFrame;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        // Corner marks are 15 dp long; at density 2.0 that is 30 px.
        cornerLength = (int) (15 * density);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // isInEditMode is true in the layout editor, where there is no camera.
        if (cameraManager == null || isInEditMode()) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        // Either rectangle can be null before the camera is ready; nothing is drawn then.
        if (frame == null || previewFrame == null) {
            return;
        }
        if (!hasFrame) {
            hasFrame = true;
            scanLineY = frame.top;
            frameBottom = frame.bottom;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four strips cover the area above, left of, right of and below the frame; the right and
        // bottom strips start one pixel past frame.right and frame.bottom, so that column and row
        // stay unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // With a result bitmap no redraw is scheduled, so the animation stops until something else
        // invalidates the view, such as clearResultBitmap.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            // Drawn at the frame's top-left corner at its own size, not scaled to the frame.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            // 画扫描框边上的角，总共8个部分
            paint.setColor(0xFF00FF00);
            // Each corner gets two bars, 5 px thick and cornerLength long, one horizontal and one
            // vertical, both starting at the frame corner.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
                    frame.top + 5, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top
                    + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
                    frame.top + 5, paint);
            canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top
                    + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - 5, frame.left
                    + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength,
                    frame.left + 5, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 5,
                    frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 5, frame.bottom - cornerLength,
                    frame.right, frame.bottom, paint);

            paint.setColor(Color.WHITE);
            // White 2 px edges fill the gaps between corners: with a 600 px wide frame and
            // cornerLength 30, the top edge runs from left + 30 to right - 30, which is 540 px.
            canvas.drawRect(frame.left + cornerLength, frame.top, frame.right - cornerLength, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + cornerLength, frame.left + 2, frame.bottom - cornerLength, paint);
            canvas.drawRect(frame.left + cornerLength, frame.bottom - 2, frame.right - cornerLength,
                    frame.bottom, paint);
            canvas.drawRect(frame.right - 2, frame.top + cornerLength, frame.right, frame.bottom - cornerLength, paint);

            if (scanning) {
                // 画扫描线
                scanLineY += 5;
                // With top 100 and bottom 400, the line is drawn at 105, 110, up to 395, then back
                // at 100.
                if (scanLineY >= frame.bottom) {
                    scanLineY = frame.top;
                }
                Rect mLineRect = new Rect();
                mLineRect.left = frame.left;
                mLineRect.right = frame.right;
                mLineRect.top = scanLineY;
                // The line bitmap is stretched to the frame's width and an 18 px height.
                mLineRect.bottom = scanLineY + 18;
                canvas.drawBitmap(((BitmapDrawable) (getResources()
                                .getDrawable(R.drawable.qrcode_scan_line))).getBitmap(), null, mLineRect,
                        paint);
            }

            // 画扫描框下面的字
            paint.setColor(getContext().getResources().getColor(R.color.result_text));
            // Text is 13 dp; the first baseline sits 30 dp below the frame and the second 26 dp
            // (two text sizes) lower.
            paint.setTextSize(13 * density);
            String scanText1 = getResources().getString(R.string.scan_text1);
            float textWidth = paint.measureText(scanText1);
            // Centres the text horizontally: on a 1080 px canvas a 400 px wide string starts at x
            // = 540 - 200 = 340.
            canvas.drawText(scanText1, (width - textWidth) / 2, frame.bottom + 30 * density,
                    paint);
            String scanText2 = getResources().getString(R.string.scan_text2);
            textWidth = paint.measureText(scanText2);
            canvas.drawText(scanText2, (width - textWidth) / 2, frame.bottom + 30 * density + 13 * density * 2,
                    paint);
            // Draw the candidate points reported since the last repaint, then forget them. The decoder
            // reads the whole preview frame, so a point is scaled from preview to screen coordinates.
            float scaleX = frame.width() / (float) previewFrame.width();
            // A 600 px wide frame over a 1200 px wide preview gives scaleX 0.5, so a point at x
            // 800 is drawn at 400.
            float scaleY = frame.height() / (float) previewFrame.height();
            paint.setColor(possibleResultColor);
            // Takes the same lock as addPossibleResultPoint, so no point is added while the set is
            // iterated and cleared.
            synchronized (possibleResultPoints) {
                for (ResultPoint point : possibleResultPoints) {
                    int x = (int) (point.getX() * scaleX);
                    int y = (int) (point.getY() * scaleY);
                    canvas.drawRect(x, y, x + 5, y + 5, paint);
                }
                possibleResultPoints.clear();
            }
            // Request another update at the animation interval, but only repaint the framing rect,
            // not the entire viewfinder mask.
            postInvalidateDelayed(10L, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    /**
     * Must be called before anything is drawn; it does not trigger a redraw itself.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    
    /**
     * Turning scanning off hides only the scan line; invalidate() redraws at once.
     */
    public void setScan(boolean boo){
        scanning=boo;
        invalidate();
    }
    
    /**
     * The redraw also restarts the 10 ms redraw cycle, because onDraw schedules it again.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Only stores the point; it appears on the next onDraw, which then discards it.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }
}
