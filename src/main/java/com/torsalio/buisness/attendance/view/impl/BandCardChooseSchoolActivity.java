/*
 * Lists the schools a card can be bound to, taken from the intent's "card_school_info_list", and
 * binds the card for the tapped school through PickupAssistantPresenter. The "come_from_type"
 * extra picks the bind call: 2, which is also the default, calls bindCard; 0 calls bindPickupCard;
 * any other value calls bindTeacherCard. SchoolAdapter reads the same schoolList the click handler
 * indexes, so row positions match list indexes.
 */
package com.torsalio.buisness.attendance.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.torsalio.buisness.pickupassistant.presenter.PickupAssistantPresenter;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 绑卡－选择学校
 */
public class BandCardChooseSchoolActivity extends BaseActivity {
    private Context context;
    private ListView schoolListView;
    private SchoolAdapter adapter;
    /**
     * It also stays 2 when the intent has no extras at all.
     */
    private int fromType = 2;// 2 when no type is passed
    private List<PickupCardSchoolInfo> schoolList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pickup_card_choose_child);
        context = this;
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            fromType = intent.getIntExtra(
                    "come_from_type",
                    2);
            schoolList = (List<PickupCardSchoolInfo>)intent.getSerializableExtra("card_school_info_list");
            // A missing list extra becomes an empty list, which shows no rows.
            if(null == schoolList){
                schoolList = new ArrayList<PickupCardSchoolInfo>();
            }
        }
    }

    private void initViews() {
        schoolListView = (ListView) findViewById(R.id.listViewPickupCardChild);
        adapter = new SchoolAdapter();
        schoolListView.setAdapter(adapter);
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(R.string.activity_bandCardChooseSchool_title);

        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // The position maps straight to schoolList because the adapter returns items in
                // list order. A null entry is ignored, so no bind call is made for it.
                PickupCardSchoolInfo schoolInfo = schoolList.get(position);
                if(schoolInfo!=null){
                    PickupAssistantPresenter presenter = new PickupAssistantPresenter(context);
                    // Example: come_from_type 1 matches neither 2 nor 0, so it binds a teacher
                    // card.
                    if(fromType == 2){
                        presenter.bindCard(schoolInfo);
                    }else if(fromType == 0){
                        presenter.bindPickupCard(schoolInfo);
                    }else{
                        presenter.bindTeacherCard(schoolInfo);
                    }
                }
            }
        });
    }

    /**
     * Caches a row's views in the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView nameView;// 学校名字
        ImageView iconView;// 学校logo
    }

    private class SchoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return schoolList.size();
        }

        @Override
        public Object getItem(int position) {
            return schoolList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated and cached. A recycled convertView reuses its tagged
            // holder and just gets its name text replaced.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.activity_pickup_card_school_item, null);
                holder = new ViewHolder();
                holder.nameView =
                        (TextView) convertView
                                .findViewById(R.id.textViewSchoolName);
                holder.iconView = (ImageView) convertView.findViewById(R.id.imageViewIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PickupCardSchoolInfo school = schoolList.get(position);
            holder.nameView.setText(school.getSchoolName());
            return convertView;
        }
    }

}
