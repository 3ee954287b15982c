/*
 * Asks whether the card being bound is a teacher card or a pickup card, then passes the school
 * info from the intent to the matching bind method of PickupAssistantPresenter. The confirm button
 * stays disabled until one of the two images is tapped. setView records that choice and swaps the
 * selected and normal icons.
 */
package com.torsalio.buisness.attendance.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.torsalio.buisness.pickupassistant.presenter.PickupAssistantPresenter;
import com.torsalio.ui.base.BaseActivity;

import java.io.Serializable;

/**
 * Description: 绑定卡片角色选择Activity
 */
public class BandCardChooseRoleActivity extends BaseActivity {
    private Context context;
    private ImageView teacherCardView;// 老师卡
    private ImageView pickupCardView;// 接送卡
    /**
     * Written only by setView and read on confirm. Confirm is enabled only after setView has run,
     * so its false default is never used on its own.
     */
    private boolean isTeacherCard;// 是否老师卡
    private Button confirmButton;
    private PickupCardSchoolInfo schoolInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_card_type_select);
        context = this;
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // schoolInfo stays null when the extra is absent, and it is passed to the presenter
            // unchanged.
            Serializable object = intent.getSerializableExtra("card_school_info");
            if (object != null) {
                schoolInfo = (PickupCardSchoolInfo) object;
            }
        }
    }

    private void initViews() {
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(R.string.activity_bandCardChooseRole_title);
        teacherCardView = (ImageView) findViewById(R.id.iv_teacher_card);
        pickupCardView = (ImageView) findViewById(R.id.iv_pickup_card);
        confirmButton = (Button) findViewById(R.id.btn_conform);
        // Disabled at the start so confirm cannot run before a card type is chosen.
        confirmButton.setEnabled(false);

        teacherCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setView(true);
            }
        });
        pickupCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setView(false);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new presenter is built on each tap, and the choice made in setView decides
                // which bind call it gets.
                PickupAssistantPresenter presenter = new PickupAssistantPresenter(context);
                if (isTeacherCard) {
                    // 教师卡
                    presenter.bindTeacherCard(schoolInfo);
                } else {
                    // 接送卡（学生卡）
                    presenter.bindPickupCard(schoolInfo);
                }
            }
        });
    }

    private void setView(boolean isTeacher) {
        isTeacherCard = isTeacher;
        // Only one icon shows as selected at a time. Tapping the teacher image selects it and
        // resets the pickup image, and the reverse holds for the pickup image.
        if (isTeacher) {
            pickupCardView.setImageResource(R.drawable.icon_pickup_card_normal);
            teacherCardView.setImageResource(R.drawable.icon_teacher_card_selected);
        } else {
            pickupCardView.setImageResource(R.drawable.icon_pickup_card_selected);
            teacherCardView.setImageResource(R.drawable.icon_teacher_card_normal);
        }
        // The yellow background and the enabled state are set on the first choice and stay on
        // after it.
        confirmButton.setBackgroundResource(R.drawable.selector_button_yellow);
        confirmButton.setEnabled(true);
    }

}
