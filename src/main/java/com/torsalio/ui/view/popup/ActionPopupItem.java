package com.torsalio.ui.view.popup;

/**
 * One entry of an ActionPopupWindow: its text and icon.
 */
public class ActionPopupItem {
    private final String text;
    private final int iconRes;

    public ActionPopupItem(String text, int iconRes) {
        this.text = text;
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }
}
