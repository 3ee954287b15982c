/*
 * Shows the detail screen for one consumable item. initView reads the item, the school and two
 * mode flags from the fragment arguments, fills the header views, then picks one of three
 * presenter loads and the matching list adapter. The presenter answers through showWareHouses or
 * showUseStatistics, which fill the list bound to that adapter. In usage mode a radio group
 * switches the report type, which clears the list, updates the adapter's row label choice and
 * reloads. One decimal format built in initView is shared by the header count and both adapters,
 * and onDestroy unsubscribes the presenter.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.cicada.business.appliance.material.domain.UseStatistic;
import com.renvovan.cicada.business.appliance.material.domain.WareHouse;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.report.view.WareHouseView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsumableInventoryDetail extends BaseFragment implements RadioGroup.OnCheckedChangeListener, WareHouseView {


    /**
     * Item passed in the transfer_data argument; it feeds the header, the photo preview and the
     * item id for every presenter load.
     */
    MaterialItem materialItem;

    @BindView(R.id.fr_consumables_inventory_detail_photo)
    ImageView photo;

    @BindView(R.id.fr_consumables_inventory_detail_tv)
    TextView txt;

    @BindView(R.id.fr_consumables_inventory_detail_name)
    TextView name;

    @BindView(R.id.fr_consumables_inventory_detail_spec)
    TextView spec;

    @BindView(R.id.fr_consumables_inventory_detail_unit)
    TextView unit;

    @BindView(R.id.fr_consumables_inventory_detail_code)
    TextView code;

    @BindView(R.id.fr_consumables_inventory_detail_date)
    TextView date;

    @BindView(R.id.fr_consumables_inventory_detail_countkey)
    TextView countKey;

    @BindView(R.id.fr_consumables_inventory_detail_count)
    TextView count;

    @BindView(R.id.fr_consumables_inventory_detail_rlcb)
    RelativeLayout rlcb;

    @BindView(R.id.fr_consumable_apply_report_rb)
    RadioGroup radiogroup;

    @BindView(R.id.fr_consumables_inventory_detail_recyclerview)
    RecyclerView recyclerView;

    private SchoolInfo schoolInfo;

    DecimalFormat decimalFormat;

    private int type;  // 1: load the warehouse list

    private int from; // 1: show stock count, otherwise show usage details

    private MaterialPresenter presenter;

    //warehouse
    private List<WareHouse> wareHouses;

    /**
     * Created only on the warehouse paths in initView; it stays null in usage mode, together with
     * wareHouses.
     */
    private WareHouseAdapter wareHouseAdapter;

    //useStaticstic
    private List<UseStatistic> useStatistics;

    /**
     * Created only when type is not 1 and from is not 1; onCheckedChanged uses its nullness to
     * tell usage mode from stock mode.
     */
    private UseStatisticAdapter useStatisticAdapter;

    /**
     * Report type sent both to loadUseStatistic and to the usage adapter: "1" for the class
     * button, "2" for department and "3" for personal, as onCheckedChanged maps them. It starts at
     * "1" to match the class button that initView checks.
     */
    private String reportType = "1";

    private ArrayList picUrls;

    /**
     * Stays null unless the end_date argument is positive. Bundle.getLong returns 0 for a missing
     * key, so a missing date reaches the presenter as null.
     */
    private Long endDate = null;

    public ConsumableInventoryDetail() {
        super(R.layout.fr_consumable_inventory_detail);
    }

    @Override
    protected void initView() {
        // The caller must supply school_info and transfer_data, because both are dereferenced
        // below without checks.
        type = getArguments().getInt("type");
        from = getArguments().getInt("from");
        long time = getArguments().getLong("end_date");
        schoolInfo = (SchoolInfo) getArguments().getParcelable("school_info");
        materialItem = (MaterialItem) getArguments().getParcelable("transfer_data");
        name.setText(materialItem.getName());
        spec.setText(materialItem.getSpec());
        unit.setText(materialItem.getUnit());
        code.setText("编号：" + materialItem.getCode());
        date.setText(DateUtils.formatDate(materialItem.getValidityDate()));
        // The pattern 0.00 always gives two decimals: 3.5 becomes 3.50 and 12 becomes 12.00.
        decimalFormat = new DecimalFormat("0.00");
        // A from value of 1 shows the stock count. Any other value switches the header to the
        // in-use count, sets the screen title and count label, and shows the report-type radio
        // row.
        if (1 == from) {
            // A null count leaves the count text as the layout defines it.
            if (null != materialItem.getStockCount()) count.setText(decimalFormat.format(materialItem.getStockCount()));
        } else {
            if (null != materialItem.getUseCount())
                count.setText(decimalFormat.format(materialItem.getUseCount()));
            ((CompontentActivity) getActivity()).setViewTitle("使用中详情");
            countKey.setText("使用中数量");
            rlcb.setVisibility(View.VISIBLE);
            // The class button is checked before the listener is registered, so this default
            // selection does not run onCheckedChanged and does not log an analytics event.
            radiogroup.check(R.id.fr_consumables_inventory_detail_rb_class);
            radiogroup.setOnCheckedChangeListener(this);
        }

        // Without a picture, the photo is replaced by a text badge. It shows the first character
        // of the name, so a name starting with X gives X, or ^_^ when the name is empty.
        if (TextUtils.isEmpty(materialItem.getPicture())) {
            photo.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(materialItem.getName())) txt.setText("^_^");
            else txt.setText(materialItem.getName().substring(0, 1));
        } else {
            GlideImageDisplayer.displayImage(getContext(), photo, materialItem.getPicture(), R.drawable.default_image);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        presenter = new MaterialPresenter(this);
        if (time > 0) endDate = time;
        // Picks the load. A type of 1 loads warehouse stock. Otherwise, a from value of 1 loads
        // stock for the report, and any other value loads usage statistics for the current
        // reportType. Only the list and adapter for the chosen path are created.
        if (1 == type) {
            wareHouses = new ArrayList<>();
            wareHouseAdapter = new WareHouseAdapter(getContext(), R.layout.fr_consumable_inventory_detail_listitem, wareHouses, decimalFormat);
            recyclerView.setAdapter(wareHouseAdapter);
            presenter.loadWarehouseStock(schoolInfo.getSchoolId(), materialItem.getId(), endDate);
        } else {
            if (1 == from) {
                wareHouses = new ArrayList<>();
                wareHouseAdapter = new WareHouseAdapter(getContext(), R.layout.fr_consumable_inventory_detail_listitem, wareHouses, decimalFormat);
                recyclerView.setAdapter(wareHouseAdapter);
                presenter.loadWarehouseStockForReport(schoolInfo.getSchoolId(), materialItem.getId(), endDate);
            } else {
                useStatistics = new ArrayList<>();
                useStatisticAdapter = new UseStatisticAdapter(getContext(), R.layout.fr_consumable_inventory_detail_listitem, useStatistics, decimalFormat);
                useStatisticAdapter.setReportType(reportType);
                recyclerView.setAdapter(useStatisticAdapter);
                presenter.loadUseStatistic(schoolInfo.getSchoolId(), materialItem.getId(), endDate, reportType);
            }
        }
    }

    /**
     * Appends the result without clearing first, so each callback adds to the rows already shown.
     * A null or empty result leaves the list and the adapter untouched.
     */
    @Override
    public void showWareHouses(List<WareHouse> wareHouses) {
        if (CollectionUtils.isNotEmpty(wareHouses)) {
            this.wareHouses.addAll(wareHouses);
            wareHouseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows. The list is cleared even when the new result is null or empty, so an
     * empty result shows an empty list.
     */
    @Override
    public void showUseStatistics(List<UseStatistic> useStatistics) {
        this.useStatistics.clear();
        if (CollectionUtils.isNotEmpty(useStatistics)) {
            this.useStatistics.addAll(useStatistics);
        }
        useStatisticAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to its reportType and logs one analytics event for that choice.
        switch (checkedId) {
            case R.id.fr_consumables_inventory_detail_rb_class:
                radiogroup.check(R.id.fr_consumables_inventory_detail_rb_class);
                reportType = "1";
                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品领用报表·班级领用", "易耗品领用报表·班级领用", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumables_inventory_detail_rb_department:
                radiogroup.check(R.id.fr_consumables_inventory_detail_rb_department);
                reportType = "2";
                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品领用报表·部门领用", "易耗品领用报表·部门领用", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumables_inventory_detail_rb_personal:
                radiogroup.check(R.id.fr_consumables_inventory_detail_rb_personal);
                reportType = "3";
                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品领用报表·个人领用", "易耗品领用报表·个人领用", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
        }
        // In stock mode there is no usage adapter, so nothing reloads. Otherwise the old rows are
        // cleared and redrawn first, so rows of the previous type are not shown with the new name
        // column. Then a wait dialog is shown, and the adapter's type is set before the new load.
        if (null == useStatisticAdapter) return;
        useStatistics.clear();
        useStatisticAdapter.notifyDataSetChanged();
        showWaitDialog();
        useStatisticAdapter.setReportType(reportType);
        presenter.loadUseStatistic(schoolInfo.getSchoolId(), materialItem.getId(), endDate, reportType);
    }

    /**
     * Opens the item picture in a previewer at index 0. The photo view is GONE when there is no
     * picture, so it only gets taps when a picture exists. The list is reused and reset to that
     * single URL.
     */
    @OnClick(R.id.fr_consumables_inventory_detail_photo)
    public void onClick() {
        if (null == picUrls) picUrls = new ArrayList<>();
        picUrls.clear();
        picUrls.add(materialItem.getPicture());
        new ImageLauncher(getContext()).previewImages(StartupConfig.getDeviceModel(), 0, picUrls, picUrls, true, false, null);
    }

    /**
     * Binds each warehouse row: the warehouse name, plus its count in the shared 0.00 format.
     */
    public class WareHouseAdapter extends BaseRecyclerAdapter<WareHouse> {

        DecimalFormat format;

        public WareHouseAdapter(Context context, int layoutResId, List<WareHouse> datas, DecimalFormat format) {
            super(context, layoutResId, datas);
            this.format = format;
        }

        @Override
        protected void convert(RecyclerViewHolder holder, WareHouse item, int position) {
            holder.setText(R.id.fr_consumables_inventory_detail_warehousename, item.getWareHouseName());
            holder.setText(R.id.fr_consumables_inventory_detail_warehouse_count, format.format(item.getCount()));
        }
    }

    /**
     * Binds the usage rows. The name column depends on reportType, which initView and
     * onCheckedChanged set before data arrives.
     */
    public class UseStatisticAdapter extends BaseRecyclerAdapter<UseStatistic> {

        DecimalFormat format;

        String reportType;

        public UseStatisticAdapter(Context context, int layoutResId, List<UseStatistic> datas, DecimalFormat format) {
            super(context, layoutResId, datas);
            this.format = format;
        }

        @Override
        protected void convert(RecyclerViewHolder holder, UseStatistic item, int position) {
            // A type of "1" shows the class name and "2" the department name. Any other value,
            // including null, shows the post user name, so type "3" shows the post user name.
            if (TextUtils.equals("1", reportType)) {
                holder.setText(R.id.fr_consumables_inventory_detail_warehousename, item.getClassName());
            } else if (TextUtils.equals("2", reportType)) {
                holder.setText(R.id.fr_consumables_inventory_detail_warehousename, item.getDepartmentName());
            } else {
                holder.setText(R.id.fr_consumables_inventory_detail_warehousename, item.getPostUserName());
            }
            holder.setText(R.id.fr_consumables_inventory_detail_warehouse_count, format.format(item.getCount()));
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created only in initView, so it can still be null here.
        if (null != presenter) presenter.unsubscribe();
    }
}
