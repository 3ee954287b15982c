/*
 * Shows the pickup cards bound to one child and lets the user add or unbind them. onCreate reads
 * the child from the "child_info" extra, builds the list and header, then registers a receiver for
 * newly added cards; the receiver is unregistered in onDestroy. The header's right button switches
 * the adapter between edit and done modes, and the adapter's delete callback opens a confirmation
 * dialog that calls the server. Adds and confirmed removals both change the child's card list in
 * place, push it back into the child, and broadcast the updated child so other screens can
 * refresh.
 */
package com.torsalio.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.adapter.PickupCardAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.zxing.client.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 接送卡信息
 */
public class PickupCardActivity extends BaseActivity implements PickupCardAdapter.PickupCardOperationInterface {

    /**
     * Extra key under which a broadcast carries a single added card; it is read in the receiver
     * built by registerBroadCastReceiver.
     */
    public static final String PICKUP_CARD = "pickup_card";
    /**
     * Action that this screen's receiver listens for to learn about a newly bound card.
     */
    public static final String ACTION_PICKUP_CARD_ADD = "action_pickup_card_add";

    private Context mContext;
    private UserChildInfo userChildInfo;
    /**
     * The same list object returned by userChildInfo.getCardInfos(); adds and deletes mutate it
     * and then store it back on the child. It may be null until the first card is added.
     */
    private List<PickupCardInfo> listPickupCard;
    private ListView listViewPickupCard;
    private PickupCardAdapter pickupCardAdapter;
    private LinearLayout linearlayoutAddFamily;
    private TextView textViewNoCardTip;
    private BroadcastReceiver receivePickupCardAddBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pickup_card);
        mContext = this;
        // Must run before initViews, which reads userChildInfo straight away.
        getIntentValues();
        initViews();
        registerBroadCastReceiver();
    }

    private void getIntentValues() {
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            userChildInfo = (UserChildInfo) data.getSerializableExtra("child_info");
        }
    }

    private void initViews() {
        textViewNoCardTip = (TextView) findViewById(R.id.textViewNoCardTip);
        linearlayoutAddFamily = (LinearLayout) findViewById(R.id.linearLayoutAddFamily);
        listViewPickupCard = (ListView) findViewById(R.id.listViewPickupCard);
        listPickupCard = userChildInfo.getCardInfos();
        // With no cards, the list is hidden and the edit button is hidden too, since there is
        // nothing to delete; the add-family block is centred vertically in the empty space.
        if (listPickupCard == null || listPickupCard.size() == 0) {
            listViewPickupCard.setVisibility(View.GONE);
            linearlayoutAddFamily.setGravity(Gravity.CENTER_VERTICAL);
            hideHeaderButtonRight(true);
        } else {
            listViewPickupCard.setVisibility(View.VISIBLE);
            textViewNoCardTip.setVisibility(View.GONE);
            linearlayoutAddFamily.setGravity(Gravity.CENTER_HORIZONTAL);
            hideHeaderButtonRight(false);
        }
        // The adapter may receive a null list here; addPickupCard creates the list on the first
        // add and hands it over through setData.
        pickupCardAdapter = new PickupCardAdapter(mContext, listPickupCard);
        listViewPickupCard.setAdapter(pickupCardAdapter);
        pickupCardAdapter.setPickupCardOperationInterface(this);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_pickup_card_title));
        getHeaderButtonRight().setText(getResources().getString(R.string.edit));
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, 0, 0, 0);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text is the only record of the mode: while it reads the
                // edit label, a tap enters edit mode, otherwise it returns to done mode.
                if (getHeaderButtonRight().getText().toString().equals(getResources().getString(R.string.edit))) {
                    setStatusEditView();
                } else {
                    setStatusDoneView();
                }
            }
        });
        findViewById(R.id.linearLayoutAddCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited from the scanner; a new card reaches this screen only
                // through the ACTION_PICKUP_CARD_ADD receiver.
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.putExtra("child_id", userChildInfo.getChildId());
                startActivity(intent);
            }
        });
    }

    private void setStatusEditView() {
        pickupCardAdapter.setShowDeleteIcon(true);
        getHeaderButtonRight().setText(getResources().getString(R.string.done));
    }

    private void setStatusDoneView() {
        pickupCardAdapter.setShowDeleteIcon(false);
        getHeaderButtonRight().setText(getResources().getString(R.string.edit));
    }

    private void showDialog(final PickupCardInfo pickupCardInfo) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
        String message = getString(R.string.activity_pickup_card_dialog_delete_message);
        dialog.setMessage(message)
                .setPositiveButton(
                        getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Passing true makes the request show a loading dialog while the
                                // server unbinds the card.
                                unBindCardToChild(true, userChildInfo.getChildId(), pickupCardInfo);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create()
                .show();
    }

    /**
     * Called by the adapter when a card's delete icon is tapped. The position is not used, and
     * nothing is removed here; removal waits for the server to confirm the unbind.
     */
    @Override
    public void delete(int position, PickupCardInfo pickupCardInfo) {
        showDialog(pickupCardInfo);
    }

    private void registerBroadCastReceiver() {
        receivePickupCardAddBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PickupCardInfo pickupCardInfo = null;
                if (intent != null && intent.getExtras() != null) {
                    pickupCardInfo = (PickupCardInfo) intent.getSerializableExtra(PickupCardActivity.PICKUP_CARD);
                }
                // Filters by child, so a card broadcast for another child is ignored. For example,
                // a card with child id 7 arriving while child 5 is shown is dropped.
                if (pickupCardInfo != null && pickupCardInfo.getChildId() == userChildInfo.getChildId()) {
                    addPickupCard(pickupCardInfo);
                }
            }
        };
        registerReceiver(receivePickupCardAddBroadcast, new IntentFilter(PickupCardActivity.ACTION_PICKUP_CARD_ADD));
    }

    private void unRegisterBroadCastReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // failure is caught and only logged.
        try {
            unregisterReceiver(receivePickupCardAddBroadcast);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadCastReceiver();
    }

    private void addPickupCard(PickupCardInfo pickupCardInfo) {
        if (listPickupCard == null) {
            listPickupCard = new ArrayList<PickupCardInfo>();
        }
        // Inserting at index 0 puts the newest card at the top of the list.
        listPickupCard.add(0, pickupCardInfo);
        userChildInfo.setCardInfos(listPickupCard);
        Intent intent = new Intent("action_child_info_update");
        // Restricting the package keeps the child-update broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("child_info", userChildInfo);
        sendBroadcast(intent);
        pickupCardAdapter.setData(listPickupCard);
        listViewPickupCard.setVisibility(View.VISIBLE);
        textViewNoCardTip.setVisibility(View.GONE);
        linearlayoutAddFamily.setGravity(Gravity.CENTER_HORIZONTAL);
        hideHeaderButtonRight(false);
        // Adding a card always leaves edit mode, so the delete icons are hidden and the button
        // reads the edit label again.
        setStatusDoneView();
    }

    private void deletePickupCard(PickupCardInfo pickupCardInfo) {
        // Removes the card using the list's equality check, so the object passed in is matched by
        // PickupCardInfo.equals.
        listPickupCard.remove(pickupCardInfo);
        userChildInfo.setCardInfos(listPickupCard);
        Intent intent = new Intent("action_child_info_update");
        intent.setPackage(getPackageName());
        intent.putExtra("child_info", userChildInfo);
        sendBroadcast(intent);
        pickupCardAdapter.setData(listPickupCard);
        // When the last card is removed, the screen returns to its empty layout. For example, with
        // one card left, deleting it leaves size 0, so the list hides, the tip shows, the delete
        // icons are turned off, and the edit button is hidden.
        if (listPickupCard.size() == 0) {
            listViewPickupCard.setVisibility(View.GONE);
            textViewNoCardTip.setVisibility(View.VISIBLE);
            linearlayoutAddFamily.setGravity(Gravity.CENTER_VERTICAL);
            pickupCardAdapter.setShowDeleteIcon(false);
            hideHeaderButtonRight(true);
        }
    }

    private void unBindCardToChild(final boolean isShowDialog, long childId, final PickupCardInfo pickupCardInfo) {
        // The card is identified to the server by its card number together with the child id, not
        // by list position.
        BusinessRelation.unBindCardToChild(mContext, childId, pickupCardInfo.getCardNumber(), new RequestHandler<String>() {
            // Stays null when isShowDialog is false, and it is the same reference that onSuccess
            // and onFailure later dismiss.
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext)
                            .setMessage(getResources().getString(R.string.dialog_title_submit))
                            .setCanCancel(true)
                            .setCanceledOnTouchOutside(false)
                            .create();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Both callbacks skip all UI work when the inherited shouldHandleResponseData flag
                // is false.
                if (shouldHandleResponseData) {
                    // The local list changes only after the server reports success, so a failed
                    // unbind leaves the card shown.
                    deletePickupCard(pickupCardInfo);
                    Intent intent = new Intent("action_refresh_family_info");
                    sendBroadcast(intent);
                    CustomLoadDataDialog.dismiss(dialog);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // The server's error code and message are passed on for display, and the card
                    // list is left unchanged.
                    AppException.handleException(mContext, code, message);
                }
            }
        });
    }
}
