/*
 * Shows one card read from the launch intent, either a teacher attendance card or a child pickup
 * card, and lets the user confirm binding it. onCreate reads the extras before building the views,
 * because both the card display and the confirm button read the school info, the child info and
 * the teacher-card flag. Pressing the header's right button creates a presenter and asks it to
 * bind the card by school id, child id and card number.
 */
package com.torsalio.buisness.pickupassistant.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardChildInfo;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.pickupassistant.presenter.AttendanceCardPresenter;
import com.torsalio.ui.base.BaseActivity;

import java.io.Serializable;

public class NewCardBandActivity extends BaseActivity implements ActivityView {

    private Context context;

    private LinearLayout bgLayout;
    private TextView cardNumberView;
    private TextView cardTypeView;

    private boolean isBandTeacherCard;
    private PickupCardSchoolInfo schoolInfo;
    private PickupCardChildInfo childInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be in place before initViews looks up its views by id.
        this.setContentLayout(R.layout.activity_card_info);

        context = this;

        // Must run before initViews: setCardView and the click handler both read the fields that
        // this call fills from the intent.
        getIntentData();

        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getResources().getString(R.string.activity_pickup_card_bind_button_ensure));
        // Only the left drawable is set; the zeros for top, right and bottom mean no drawable in
        // those positions.
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(com.renvovan.image.R.color.transparent, 0, 0,0);

        bgLayout = (LinearLayout) findViewById(R.id.ll_card_info_bg);
        cardNumberView = (TextView) findViewById(R.id.tv_cardNumber);
        cardTypeView = (TextView) findViewById(R.id.tv_cardType);
        setCardView(isBandTeacherCard, schoolInfo);

        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh presenter is built on every click, with this activity as its view.
                final AttendanceCardPresenter presenter = new AttendanceCardPresenter(mContext, NewCardBandActivity.this);
                // A teacher card sends 0L as the child id, so childInfo is read only when binding
                // a pickup card.
                presenter.bindCard(schoolInfo.getSchoolId(), isBandTeacherCard ? 0L : childInfo.getChildId().longValue(), schoolInfo.getCardNumber());

            }
        });
    }

    /**
     * The background, type label and header title depend on the card kind. The number line is
     * built the same way for both kinds: the prefix string followed by the card number, so number
     * 1234 shows as the prefix text plus "1234".
     */
    private void setCardView(boolean isBandTeacherCard, PickupCardSchoolInfo schoolInfo){
        if (isBandTeacherCard){
            bgLayout.setBackgroundResource(R.drawable.background_teacher_card);
            cardTypeView.setText(R.string.attendance_card);
            getHeaderTextViewTitle().setText(getResources().getString(R.string.bind_attendance_card));
        } else {
            bgLayout.setBackgroundResource(R.drawable.backgroud_pickup_card);
            cardTypeView.setText(R.string.activity_pickup_card_title);
            getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_pickup_card_bind_title));
        }
        cardNumberView.setText(getResources().getString(R.string.activity_pickup_card_number_pre) + schoolInfo.getCardNumber());
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {

        Intent mIntent = getIntent();
        // With no intent or no extras, every field keeps its default: both infos stay null and the
        // flag stays false, which selects the pickup-card layout.
        if (mIntent != null && mIntent.getExtras() != null) {
            Serializable schoolInfoTemp = mIntent.getSerializableExtra("card_school_info");
            if (schoolInfoTemp != null) {
                this.schoolInfo = (PickupCardSchoolInfo) schoolInfoTemp;
            }
            Serializable childInfoTemp = mIntent.getSerializableExtra("card_child_info");
            if (childInfoTemp != null) {
                this.childInfo = (PickupCardChildInfo) childInfoTemp;
            }
            // A missing flag reads as false, which means a pickup card.
            isBandTeacherCard = mIntent.getBooleanExtra("is_band_teacher_card", false);

        }
    }

}
