/*
 * Sends a scanned card, already matched to a school, to the right binding screen. bindCard decides
 * by the school's teacher flag and hands non-teachers to bindPickupCard; bindTeacherCard handles
 * the teacher-card branch. The presenter holds only a Context and starts each screen with
 * startActivity.
 */
package com.torsalio.buisness.pickupassistant.presenter;

import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.torsalio.buisness.attendance.view.impl.BandCardChooseRoleActivity;
import com.torsalio.buisness.pickupassistant.view.impl.NewCardBandActivity;
import com.torsalio.ui.activity.PickupCardBindActivity;

/**
 * 扫卡后选定学校的绑卡流程：老师选择卡片角色，老师卡直接绑定，接送卡再选孩子。
 */
public class PickupAssistantPresenter {
    private Context context;

    public PickupAssistantPresenter(Context context) {
        this.context = context;
    }

    /**
     * 角色未定：在该校是老师的先选卡片角色，否则按接送卡绑定
     */
    public void bindCard(PickupCardSchoolInfo schoolInfo) {
        // Only an isTeacher value of exactly 1 opens the role chooser; any other value, 0
        // included, goes straight to pickup-card binding.
        if (schoolInfo.getIsTeacher() == 1) {
            Intent intent = new Intent(context, BandCardChooseRoleActivity.class);
            intent.putExtra("card_school_info", schoolInfo);
            context.startActivity(intent);
        } else {
            bindPickupCard(schoolInfo);
        }
    }

    /**
     * 接送卡：按卡号查出学校和孩子后选择孩子绑定
     */
    public void bindPickupCard(PickupCardSchoolInfo schoolInfo) {
        Intent intent = new Intent(context, PickupCardBindActivity.class);
        // Passes just the card number, not the whole school info.
        intent.putExtra("pickup_card_id", schoolInfo.getCardNumber());
        context.startActivity(intent);
    }

    /**
     * 老师卡：确认卡片后绑定
     */
    public void bindTeacherCard(PickupCardSchoolInfo schoolInfo) {
        Intent intent = new Intent(context, NewCardBandActivity.class);
        intent.putExtra("card_school_info", schoolInfo);
        intent.putExtra("is_band_teacher_card", true);
        context.startActivity(intent);
    }
}
