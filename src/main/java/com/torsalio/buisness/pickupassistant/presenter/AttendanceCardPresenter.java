/*
 * Loads the current user's attendance card and binds cards. Loading goes through a
 * PickupCardPresenter and forwards its card list to AttendanceCardView. Binding posts schoolId,
 * the target child id and the card number. On success it builds a PickupCardInfo, broadcasts it
 * under an action chosen by the child id, shows a toast and finishes the screen.
 * loadAttendanceCards needs the AttendanceCardView constructor, and bindCard needs the
 * ActivityView one.
 */
package com.torsalio.buisness.pickupassistant.presenter;

import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.api.PickupAssistantApi;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.attendance.presenter.PickupCardPresenter;
import com.torsalio.buisness.attendance.view.PickupCardView;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.pickupassistant.view.AttendanceCardView;
import com.torsalio.http.RequestHelper;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.utils.ToastUtils;

import java.util.List;

/**
 * 考勤卡：查询当前用户的考勤卡（老师卡），绑定老师卡或孩子的接送卡。
 */
public class AttendanceCardPresenter extends BasePresenter {
    private Context context;
    private AttendanceCardView cardView;
    private ActivityView activityView;
    /**
     * Pickup-assistant service built by ServiceFactory; only bindCard uses it.
     */
    private PickupAssistantApi api = ServiceFactory.create(PickupAssistantApi.class);

    public AttendanceCardPresenter(Context context, AttendanceCardView cardView) {
        this.context = context;
        this.cardView = cardView;
    }

    public AttendanceCardPresenter(Context context, ActivityView activityView) {
        this.context = context;
        this.activityView = activityView;
    }

    /**
     * 加载当前用户的考勤卡（老师卡）
     */
    public void loadAttendanceCards() {
        // Creates a short-lived PickupCardPresenter whose callback passes the loaded list
        // unchanged to cardView.
        new PickupCardPresenter(context, new PickupCardView() {
            @Override
            public void onCardsLoaded(List<PickupCardInfo> cards) {
                cardView.onAttendanceCardsLoaded(cards);
            }
        }, null).loadPickupCards(0L, true, 0L);
    }

    /**
     * 绑卡。childId 为 0 时绑老师卡（考勤卡），否则给该孩子绑接送卡。
     * 成功后广播新卡并关闭页面。
     */
    public void bindCard(final long schoolId, final long childId, final String cardNumber) {
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("targetId", childId)
                .withParam("cardNumber", cardNumber)
                .build();
        addSubscription(RequestHelper.subscribe(api.bindCardToChild(request),
                new RequestHelper.WaitSubscriber<ResponseEmpty>(context, null) {
                    @Override
                    protected void onAnswer(ResponseEmpty response) {
                        // The card is rebuilt locally from the request inputs, because the empty
                        // response returns nothing to use.
                        PickupCardInfo cardInfo = new PickupCardInfo();
                        cardInfo.setUserId(childId);
                        cardInfo.setChildId(childId);
                        cardInfo.setCardNumber(cardNumber);
                        cardInfo.setSchoolId(schoolId);
                        Intent intent;
                        // A childId of 0 means the teacher card, which is broadcast as
                        // action_attendance_card_add under attendance_card. Any other id is
                        // broadcast as action_pickup_card_add under pickup_card. For example,
                        // childId 0 gives the attendance action and childId 12 gives the pickup
                        // action.
                        if (childId == 0) {
                            intent = new Intent("action_attendance_card_add");
                            intent.putExtra("attendance_card", cardInfo);
                            ToastUtils.showToast(context, R.string.bind_success);
                        } else {
                            intent = new Intent("action_pickup_card_add");
                            intent.putExtra("pickup_card", cardInfo);
                            ToastUtils.showToast(context, R.string.toast_bind_pickup_card_success);
                        }
                        context.sendBroadcast(intent);
                        // The screen is finished only on success; a failed bind leaves it open.
                        activityView.finish();
                    }
                }));
    }
}
