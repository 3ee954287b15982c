/*
 * Draws a ring chart from a list of PieBean slices. setDatas copies the beans into the view's own
 * list and calls computeAngles, which writes each bean's percent, sweep angle and, if needed, a
 * fallback colour back onto the bean objects. onDraw then sweeps the slices clockwise from the top
 * and paints a white disk over the centre. Radii set before drawing are used as given, and zero
 * radii are derived from the view size on the first draw.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.view.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renvovan.cicada.business.StatisticalAnalysis.domain.PieBean;

import java.util.ArrayList;
import java.util.List;

public class PieChatView extends View {

  private Paint paint;
  private int viewWidth;
  private int viewHeight;
  private List<PieBean> datas;
  /**
   * Fallback palette for beans whose colour is 0, chosen by slice index modulo the palette length.
   */
  private int[] colors =
      new int[] { 0xFFCCFF00, 0xFF6494ED, 0xFFE32636, 0xFF800000, 0xFF808000, 0xFFFF8C69,
          0xFF808080, 0xFFE6B800, 0xFF7CFC00 };
  /**
   * Scratch sum for computeAngles, reset to 0 at its end so repeated calls do not accumulate.
   */
  private int total = 0;

  public PieChatView(Context context) {
    this(context, null);
  }

  public PieChatView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PieChatView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  private int outerRadius = 0;
  private int innerRadius = 0;
  private int centerY = 0;

  private void computeAngles() {
    for (int i = 0; i < datas.size(); i++) {
      total += datas.get(i).getValue();
      if (datas.get(i).getColor() == 0) datas.get(i).setColor(colors[i % colors.length]);
    }

    for (PieBean pieBean : datas) {
      // For example, values 3 and 1 give a total of 4, percents 0.75 and 0.25, and angles 270 and
      // 90.
      pieBean.setPercent((float) pieBean.getValue() * 1.0f / total);
      Log.e("PieChat", "percent:\t" + pieBean.getPercent());
      pieBean.setAngle(pieBean.getPercent() * 360);
    }
    total=0;
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    initPaint();
    datas = new ArrayList<>();
    computeAngles();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
  }

  public int getCenterY() {
    return centerY;
  }

  public int getInnerRadius() {
    return innerRadius;
  }

  public int getOuterRadius() {
    return outerRadius;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (datas == null) return;

    canvas.translate(viewWidth / 2, viewHeight / 2);
    // For example, a 400 by 300 view gives 300/2 = 150 in int arithmetic, times 0.6 for an outer
    // radius of 90, and an inner radius of 63.
    if (outerRadius == 0) outerRadius = (int) (Math.min(viewWidth, viewHeight) / 2 * 0.6f);
    if (innerRadius == 0) innerRadius = (int) (outerRadius * 0.7);

    // In Canvas, -90 degrees is twelve o'clock and arc angles grow clockwise.
    float currentAngle = -90;
    RectF oval = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
    for (PieBean pieBean : datas) {
      float angle = pieBean.getAngle();
      paint.setColor(pieBean.getColor());
      canvas.drawArc(oval, currentAngle, angle, true, paint);
      currentAngle += angle;
    }

    Paint centerPaint = new Paint();
    centerPaint.setColor(Color.WHITE);
    centerPaint.setAntiAlias(true);
    RectF rectF = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);
    // Filling the inner circle white over the wedges leaves only a ring whose width is outerRadius
    // minus innerRadius.
    canvas.drawArc(rectF, 0, 360, true, centerPaint);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewWidth = w;
    this.viewHeight = h;
  }

  public void setCenterY(int centerY) {
    this.centerY = centerY;
  }

  /**
   * A null list keeps the current slices but still recomputes the angles and redraws.
   */
  public void setDatas(List<PieBean> datas) {
    if(datas!=null) {
      this.datas.clear();
      this.datas.addAll(datas);
    }
    computeAngles();
    //初始化数据完成，更新视图
    invalidate();
  }

  public void setInnerRadius(int innerRadius) {
    this.innerRadius = innerRadius;
  }

  public void setOuterRadius(int outerRadius) {
    this.outerRadius = outerRadius;
  }
}
