/*
 * Drives the pickup-card screens: it builds Request bodies, calls PickupAssistantApi on the io
 * scheduler and hands the results back on the main thread to whichever view interface the
 * constructor received. Every network call registers its Subscription through addSubscription, and
 * every callback first returns early when its view reports isDestroy. Otherwise the callbacks
 * mostly dismiss the wait dialog and then either render data or pass the error code to
 * AppSessionHelper.handleErrorCode. Null or empty lists from the server are replaced with empty
 * ArrayLists before they reach a view. The presenter also keeps two UI helpers across calls: the
 * child drop-down and the VIP dialog.
 */
package com.renvovan.cicada.business.pickupassistant.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.pickupassistant.api.PickupAssistantApi;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.business.pickupassistant.domain.CardRecordInfo;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.renvovan.cicada.business.pickupassistant.domain.SchoolChildInfo;
import com.renvovan.cicada.business.pickupassistant.domain.UserCardListResponse;
import com.renvovan.cicada.business.pickupassistant.domain.VipInfo;
import com.renvovan.cicada.business.pickupassistant.view.AttendanceCardView;
import com.renvovan.cicada.business.pickupassistant.view.CardRecordView;
import com.renvovan.cicada.business.pickupassistant.view.CardRemovalView;
import com.renvovan.cicada.business.pickupassistant.view.PickupCardView;
import com.renvovan.cicada.business.pickupassistant.view.SchoolIdView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Which view fields are non-null depends on the constructor, so each method may only run on an
 * instance built with the view it uses. unbindCard needs the first constructor, and bindCard and
 * queryCardSchools need the second. loadSchoolChildren, loadVipInfo, loadCardRecords and item
 * clicks in showChildPicker need the third, and loadUserCards needs the first or the third.
 */
public class PickupAssistantPresenter extends BasePresenter
{
    /**
     * Created once per presenter by ServiceFactory in every constructor.
     */
    private PickupAssistantApi api;
    private CardRecordView cardRecordView;
    private AttendanceCardView cardListView;
    private CardRemovalView cardUnbindView;
    private Context context;
    private PickupCardView cardBindView;
    /**
     * Built on the first showChildPicker call, using that call's names and height choice, and then
     * reused by later calls.
     */
    private DropDownPopup childPopup;
    /**
     * Replaced on each showChildPicker call; the item-click handler reads it by position to set
     * the chosen name.
     */
    private String[] childNames;
    /**
     * Created lazily by showNotCardVipDialog and kept, so later calls show the same Dialog again.
     */
    private Dialog cardVipDialog;
    private SchoolIdView vipStatusView;

    /**
     * Card list and unbind screen; cardRecordView, cardBindView and vipStatusView stay null.
     */
    public PickupAssistantPresenter(Context context, AttendanceCardView cardListView, CardRemovalView cardUnbindView)
    {
        this.context = context;
        this.cardListView = cardListView;
        this.cardUnbindView = cardUnbindView;
        api = ServiceFactory.create(PickupAssistantApi.class);
    }

    /**
     * Bind screen; only cardBindView is set among the views.
     */
    public PickupAssistantPresenter(Context context, PickupCardView cardBindView)
    {
        this.cardBindView = cardBindView;
        this.context = context;
        api = ServiceFactory.create(PickupAssistantApi.class);
    }

    /**
     * Record screen with the card list and VIP status; cardBindView and cardUnbindView stay null.
     */
    public PickupAssistantPresenter(Context context, CardRecordView cardRecordView, AttendanceCardView cardListView,SchoolIdView vipStatusView)
    {
        this.cardRecordView = cardRecordView;
        this.context = context;
        this.cardListView = cardListView;
        this.vipStatusView=vipStatusView;
        api = ServiceFactory.create(PickupAssistantApi.class);
    }

