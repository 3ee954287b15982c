/*
 * Shows one page of a class ranking list, chosen by the rank_type argument that withRankType
 * stores. onCreateView inflates a ListView, attaches a RankAdapter and starts loadRanks. A
 * successful reply replaces the shared ranks list and refreshes the adapter, so the adapter always
 * reads whatever list is current. The subscription kept by loadRanks is cancelled in
 * onDestroyView, and the arguments must be set through withRankType before the view is created.
 */
package com.torsalio.buisness.activitycenter.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.activitycenter.api.ActivityCenterApi;
import com.torsalio.buisness.activitycenter.domain.ClassRankData;
import com.torsalio.http.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 活跃值排行榜的一页：按 rank_type（week、day、total）查询班级排名并列出。
 */
public class RankFragment extends Fragment {
	/**
	 * Starts empty so the adapter reports zero rows until a reply arrives; on success the list is
	 * replaced as a whole, never appended to.
	 */
	private List<ClassRankData.ClassRankDataEntity> ranks = new ArrayList<ClassRankData.ClassRankDataEntity>();
	private BaseAdapter adapter;
	/**
	 * Kept so onDestroyView can stop a request that is still running after the view is gone.
	 */
	private Subscription subscription;

	/**
	 * Puts rankType under "rank_type" in a new Bundle that replaces any earlier arguments, then
	 * returns the same fragment typed as the subclass, so each newInstance is a single call.
	 */
	protected static <F extends RankFragment> F withRankType(F fragment, String rankType) {
		Bundle args = new Bundle();
		args.putString("rank_type", rankType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.fragment_activity_rank, container, false);
		adapter = new RankAdapter();
		listView.setAdapter(adapter);
		// The query is sent each time the view is created, so a page that returns from the back
		// stack loads again.
		loadRanks();
		return listView;
	}

	private void loadRanks() {
		// The request parameter is named rankType while the bundle key is rank_type;
		// getArguments() is null for a fragment not built through withRankType, and this line then
		// throws.
		Request request = new Request.Builder().withParam("rankType", getArguments().getString("rank_type")).build();
		subscription = RequestHelper.subscribe(ServiceFactory.create(ActivityCenterApi.class).queryClassRank(request), new HttpSubscriber<ClassRankData>() {
					@Override
					public void onSuccess(ClassRankData data) {
						// A reply without a list keeps the rows already shown instead of clearing
						// them.
						if (data.getClassRankData() != null) {
							ranks = data.getClassRankData();
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(String code, String message) {
						AppException.handleException(getActivity(), code, message);
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the callback from touching the adapter of a destroyed view; the field was assigned
		// by loadRanks in onCreateView.
		subscription.unsubscribe();
	}

	private class RankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ranks.size();
		}

		@Override
		public Object getItem(int position) {
			return ranks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused through convertView, and every field below is rewritten for each
				// position, so a recycled row never keeps another class's data.
				convertView = View.inflate(getActivity(), R.layout.list_item_activity_rank, null);
			}
			ClassRankData.ClassRankDataEntity rank = ranks.get(position);
			((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(rank.getRank()));
			((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(rank.getName());
			((TextView) convertView.findViewById(R.id.tv_rank_credit)).setText(String.valueOf(rank.getCredit()));
			// The class icon URL loads through the shared ImageLoader, with display options built
			// around the default head drawable.
			ImageLoader.getInstance().displayImage(rank.getClassIcon(), (ImageView) convertView.findViewById(R.id.iv_rank_icon),
					DisplayOptionsFactory.createOptions(R.drawable.default_image_head));
			return convertView;
		}
	}
}
