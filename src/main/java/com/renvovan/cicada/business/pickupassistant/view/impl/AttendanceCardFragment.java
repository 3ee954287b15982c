/*
 * Lists the cards bound at one school, either pickup cards or teacher cards depending on the
 * "title" argument, with an "add card" placeholder kept as the last row. PickupAssistantPresenter
 * loads and unbinds cards and reports back through showCards and onCardRemoved. Tapping the
 * placeholder checks the camera permission and then opens the capture screen to bind a new card;
 * long-pressing a bound card offers an unbind dialog. Loaded pickup cards are written to the local
 * contacts database and removed cards are deleted from it, each change followed by an
 * EMsgPickupCardUpdate event; a sticky EMsgRefreshUserCardChanged event triggers a reload.
 */
package com.renvovan.cicada.business.pickupassistant.view.impl;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.business.pickupassistant.domain.BindCardTransferData;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgPickupCardUpdate;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgRefreshUserCardChanged;
import com.renvovan.cicada.business.pickupassistant.presenter.PickupAssistantPresenter;
import com.renvovan.cicada.business.pickupassistant.view.AttendanceCardView;
import com.renvovan.cicada.business.pickupassistant.view.CardRemovalView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.ItemMenuDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 考勤卡操作界面
 */
public class AttendanceCardFragment extends BaseFragment implements AttendanceCardView, CardRemovalView, EasyPermissions.PermissionCallbacks {

    /**
     * Ties the camera permission request to the result callbacks; onPermissionsGranted and
     * onPermissionsDenied only act on this code.
     */
    private final int cameraRequestCode = 10;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; showCards and onCardRemoved edit it in place and then
     * push it again with setData.
     */
    private List<AttendanceCardInfo> cards;
    AttendanceCardAdapter adapter;
    private PickupAssistantPresenter presenter;
    /**
     * True unless the "title" argument equals the teacher-card string; it picks the placeholder
     * label, the row display, the user id sent when unbinding, database caching and the kind of
     * card the capture screen binds.
     */
    private boolean isPickupMode;

    // 申请到相机权限后继续绑卡时使用的考勤卡
    private AttendanceCardInfo selectedCard;

    public AttendanceCardFragment() {
        super(R.layout.activity_pickup_card);
    }

