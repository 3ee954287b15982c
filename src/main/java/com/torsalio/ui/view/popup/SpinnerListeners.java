package com.torsalio.ui.view.popup;

/**
 * Listeners of SpinnerPopup.
 */
public class SpinnerListeners {

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
