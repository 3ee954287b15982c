package com.torsalio.utils;

import android.content.Context;
import android.view.View;

/**
 * ChooseAddClassMethodHelper's popup (join by class code or by scanning) under the names the
 * older screens call.
 */
public class ClassChooser extends ChooseAddClassMethodHelper {

    /**
     * Hears the chosen way of joining; screens implement it under one of two name pairs, each
     * handing on to the next.
     */
    public interface ClassChooseListener extends ChooseAddClassMethodInterface {
        @Override
        default void addClassWithClassCode() {
            openClassCodeJoin();
        }

        @Override
        default void addClassWithBarCode() {
            openQrScan();
        }

        default void openClassCodeJoin() {
            openClassJoin();
        }

        default void openQrScan() {
            openQRScanner();
        }

        default void openClassJoin() {
        }

        default void openQRScanner() {
        }
    }

    public ClassChooser(Context context) {
        super(context);
    }

    public void init(View parent) {
        initAddClassMethodPopup(parent);
    }

    public void showPopup() {
        show();
    }
}
