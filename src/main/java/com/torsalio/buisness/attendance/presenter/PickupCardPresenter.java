/*
 * Loads a user's attendance cards and unbinds a card from a child, reporting to two separate
 * views. loadPickupCards reports to the PickupCardView and deletePickupCard reports to the
 * PickupCardChildView. The two-argument constructor leaves the card view null, so a presenter
 * built that way can only delete. Loading goes through RequestHelper and is registered with
 * BasePresenter, while deleting goes through BusinessRelation with a LoadingHandler.
 */
package com.torsalio.buisness.attendance.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.business.pickupassistant.api.PickupAssistantApi;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.business.pickupassistant.domain.UserCardListResponse;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.buisness.attendance.view.PickupCardChildView;
import com.torsalio.buisness.attendance.view.PickupCardView;
import com.torsalio.http.LoadingHandler;
import com.torsalio.http.RequestHelper;
import com.torsalio.http.api.BusinessRelation;

import java.util.List;

/**
 * 接送卡、考勤卡：查询用户的卡片列表，解绑卡片。
 */
public class PickupCardPresenter extends BasePresenter {
    private Context context;
    private PickupCardView cardView;
    private PickupCardChildView childView;

    public PickupCardPresenter(Context context, PickupCardChildView childView) {
        this(context, null, childView);
    }

    public PickupCardPresenter(Context context, PickupCardView cardView, PickupCardChildView childView) {
        this.context = context;
        this.cardView = cardView;
        this.childView = childView;
    }

    /**
     * @param schoolId    学校id
     * @param teacherCard true 取老师卡，false 取孩子卡
     * @param userId      用户id，0 表示当前用户
     */
    public void loadPickupCards(long schoolId, final boolean teacherCard, long userId) {
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("userId", userId)
                .build();
        addSubscription(RequestHelper.subscribe(ServiceFactory.create(PickupAssistantApi.class).queryCardInfoByUserId(request), new RequestHelper.WaitSubscriber<UserCardListResponse>(context, null) {
                    @Override
                    protected void onAnswer(UserCardListResponse response) {
                        // One request returns both kinds of card; teacherCard only decides which
                        // list is passed on.
                        List<AttendanceCardInfo> cards = teacherCard ? response.getTeacherCards() : response.getChildCards();
                        // The cards are converted by serializing them to JSON and parsing the
                        // result back as PickupCardInfo, so fields carry over by matching JSON
                        // names.
                        cardView.onCardsLoaded(JSON.parseArray(JSON.toJSONString(cards), PickupCardInfo.class));
                    }
                }));
    }

    public void deletePickupCard(long userId, String cardNumber) {
        // Only the success callback reaches onCardDeleted; failures are left to LoadingHandler.
        BusinessRelation.unBindCardToChild(context, userId, cardNumber, new LoadingHandler<String>(context, false) {
            @Override
            protected void onLoaded(String data) {
                childView.onCardDeleted();
            }
        });
    }
}
