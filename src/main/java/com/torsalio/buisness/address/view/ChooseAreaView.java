/*
 * Receives each level of the area picker from ChooseAreaPresenter; every list it is given is
 * non-null and may be empty.
 */
package com.torsalio.buisness.address.view;

import com.torsalio.buisness.address.domain.CityInfo;
import com.torsalio.buisness.address.domain.DistrictInfo;
import com.torsalio.buisness.address.domain.ProvinceInfo;
import java.util.List;

/**
 * 选择地区页：省、市、区县列表。
 */
public interface ChooseAreaView {
    void showProvinces(List<ProvinceInfo> provinces);
    void showCities(List<CityInfo> cities);
    void showDistricts(List<DistrictInfo> districts);
}
