/*
 * Shows one child's pickup cards and keeps that list in step with adds and deletes. The list
 * starts from the child info passed in the intent, and the presenter's load result can replace it.
 * New cards arrive through a broadcast with action action_pickup_card_add. Deletions go through a
 * confirm dialog to the presenter. The header right button switches the adapter between edit mode,
 * with delete icons, and done mode. deleteCard must be set by onCardDeleteRequested before the
 * presenter calls onCardDeleted, because the local removal matches against it.
 */
package com.torsalio.buisness.pickupassistant.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.app.domain.EventBusRefreshAppList;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.attendance.presenter.PickupCardPresenter;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.buisness.attendance.view.PickupCardChildView;
import com.torsalio.buisness.attendance.view.PickupCardView;
import com.torsalio.buisness.attendance.view.impl.PickupCardAdapter;
import com.torsalio.buisness.cicada.domain.EventBusRefreshUserInfoAndMessage;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.cicada.zxing.client.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PickupCardActivity extends BaseActivity implements PickupCardView,
		PickupCardChildView, PickupCardAdapter.PickupCardOperationInterface {

	private PickupCardPresenter presenter;
	private UserRole userRole;

	private ListView cardListView;
	private PickupCardAdapter cardAdapter;
	private List<PickupCardInfo> pickupCards;
	private UserChildInfo childInfo;
	private LinearLayout addCardLayout; // 添加接送卡总布局
	private LinearLayout addTipLayout; // 添加接送卡布局
	private TextView noCardTipView; // 无卡时的提示
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pickup_card);
		context = this;

		// Intent values are read inside initData, so childInfo is already set when initViews
		// builds the list from it.
		initData();
		initViews();
		registerCardReceiver();
	}

	private void initData() {
		getIntentValues();
		presenter = new PickupCardPresenter(this, this, this);
		// schoolId stays 0 when no school_info extra was passed.
		long schoolId = 0;
		if (userRole != null) {
			schoolId = userRole.getSchoolId();
		}
		// The presenter's result comes back through onCardsLoaded.
		presenter.loadPickupCards(schoolId, false, 0L);
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			userRole = intent.getParcelableExtra("school_info");
			childInfo = (UserChildInfo) intent.getSerializableExtra("child_info");
		}
	}

	private void initViews() {
		addCardLayout = (LinearLayout) findViewById(R.id.linearLayoutAddCard);
		noCardTipView = (TextView) findViewById(R.id.textViewNoCardTip);
		addTipLayout = (LinearLayout) findViewById(R.id.linearLayoutAddTip);
		cardListView = (ListView) findViewById(R.id.listViewPickupCard);

		if (childInfo != null) {
			pickupCards = childInfo.getCardInfos();
		}

		// In the empty layout the list is hidden, the add tip is centred vertically and the edit
		// button is hidden, since there is nothing to delete.
		if (CollectionUtils.isEmpty(pickupCards)) {
			cardListView.setVisibility(View.GONE);
			addTipLayout.setGravity(Gravity.CENTER_VERTICAL);
			hideHeaderButtonRight(true);
		} else {
			// Each card is stamped with the child's id, because the delete request sends getUserId
			// and the broadcast filter compares it against the child id.
			for (PickupCardInfo pickupCardInfo : pickupCards) {
				pickupCardInfo.setUserId(childInfo.getChildId());
			}
			cardListView.setVisibility(View.VISIBLE);
			noCardTipView.setVisibility(View.GONE);
			addTipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			hideHeaderButtonRight(false);
		}

		// The adapter is given the same list instance that addCard, removeDeletedCard and
		// onCardsLoaded later pass back through setData.
		cardAdapter = new PickupCardAdapter(context, pickupCards, true);
		cardListView.setAdapter(cardAdapter);
		cardAdapter.setPickupCardOperationInterface(this);

		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		
		getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_pickup_card_title));
		getHeaderButtonRight().setText(getResources().getString(com.renvovan.image.R.string.edit));
		getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(com.renvovan.image.R.color.transparent, 0, 0, 0);
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button's current text is the mode state: if it reads edit, tapping enters
				// edit mode, otherwise it returns to done.
				String doneString = getHeaderButtonRight().getText().toString();
				if (doneString.equals(getResources().getString(com.renvovan.image.R.string.edit))) {
					setStatusEditView();
				} else {
					setStatusDoneView();
				}
			}
		});

		findViewById(R.id.linearLayoutAddCard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, CaptureActivity.class);

				// With a known child, the scan screen gets the child id and come_from_type 0;
				// without one, only come_from_type 2 is sent.
				if (childInfo != null) {
					intent.putExtra("child_id", childInfo.getChildId());
					intent.putExtra("come_from_type", 0);
				} else {
					intent.putExtra("come_from_type", 2);
				}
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
		getHeaderButtonRight().setText(getResources().getString(com.renvovan.image.R.string.edit));
	}

	/**
	 * Only the positive button sends the delete, using the card's user id and card number. The
	 * negative button just dismisses, leaving deleteCard set but changing nothing else.
	 */
	private void showDeleteConfirm(final PickupCardInfo cardInfo) {
		new ConfirmDialog.Builder(this.context).setMessage(
				getString(R.string.activity_pickup_card_dialog_delete_message))
				.setPositiveButton(getResources().getString(com.renvovan.image.R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								presenter.deletePickupCard(cardInfo.getUserId(),
										cardInfo.getCardNumber());
							}
						})
				.setNegativeButton(getResources().getString(com.renvovan.image.R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * The card the pending delete was requested for. It is set when a delete is requested and
	 * matched by card number once the presenter reports the deletion.
	 */
	private PickupCardInfo deleteCard;

	@Override
	public void onCardDeleteRequested(int position, PickupCardInfo cardInfo) {
		deleteCard = cardInfo;
		showDeleteConfirm(cardInfo);
	}
	
	/**
	 * Kept as a field so onDestroy can unregister the same instance.
	 */
	private BroadcastReceiver cardReceiver;

	private void registerCardReceiver() {
		cardReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				PickupCardInfo cardInfo = null;
				if (intent != null && intent.getExtras() != null) {
					cardInfo = (PickupCardInfo) intent.getSerializableExtra("pickup_card");
				}
				// Only cards added for the child shown here are taken over
				if (cardInfo != null && childInfo != null && 
						cardInfo.getUserId() == childInfo.getChildId().longValue()) {
					addCard(cardInfo);
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter("action_pickup_card_add");
		// From Android 13 (TIRAMISU) the export flag can be passed; RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(cardReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(cardReceiver, intentFilter);
		}
	}
	
	private void unregisterCardReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the exception is only logged here.
		try {
			unregisterReceiver(cardReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterCardReceiver();
	}

	/**
	 * The new card is inserted at index 0 so it shows at the top. The shared child info is
	 * updated, and the screen switches to the non-empty layout with edit mode reset to done.
	 */
	private void addCard(PickupCardInfo cardInfo) {
		if (pickupCards == null) {
			pickupCards = new ArrayList<PickupCardInfo>();
		}
		pickupCards.add(0, cardInfo);
		if (childInfo != null) {
			childInfo.setCardInfos(pickupCards);
		}
		cardAdapter.setData(pickupCards);
		cardListView.setVisibility(View.VISIBLE);
		noCardTipView.setVisibility(View.GONE);
		addTipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		hideHeaderButtonRight(false);
		setStatusDoneView();
	}

	/**
	 * Only the first card with the same number is removed; TextUtils.equals also treats two null
	 * numbers as equal. Example: for the list [A1, B2] and deleteCard number B2, index 1 is
	 * removed, leaving [A1]. If nothing matches, the result and adapter are still refreshed. When
	 * the list becomes empty, the empty layout returns with delete icons off.
	 */
	private void removeDeletedCard() {
		// Removes the card whose number matches the card stored at request time.
		for (int i = 0; i < pickupCards.size(); i++) {
			if (TextUtils.equals(pickupCards.get(i).getCardNumber(), deleteCard.getCardNumber())) {
				pickupCards.remove(i);
				break;
			}
		}
		setResult();
		cardAdapter.setData(pickupCards);
		if (pickupCards.size() == 0) {
			cardListView.setVisibility(View.GONE);
			noCardTipView.setVisibility(View.VISIBLE);
			addCardLayout.setVisibility(View.VISIBLE);
			addTipLayout.setGravity(Gravity.CENTER_VERTICAL);
			cardAdapter.setShowDeleteIcon(false);
			hideHeaderButtonRight(true);
		}
	}

	/**
	 * Only when a child is known does this set RESULT_OK with the updated child info under
	 * child_info, so the caller receives the current card list.
	 */
	private void setResult() {
		if (childInfo != null) {
			childInfo.setCardInfos(pickupCards);
			Intent intent = new Intent();
			intent.putExtra("child_info", childInfo);
			setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	public void onCardsLoaded(List<PickupCardInfo> cards) {
		pickupCards = cards;
		cardAdapter.setData(pickupCards);
		if (CollectionUtils.isNotEmpty(pickupCards)) {
			cardListView.setVisibility(View.VISIBLE);
			noCardTipView.setVisibility(View.GONE);
			hideHeaderButtonRight(false);
		}
	}

	@Override
	public void onCardDeleted() {
		removeDeletedCard();
		EventBus.getDefault().post(new EventBusRefreshUserInfoAndMessage());
		EventBus.getDefault().post(new EventBusRefreshAppList());
	}
}
