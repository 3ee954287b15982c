/*
 * Gives SelectPopupWindow's item-selected callback a name in this package, used by
 * SpinnerPopup.setItemListener.
 */
package com.torsalio.ui.view.popup;

import com.renvovan.startup.common.ui.SelectPopupWindow;

/**
 * Listeners of SpinnerPopup.
 */
public class SpinnerListeners {

    public interface ItemSelectListener extends SelectPopupWindow.OnItemSelectedListener {
    }
}