    @Override
    protected void initView() {
        cards = new ArrayList<>();
        // Compares the title against the localized teacher-card text, so only exactly that text
        // gives teacher mode and any other title gives pickup mode; the "title" argument must be
        // non-null.
        isPickupMode = !getArguments().getString("title").equals(getResources().getString(R.string.teacher_card));

        // The list starts with only the placeholder so the user can add a card before the
        // presenter's first load returns.
        AttendanceCardInfo card = createAddCard();
        cards.add(card);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AttendanceCardAdapter(getActivity(), cards, getArguments().getString("schoolName"));
        adapter.setDelegateEnabled(isPickupMode);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                String[] perms = {Manifest.permission.CAMERA};
                // Saved so the tap can resume in onPermissionsGranted once the asynchronous
                // permission prompt answers. Taps on bound rows also land here, but
                // startCardCapture ignores cards that already have a number.
                selectedCard = (AttendanceCardInfo) o;
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    startCardCapture(selectedCard);
                } else {
                    EasyPermissions.requestPermissions(AttendanceCardFragment.this,
                            "请您授予晓园摄像头使用权限，以防扫码功能无法使用", cameraRequestCode, perms);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, Object o, int position) {
                final AttendanceCardInfo cardInfo = (AttendanceCardInfo) o;
                // Only bound cards get the menu; a long press on the placeholder is still consumed
                // by returning true.
                if (!TextUtils.isEmpty(cardInfo.getCardNumber())) {
                    ItemMenuDialog dialog = new ItemMenuDialog(getActivity(), position, false, false, true, false, false);
                    dialog.setItemMenuListener(new ItemMenuDialog.ItemMenuListener() {
                        @Override
                        public void onReplyClick(int position) {

                        }

                        @Override
                        public void onCopyClick(int position) {

                        }

                        @Override
                        public void onDeleteClick(final int position) {
                            // 确认后按孩子id和卡号解除绑定
                            new CommonDialog.Builder(getActivity()).setMessage((CharSequence) getString(R.string.pickup_card_dialog_delete_message)).setPositiveButton(getResources().getString(R.string.unbind), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Teacher cards are unbound with user id 0. onCardRemoved
                                    // drops the row by the card number.
                                    presenter.unbindCard(isPickupMode ? cardInfo.getUserId() : 0L, cardInfo.getCardNumber(), getArguments().getLong("schoolId"), position);
                                }
                            }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }

                        @Override
                        public void onForwardClick(int position) {

                        }

                        @Override
                        public void onCollectClick(int position) {

                        }
                    });

                    dialog.show();
                }
                return true;
            }
        });

        // Created after the adapter and list exist, because the presenter's results land in
        // showCards and onCardRemoved, which use both.
        presenter = new PickupAssistantPresenter(getActivity(), this, this);
        presenter.loadUserCards(getArguments().getLong("schoolId"), isPickupMode);

        // Must follow the presenter assignment: if a sticky EMsgRefreshUserCardChanged is pending,
        // registering delivers it at once to chooseChild, which calls the presenter and runs a
        // second load.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the placeholder row. Its empty card number routes it to AddCardDelegate and lets
     * startCardCapture open the capture screen, and the school and child ids from the arguments
     * become the target of the new binding; a missing long argument reads as 0.
     */
    private AttendanceCardInfo createAddCard() {
        AttendanceCardInfo card = new AttendanceCardInfo();
        card.setCardNumber("");
        if (isPickupMode) {
            card.setUserName(getResources().getString(R.string.add_pickup_card));
        } else {
            card.setUserName(getResources().getString(R.string.add_teacher_card));
        }
        card.setSchoolId(getArguments().getLong("schoolId"));
        card.setUserId(getArguments().getLong("childId"));
        return card;
    }

    /**
     * Sticky, so an event posted before this fragment registered still triggers a reload; the
     * event's contents are not read.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void chooseChild(EMsgRefreshUserCardChanged event) {
        presenter.loadUserCards(getArguments().getLong("schoolId"), isPickupMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showCards(List<AttendanceCardInfo> cardInfoList) {
        // Replaces the rows wholesale and appends a fresh placeholder, so the add row stays last
        // after every reload; for example two loaded cards give three rows: card, card, add.
        cards.clear();
        cards.addAll(cardInfoList);
        cards.add(createAddCard());
        adapter.setData(cards);

        // Only pickup cards are cached locally, and an empty result leaves the database untouched
        // and posts nothing.
        if (isPickupMode && CollectionUtils.isNotEmpty(cardInfoList)) {
            DBContactsHelper dBhelper = DBContactsHelper.getInstance(getActivity());
            dBhelper.updateOrInsertAttendanceCardList(cardInfoList);
            postPickupCardUpdate();
        }
    }

    @Override
    public void onCardRemoved(String cardNumber, int position) {
        // Removes the row of the unbound card number; the list may have been reloaded since the
        // unbind started.
        for (int i = 0; i < cards.size(); i++) {
            // Only the first row with that number is removed, and the position argument is not
            // consulted; if no row matches, the list is pushed unchanged.
            if (TextUtils.equals(cards.get(i).getCardNumber(), cardNumber)) {
                cards.remove(i);
                break;
            }
        }
        adapter.setData(cards);

        // 更新本地数据
        DBContactsHelper dBhelper = DBContactsHelper.getInstance(getActivity());
        // The local delete runs in both modes, and the update event is posted only when the helper
        // returns true.
        if (dBhelper.deleteAttendanceCardByCardNum(cardNumber)) {
            postPickupCardUpdate();
        }
    }

    /**
     * Reads the current ContextInfo from the database and broadcasts it, so callers run this after
     * their database write and listeners see the updated data.
     */
    private void postPickupCardUpdate() {
        ContextInfo contextInfo = DBContactsHelper.getInstance(getActivity()).getContextInfo();
        EventBus.getDefault().post(new EMsgPickupCardUpdate(contextInfo));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied
        // below, matched by request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case cameraRequestCode:
                if (perms.contains(Manifest.permission.CAMERA)) {
                    // Resumes the tap that triggered the request, using the card saved in
                    // selectedCard by the item click.
                    if (selectedCard != null) {
                        startCardCapture(selectedCard);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case cameraRequestCode:
                // A plain denial does nothing, so the next tap asks again; only a permanent denial
                // shows the dialog that sends the user to the app settings.
                if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
                    new AppSettingsDialog.Builder(this).setTitle("警告").setRationale("请您授予晓园摄像头使用权限，以防扫码功能无法使用").build().show();
                }
                break;
            default:
                break;
        }
    }

    private void startCardCapture(AttendanceCardInfo cardInfo) {
        // Only the placeholder opens the capture screen; a tap on a bound card does nothing here.
        // The transfer data tells the capture screen whether a teacher or a pickup card is being
        // bound, and for which child and school, taken from the placeholder built by
        // createAddCard.
        if (TextUtils.isEmpty(cardInfo.getCardNumber())) {
            Bundle bundle = new Bundle();
            BindCardTransferData transferData = new BindCardTransferData();
            transferData.setBindTeacherCard(!isPickupMode);
            transferData.setChildId(cardInfo.getUserId());
            transferData.setSchoolId(cardInfo.getSchoolId());
            bundle.putParcelable("transfer_data", transferData);
            Router.getInstance().open("yxb://capture", bundle);
        }
    }
}
