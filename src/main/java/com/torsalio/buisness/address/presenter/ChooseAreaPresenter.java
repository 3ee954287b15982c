/*
 * Reads provinces, cities and districts from the local area database and passes them to the
 * ChooseAreaView as plain Info objects. Levels load on demand: provinces first, then the cities of
 * a chosen province id, then the districts of a chosen city id. Each call runs synchronously on
 * the caller's thread, and no state is kept between calls.
 */
package com.torsalio.buisness.address.presenter;

import android.content.Context;

import com.torsalio.buisness.address.domain.CityInfo;
import com.torsalio.buisness.address.domain.DistrictInfo;
import com.torsalio.buisness.address.domain.ProvinceInfo;
import com.torsalio.buisness.address.view.ChooseAreaView;
import com.torsalio.storage.db.DBAreaHelper;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.db.model.BaseDistrict;
import com.torsalio.storage.db.model.BaseProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：省、市、区从本地的省市区表读取。
 */
public class ChooseAreaPresenter {
    private DBAreaHelper areaHelper;
    private ChooseAreaView view;

    public ChooseAreaPresenter(Context context, ChooseAreaView view) {
        this.areaHelper = DBAreaHelper.getInstance(context);
        this.view = view;
    }

    public void loadProvinces() {
        List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
        List<BaseProvince> all = areaHelper.findAllProvinces();
        // A null result from the helper becomes an empty list, so the view is never given null.
        if (all != null) {
            for (BaseProvince base : all) {
                ProvinceInfo province = new ProvinceInfo(base.getProvinceName());
                province.setProvinceId(base.getProvinceId());
                provinces.add(province);
            }
        }
        view.showProvinces(provinces);
    }

    public void loadCities(long provinceId) {
        List<CityInfo> cities = new ArrayList<CityInfo>();
        // All cities are read and then filtered in memory, so each call scans every city row
        // regardless of the province.
        List<BaseCity> all = areaHelper.findAllCity();
        if (all != null) {
            for (BaseCity base : all) {
                // The province id from the row is a boxed value; the null check skips rows with no
                // province before unboxing, and == then compares numbers, so a row with province
                // 11 matches loadCities(11).
                if (base.getProvinceId() != null && base.getProvinceId() == provinceId) {
                    CityInfo city = new CityInfo(base.getCityName());
                    // The id is set separately because the constructor takes only the name.
                    city.setCityId(base.getCityId());
                    cities.add(city);
                }
            }
        }
        view.showCities(cities);
    }

    public void loadDistricts(long cityId) {
        List<DistrictInfo> districts = new ArrayList<DistrictInfo>();
        List<BaseDistrict> all = areaHelper.findAllDistrict();
        if (all != null) {
            for (BaseDistrict base : all) {
                // Same filter as for cities: rows with a null city id are skipped before the
                // numeric comparison.
                if (base.getCityId() != null && base.getCityId() == cityId) {
                    DistrictInfo district = new DistrictInfo(base.getDictrictName());
                    district.setDistrictId(base.getDictrictId());
                    districts.add(district);
                }
            }
        }
        view.showDistricts(districts);
    }
}
