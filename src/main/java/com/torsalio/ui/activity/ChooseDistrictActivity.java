/*
 * Lists the districts of the city passed in as JSON under select_city, topped by a whole-city
 * entry, and returns the chosen district with the city as JSON extras and RESULT_OK. onCreate must
 * parse the intent before querying districts by cityId, and load them before building the adapter,
 * since each step uses fields set by the one before.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.storage.db.DAOHelperPublic;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.db.model.BaseDistrict;
import com.torsalio.ui.adapter.ChooseDistrictAdapter;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseDistrictActivity extends BaseActivity {

    public static final String SELECT_DISTRICT = "select_district";
    public static final String SELECT_CITY = "select_city";
	private Context mContext;
	private ListView listViewDistrict;
	private ChooseDistrictAdapter districtAdapter;
	private List<BaseDistrict> districts = new ArrayList<BaseDistrict>();
	private long cityId;
	private BaseCity baseCity;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_district);
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        getIntentData();
        getDictrict();
        initViews();
    }

    private void getIntentData() {
		String citysString = getIntent().getStringExtra(SELECT_CITY);
		// Requires the select_city extra to hold a BaseCity JSON string; its cityId drives the
		// district query.
		baseCity=com.alibaba.fastjson.JSON.parseObject(citysString,BaseCity.class);
		cityId = baseCity.getCityId();
	}

    private void getDictrict() {
    	BaseDistrict district = new BaseDistrict();
    	// Districts whose cityId column equals this city's id, passed as a string.
    	districts = DAOHelperPublic.getInstance(mContext).findByKeyValue(district, "cityId", String.valueOf(cityId));
    	// Whole-city entry whose district id equals the city id, inserted at index 0 so it is
    	// always the first row.
    	BaseDistrict _district = new BaseDistrict();
    	_district.setCityId(cityId);
    	_district.setDictrictName(getString(R.string.activity_classjoin_createclass_text_whole_city));
    	_district.setDictrictId(cityId);
    	districts.add(0, _district);
	}

	private void initViews(){
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                AppManager.getInstance().finishActivity();
			}
		});
	    hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getString(R.string.activity_choose_district_title));
        listViewDistrict = (ListView)findViewById(R.id.listViewDistrict);
        districtAdapter=new ChooseDistrictAdapter(mContext,districts);
        listViewDistrict.setAdapter(districtAdapter);
        listViewDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header rows here, so the position indexes districts directly, with 0 being
				// the whole-city entry.
				BaseDistrict selectDistrict = districts.get(position);
				Intent intent = new Intent();
				intent.putExtra(SELECT_DISTRICT, JSON.toJSONString(selectDistrict));
				// The city is sent back too, so ChooseCityActivity can forward both extras to its
				// own caller.
				intent.putExtra(SELECT_CITY, JSON.toJSONString(baseCity));
				setResult(RESULT_OK,intent);
                AppManager.getInstance().finishActivity();
			}
        });

	}
}
