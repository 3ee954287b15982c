/*
 * Lists a school's children so one can be picked for binding a new pickup card. Children with a
 * class come first, then those without, joined into allChildren, which backs the adapter so a
 * tapped position indexes it directly. Tapping a child without a class opens a dialog that cannot
 * be dismissed and whose button returns to MainActivity. Any other child opens NewCardBandActivity
 * with the school and child info.
 */
package com.torsalio.buisness.pickupassistant.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardChildInfo;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.torsalio.buisness.attendance.view.impl.ChildListAdapter;
import com.torsalio.buisness.main.view.impl.MainActivity;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickupCardChooseChildActivity extends BaseActivity {

	private ListView childListView;
	private ChildListAdapter childAdapter;
	private PickupCardSchoolInfo schoolInfo;
	private List<PickupCardChildInfo> allChildren = new ArrayList<PickupCardChildInfo>();
	private List<PickupCardChildInfo> childrenWithClass = new ArrayList<PickupCardChildInfo>();
	private List<PickupCardChildInfo> childrenWithoutClass = new ArrayList<PickupCardChildInfo>();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pickup_card_choose_child);
		AppManager.getInstance().addActivity(this);

		context = this;
		getIntentValues();
		initViews();
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// Both class lists are replaced by the school's own lists. The order of the addAll
			// calls sets the display order: for example, two children with a class and one without
			// give positions 0 and 1 for those with a class and position 2 for the one without.
			schoolInfo = (PickupCardSchoolInfo) intent.getSerializableExtra("pickup_card_school_info");
			childrenWithClass = schoolInfo.getChildInfos();
			childrenWithoutClass = schoolInfo.getChildInfosOfNoClass();
			if (!CollectionUtils.isEmpty(childrenWithClass)) {
				allChildren.addAll(childrenWithClass);
			}
			if (!CollectionUtils.isEmpty(childrenWithoutClass)) {
				allChildren.addAll(childrenWithoutClass);
			}
		}
	}

	private void initViews() {
		childListView = (ListView) findViewById(R.id.listViewPickupCardChild);
		// The adapter holds allChildren itself, so positions reported by the list map to the same
		// indexes.
		childAdapter = new ChildListAdapter(context, allChildren, baseImageLoader);
		childListView.setAdapter(childAdapter);

		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_pickup_card_choose_child_title));
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PickupCardChildInfo childInfo = allChildren.get(position);
				if (isNoClassChild(childInfo)) {
					showNoClassDialog();
				} else {
					Intent intent = new Intent(context, NewCardBandActivity.class);
					intent.putExtra("card_school_info", schoolInfo);
					intent.putExtra("card_child_info", (Serializable) childInfo);
					// Binds started from this screen always pass is_band_teacher_card as false.
					intent.putExtra("is_band_teacher_card", false);
					startActivity(intent);
				}
			}
		});
	}

	private void showNoClassDialog() {
		// Back and outside taps are disabled below, so the button's backToActivity call is the
		// only way out of the dialog.
		ConfirmDialog noClassDialog = new ConfirmDialog.Builder(context)
				.setTitle("")
				.setMessage(getResources().getString(R.string.message_tip_has_child_un_add_class))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppManager.getInstance().backToActivity(MainActivity.class);
					}
				}).create();
		noClassDialog.setCanceledOnTouchOutside(false);
		noClassDialog.setCancelable(false);
		noClassDialog.show();
	}

	// A child counts as having no class when its id is among the children without class
	private boolean isNoClassChild(PickupCardChildInfo childInfo) {
		if (childInfo == null || CollectionUtils.isEmpty(childrenWithoutClass)) {
			return false;
		}
		for (PickupCardChildInfo noClassChildInfo : childrenWithoutClass) {
			// longValue() compares the numeric ids; comparing the Long objects with == would
			// compare references.
			if (noClassChildInfo.getChildId().longValue() == childInfo.getChildId().longValue()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
