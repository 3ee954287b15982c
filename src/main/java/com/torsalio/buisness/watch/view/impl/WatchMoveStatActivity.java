/*
 * Loads a watch's sport records from WatchMoveStatPresenter and shows them through an
 * AssemblyAdapter whose load-more footer calls back into onLoadMore. The page field is shared
 * between the request side and showSportList, which uses it to decide whether to build the adapter
 * or append to it. The right header button opens WatchTrackActivity for the same watch.
 */
package com.torsalio.buisness.watch.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.presenter.WatchMoveStatPresenter;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.SportInfo;
import com.torsalio.buisness.watch.view.WatchMoveStatView;
import com.torsalio.ui.base.BaseAutoLayoutActivity;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyAdapter;
import me.xiaopan.assemblyadapter.OnLoadMoreListener;

/**
 * Paged list of a watch's sport records. page starts at 1, and each onLoadMore callback asks for the
 * next page.
 */
public class WatchMoveStatActivity extends BaseAutoLayoutActivity
	implements WatchMoveStatView ,OnLoadMoreListener{

	WatchMoveStatPresenter presenter;
	
	ListView listView;
	
	AssemblyAdapter adapter;
	
	Button leftButton;
	
	ImageButton rightButton;
	
	private ChildWatchInfo childWatchInfo;
	
	/**
	 * Page last requested; showSportList reads it to tell the first page from later ones.
	 */
	int page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_watch_move_stat);
		this.presenter = new WatchMoveStatPresenter(this, this);
		
		initViews();
	}
	
	
	private void initViews(){
		this.childWatchInfo = (ChildWatchInfo)getIntent().getSerializableExtra("childWatchInfo");
		this.listView = (ListView)this.findViewById(R.id.watchmovestat_lisv_info);
		leftButton = (Button) findViewById(R.id.buttonLeft);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightButton = (ImageButton)findViewById(R.id.buttonRight);
		rightButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WatchMoveStatActivity.this, WatchTrackActivity.class);
				intent.putExtra("childWatchInfo", childWatchInfo);
				startActivity(intent);
			}
		});
		page = 1;

		if (childWatchInfo != null) {
			presenter.loadSportInfo(childWatchInfo.getWatchId(), page);
		}
	}
	
	@Override
	public void showSportList(List<SportInfo> sportInfos){
		if(sportInfos != null){
			// Null entries are removed in place, and i-- makes the loop check again the index the
			// next element shifted into.
			for(int i = 0;i < sportInfos.size();i++){
				SportInfo info = sportInfos.get(i);
				if(info == null){
					sportInfos.remove(i);
					i--;
				}
			}
		}
		// On page 1 the adapter is built only once and only for a non-empty list, so an empty
		// first page leaves the list with no adapter and no load-more footer.
		if(page == 1){
			if(sportInfos != null && sportInfos.size() > 0){
				if(adapter == null){
					adapter = new AssemblyAdapter(sportInfos);
					adapter.addItemFactory(new SportInfoItemFactory());
					adapter.enableLoadMore(new LoadMoreItemFactory(this));
					listView.setAdapter(adapter);
				}
			}
		}else{
			if(sportInfos != null && sportInfos.size() > 0){
				adapter.append(sportInfos);
				adapter.loadMoreFinished();
			}else{
				// An empty later page rolls page back, so the next onLoadMore asks for the same
				// page again, and the footer shows the failure.
				page -= 1;
				adapter.loadMoreFailed();
			}
		}
	}
	
	@Override
	public void onLoadMore(AssemblyAdapter arg0) {
		if(childWatchInfo != null){
			// Raised before the request is made; showSportList lowers it again if that page comes
			// back empty.
			page += 1;
			presenter.loadSportInfo(childWatchInfo.getWatchId(), page);
		}
	}

}
