/*
 * Shows a vertical list of card records, one row per key of the map returned by the presenter.
 * initView builds the adapter over dateList, reads the "transfer_data" argument for the school ID
 * and starts the load. showRecords later swaps in the new map and key list. The adapter reads
 * recordMap and dateList from the fragment fields, so the two must change together. Back press and
 * the toolbar's navigation button open the main route when the screen was reached from a
 * notification and no MainActivity exists, then finish the activity.
 */
package com.renvovan.cicada.business.cardRecord.view.Impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.cardRecord.domain.CardRecord;
import com.renvovan.cicada.business.cardRecord.presenter.CardRecordPresenter;
import com.renvovan.cicada.business.cardRecord.view.CardRecordView;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.CardRecordMsg;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.notice.ConversationListManager;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.manager.AppActivityManager;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardRecordFragment extends BaseFragment implements CardRecordView {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    //迭代recordMap用于界面展示
    Map<String, List<CardRecord>> recordMap = new HashMap<>();
    //记录日期
    List<String> dateList = new ArrayList<>();
    BaseRecyclerAdapter<String> adapter;
    CardRecordPresenter presenter;
    private CardRecordMsg msg;

    public CardRecordFragment() {
        super(R.layout.fragment_card_record);
    }

    public void onBackPressed() {
        // A non-empty "noticeclick" argument marks entry from a notification; getArguments must be
        // non-null here.
        if (!TextUtils.isEmpty(getArguments().getString("noticeclick"))) {
            if (AppActivityManager.getInstance().findActivity(MainActivity.class) == null) {
                Router.getInstance().open("yxb://main");
            }
        }
        getActivity().finish();
    }

    //显示记录列表
    @Override
    public void showRecords(Map<String, List<CardRecord>> records) {
        // Both fields are replaced before setData because convert looks up each row's records in
        // recordMap by key and checks dateList's size.
        recordMap = records;

        dateList = presenter.getDateKeys(recordMap);
        adapter.setData(dateList);
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setClipToPadding(false);
        // Starts on the empty dateList, so rows appear only once showRecords supplies data.
        adapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.list_item_my_card_record, dateList) {
            @Override
            protected void convert(RecyclerViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_date, s);
                // presenter is assigned later in initView, but rows only exist after the load
                // returns, and by then it is set.
                holder.setText(R.id.tv_record, presenter.formatRecords(getActivity(), recordMap.get(s)));
                View line = holder.getView(R.id.view_line);
                // Hides the divider under the last row: with three keys, position 2 gets INVISIBLE
                // and the others VISIBLE.
                if (position == dateList.size() - 1) {
                    line.setVisibility(View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerview.setAdapter(adapter);
        // The arguments must carry a CardRecordMsg under this key; its school ID feeds the
        // request.
        msg = getArguments().getParcelable("transfer_data");
        presenter = new CardRecordPresenter(this);
        presenter.loadRecords(msg.getSchoolId(), AppPreferences.getInstance().getUserId());
        // Marks the card-record conversation as read when the screen opens.
        new ConversationListManager().getConversationAndMarkRead(CustomConversation.CARD_RECORD.getConversationId(), EMConversation.EMConversationType.Chat);
        ((CompontentActivity) getActivity()).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same back handling as onBackPressed.
                if (!TextUtils.isEmpty(getArguments().getString("noticeclick"))) {
                    if (AppActivityManager.getInstance().findActivity(MainActivity.class) == null) {
                        Router.getInstance().open("yxb://main");
                    }
                }
                getActivity().finish();
            }
        });
    }
}
