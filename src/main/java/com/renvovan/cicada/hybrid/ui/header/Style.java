package com.renvovan.cicada.hybrid.ui.header;

/**
 * Style of a header action's text; color is a hex colour with or without '#'.
 */
public class Style {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
