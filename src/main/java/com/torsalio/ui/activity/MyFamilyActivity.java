/*
 * Shows the user's family entries, fetched from the server, in a pull-to-refresh list and keeps
 * them current through two broadcast receivers. The list familyInfos is shared state. A successful
 * fetch replaces it, while deleteChild and updateChildInfo edit it in place. Each of these paths
 * then hands it back to the adapter with setData. onCreate builds the views, starts the first
 * fetch with a loading dialog and registers the receivers, which onDestroy unregisters.
 * Pull-to-refresh repeats the fetch without a dialog.
 */
package com.torsalio.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.FamilyInfo;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.adapter.MyFamilyAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-我的家庭
 */
public class MyFamilyActivity extends BaseActivity {

	/**
	 * ACTION_OPERATION is the extra key that carries one of the operation values.
	 * ACTION_REFRESH_FAMILY_INFO and ACTION_CHILD_INFO_UPDATE also serve as broadcast actions for
	 * the two receivers.
	 */
	public static final String ACTION_DELETE_CHILD = "action_delete_child",
			ACTION_ADD_CHILD = "action_add_child", ACTION_CHILD_INFO_UPDATE = "action_child_info_update", ACTION_OPERATION = "action_operation",
			ACTION_REFRESH_FAMILY_INFO = "action_refresh_family_info";

	private Context mContext;
	private PullToRefreshListView listViewMyFamily;
	private MyFamilyAdapter myFamilyAdapter;
	/**
	 * Starts empty so the adapter has a list before the first response arrives.
	 */
	private List<FamilyInfo> familyInfos = new ArrayList<FamilyInfo>();
	private BroadcastReceiver receiveRefreshFamilyInfoBroadcast,
			receiveRefreshChildInfoBroadcast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_family);

		mContext = this;
		// Views come first because the fetch callbacks use listViewMyFamily and myFamilyAdapter.
		initViews();
		familyInfo(mContext, true);
		registerBroadCastReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unRegisterBroadCastReceiver();
	}

	private void initViews() {

		// 返回按钮
		getHeaderButtonLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});

		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_my_family_title));

		listViewMyFamily = (PullToRefreshListView) findViewById(R.id.listViewMyFamily);
		myFamilyAdapter = new MyFamilyAdapter(mContext, familyInfos,
				baseImageLoader);
		listViewMyFamily.setAdapter(myFamilyAdapter);
		listViewMyFamily
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						familyInfo(mContext, false);
					}
				});

		findViewById(R.id.buttonAdd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, MyChildAddActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if the add screen is already in the task, the
				// activities above it are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
	}

	/**
	 * 获取家庭信息
	 * 
	 * @param context
	 * @param isShowDialog
	 *            是否显示dialog
	 */
	private void familyInfo(final Context context, final boolean isShowDialog) {
		BusinessRelation.familyInfo(context,
				new RequestHandler<List<FamilyInfo>>() {

					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						// If building the loading dialog throws, the refresh indicator is ended
						// and the request continues without a dialog.
						try {
							if (isShowDialog) {
								dialog = new CustomLoadDataDialog.Builder(
										context)
										.setMessage(
												getString(R.string.dialog_title_request))
										.setCanCancel(true)
										.setCanceledOnTouchOutside(false)
										.create();
							}
						} catch (Exception e) {
							listViewMyFamily.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							listViewMyFamily.onRefreshComplete();
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}

					@Override
					public void onSuccess(List<FamilyInfo> appPublicResponse) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							listViewMyFamily.onRefreshComplete();

							// Replaces the shared list reference, so later deletes and updates
							// work on the server's list.
							familyInfos = appPublicResponse;

							// A null response becomes an empty list, so the loops in deleteChild
							// and updateChildInfo always have a list to read.
							if (familyInfos == null) {
								familyInfos = new ArrayList<>();
							}

							myFamilyAdapter.setData(familyInfos);
						}
					}
				});
	}
	
	private void deleteChild(long childId){
		// Scans from the end and removes only the first match found. The break keeps the removal
		// from disturbing the loop.
		for (int i = familyInfos.size() - 1; i >= 0; i--) {
			FamilyInfo familyInfo = familyInfos.get(i);
			// Unboxes both ids, so every entry must have child info with a non-null id.
			if (familyInfo.getChildInfo().getChildId().longValue() == childId) {
				familyInfos.remove(familyInfo);
				break;
			}
		}

		myFamilyAdapter.setData(familyInfos);
	}

	/**
	 * 注册孩子信息更新Broadcast
	 */
	private void registerBroadCastReceiver() {

		// 刷新我的家庭的Broadcast
		receiveRefreshFamilyInfoBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Defaults apply when the intent has no extras: an empty action (which falls to
				// the reload branch), id 0 and no child info.
				String action = "";
				long childId = 0;
				UserChildInfo childInfo = null;
				if (intent != null && intent.getExtras() != null) {
					action = intent.getStringExtra(ACTION_OPERATION);
					childId = intent.getLongExtra("child_id", 0);
					childInfo = (UserChildInfo) intent
							.getSerializableExtra("child_info");
				}
				// Deleting updates the list locally, with no new fetch. Adding is ignored here.
				if (action.equals(ACTION_DELETE_CHILD)) {
					deleteChild(childId);
				} else if (action.equals(ACTION_ADD_CHILD)) {
					// 添加孩子时不做处理
				} else if (action.equals(ACTION_CHILD_INFO_UPDATE)) {
					if (childInfo != null) {
						updateChildInfo(childInfo);
					}
				} else {
					// Any other action, including an empty one, starts the refresh state, so the
					// refresh listener from initViews fetches again without a dialog.
					listViewMyFamily.setRefreshing();
				}
			}
		};
		// This receiver only hears ACTION_REFRESH_FAMILY_INFO. The specific change comes from the
		// ACTION_OPERATION extra.
		registerReceiver(receiveRefreshFamilyInfoBroadcast,
				new IntentFilter(ACTION_REFRESH_FAMILY_INFO));

		// 刷新孩子资料的Broadcast
		receiveRefreshChildInfoBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				UserChildInfo childInfo = null;
				if (intent != null && intent.getExtras() != null) {
					childInfo = (UserChildInfo) intent
							.getSerializableExtra("child_info");
				}
				
				// A broadcast without child info leaves the list untouched.
				if (childInfo != null) {
					updateChildInfo(childInfo);
				}
			}
		};
		registerReceiver(receiveRefreshChildInfoBroadcast, new IntentFilter(
				ACTION_CHILD_INFO_UPDATE));

	}

	/**
	 * 更新列表数据
	 * @param childInfo
	 */
	private void updateChildInfo(UserChildInfo childInfo) {
		// Replaces the child info of the first entry whose child id matches. If no entry matches,
		// the list is unchanged but is still handed to the adapter.
		for (FamilyInfo familyInfo : familyInfos) {
			if (familyInfo.getChildInfo().getChildId().longValue() == childInfo
					.getChildId().longValue()) {
				familyInfo.setChildInfo(childInfo);
				break;
			}
		}
		
		myFamilyAdapter.setData(familyInfos);
	}

	/**
	 * 注销孩子信息更新Broadcast
	 */
	private void unRegisterBroadCastReceiver() {
		// Exceptions from unregistering are printed, not thrown, so onDestroy always completes.
		try {
			unregisterReceiver(receiveRefreshFamilyInfoBroadcast);
			unregisterReceiver(receiveRefreshChildInfoBroadcast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
