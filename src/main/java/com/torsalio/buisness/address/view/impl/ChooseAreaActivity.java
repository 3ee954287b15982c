/*
 * Lets the user pick a province, then a city, then a district, and returns the picks as an
 * AreaInfo in the "address" result extra. ChooseAreaPresenter supplies each level. A row tap
 * records the selection and asks for the next level, whose answer replaces the shared name list
 * and the item click listener. An empty city or district list ends the pick with whatever levels
 * were chosen so far. Meanwhile a continuous AMap location client shows the located area. While
 * nothing has been picked, it also broadcasts that area under "action_area_lotion_ok". Tapping the
 * location row returns the located area instead.
 */
package com.torsalio.buisness.address.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.address.domain.AreaInfo;
import com.torsalio.buisness.address.domain.CityInfo;
import com.torsalio.buisness.address.domain.DistrictInfo;
import com.torsalio.buisness.address.domain.ProvinceInfo;
import com.torsalio.buisness.address.presenter.ChooseAreaPresenter;
import com.torsalio.buisness.address.view.ChooseAreaView;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaActivity extends BaseActivity implements AMapLocationListener, ChooseAreaView {

    private ChooseAreaPresenter presenter;
    private Context context;
    /**
     * One list is reused for every level. Each show method clears and refills it before passing it
     * to the adapter.
     */
    private List<String> areaNames = new ArrayList<String>();

    private AreaAdapter adapter;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Null until picked. Any level still null when the activity finishes is returned as null
     * inside the AreaInfo.
     */
    private ProvinceInfo selectedProvince;
    private CityInfo selectedCity;
    private DistrictInfo selectedDistrict;

    @BindView(R.id.content_rl)
    LinearLayout locationView;
    @BindView(R.id.ll_area_view)
    LinearLayout areaView;
    @BindView(R.id.lv_area)
    ListView areaListView;
    @BindView(R.id.textViewLocation)
    TextView textViewLocation;
    @BindView(R.id.textViewProvince)
    TextView textViewProvince;
    @BindView(R.id.textViewCity)
    TextView textViewCity;
    @BindView(R.id.textViewDistrict)
    TextView textViewDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_area);
        context = this;
        // Runs before the presenter is created, so the list already has its adapter when provinces
        // are requested.
        initList();
        initLocation();
        presenter = new ChooseAreaPresenter(this, this);
        presenter.loadProvinces();
    }


    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        // Every fix, success or failure, is delivered to onLocationChanged on this activity.
        locationClient.setLocationListener(this);
        //设置参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        locationOption.setNeedAddress(true);
        //关闭单次定位，持续定位
        locationOption.setOnceLocation(false);
        //设置主动扫描WiFi
        locationOption.setWifiActiveScan(true);
        //不允许模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔，单位毫秒
        locationOption.setInterval(2000);
        // The options take effect only once they are set on the client. This happens before
        // startLocation, and updates then continue until onDestroy.
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    private void initList() {
        adapter = new AreaAdapter(areaNames);
        areaListView.setAdapter(adapter);
        getHeaderTextViewTitle().setText(R.string.text_choose_province);
        setHeaderStyleWhiteWithoutLine();
    }


    @Override
    public void showProvinces(final List<ProvinceInfo> provinces) {
        // An empty or null province list leaves the list as it was and sets no click handler.
        if (CollectionUtils.isNotEmpty(provinces)) {
            areaNames.clear();
            for (ProvinceInfo province : provinces) {
                areaNames.add(province.getProvinceName());
            }
            adapter.setData(areaNames);
            getHeaderTextViewTitle().setText(R.string.text_choose_city);
            areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Records the province and shows it in the selection row. The matching cities
                    // arrive through showCities.
                    selectedProvince = provinces.get(position);
                    updateSelectionView();
                    presenter.loadCities(selectedProvince.getProvinceId());
                }
            });
        }
    }

    @Override
    public void showCities(final List<CityInfo> cities) {
        if (CollectionUtils.isNotEmpty(cities)) {
            areaNames.clear();
            for (CityInfo city : cities) {
                areaNames.add(city.getCityName());
            }
            adapter.setData(areaNames);
            getHeaderTextViewTitle().setText(R.string.text_choose_district);
            areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCity = cities.get(position);
                    updateSelectionView();
                    presenter.loadDistricts(selectedCity.getCityId());
                }
            });
        }else{
            // The province has no cities, so the pick finishes with only the province set and city
            // and district null.
            finishWithAddress();
        }
    }

    @Override
    public void showDistricts(final List<DistrictInfo> districts) {
        if (CollectionUtils.isNotEmpty(districts)) {
            areaNames.clear();
            for (final DistrictInfo district : districts) {
                areaNames.add(district.getDistrictName());
            }
            adapter.setData(areaNames);
            areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A district tap is the last step and returns at once.
                    selectedDistrict = districts.get(position);
                    finishWithAddress();
                }
            });
        }else{
            // Finishes early in the same way as for cities: province and city are returned, and
            // district is null.
            finishWithAddress();
        }
    }

    /**
     * AddAddressActivity reads this result under the "address" key when its request 1000 returns.
     */
    private void finishWithAddress(){
        Intent intent = new Intent();
        intent.putExtra("address", getAddress());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            //errCode等于0代表定位成功，其他的为定位失败
            if (aMapLocation.getErrorCode() == 0) {
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                // Located values are shown and broadcast only until the user taps a first level.
                // After that, fixes still arrive every 2000 ms but leave the screen alone. Until
                // then the broadcast repeats with each fix, and AddAddressActivity applies it
                // while it has no picked area.
                if(selectedProvince== null && selectedCity == null && selectedDistrict == null) {
                    textViewLocation.setVisibility(View.GONE);
                    areaView.setVisibility(View.VISIBLE);
                    showArea(province, city, district);
                    Intent intent = new Intent("action_area_lotion_ok");
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    intent.putExtra("district", district);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }else {
                // A failed fix is only logged, and the screen keeps whatever it was showing.
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Hides the location text and shows the picked levels in the selection row. Levels not yet
     * picked appear blank.
     */
    private void updateSelectionView() {
        textViewLocation.setVisibility(View.GONE);
        areaView.setVisibility(View.VISIBLE);
        showArea(
                selectedProvince == null ? "" : selectedProvince.getProvinceName(),
                selectedCity == null ? "" : selectedCity.getCityName(),
                selectedDistrict == null ? "" : selectedDistrict.getDistrictName()
        );
    }

    private void showArea(String province, String city, String district){
        textViewProvince.setText(province);
        textViewCity.setText(city);
        textViewDistrict.setText(district);
    }

    private class AreaAdapter extends BaseAdapter {

        /**
         * Keeps the list reference it is given. Every level passes the same areaNames list, so
         * setData mostly serves to trigger the redraw.
         */
        private List<String> names;

        public AreaAdapter(List<String> items) {
            names = items;
        }

        public void setData(List<String> items) {
            names = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder kept in its tag. A new row inflates the item layout
            // and caches its name view.
            AreaViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new AreaViewHolder();
                convertView = View.inflate(context, R.layout.activity_choose_area_item, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_areaName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AreaViewHolder) convertView.getTag();
            }

            final String name = names.get(position);
            viewHolder.nameView.setText(name);
            return convertView;
        }
    }

    static class AreaViewHolder {
        TextView nameView;
    }


    /**
     * Passes the selected objects as they are, including null for any level never reached.
     */
    private AreaInfo getAddress() {
        AreaInfo addr = new AreaInfo();
        addr.setProvince(selectedProvince);
        addr.setCity(selectedCity);
        addr.setDistrict(selectedDistrict);
        return addr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the continuous updates and then releases the client, so no fix arrives after the
        // activity is gone.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    /**
     * Returns the area shown in the selection row, built from names only, and only when all three
     * texts are non-empty. After a province is picked by hand, the city and district texts are
     * blank, so from then on this tap does nothing.
     */
    @OnClick(R.id.content_rl)
    public void onLocationEvent(View view){
        String province = textViewProvince.getText().toString();
        String city = textViewCity.getText().toString();
        String district = textViewDistrict.getText().toString();
        if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            AreaInfo address = new AreaInfo();
            address.setProvince(new ProvinceInfo(province));
            address.setCity(new CityInfo(city));
            address.setDistrict(new DistrictInfo(district));
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
