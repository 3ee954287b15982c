package com.torsalio.ui.view.popup;

/**
 * SpinnerPopup's item listener under the name some older screens call it by.
 */
public class PopupItems {

    public interface ItemSelectListener extends SpinnerListeners.ItemSelectListener {
    }
}
