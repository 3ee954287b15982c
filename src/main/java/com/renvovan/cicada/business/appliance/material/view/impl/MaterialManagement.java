/*
 * Shows six entry tiles for material management: consumables and fixed assets, each with a
 * register, an apply-buy and an apply action. A click stores a code for the tile in selectedType.
 * On the first click it asks the presenter for a status for the school; on later clicks it calls
 * onResult with the cached hasData. onResult caches the answer, then opens a router route carrying
 * the school info and a "type" value, or opens the not_vip page. initView must run before any
 * click, because it creates the presenter and reads schoolInfo.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.material.view.ToggleView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;

public class MaterialManagement extends BaseFragment implements ToggleView {
    @BindView(R.id.fr_material_ll_consumables_register)
    LinearLayout consumablesRegister;
    @BindView(R.id.fr_material_ll_fixedassets_register)
    LinearLayout fixedassetsRegister;
    @BindView(R.id.fr_material_ll_consumables_apply)
    LinearLayout consumablesApply;
    @BindView(R.id.fr_material_ll_fixedassets_apply)
    LinearLayout fixedassetsApply;
    @BindView(R.id.fr_material_ll_consumables_applybuy)
    LinearLayout consumablesApplybuy;
    @BindView(R.id.fr_material_ll_fixedassets_applybuy)
    LinearLayout fixedassetsApplybuy;
    /**
     * Created in initView with this fragment as its ToggleView, and unsubscribed in onDestroyView.
     */
    private MaterialPresenter presenter;
    /**
     * Read from the "school_info" argument. While it is null, every click branch does nothing,
     * including the analytics call.
     */
    private SchoolInfo schoolInfo;
    /**
     * Shared bundle reused for each navigation in onResult. It is created lazily and reset by
     * showNoUpdate.
     */
    private Bundle extras;
    /**
     * Empty until the first onResult call, then "hasEmpty". A non-empty value means a status was
     * already received, so clicks reuse hasData and do not call the presenter again.
     */
    private String emptyMarker;
    /**
     * Codes 1 to 6 name the tile: 1 consumables register, 2 consumables apply-buy, 3 fixed assets
     * register, 4 fixed assets apply-buy, 5 consumables apply, 6 fixed assets apply. It stays 0
     * until the first click.
     */
    private int selectedType;
    /**
     * Last value passed to onResult. It is replayed on later clicks once emptyMarker is set.
     */
    private boolean hasData;
    public MaterialManagement() {
        // Hands the layout id to BaseFragment, which inflates it.
        super(R.layout.fr_material_management);
    }

    @Override
    protected void initView() {
        // getArguments() must not be null here, or this line throws. The parcelable itself may be
        // absent, leaving schoolInfo null.
        schoolInfo = getArguments().getParcelable("school_info");
        presenter = new MaterialPresenter(this);
    }

    @OnClick({R.id.fr_material_ll_consumables_register, R.id.fr_material_ll_fixedassets_register, R.id.fr_material_ll_consumables_applybuy,
            R.id.fr_material_ll_fixedassets_applybuy, R.id.fr_material_ll_consumables_apply, R.id.fr_material_ll_fixedassets_apply})
    public void onClick(View view) {
        // All six branches follow the same steps and differ only in the selectedType code and the
        // analytics label.
        switch (view.getId()) {
            case R.id.fr_material_ll_consumables_register://易耗品登记
                if (schoolInfo != null) {
                    // Set before loading or replaying, because onResult reads selectedType to pick
                    // the route.
                    selectedType = 1;
                    // Example: the first click on consumables register calls loadNotifyStatus. If
                    // onResult(true) then arrives, a later click on fixed assets apply sets 6 and
                    // calls onResult(true) at once, opening consumables_apply_purchase with type
                    // 4.
                    if (TextUtils.isEmpty(emptyMarker))
                    presenter.loadNotifyStatus(schoolInfo.getSchoolId(), "materialsManage");
                    else {
                        onResult(hasData);
                    }
                    // Recorded on every click with a school, whether a request was sent or the
                    // cached result was replayed.
                    Analytics.getInstance().trackEventWithSchool(getContext(), "物资管理·易耗品登记", "物资管理·易耗品登记",
                            schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                }
                break;
            case R.id.fr_material_ll_consumables_applybuy://易耗品申购
                if (schoolInfo != null) {
                    selectedType = 2;
                    if (TextUtils.isEmpty(emptyMarker))
                    presenter.loadNotifyStatus(schoolInfo.getSchoolId(), "materialsManage");
                    else {
                        onResult(hasData);
                    }
                    Analytics.getInstance().trackEventWithSchool(getContext(), "物资管理·易耗品申购", "物资管理·易耗品申购",
                            schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                }
                break;
            case R.id.fr_material_ll_fixedassets_applybuy://固定资产申购
                if (schoolInfo != null) {
                    selectedType = 4;
                    if (TextUtils.isEmpty(emptyMarker))
                    presenter.loadNotifyStatus(schoolInfo.getSchoolId(), "materialsManage");
                    else {
                        onResult(hasData);
                    }
                    Analytics.getInstance().trackEventWithSchool(getContext(), "物资管理·固定资产申购", "物资管理·固定资产申购",
                            schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                }
                break;
            case R.id.fr_material_ll_fixedassets_register://固定资产登记
                if (schoolInfo != null) {
                    selectedType = 3;
                    if (TextUtils.isEmpty(emptyMarker))
                    presenter.loadNotifyStatus(schoolInfo.getSchoolId(), "materialsManage");
                    else {
                        onResult(hasData);
                    }
                    Analytics.getInstance().trackEventWithSchool(getContext(), "物资管理·固定资产登记", "物资管理·固定资产登记",
                            schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                }
                break;
            case R.id.fr_material_ll_consumables_apply://易耗品申领
                if (schoolInfo != null) {
                    selectedType = 5;
                    if (TextUtils.isEmpty(emptyMarker))
                    presenter.loadNotifyStatus(schoolInfo.getSchoolId(), "materialsManage");
                    else {
                        onResult(hasData);
                    }
                    Analytics.getInstance().trackEventWithSchool(getContext(), "物资管理·易耗品申领", "物资管理·易耗品申领",
                            schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                }
                break;
            case R.id.fr_material_ll_fixedassets_apply://固定资产申领
                if (schoolInfo != null) {
                    selectedType = 6;
                    if (TextUtils.isEmpty(emptyMarker))
                    presenter.loadNotifyStatus(schoolInfo.getSchoolId(), "materialsManage");
                    else {
                        onResult(hasData);
                    }
                    Analytics.getInstance().trackEventWithSchool(getContext(), "物资管理·固定资产申领", "物资管理·固定资产申领",
                            schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                }
                break;
        }
    }
    @Override
    public void onDestroyView() {
        // The null check covers a view that is destroyed before initView created the presenter.
        super.onDestroyView();
        if (presenter != null)
            presenter.unsubscribe();
    }

    /**
     * Resets the shared extras bundle so that it carries only the school info.
     */
    private void showNoUpdate() {
        // Created on first use, and then kept for the fragment's lifetime.
        if (extras == null) {
            extras = new Bundle();
        }
        // Clearing removes anything put in the bundle by an earlier navigation. Each route then
        // receives only the school info plus the type added next.
        extras.clear();
        extras.putParcelable("school_info", schoolInfo);
    }
    private void openNotVipPage(SchoolInfo schoolInfo) {
        // The local bundle shadows the field, so the shared extras are left untouched by this
        // path.
        Bundle extras = new Bundle();
        extras.putInt("from", 3);
        extras.putString("title", "物资管理");
        extras.putParcelable("school_info", schoolInfo);
        Router.getInstance().open("yxb://not_vip", extras);
    }

    @Override
    public void onResult(boolean hasData) {
        // Cached together with the marker below, so later clicks can skip the presenter and replay
        // this value.
        this.hasData = hasData;
        // Any non-empty value would work. Only its emptiness is tested in onClick.
        emptyMarker = "hasEmpty";
        if (hasData) {
            showNoUpdate();
            // Codes 1 and 3 open consumables_register with type 1 or 2. Codes 2, 4, 5 and 6 open
            // consumables_apply_purchase with type 1, 2, 3 or 4; for example, code 5 sends type 3.
            // A code outside 1 to 6, such as the initial 0, matches no case, so nothing opens.
            switch (selectedType) {
                case 1://易耗品登记
                    extras.putInt("type", 1);
                    Router.getInstance().open("yxb://consumables_register", extras);
                    break;
                case 2: //易耗品申购
                    extras.putInt("type", 1);
                    Router.getInstance().open("yxb://consumables_apply_purchase", extras);
                    break;
                case 3:// 固定资产登记
                    extras.putInt("type", 2);
                    Router.getInstance().open("yxb://consumables_register", extras);
                    break;

                case 4://固定资产申购
                    extras.putInt("type", 2);
                    Router.getInstance().open("yxb://consumables_apply_purchase", extras);
                    break;
                case 5://易耗品申领
                    extras.putInt("type", 3);
                    Router.getInstance().open("yxb://consumables_apply_purchase", extras);
                    break;
                case 6://固定资产申领
                    extras.putInt("type", 4);
                    Router.getInstance().open("yxb://consumables_apply_purchase", extras);
                    break;
            }
        } else {
            // When hasData is false, the not_vip page opens no matter which tile was clicked.
            openNotVipPage(schoolInfo);
        }
    }
}
