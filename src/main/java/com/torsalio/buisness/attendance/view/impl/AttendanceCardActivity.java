/*
 * Shows the user's attendance card list, lets them add a card through the scanner screen, and
 * deletes a card after a confirmation dialog. The starting list comes from the launching intent
 * under "attendance_card". A card added later arrives through an "action_attendance_card_add"
 * broadcast, which replaces the list with that single card. Deletion takes two steps:
 * onCardDeleteRequested stores the row position and asks for confirmation, and the onCardDeleted
 * callback removes that row and broadcasts "action_attendance_card_delete". The header right
 * button switches the adapter between edit mode, which shows delete icons, and done mode.
 */
package com.torsalio.buisness.attendance.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.attendance.presenter.PickupCardPresenter;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.buisness.attendance.view.PickupCardChildView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.cicada.zxing.client.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class AttendanceCardActivity extends BaseActivity implements PickupCardChildView,
        PickupCardAdapter.PickupCardOperationInterface {
    private Context context;
    private ListView cardListView;
    private PickupCardAdapter cardAdapter;
    /**
     * Starts as an empty list so the adapter always has one to show, and is replaced by the intent
     * extra when one is given. The adapter receives this same list, and every change is pushed to
     * it with setData.
     */
    private List<PickupCardInfo> cardList = new ArrayList<PickupCardInfo>();
    private LinearLayout addCardLayout;
    private PickupCardPresenter presenter;

    /**
     * Set by onCardDeleteRequested and read by removeCard only when onCardDeleted arrives, so it
     * must still point at the confirmed row at that time.
     */
    private int selectedPosition;// 选中的电子卡位置（删除用）
    private BroadcastReceiver addCardReceiver;
    private UserRole userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_attendance_card);
        context = this;
        // initData must run before initViews because the adapter is built from cardList. The
        // receiver is registered last because addCard works on the views set up in initViews.
        initData();
        initViews();
        registerAddReceiver();
    }

    private void initData() {
        getIntentValues();
        presenter = new PickupCardPresenter(this, this);
    }

    private void getIntentValues() {
        Intent intent = getIntent();
        // Without extras, cardList keeps its empty default and userRole stays null.
        if (intent != null && intent.getExtras() != null) {
            userRole = intent.getParcelableExtra("school_info");
            cardList = (List<PickupCardInfo>) intent.getSerializableExtra("attendance_card");
            // A missing or empty extra is swapped for a fresh list, so the adapter and addCard
            // never get null.
            if (CollectionUtils.isEmpty(cardList)) {
                cardList = new ArrayList<PickupCardInfo>();
            }
        }
    }

    private void initViews() {
        addCardLayout = (LinearLayout) findViewById(R.id.linearLayoutAddCard);
        cardListView = (ListView) findViewById(R.id.listViewAttendanceCard);
        // With no cards, the list is hidden, the add entry and the no-card tip are shown, and the
        // Edit button is hidden because there is nothing to delete.
        if (cardList == null || cardList.size() == 0) {
            cardListView.setVisibility(View.GONE);
            addCardLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.textViewNoCardTip).setVisibility(View.VISIBLE);
            hideHeaderButtonRight(true);
        } else {
            cardListView.setVisibility(View.VISIBLE);
            addCardLayout.setVisibility(View.GONE);
            findViewById(R.id.textViewNoCardTip).setVisibility(View.GONE);
            hideHeaderButtonRight(false);
        }

        cardAdapter = new PickupCardAdapter(context, cardList, false);
        cardListView.setAdapter(cardAdapter);
        cardAdapter.setPickupCardOperationInterface(this);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText(getResources().getString(R.string.attendance_card));
        // The button label doubles as the mode flag: it reads Edit in done mode and Done in edit
        // mode, and the click handler below branches on it.
        getHeaderButtonRight().setText(
                getResources().getString(com.renvovan.image.R.string.edit));
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(
                com.renvovan.image.R.color.transparent, 0, 0, 0);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: when the label equals the edit string, the screen enters edit mode with
                // delete icons; any other label, such as Done, returns it to done mode.
                if (getHeaderButtonRight()
                        .getText()
                        .toString()
                        .equals(getResources()
                                .getString(com.renvovan.image.R.string.edit))) {
                    setStatusEditView();
                } else {
                    setStatusDoneView();
                }
            }
        });
        findViewById(R.id.linearLayoutAddCard).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                // Tells the scanner screen, through "come_from_type", that it was opened from
                // here. This screen does not wait for a result; new cards reach it only through
                // the add broadcast.
                intent.putExtra("come_from_type", 1);
                startActivity(intent);
            }
        });
    }

    private void setStatusEditView() {
        cardAdapter.setShowDeleteIcon(true);
        getHeaderButtonRight().setText(getResources().getString(R.string.done));
    }

    private void setStatusDoneView() {
        cardAdapter.setShowDeleteIcon(false);
        getHeaderButtonRight().setText(
                getResources().getString(com.renvovan.image.R.string.edit));
    }

    /**
     * Choosing Yes only sends the delete request. The row is removed later, when onCardDeleted is
     * called.
     */
    private void confirmDelete(final PickupCardInfo info) {
        new ConfirmDialog.Builder(context)
                .setMessage(getString(R.string.attendance_card_dialog_delete_message))
                .setPositiveButton(
                        getResources().getString(com.renvovan.image.R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 调删除接口，刷新界面
                                presenter.deletePickupCard(info.getUserId(), info.getCardNumber());
                            }
                        })
                .setNegativeButton(
                        getResources().getString(com.renvovan.image.R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    @Override
    public void onCardDeleteRequested(int position, PickupCardInfo info) {
        // Stored for removeCard, which runs later in onCardDeleted, after the user confirms and
        // the delete request is sent.
        selectedPosition = position;
        confirmDelete(info);
    }

    private void registerAddReceiver() {
        // Broadcasts without extras, or without an "attendance_card" value, are ignored.
        addCardReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                PickupCardInfo info = null;
                if (intent != null && intent.getExtras() != null) {
                    info =
                            (PickupCardInfo) intent
                                    .getSerializableExtra("attendance_card");
                }
                if (info != null) {
                    addCard(info);
                }
            }
        };
        // Stays registered for the activity's lifetime and is released in onDestroy.
        registerReceiver(addCardReceiver, new IntentFilter(
                "action_attendance_card_add"));
    }

    private void unregisterAddReceiver() {
        // unregisterReceiver throws if the receiver is not registered; catching the exception
        // keeps onDestroy from crashing.
        try {
            unregisterReceiver(addCardReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAddReceiver();
    }

    private void addCard(PickupCardInfo info) {
        // Recreated if null so the single-card replacement below always has a list to work on.
        if (cardList == null) {
            cardList = new ArrayList<PickupCardInfo>();
        }
        cardList.clear();// only a single card is kept
        cardList.add(info);
        // After the replacement the list holds exactly one card, so the empty-state views are
        // hidden, the Edit button comes back, and setStatusDoneView leaves edit mode and resets
        // the label.
        cardAdapter.setData(cardList);
        cardListView.setVisibility(View.VISIBLE);
        addCardLayout.setVisibility(View.GONE);
        findViewById(R.id.textViewNoCardTip).setVisibility(View.GONE);
        hideHeaderButtonRight(false);
        setStatusDoneView();
    }

    private void removeCard() {
        // Removes the row by its stored index, not by card identity, then refreshes the adapter
        // with the same list.
        cardList.remove(selectedPosition);
        cardAdapter.setData(cardList);
        // When the last card is removed, the screen returns to the empty state and the delete
        // icons are switched off.
        if (cardList.size() == 0) {
            cardListView.setVisibility(View.GONE);
            addCardLayout.setVisibility(View.VISIBLE);
            cardAdapter.setShowDeleteIcon(false);
            findViewById(R.id.textViewNoCardTip).setVisibility(View.VISIBLE);
            hideHeaderButtonRight(true);
        }
    }

    @Override
    public void onCardDeleted() {
        // The local list is updated first; the "action_attendance_card_delete" broadcast that
        // follows carries no extras.
        removeCard();
        // broadcast the deletion

        Intent intent = new Intent("action_attendance_card_delete");

        sendBroadcast(intent);
    }

}
