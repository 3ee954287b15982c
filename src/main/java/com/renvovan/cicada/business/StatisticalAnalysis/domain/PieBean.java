package com.renvovan.cicada.business.StatisticalAnalysis.domain;

/**
 * One slice of the pie chart: its value and colour; PieChatView fills in its share and angle.
 */
public class PieBean {
    private int value;
    private int color;
    private float percent;
    private float angle;

    public PieBean(int value, int color) {
        this.value = value;
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
