package com.torsalio.utils;

import android.content.Context;
import android.view.View;

/**
 * ChooseGenderHelper's male/female popup under the names the older screens call.
 */
public class GenderChooseDialog extends ChooseGenderHelper {

    /**
     * Hears the chosen gender text; screens implement it under one of two names, the first
     * handing on to the second.
     */
    public interface GenderChooseListener extends ChooseGenderInterface {
        @Override
        default void chooseGender(String gender) {
            onGenderChosen(gender);
        }

        default void onGenderChosen(String gender) {
            onGenderSelected(gender);
        }

        default void onGenderSelected(String gender) {
        }
    }

    public GenderChooseDialog(Context context) {
        super(context);
    }

    public void setParentView(View parent) {
        initChooseGenderPopup(parent);
    }

    public void init(View parent) {
        initChooseGenderPopup(parent);
    }

    public void attachTo(View parent) {
        initChooseGenderPopup(parent);
    }

    public void show() {
        genderChoosePopupShow();
    }

    public void showPopup() {
        genderChoosePopupShow();
    }
}
