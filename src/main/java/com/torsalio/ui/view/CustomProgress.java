/*
 * Draws a circular progress gauge. It consists of a thin translucent outer ring, a dashed inner
 * ring split into a finished arc and an unfinished remainder, the progress number with a percent
 * suffix in the centre, and a caption below. Colours, sizes, progress and caption come from styled
 * attributes, read by index in the constructor. Paints are rebuilt from the fields at each draw
 * and each invalidate. setProgress, setBottomText and setIsNoData all redraw through invalidate.
 * Size, colour, caption and progress fields round-trip through a Bundle when state is saved and
 * restored.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.common.utils.DensityUtils;

/**
 * 圆形进度条
 */
public class CustomProgress extends View {

    // 当前进度与最大进度
    private int progress = 0;
    /**
     * Divisor for the sweep. progress is not clamped to it, so 150 out of 100 gives a 540-degree
     * sweep.
     */
    private int maxProgress = 100;
    //无数据
    private boolean noData =false;
    private float strokeWidth;
    private float radius;
    /**
     * Field initialisers run after the View constructor returns, so getContext() already yields
     * the constructing context here.
     */
    private float suffixTextSize = DensityUtils.sp2px(getContext(), 18);
    /**
     * 270 degrees is the top of the circle in Canvas angles, which grow clockwise from the 3
     * o'clock position.
     */
    private float startAngle = 270;
    private float sweepAngle;
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();
    private Paint backgroundPaint;
    private Paint arcPaint;
    private Paint textPaint;
    private Paint suffixPaint;
    private float textSize;
    private String suffix = "%";
    private int textColor;
    private String bottomText;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private float bottomTextSize;
    /**
     * Recomputed in onDraw as a fifth of the radius; 30 is only its value before the first draw.
     */
    private int arcPadding = 30;
    private float arcRadius;

