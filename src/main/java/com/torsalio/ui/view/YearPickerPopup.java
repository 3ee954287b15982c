package com.torsalio.ui.view;

import android.content.Context;
import android.view.View;

import com.renvovan.startup.common.ui.OptionPicker;

import java.util.List;

/**
 * The framework's bottom one-wheel picker offering the years given; OK hands the year shown to
 * the ChooseListener.
 */
public class YearPickerPopup extends OptionPicker {

    public interface ChooseListener extends OptionPicker.OnOptionSelectedListener {
        @Override
        default void onOptionSelected(Object option) {
            onChosen(option);
        }

        void onChosen(Object result);
    }

    public YearPickerPopup(Context context) {
        super(context);
    }

    public void setData(View parent, List<String> years) {
        init(parent, years);
    }

    public void setChooseInterface(ChooseListener listener) {
        setOnOptionSelectedListener(listener);
    }
}