    /**
     * Sizes the popup from the screen width: width is five sevenths of the screen minus 20dp, and
     * height is width divided by 7 (integer division first) times 10. Example: a 1080px screen
     * where dp2px(20) is 60 gives 5400/7 = 771, minus 60 = 711; then 711/7 = 101, times 10 = 1010.
     */
    public RelativeLayout.LayoutParams buildPopupLayoutParams()
    {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int strokeWidth = ScreenUtils.dp2px(context, 20.0F);
        int width = screenWidth * 5 / 7 - strokeWidth;
        int height = width / 7 * 10;
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Fetches the children of one school for the record screen and always passes a non-null list
     * to showChildren.
     */
    public void loadSchoolChildren(long schoolId)
    {
        cardRecordView.showWaitDialog();
        // A schoolId of zero or below is sent as an empty string instead of the number; for
        // example, 0 sends "" while 42 sends "42".
        String sId = "";
        if (schoolId > 0)
        {
            sId = String.valueOf(schoolId);
        }
        Request request = new Request.Builder()
                .withParam("schoolId", sId)
                .build();
        // subscribeOn io keeps the HTTP call off the main thread, and observeOn main thread lets
        // the callbacks touch views.
        final Subscription s = api.queryChildrenOfSchool(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolChildInfo>>()
                {
                    @Override
                    public void onError(String code, String message)
                    {
                        // The reply can arrive after the screen is gone, so no view method is
                        // called once isDestroy is true.
                        if (cardRecordView.isDestroy())
                        {
                            return;
                        }
                        cardRecordView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }

                    @Override
                    public void onSuccess(List<SchoolChildInfo> models)
                    {
                        if (cardRecordView.isDestroy())
                        {
                            return;
                        }
                        cardRecordView.dismissWaitDialog();
                        if (CollectionUtils.isEmpty(models))
                        {
                            models = new ArrayList<>();
                        }
                        cardRecordView.showChildren(models);
                    }
                });
        // Registered with BasePresenter together with this presenter's other subscriptions.
        addSubscription(s);
    }

    /**
     * 查询vip信息
     *
     * @param childId     小孩id
     * @param packageType 业务类型
     * @param userId      用户id
     */
    public void loadVipInfo(long childId, final int packageType, long userId, final long schoolId)
    {
        // schoolId is sent along with the three documented params, so the request always carries
        // four params.
        vipStatusView.showWaitDialog();
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("packageType", packageType)
                .withParam("schoolId", schoolId)
                .withParam("userId",userId)
                .build();
        final Subscription subscription = api.queryChildVipInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<VipInfo>()
                {
                    @Override
                    public void onSuccess(VipInfo response)
                    {
                        if (vipStatusView.isDestroy())
                        {
                            return;
                        }
                        vipStatusView.dismissWaitDialog();
                        // Only the vip status field of the reply reaches the view, through
                        // showSchoolId.
                        vipStatusView.showSchoolId(response.getVipStatus());
                    }

                    @Override
                    public void onError(String code, String message)
                    {
                        if (vipStatusView.isDestroy())
                        {
                            return;
                        }
                        vipStatusView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Binds cardNumber to targetId within schoolId. The reply has no data, so success only moves
     * the view on through showProgress.
     */
    public void bindCard(long targetId, final String cardNumber, long schoolId)
    {
        cardBindView.showWaitDialog();
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("targetId", targetId)
                .withParam("cardNumber", cardNumber)
                .build();
        Subscription s = api.bindCardToChild(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>()
                {

                    @Override
                    public void onSuccess(ResponseEmpty response)
                    {
                        if (cardBindView.isDestroy())
                        {
                            return;
                        }
                        cardBindView.dismissWaitDialog();
                        cardBindView.showProgress();

                    }

                    @Override
                    public void onError(String code, String message)
                    {
                        if (cardBindView.isDestroy())
                        {
                            return;
                        }
                        cardBindView.dismissWaitDialog();
                        // On failure the progress state is cleared with hideProgress before the
                        // error code is handled.
                        cardBindView.hideProgress();
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                });
        addSubscription(s);
    }

    /**
     * index is not sent to the server; it is final so that the success callback can hand it back
     * together with cardNumber.
     */
    public void unbindCard(long targetId, final String cardNumber, long schoolId, final int index)
    {
        cardUnbindView.showWaitDialog();
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("targetId", targetId)
                .withParam("cardNumber", cardNumber)
                .build();
        Subscription s = api.unbindCardToChild(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>()
                {

                    @Override
                    public void onSuccess(ResponseEmpty response)
                    {
                        if (cardUnbindView.isDestroy())
                        {
                            return;
                        }
                        cardUnbindView.dismissWaitDialog();
                        // The card number goes back so the view can drop that card's row, even
                        // if the list was reloaded since the unbind started.
                        cardUnbindView.onCardRemoved(cardNumber, index);

                    }

                    @Override
                    public void onError(String code, String message)
                    {
                        if (cardUnbindView.isDestroy())
                        {
                            return;
                        }
                        cardUnbindView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                });
        addSubscription(s);
    }

    /**
     * One endpoint returns both the teacher and the child cards, and isChild chooses which list
     * reaches showCards.
     */
    public void loadUserCards(final long schoolId, final boolean isChild)
    {
        cardListView.showWaitDialog();
        // For the child list the schoolId param is forced to 0; for example, schoolId 42 sends 0
        // when isChild is true and 42 when it is false.
        long traceId = schoolId;
        if(isChild){
            traceId = 0;
        }
        Request request = new Request.Builder()
                .withParam("schoolId", traceId)
                .build();
        final Subscription s = api.queryCardInfoByUserId(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UserCardListResponse>()
                {
                    @Override
                    public void onError(String code, String message)
                    {
                        if (cardListView.isDestroy())
                        {
                            return;
                        }
                        cardListView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }

                    @Override
                    public void onSuccess(UserCardListResponse models)
                    {
                        if (cardListView.isDestroy())
                        {
                            return;
                        }
                        // Teacher cards are the default, and isChild swaps in getChildCards
                        // instead.
                        List<AttendanceCardInfo> cards = models.getTeacherCards();
                        if(isChild){
                            cards = models.getChildCards();
                        }
                        if (CollectionUtils.isEmpty(cards))
                        {
                            cards = new ArrayList<>();
                        }
                        // The dialog is dismissed only after the list has been chosen and made
                        // non-null, just before showCards.
                        cardListView.dismissWaitDialog();
                        cardListView.showCards(cards);
                    }
                });
        addSubscription(s);
    }

    /**
     * Shows a centred, full-width dialog that both the photo image and the close image dismiss.
     * The Dialog is created with the context of the first call and then reused, while its content
     * view, layout and listeners are set again on each call.
     */
    public void showNotCardVipDialog(Context context)
    {
        if (cardVipDialog == null)
        {
            cardVipDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        }
        cardVipDialog.setCanceledOnTouchOutside(true);
        Window window = cardVipDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.fr_dialog_notcardvip);
        // The images are looked up through the decor view after setContentView, so setContentView
        // must run first or findViewById would not find them.
        View rootView = window.getDecorView();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // MATCH_PARENT width with WRAP_CONTENT height gives a dialog as wide as the screen and as
        // tall as its layout.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        View imgPhoto = rootView.findViewById(R.id.iv_photo);
        imgPhoto.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cardVipDialog.dismiss();
            }
        });

        View imgClose = rootView.findViewById(R.id.iv_close);
        imgClose.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cardVipDialog.dismiss();

            }
        });
        cardVipDialog.show();
    }

    /**
     * Looks up the schools a card number belongs to. Only cardNumber is sent to the server, and
     * schoolId filters the reply on the client.
     */
    public void queryCardSchools(final String cardNumber, final long schoolId)
    {
        cardBindView.showWaitDialog();
        Request request = new Request.Builder()
                .withParam("cardNumber", cardNumber)
                .build();
        Subscription s = api.querySchoolInfoByCardNumber(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<PickupCardSchoolInfo>>()
                {

                    @Override
                    public void onError(String code, String message)
                    {
                        if (cardBindView.isDestroy())
                        {
                            return;
                        }
                        cardBindView.dismissWaitDialog();
                        // Unlike the other calls, errors here also go to the view through
                        // showError before the shared handler runs.
                        cardBindView.showError(code, message);
                        AppSessionHelper.handleErrorCode(code, message);
                    }

                    @Override
                    public void onSuccess(List<PickupCardSchoolInfo> response)
                    {
                        if (cardBindView.isDestroy())
                        {
                            return;
                        }
                        if (CollectionUtils.isNotEmpty(response))
                        {
                            // keep only the schools matching schoolId
                            for (int i = 0; i < response.size(); i++)
                            {
                                // Removing item i shifts the next item into slot i, so i-- makes
                                // the loop check that slot again. Example: ids [5, 7, 7, 5] with
                                // schoolId 5 remove index 1, recheck index 1 (now 7) and remove
                                // it, leaving [5, 5].
                                if (schoolId != response.get(i).getSchoolId())
                                {
                                    response.remove(i);
                                    i--;
                                }
                            }
                        } else
                        {
                            response = new ArrayList<>();
                        }
                        // cardNumber is passed back with the filtered list, which may be empty.
                        cardBindView.showSchools(response, cardNumber);
                    }
                });
        addSubscription(s);
    }

    /**
     * Opens a drop-down of child names under nameView. Choosing a name sets nameView's text and
     * passes that child to cardRecordView.showChild.
     */
    public void showChildPicker(final List<SchoolChildInfo> children, Context context, final TextView nameView, final ImageView arrowView)
    {
        // With no children, or with exactly one, there is nothing to choose, so no popup opens and
        // the arrow does not turn.
        if (CollectionUtils.isEmpty(children) || 1 == children.size())
        {
            return;
        }
        childNames = new String[children.size()];
        for (int i = 0; i < children.size(); i++)
        {
            SchoolChildInfo item = children.get(i);
            childNames[i] = item.getChildName();
        }
        if (childPopup == null)
        {
            // More than five names get a list with a fixed height of 260dp, while five or fewer
            // wrap their content; the width is 130dp in both cases.
            if (childNames.length > 5)
            {
                childPopup = new DropDownPopup(context, DisplayUtils.dp2px(context, 130f), DisplayUtils.dp2px(context, 260f), null, childNames);
            } else
            {
                childPopup = new DropDownPopup(context, DisplayUtils.dp2px(context, 130f), ViewGroup.LayoutParams.WRAP_CONTENT, null, childNames);
            }
        }
        // The arrow turns from 0 to 180 degrees on open, and the dismiss listener turns it from
        // 180 to 360, which looks the same as where it started.
        AnimationUtils2.rotate(arrowView, 0f, 180f, 0.5f, 0.5f, 0, 1, true);
        // The listeners are set again on each call so they capture this call's children, nameView
        // and arrowView.
        childPopup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                childPopup.dismiss();
                nameView.setText(childNames[position]);
                cardRecordView.showChild(children.get(position));
            }
        });
        childPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                AnimationUtils2.rotate(arrowView, 180f, 360f, 0.5f, 0.5f, 0, 1, true);
            }
        });
        childPopup.show(nameView, -60, 0);
    }

    /**
     * Loads one page of card records for a child. showLoading false skips the wait dialog, and
     * pageNo goes back to showCardRecords with the list.
     */
    public void loadCardRecords(boolean showLoading, long childId, final int pageNo)
    {
        if (showLoading)
        {
            cardRecordView.showWaitDialog();
        }
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("pageNo", pageNo)
                .build();
        final Subscription s = api.queryCardMessageByChildId(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<CardRecordInfo>>()
                {
                    @Override
                    public void onError(String code,String message)
                    {
                        if (cardRecordView.isDestroy())
                        {
                            return;
                        }
                        // Errors also call hideProgress on the record view, which the success path
                        // does not do.
                        cardRecordView.hideProgress();
                        cardRecordView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code,message);
                    }

                    @Override
                    public void onSuccess(List<CardRecordInfo> list)
                    {
                        if (cardRecordView.isDestroy())
                        {
                            return;
                        }
                        cardRecordView.dismissWaitDialog();
                        if (CollectionUtils.isEmpty(list))
                        {
                            list = new ArrayList<>();
                        }
                        cardRecordView.showCardRecords(list, pageNo);
                    }
                });
        addSubscription(s);
    }

    /**
     * Scans the cards in order and returns true at the first card whose user id equals userId. An
     * empty list gives false, and cardList must not be null.
     */
    public boolean containsUser(List<AttendanceCardInfo> cardList, long userId)
    {
        for (AttendanceCardInfo card : cardList)
        {
            if (card.getUserId() == userId)
            {
                return true;
            }
        }
        return false;
    }
}
