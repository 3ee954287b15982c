/*
 * Shows a full-screen popup with male, female and cancel choices. initChooseGenderPopup inflates
 * the layout, creates the window and routes every button through one shared listener.
 * genderChoosePopupShow centres the window on the anchor stored by init. The listener always
 * dismisses the window, and it reports the localized gender string only for the male or female
 * button.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.renvovan.cicada.R;

public class ChooseGenderHelper {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Optional receiver of the chosen gender text; nothing is reported while it is null.
     */
    private ChooseGenderInterface chooseGenderInterface;
    private PopupWindow mGenderChoosePopup;
    private View mParent;

    public ChooseGenderHelper(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void initChooseGenderPopup(View view) {
        mParent = view;

        View popupView = mLayoutInflater.inflate(R.layout.popup_choose_gender,
                null);

        // The window is created once, with this inflated view as its content, full size and
        // focusable.
        if (mGenderChoosePopup == null) {
            mGenderChoosePopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // The background drawable, together with outside-touchable, lets touches outside the
        // content close the window.
        mGenderChoosePopup.setBackgroundDrawable(new BitmapDrawable());
        mGenderChoosePopup.setOutsideTouchable(true);
        mGenderChoosePopup.setAnimationStyle(R.style.popup_photo_animation);

        mGenderChoosePopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        Button buttonMale = (Button) popupView.findViewById(R.id.buttonMale);
        Button buttonFemale = (Button) popupView.findViewById(R.id.buttonFemale);
        Button buttonCancle = (Button) popupView.findViewById(R.id.buttonCancle);
        buttonMale.setOnClickListener(myOnClickListener);
        buttonFemale.setOnClickListener(myOnClickListener);
        buttonCancle.setOnClickListener(myOnClickListener);
        // The cancel area shares the listener, so tapping it dismisses the window without a
        // callback.
        popupView.findViewById(R.id.linearLayoutCancel).setOnClickListener(myOnClickListener);

    }

    /**
     * Displays the window centred over the stored anchor, unless it is already showing.
     */
    public void genderChoosePopupShow() {
        if (!mGenderChoosePopup.isShowing()) {
            mGenderChoosePopup.getContentView().measure(0, 0);
            mGenderChoosePopup.getContentView().getMeasuredHeight();
            mGenderChoosePopup.showAtLocation(mParent, Gravity.CENTER, 0, 0);
            mGenderChoosePopup.update();
        }
    }

    public void setChooseGenderInterface(ChooseGenderInterface chooseGenderInterface) {
        this.chooseGenderInterface = chooseGenderInterface;
    }

    public interface ChooseGenderInterface {
        public void chooseGender(String gender);
    }

    /**
     * Field initializer, so the listener exists before init attaches it to the buttons.
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mGenderChoosePopup != null) {
                mGenderChoosePopup.dismiss();
            }
            // Any other id, such as the cancel button or cancel area, falls through after the
            // dismiss without reporting.
            if (v.getId() == R.id.buttonMale) {
                if (chooseGenderInterface != null) {
                    chooseGenderInterface.chooseGender(mContext.getResources().getString(R.string.male));
                }
            } else if (v.getId() == R.id.buttonFemale) {
                if (chooseGenderInterface != null) {
                    chooseGenderInterface.chooseGender(mContext.getResources().getString(R.string.female));
                }
            }
        }
    };
}
