package com.torsalio.ui.view.popup;

/**
 * One entry of a PopupListWindow: its name and, when shown, an icon from an address or a
 * drawable.
 */
public class PopupItem {
    private String itemName;
    private String itemIcon;
    private int itemResId;
    private boolean showIcon;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public int getItemResId() {
        return itemResId;
    }

    public void setItemResId(int itemResId) {
        this.itemResId = itemResId;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
