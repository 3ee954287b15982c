/*
 * Shows the rich-text articles under one public-account submenu, passed in as the "menu_info"
 * extra. On start it restores the last saved list from AppCacheStore, under a key built from the
 * menu id. It then asks ChatPresenter for messages: a direct first load when nothing was cached,
 * or the list's refreshing state when cached items exist. Results arrive in onRichTxtLoaded, which
 * either replaces the list and rewrites the cache or appends an older page. Tapping a row opens
 * that article in a web view.
 */
package com.torsalio.buisness.message.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.startup.common.util.CollectionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.contact.view.impl.PublicAccountAdapter;
import com.torsalio.buisness.message.presenter.ChatPresenter;
import com.torsalio.buisness.message.domain.PublicAccountSonMenuInfo;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.buisness.message.view.PublicAccountView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.Logger;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountInfoListActivity extends BaseActivity implements PublicAccountView {

	private Context context = null;
	private ChatPresenter presenter;
	private PullToRefreshListView listView;
	private PublicAccountAdapter adapter;
	private PublicAccountSonMenuInfo menuInfo = null;

	/**
	 * Null until getDataCache runs, which always leaves it non-null (empty on a cache miss or a
	 * parse error); onCreate's size check depends on that order.
	 */
	private List<RichTxtInfo> richTxtList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_public_account_info_list);
		AppManager.getInstance().addActivity(this);
		context = this;
		// menuInfo must be read first, since setupViews and getDataCache both dereference it; a
		// missing extra would make them throw.
		getIntentData();
		// The presenter reports back through this activity's PublicAccountView callbacks.
		presenter = new ChatPresenter(context, this);
		setupViews();
		getDataCache();
		// With an empty cache it requests the newest page directly, using send time 0. Otherwise
		// setRefreshing shows the refresh state over the cached rows.
		if (richTxtList.size() == 0) {
			presenter.getMenuMessage(true, menuInfo.getId(), 0);
		} else {
			listView.setRefreshing();
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		menuInfo = (PublicAccountSonMenuInfo) intent
				.getSerializableExtra("menu_info");
	}

	private void setupViews() {
		hideHeaderButtonRight(true);
		getHeaderButtonLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getHeaderTextViewTitle().setText(menuInfo.getMeunName());

		listView = (PullToRefreshListView) findViewById(R.id.listViewAssistant);
		adapter = new PublicAccountAdapter(context, richTxtList, baseImageLoader);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the top reloads the newest page with send time 0. Pulling from the
				// bottom uses the last item's send time as a cursor: if that item has sendTime
				// 1700, the request passes 1700 and onRichTxtLoaded appends the result.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					presenter.getMenuMessage(false, menuInfo.getId(), 0);
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					if (richTxtList != null && richTxtList.size() > 0) {
						long sendTime = richTxtList.get(richTxtList.size() - 1)
								.getSendTime();
						presenter.getMenuMessage(false,
								menuInfo.getId(), sendTime);
					} else {
						// There is no item to page from, so the footer spinner is stopped here
						// instead of waiting for a callback.
						listView.onRefreshComplete();
					}
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is skipped and the rest shifted by one, so tapping position 3 opens
				// richTxtList index 2.
				if (position > 0) {
					RichTxtInfo richTxt = richTxtList.get(position - 1);
					// The type is changed on the list's own item object before it is handed to the
					// web view launcher.
					richTxt.setRichtxtType(0);
					WebViewLauncher.openRichTxt(context, 1, 0, richTxt);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getMenuMessageFailed() {

	}

	@Override
	public void onRichTxtLoaded(List<RichTxtInfo> richTxtList, long sendTime) {
		// The spinner is stopped first, so it ends even when the result is empty; an empty result
		// leaves both the list and the cache unchanged.
		listView.onRefreshComplete();
		if (CollectionUtils.isNotEmpty(richTxtList)) {
			// A positive sendTime marks an older page to append. Send time 0 means a fresh load,
			// which replaces the list and is the only case that rewrites the cache.
			if (sendTime > 0) {
				this.richTxtList.addAll(richTxtList);
			} else {
				// Keeps the presenter's list object itself, so later appends modify that same
				// list.
				this.richTxtList = richTxtList;
				setDataCache_PublicAccountInfo();
			}
			adapter.setData(this.richTxtList);
		}
	}

	/**
	 * 缓存列表信息
	 */
	private void setDataCache_PublicAccountInfo() {
		// Each menu has its own key: a menu id of 12 gives "PublicAccountInfoList_12". An empty or
		// null list stores an empty string, which getDataCache reads back as an empty list.
		if (richTxtList != null && !richTxtList.isEmpty()) {
			String accountListJson = JSON.toJSONString(richTxtList);
			AppCacheStore.getInstance().setStringValue("PublicAccountInfoList_"+menuInfo.getId(),
					accountListJson);
		} else {
			AppCacheStore.getInstance().setStringValue("PublicAccountInfoList_"+menuInfo.getId(),
					"");
		}
	}

	/**
	 * 获取缓存内容
	 */
	private void getDataCache() {
		List<RichTxtInfo> list = null;
		String infoListCache;
		// Any read or JSON parse failure is logged and falls back to an empty list, which makes
		// onCreate request a fresh first load.
		try {
			infoListCache = AppCacheStore.getInstance().getStringValue("PublicAccountInfoList_"+menuInfo.getId(), "");
			if (TextUtils.isEmpty(infoListCache)) {
				list = new ArrayList<RichTxtInfo>();
			} else {
				list = JSON.parseObject(infoListCache,
						new TypeReference<List<RichTxtInfo>>(){});
			}
			richTxtList = list;
			adapter.setData(richTxtList);
		} catch (Exception ex) {
			Logger.error(getTAG(), "get cache failed");
			richTxtList = new ArrayList<RichTxtInfo>();
			adapter.setData(richTxtList);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen through AppManager instead of the default activity back handling.
		AppManager.getInstance().finishActivity();
	}
}