    public CustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomProgress, defStyleAttr, 0);
        readAttributes(attributes);
        attributes.recycle();
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rebuilt on every call so the paints pick up the current fields. This also resets arcPaint to
     * the finished colour after onDraw has switched it to the unfinished one.
     */
    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        //设置下标
        suffixPaint = new TextPaint();
        suffixPaint.setColor(Color.WHITE);
        suffixPaint.setTextSize(suffixTextSize);
        suffixPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(finishedStrokeColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setAlpha(100);//透明度
        backgroundPaint.setStrokeWidth(1);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        arcPaint = new Paint();
        arcPaint.setColor(finishedStrokeColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 1 unit with 3-unit gaps at phase 3, which turn the inner ring into a row of
        // ticks.
        DashPathEffect dashPathEffect=new DashPathEffect(new float[]{1,3,1,3}, 3);
        arcPaint.setPathEffect(dashPathEffect);
    }

    // 按CustomProgress样式属性的下标读取
    private void readAttributes(TypedArray attributes) {
        // Index to field mapping: 0 progress, 1 stroke width, 2 unfinished colour, 3 finished
        // colour, 4 text size, 5 bottom text, 6 bottom text size.
        progress = attributes.getInt(0, 0);
        textSize = attributes.getDimension(4, DensityUtils.sp2px(getContext(), 18));
        strokeWidth = attributes.getDimension(1, DensityUtils.dip2px(getContext(), 4));
        finishedStrokeColor = attributes.getColor(3, Color.WHITE);
        unfinishedStrokeColor = attributes.getColor(2, Color.rgb(73, 115, 183));
        bottomTextSize = attributes.getDimension(6, DensityUtils.sp2px(getContext(), 10));
        bottomText = attributes.getString(5);
        // A missing caption becomes an empty string, so measureText and drawText get a non-null
        // value.
        if (bottomText == null) {
            bottomText = "";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        initPaints();
        super.onDraw(canvas);

        int totalWidth = getWidth();
        int totalHeight = getHeight();

        // Example for a 200 x 300 view with stroke width 8: radius is 100 - 10 = 90, arcPadding is
        // 18, and arcRadius is 90 - 4 - 18 = 68. Progress 25 then gives a 90-degree sweep.
        radius = Math.min(totalWidth / 2f, totalHeight / 2f) - 10;

        //内外圆之间的间距
        arcPadding = (int) (radius / 5);
        arcRadius = radius - (strokeWidth / 2f) - arcPadding;
        sweepAngle = (progress / (float) maxProgress) * 360;

        // outerRect is the square of side 2 * radius centred in the view; innerRect shrinks it by
        // arcPadding on every side.
        outerRect.set(totalWidth / 2f - radius, totalHeight / 2f - radius, totalWidth / 2f + radius, totalHeight / 2f + radius);
        innerRect.set(outerRect.left + arcPadding, outerRect.top + arcPadding, outerRect.right - arcPadding, outerRect.bottom- arcPadding);

        canvas.drawArc(outerRect, 0, 360, false, backgroundPaint);
        // The finished arc runs counter-clockwise from the top by the sweep. The unfinished arc
        // then runs clockwise from the top by the rest, so the two meet and close the ring. At 25
        // percent, the finished part covers the top-left quarter.
        canvas.drawArc(innerRect, startAngle, -sweepAngle, false, arcPaint);

        //默认背景颜色
        arcPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(innerRect, startAngle, 360-sweepAngle, false, arcPaint);

        // With no data, only the caption is drawn, centred horizontally, and the number and suffix
        // are skipped.
        if(noData){
            textPaint.setTextSize(bottomTextSize);
            float bottomTextHeight = textPaint.descent() + textPaint.ascent();
            canvas.drawText(bottomText, (getWidth() / 2) - textPaint.measureText(bottomText) / 2, (getHeight() - bottomTextHeight) / 2, textPaint);

        }else{
            // draw text
            float textHeight = textPaint.descent() + textPaint.ascent();
            //圆饼中央进度值
            String value=String.valueOf(progress);
            // Value and suffix are measured together so the pair is centred as one string. With a
            // 40 px value, a 20 px suffix and a 200 px wide view, the value starts at 70 and ends
            // at 110.
            float valueWidth=textPaint.measureText(value);
            float suffixWidth=suffixPaint.measureText(suffix);
            //drawText 中 x 为文字左侧位置，y 为文字baseline
            canvas.drawText(value, (getWidth() / 2.0f) - ((valueWidth+suffixWidth) / 2.0f), textHeight / 2.0f + getHeight() / 2.0f, textPaint);
            // The suffix x works out to the value's right edge plus 2 px, which is 112 in the
            // example above. Its baseline is the view centre shifted by the suffix's ascent plus
            // descent, a sum that is negative for normal fonts.
            float suffixHeight = suffixPaint.descent() + suffixPaint.ascent();
            //圆饼中央百分号
            canvas.drawText(suffix, (getWidth()/2.0f)+(valueWidth-suffixWidth)/2f+2, suffixHeight + getHeight() / 2, suffixPaint);

            // textPaint is resized for the caption here; the next draw rebuilds it at textSize
            // through initPaints.
            textPaint.setTextSize(bottomTextSize);
            float bottomTextHeight = textPaint.descent() + textPaint.ascent();
            //圆饼下面文字
            canvas.drawText(bottomText, (getWidth() / 2.0f) - textPaint.measureText(bottomText) / 2, bottomTextHeight / 2+(getHeight() / 2.0f + (arcRadius / 2)), textPaint);
        }
    }

    /**
     * Stores the superclass state under saved_instance alongside the drawing fields;
     * onRestoreInstanceState reads the same keys back.
     */
    @Override
    protected Parcelable onSaveInstanceState() {

        final Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putFloat("stroke_width", getStrokeWidth());
        bundle.putFloat("suffix_text_size", getSuffixTextSize());
        bundle.putFloat("bottom_text_size", getBottomTextSize());
        bundle.putString("bottom_text", getBottomText());
        bundle.putFloat("text_size", getTextSize());
        bundle.putInt("text_color", getTextColor());
        bundle.putInt("progress", getProgress());
        bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            strokeWidth = bundle.getFloat("stroke_width");
            suffixTextSize = bundle.getFloat("suffix_text_size");
            bottomTextSize = bundle.getFloat("bottom_text_size");
            bottomText = bundle.getString("bottom_text");
            textSize = bundle.getFloat("text_size");
            textColor = bundle.getInt("text_color");
            progress = bundle.getInt("progress");
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            // Paints are rebuilt from the restored values before the superclass state is handed
            // back.
            initPaints();
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        } else {
            // A state not created by this class goes straight to the superclass.
            super.onRestoreInstanceState(state);
        }
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getBottomTextSize() {
        return bottomTextSize;
    }

    public String getBottomText() {
        return bottomText;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getProgress() {
        return progress;
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public float getSuffixTextSize() {
        return suffixTextSize;
    }

    /**
     * Overridden so that every redraw request also rebuilds the paints from the current fields.
     */
    @Override
    public void invalidate() {
        initPaints();
        super.invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setIsNoData(boolean isNoData){
        noData=isNoData;
        invalidate();
    }

}
