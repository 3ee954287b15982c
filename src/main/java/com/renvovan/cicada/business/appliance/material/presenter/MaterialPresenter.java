/*
 * Presenter for the screens that manage material items, meaning consumables and fixed assets, and
 * their reports. Each public request method builds one call through ServiceFactory. The school id,
 * plus the page index and page size for paged calls, travel in the extra query string rather than
 * in the request body. The call runs on an IO thread and its result arrives on the main thread at
 * one of twelve view fields. Each constructor fills exactly one of those fields and leaves the
 * rest null, so a presenter can only serve methods whose callbacks touch its own view. Every
 * callback checks isDestroy first. Methods taking a pageIndex fall back to an empty or finished
 * state on error; all others pass the error to AppSessionHelper.handleErrorCode.
 */
package com.renvovan.cicada.business.appliance.material.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.home.api.ApplianceApi;
import com.renvovan.cicada.business.appliance.material.api.MaterialApi;
import com.renvovan.cicada.business.appliance.material.domain.CompanyInfo;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApply;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyPurchase;
import com.renvovan.cicada.business.appliance.material.domain.ConsumablesType;
import com.renvovan.cicada.business.appliance.material.domain.ConsumablesTypeInfo;
import com.renvovan.cicada.business.appliance.material.domain.DeptList;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryDetail;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryInfo;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryList;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.cicada.business.appliance.material.domain.MaterialListInfo;
import com.renvovan.cicada.business.appliance.material.domain.UseStatistic;
import com.renvovan.cicada.business.appliance.material.domain.WareHouse;
import com.renvovan.cicada.business.appliance.material.view.ConsumableApplyPurchaseView;
import com.renvovan.cicada.business.appliance.material.view.ConsumablesTypeView;
import com.renvovan.cicada.business.appliance.material.view.MaterialItemListView;
import com.renvovan.cicada.business.appliance.material.view.MaterialView;
import com.renvovan.cicada.business.appliance.material.view.OrgSelectView;
import com.renvovan.cicada.business.appliance.material.view.ToggleView;
import com.renvovan.cicada.business.appliance.material.view.ActionView;
import com.renvovan.cicada.business.appliance.report.view.ConsumableApplyView;
import com.renvovan.cicada.business.appliance.report.view.IncomeOutDetailView;
import com.renvovan.cicada.business.appliance.report.view.IncomeOutInventoryView;
import com.renvovan.cicada.business.appliance.report.view.WareHouseView;
import com.renvovan.cicada.business.appliance.report.view.MaterialListView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.wheelview.NumericWheelAdapter;
import com.renvovan.startup.common.ui.view.wheelview.OnWheelChangedListener;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 物资（易耗品、固定资产）及报表相关P层
 */
public class MaterialPresenter extends BasePresenter {

    /**
     * Edit page for one item. Its callers are loadUploadToken, saveMaterial, updateMaterial and
     * deleteMaterial, plus showDatePicker with type 1. deleteMaterial is also reached through the
     * confirmation dialog of confirmDeleteItem.
     */
    private MaterialView materialEditView;
    /**
     * Category and item picker page. It receives loadMaterialList results when target is 1, the
     * category tree from loadConsumableTypes, and the final choice from the complete button of
     * showCategoryPopup.
     */
    private ConsumablesTypeView materialSelectView;
    /**
     * Item list page. It receives loadMaterialList results whenever target is anything other than
     * 1.
     */
    private MaterialItemListView materialCheckView;
    /**
     * Requisition list page. It is fed by loadPurchaseApplies and loadPurchaseAppliesOfUser, which
     * differ only in the endpoint they call.
     */
    private ConsumableApplyPurchaseView purchaseView;
    /**
     * Stock report page. It is fed by loadMaterialsByCode and loadMaterialsByCodeForReport, and it
     * receives the picked date from showDatePicker with type 2.
     */
    private MaterialListView purchaseReportView;
    /**
     * Single on/off page. It receives only the boolean from loadNotifyStatus.
     */
    private ToggleView notifyView;
    /**
     * Requisition form page. It is shared by the create, update and void calls for both
     * requisition kinds: addRecord, updateRecord, deleteConsumable, saveFixedAsset,
     * updateFixedAsset and deleteFixedAsset.
     */
    private ActionView stockView;
    /**
     * Picker page for people, classes, departments and companies. It is fed by loadUserList,
     * loadClasses, loadDepartments and loadCompanies. Each of these shows the wait dialog itself
     * before sending.
     */
    private OrgSelectView deptView;
    /**
     * Requisition report page. It is fed by loadConsumableApplies and loadConsumableAppliesByTime.
     * showDatePicker reports to it when type is not 1, 2 or 3.
     */
    private ConsumableApplyView applyReportView;
    /**
     * In/out detail page. It is fed by the three loadInOutDetail methods, which all show the rows
     * of an IncomeOutInventoryDetail, or showEmpty on a null body or an error.
     */
    private IncomeOutDetailView inOutDetailView;
    /**
     * In/out report page. It gets paged rows from loadInventoryList, the period totals from
     * loadInventoryInfo, and the picked date from showDatePicker with type 3.
     */
    private IncomeOutInventoryView inventoryListView;
    /**
     * Stock-by-warehouse page. It is fed by loadWarehouseStock and loadWarehouseStockForReport
     * through showWareHouses, and by loadUseStatistic through showUseStatistics.
     */
    private WareHouseView warehouseView;
    /**
     * Lower bound of the year wheel and the offset that converts wheel positions to years. Year
     * item i means startYear + i, so item 5 is 1975. The adapter, the initial position, both
     * listeners and the confirm button all use this same field, so changing it keeps them
     * consistent.
     */
    private int startYear = 1970;
    /**
     * Created on the first showDatePicker call with that call's context, then reused. Each later
     * call sets a fresh content view on it, so wheels and listeners from earlier openings do not
     * pile up.
     */
    private Dialog dateDialog;
    /**
     * 删除dialog
     **/
    private CommonDialog deleteConfirmDialog;

    /**
     * 类型选择并列的左右两个recyclerview的data
     **/
    private List<ConsumablesType> typeList;
    /**
     * Both lists are created once together with the popup and afterwards are only cleared and
     * refilled in place. The two adapters hold these exact list objects, so assigning new lists
     * would leave the adapters drawing the old data.
     */
    private List<ConsumablesType> childTypeList;

    /**
     * 类型选择并列的左右两个recyclerview的adater
     */
    private CategoryAdapter typeAdapter;
    /**
     * Both adapters are created once, when the popup is first built. showCategoryPopup registers
     * fresh click listeners on them on every call, so the listeners always close over the
     * arguments of the latest call.
     */
    private ConsumableChildAdapter childAdapter;

    /**
     * 类型选择左侧列表选中的位置
     */
    private int selectedParentIndex;

    /**
     * 类型选择pop
     */
    private PopupWindow popupWindow;

    /**
     * Returns null until showCategoryPopup has run once. After that it returns the same popup
     * every time.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Built for the requisition list page. On this instance only the two purchase-list loaders
     * have a non-null view to report to.
     */
    public MaterialPresenter(ConsumableApplyPurchaseView purchaseView) {
        this.purchaseView = purchaseView;
    }

    /**
     * Built for the item edit page. showDatePicker with type 1 also needs this instance, because
     * its confirm button writes to materialEditView.
     */
    public MaterialPresenter(MaterialView materialEditView) {
        this.materialEditView = materialEditView;
    }

    /**
     * Built for the picker page. showCategoryPopup, loadConsumableTypes and loadMaterialList with
     * target 1 all report here.
     */
    public MaterialPresenter(ConsumablesTypeView materialSelectView) {
        this.materialSelectView = materialSelectView;
    }

    public MaterialPresenter(MaterialItemListView materialCheckView) {
        this.materialCheckView = materialCheckView;
    }

    public MaterialPresenter(ToggleView notifyView) {
        this.notifyView = notifyView;
    }

    /**
     * Built for the requisition form page. confirmCancelPurchase must run on this instance, since
     * both void requests it triggers report to stockView.
     */
    public MaterialPresenter(ActionView stockView) {
        this.stockView = stockView;
    }

    public MaterialPresenter(OrgSelectView deptView) {
        this.deptView = deptView;
    }

    public MaterialPresenter(ConsumableApplyView applyReportView) {
        this.applyReportView = applyReportView;
    }

    public MaterialPresenter(IncomeOutDetailView inOutDetailView) {
        this.inOutDetailView = inOutDetailView;
    }

    public MaterialPresenter(IncomeOutInventoryView inventoryListView) {
        this.inventoryListView = inventoryListView;
    }

    public MaterialPresenter(WareHouseView warehouseView) {
        this.warehouseView = warehouseView;
    }

    public MaterialPresenter(MaterialListView purchaseReportView) {
        this.purchaseReportView = purchaseReportView;
    }

    /**
     * Builds the amount label: the amount text gets a relative size chosen by its character count,
     * followed by a " 元" suffix. The example "12345.67" has 8 characters, so it falls in the 7 to
     * 9 band and is scaled to 2.0. An empty string still matches the first band, and the span then
     * covers a zero-length range.
     */
    public SpannableStringBuilder formatAmountText(String amount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString amountSpan = new SpannableString(amount);
        // Longer strings get a smaller factor so the label keeps a similar width. Up to 6
        // characters the factor is 2.4, 7 to 9 gives 2.0, 10 to 12 gives 1.6, and anything longer
        // gives 1.1.
        if (amount.length() <= 6) {
            amountSpan.setSpan(new RelativeSizeSpan(2.4F), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (amount.length() > 6 && amount.length() <= 9) {
            amountSpan.setSpan(new RelativeSizeSpan(2.0F), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (amount.length() > 9 && amount.length() <= 12) {
            amountSpan.setSpan(new RelativeSizeSpan(1.6F), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (amount.length() > 12) {
            amountSpan.setSpan(new RelativeSizeSpan(1.1F), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The suffix is appended outside the span, so it stays at the normal text size whatever
        // the amount length.
        builder.append(amountSpan).append(" 元");
        return builder;
    }

    /**
     * 获取上传token
     */
    public void loadUploadToken() {
        // On success the token goes to the edit page, but the wait dialog is not dismissed here;
        // the error path does dismiss it. This method never shows the wait dialog itself.
        HttpSubscriber subscriber = new HttpSubscriber<UploadToken>() {
            @Override
            public void onSuccess(UploadToken data) {
                if (!materialEditView.isDestroy()) {
                    if (materialEditView != null) {
                        materialEditView.showUploadToken(data);
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!materialEditView.isDestroy()) {
                    materialEditView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        // The token request goes through MineService with an empty request body. The subscription
        // is then handed to the base presenter's addSubscription, like every other request in this
        // class.
        Subscription subscription = ServiceFactory.createService(MineService.class)
                .getQiNiuToken(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 易耗品列表查询
     *
     * @param type        类型
     * @param target      1：结果交给类型选择页；其他：交给物品列表页
     * @param schoolId    学校id
     * @param pageIndex   页码
     * @param code        物品编码
     * @param name        物品名称
     * @param catalogCode 所属分类
     * @param selected    已选中易耗品
     */
    public void loadMaterialList(final int type,
                                 final int target,
                                 Long schoolId,
                                 int pageIndex,
                                 String code,
                                 String name,
                                 String catalogCode,
                                 final List<MaterialItem> selected) {
        // Loads one page of items, with 12 rows per page. It marks the rows that already appear in
        // selected as checked and routes the page by target. This method dismisses the wait dialog
        // but never shows it.
        HttpSubscriber subscriber = new HttpSubscriber<MaterialListInfo>() {
            @Override
            public void onSuccess(MaterialListInfo materialListInfo) {
                // With target 1 the result goes to the picker page; any other value sends it to
                // the item list page. Both branches do the same marking, so they differ only in
                // which view and which methods they call.
                if (1 == target) {
                    if (!materialSelectView.isDestroy()) {
                        materialSelectView.dismissWaitDialog();
                        if (materialListInfo != null) {
                            List<MaterialItem> tmpList = materialListInfo.getRows();
                            if (CollectionUtils.isNotEmpty(tmpList)) {
                                if (CollectionUtils.isNotEmpty(selected)) {
                                    // Items are matched by id value through longValue(), so
                                    // distinct Long objects with the same number still count as
                                    // equal. The cost is rows times selected: a full page of 12
                                    // against 5 selected items makes 60 comparisons.
                                    for (MaterialItem tmpItem : tmpList) {
                                        for (MaterialItem sltItem : selected) {
                                            if (sltItem.getId().longValue() == tmpItem.getId().longValue()) {
                                                tmpItem.setChecked(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // An empty or missing page of rows becomes a new empty list, so
                                // the view always receives a list object and can show its empty
                                // state.
                                tmpList = new ArrayList<MaterialItem>();
                            }
                            materialSelectView.showMaterials(tmpList);
                        } else {
                            // A null body is handled the same way as an error: the view is told
                            // loading has ended and is given no rows.
                            materialSelectView.onSubmittedTypes();
                        }
                    }
                } else {
                    if (!materialCheckView.isDestroy()) {
                        materialCheckView.dismissWaitDialog();
                        if (materialListInfo != null) {
                            List<MaterialItem> tmpList = materialListInfo.getRows();
                            if (CollectionUtils.isNotEmpty(tmpList)) {
                                if (CollectionUtils.isNotEmpty(selected)) {
                                    for (MaterialItem tmpItem : tmpList) {
                                        for (MaterialItem sltItem : selected) {
                                            if (sltItem.getId().longValue() == tmpItem.getId().longValue()) {
                                                tmpItem.setChecked(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                tmpList = new ArrayList<MaterialItem>();
                            }
                            materialCheckView.showMaterialItems(tmpList);
                        } else {
                            materialCheckView.onLoadFinished();
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                if (1 == target) {
                    if (!materialSelectView.isDestroy()) {
                        materialSelectView.dismissWaitDialog();
                        materialSelectView.onSubmittedTypes();
                    }
                } else {
                    if (!materialCheckView.isDestroy()) {
                        materialCheckView.dismissWaitDialog();
                        materialCheckView.onLoadFinished();
                    }
                }
            }
        };
        // Paging goes in the query string. For example, pageIndex 2 yields
        // "&schoolId=<id>&pageIndex=2&pageSize=12". This is the only loader using 12 per page; the
        // report loaders use 10. The search filters code, name, type and catalogCode go in the
        // request body.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 12)
                .listGoods(new Request.Builder()
                        .withParam("code", code)
                        .withParam("name", name)
                        .withParam("type", type)
                        .withParam("catalogCode", catalogCode)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 物品保存
     *
     * @param type         类型
     * @param schoolId     学校id
     * @param name         名称
     * @param picture      图片
     * @param code         物品编码
     * @param spec         规格
     * @param unit         单位
     * @param price        价格
     * @param validityDate 有效期截止时间
     * @param catalogCode   所属分类
     * @param des          描述
     */
    public void saveMaterial(int type,
                             final Long schoolId,
                             String name,
                             String picture,
                             String code,
                             String spec,
                             String unit,
                             Long price,
                             Long validityDate,
                             Long catalogCode,
                             String des) {
        // On success the saved item from the server is shown on the edit page. Like
        // loadMaterialList, this method dismisses a wait dialog it did not show.
        HttpSubscriber subscriber = new HttpSubscriber<MaterialItem>() {
            @Override
            public void onSuccess(MaterialItem materialItem) {
                if (!materialEditView.isDestroy()) {
                    materialEditView.dismissWaitDialog();
                    materialEditView.showMaterialDetail(materialItem);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!materialEditView.isDestroy()) {
                    materialEditView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        // price and validityDate are sent as given, as Long values. Unlike updateMaterial, this
        // call also sends type, which tells the server which kind of item to create.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .addGoods(new Request.Builder()
                        .withParam("type", type)
                        .withParam("name", name)
                        .withParam("picture", picture)
                        .withParam("code", code)
                        .withParam("spec", spec)
                        .withParam("unit", unit)
                        .withParam("price", price)
                        .withParam("validityDate", validityDate)
                        .withParam("catalogCode", catalogCode)
                        .withParam("des", des)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 年月日选择
     *
     * @param context 上下文
     * @param type    结果回传的页面，1：物品编辑页；2：物品报表页；3：入库出库报表页；其他：申领报表页
     * @param mode    申领报表页时，1：回传showSummary；其他：回传showStatistics
     */
    public void showDatePicker(Context context, final int type, final int mode) {
        // The dialog is reused, but the context only matters when it is first created. Later calls
        // keep the dialog tied to the first context.
        if (dateDialog == null) {
            dateDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        }
        dateDialog.setCanceledOnTouchOutside(true);
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Setting the content view again on every call inflates a fresh layout. That gives new
        // wheel views, and the listener setup below starts from nothing on each opening.
        window.setContentView(R.layout.activity_date_selector);
        View view = window.getDecorView();
        // Makes the dialog a full-width sheet pinned to the bottom edge. Clearing the decor view
        // padding lets the layout touch the screen edges.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        view.setPadding(0, 0, 0, 0);
        window.setAttributes(wl);

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        final int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);// 从0开始计算
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Month numbers are kept as strings and tested with String.valueOf(month index + 1). Month
        // index 1 is February, which is in neither list, so it falls through to the leap-year
        // test.
        final String[] monthArr0 = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        final String[] monthArr1 = new String[]{"4", "6", "9", "11"};
        final List<String> specialMonth31 = Arrays.asList(monthArr0);
        final List<String> specialMonth30 = Arrays.asList(monthArr1);
        List<String> commonMonth0 = new ArrayList<>();

        final WheelView yearWheel = (WheelView) view.findViewById(R.id.wheelviewYear);
        yearWheel.setIsShowCenterRect(false);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, 2050));
        yearWheel.setCyclic(true);
        yearWheel.setLabel("年");
        // Opens on today's year by converting it to a wheel index with curYear - startYear. A
        // current year outside startYear to 2050 would give an index outside the adapter.
        yearWheel.setCurrentItem(curYear - startYear);

        final WheelView monthWheel = (WheelView) view.findViewById(R.id.wheelviewMonth);
        monthWheel.setIsShowCenterRect(false);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel("月");
        // Calendar.MONTH is zero-based and the month wheel starts at 1, so the raw month value is
        // already the right wheel index.
        monthWheel.setCurrentItem(curMonth);

        final WheelView dayWheel = (WheelView) view.findViewById(R.id.wheelviewDay);
        dayWheel.setIsShowCenterRect(false);
        dayWheel.setCyclic(true);
        dayWheel.setLabel("日");
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (specialMonth31.contains(String.valueOf(curMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (specialMonth30.contains(String.valueOf(curMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0)
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        // The day wheel starts at 1, so the day of month minus one is its index.
        dayWheel.setCurrentItem(curDay - 1);

        // 隐藏时分选择
        WheelView hourWheel = (WheelView) view.findViewById(R.id.wheelviewHour);
        hourWheel.setVisibility(View.GONE);
        WheelView minuteWheel = (WheelView) view.findViewById(R.id.wheelviewMinute);
        minuteWheel.setVisibility(View.GONE);

        // When the year changes, the day count is recomputed from the month currently shown, which
        // only matters for February. Unlike the month listener, this one does not call
        // setCurrentItem on the day wheel.
        final OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the new wheel index back to a year. Index 30 gives 1970 + 30 = 2000,
                // which passes the divisible-by-400 test.
                int year_num = newValue + startYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (specialMonth31.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (specialMonth30.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        };
        // When the month changes, the day count is rebuilt from the new month and, for February,
        // from the year wheel's current value. The day wheel is then moved to its first item.
        final OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (specialMonth31.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (specialMonth30.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getCurrentItem() + startYear) % 4 == 0 && (yearWheel.getCurrentItem() + startYear) % 100 != 0) || (yearWheel
                            .getCurrentItem() + startYear) % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
                dayWheel.setCurrentItem(0);
            }
        };

        // The listeners are attached only after the initial positions are set, so those
        // setCurrentItem calls cannot trigger a day recount during setup.
        yearWheel.addChangingListener(wheelListener_year);
        monthWheel.addChangingListener(wheelListener_month);

        // 根据屏幕密度来指定选择器字体的大小
        int textSize = (int) context.getResources().getDimension(R.dimen.text_size_normal);
        yearWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        dayWheel.textSize = textSize;

        Button btnSure = (Button) view.findViewById(R.id.buttonSure);
        Button btnCancel = (Button) view.findViewById(R.id.buttonCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDialog.dismiss();
            }
        });
        // Confirm dismisses the dialog, then sends year, month and day to one view. Type 1 goes to
        // the edit page and type 2 to the stock report. Type 3 goes to the in/out report. Any
        // other type goes to the requisition report, where mode 1 selects showSummary and any
        // other mode selects showStatistics.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDialog.dismiss();
                if (1 == type) {
                    // All three values are converted from wheel positions. The year is item +
                    // startYear, and month and day are item + 1. Month item 0 and day item 9
                    // therefore mean the 10th of January.
                    materialEditView.setCounts(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
                } else if (2 == type) {
                    purchaseReportView.showSummary(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
                } else if (3 == type) {
                    inventoryListView.showSummary(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
                } else if (1 == mode) {
                    applyReportView.showSummary(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
                } else {
                    applyReportView.showStatistics(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
                }
            }
        });
        dateDialog.show();
    }

    /**
     * 作废
     *
     * @param context  上下文
     * @param type     类型，1、2：申购单；其他：申领单
     * @param schoolId 学校id
     * @param id       单据id
     */
    public void confirmCancelPurchase(Context context, final int type, final Long schoolId, final Long id) {
        // The message and the request both depend on type. Types 1 and 2 void a purchase
        // requisition through deleteConsumable; every other type voids a use requisition through
        // deleteFixedAsset. Both requests report to stockView.
        String content;
        if (1 == type || 2 == type) {
            content = "确定作废申购单？";
        } else {
            content = "确定作废申领单？";
        }
        // A new dialog is built on every call, so the type, school id and id captured by the
        // button are always those of this call.
        CommonDialog confirmDialog = new CommonDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (1 == type || 2 == type) {
                            deleteConsumable(schoolId, id);
                        } else {
                            deleteFixedAsset(schoolId, id);
                        }
                    }
                }, Color.parseColor("#7BD500"))
                .create();
        // Neither a back press nor an outside tap closes the dialog, so the user must pick one of
        // the two buttons.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * 类型选择并列的左右两个recyclerview
     *
     * @param context      上下文
     * @param relativeView 相关view
     * @param arrowView    三角箭头view
     * @param parentType   一级父亲
     * @param typeList     类型列表
     * @param selectedList 已选中的类型列表
     * @param parentIndex  一级父亲在列表中的索引，从0开始
     * @param childIndex   二级孩子在列表中的索引，从0开始，小于0表示未选中孩子
     */
    public void showCategoryPopup(final Context context,
                                  final View relativeView,
                                  final ImageView arrowView,
                                  final ConsumablesType parentType,
                                  final List<ConsumablesType> typeList,
                                  final List<ConsumablesType> selectedList,
                                  final int parentIndex,
                                  final int childIndex) {
        // The popup, both lists and both adapters are created together on the first call and
        // reused afterwards. The adapter layout and first context come from that first call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            this.typeList = new ArrayList<>();
            typeAdapter = new CategoryAdapter(context, R.layout.fr_materialpop_list_item, this.typeList);
            this.childTypeList = new ArrayList<>();
            childAdapter = new ConsumableChildAdapter(context, R.layout.fr_materialpop_list_item, this.childTypeList);
        }
        // Turns the arrow from 0 to 180 degrees on opening. The dismiss listener below turns it
        // from 180 to 360, so it ends pointing the same way it started.
        AnimationUtils2.rotate(arrowView, 0F, 180F, 0.5F, 0.5F, 0, 1, true);
        // The content view and both RecyclerViews are inflated fresh on every call. The shared
        // adapters are attached to the new RecyclerViews, so their state carries over between
        // openings.
        View contentView = LayoutInflater.from(context).inflate(R.layout.fr_material_select_popwin, null);
        RecyclerView leftRV = (RecyclerView) contentView.findViewById(R.id.fr_material_pop_leftrv);
        RecyclerView rightRV = (RecyclerView) contentView.findViewById(R.id.fr_material_pop_rightrv);
        TextView resetBtn = (TextView) contentView.findViewById(R.id.fr_material_pop_reset);
        TextView completeBtn = (TextView) contentView.findViewById(R.id.fr_material_pop_complete);
        final TextView allTV = (TextView) contentView.findViewById(R.id.fr_material_pop_right_tv_all);
        final ImageView blueRightIV = (ImageView) contentView.findViewById(R.id.fr_material_pop_right_blueright);
        final ImageView grayRightIV = (ImageView) contentView.findViewById(R.id.fr_material_pop_right_iv_grayright);
        final LinearLayout fr_material_pop_right_all = (LinearLayout) contentView.findViewById(R.id.fr_material_pop_right_all);
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        leftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftRV.setNestedScrollingEnabled(false);
        leftRV.setLayoutManager(leftLayoutManager);
        //设置item动画
        leftRV.setItemAnimator(new DefaultItemAnimator());
        leftRV.setAdapter(typeAdapter);
        // The left column starts in one of two states. If selectedList is non-empty, it holds the
        // left column from an earlier choice and parentIndex is selected. Otherwise the left
        // column holds just parentType, and its children are the whole typeList argument.
        this.typeList.clear();
        if (CollectionUtils.isNotEmpty(selectedList)) {
            this.typeList.addAll(selectedList);
            typeAdapter.setSelectedPosition(parentIndex);
            selectedParentIndex = parentIndex;
        } else {
            // This puts the full incoming list under the single root item, so the right column can
            // show every top-level category under it.
            parentType.setChildInfo(typeList);
            this.typeList.add(parentType);
            typeAdapter.setSelectedPosition(0);
            selectedParentIndex = 0;
        }
        typeAdapter.notifyDataSetChanged();
        // Tapping a left item selects it, refills the right column from that item, and clears any
        // right selection so the All row is highlighted again.
        typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                selectedParentIndex = position;
                typeAdapter.setSelectedPosition(position);
                typeAdapter.notifyDataSetChanged();
                childTypeList.clear();
                // Inside this listener the bare name typeList is the method parameter, not the
                // field; the field is reached only through MaterialPresenter.this.typeList. So a
                // childless left item whose code is "0" shows the full incoming list on the right.
                // Any other left item shows its own child list.
                if (CollectionUtils.isEmpty(MaterialPresenter.this.typeList.get(position).getChildInfo())) {
                    if (TextUtils.equals("0", MaterialPresenter.this.typeList.get(position).getCode())) {
                        childTypeList.addAll(typeList);
                    } else {
                        childTypeList.addAll(MaterialPresenter.this.typeList.get(position).getChildInfo());
                    }
                } else {
                    childTypeList.addAll(MaterialPresenter.this.typeList.get(position).getChildInfo());
                }
                blueRightIV.setVisibility(View.VISIBLE);
                grayRightIV.setVisibility(View.GONE);
                allTV.setTextColor(Color.parseColor("#4684FF"));
                childAdapter.setSelectedPosition(-1);
                childAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                return false;
            }
        });

        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        rightLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightRV.setNestedScrollingEnabled(false);
        rightRV.setLayoutManager(rightLayoutManager);
        //设置item动画
        rightRV.setItemAnimator(new DefaultItemAnimator());
        rightRV.setAdapter(childAdapter);
        childTypeList.clear();
        // Restores the right column to match the left. With selectedList, the children of the
        // chosen left item are shown and childIndex is selected; a negative childIndex highlights
        // the All row instead. Without it, the root's children are shown with nothing selected.
        if (CollectionUtils.isNotEmpty(selectedList)) {
            childTypeList.addAll(selectedList.get(parentIndex).getChildInfo());
            childAdapter.setSelectedPosition(childIndex);
            if (childIndex < 0) { // 未选中孩子，【全部】蓝色显示
                blueRightIV.setVisibility(View.VISIBLE);
                grayRightIV.setVisibility(View.GONE);
                allTV.setTextColor(Color.parseColor("#4684FF"));
            } else { // 已选中孩子，【全部】灰色显示
                blueRightIV.setVisibility(View.GONE);
                grayRightIV.setVisibility(View.VISIBLE);
                allTV.setTextColor(Color.parseColor("#2C2C2C"));
            }
        } else {
            childTypeList.addAll(MaterialPresenter.this.typeList.get(0).getChildInfo());
            childAdapter.setSelectedPosition(-1);
            blueRightIV.setVisibility(View.VISIBLE);
            grayRightIV.setVisibility(View.GONE);
            allTV.setTextColor(Color.parseColor("#4684FF"));
        }
        childAdapter.notifyDataSetChanged();
        // Tapping a right item that has children moves one level down: the current right list
        // becomes the left list, the tapped item is selected there, and its children fill the
        // right list. Example: with left [A] and right [B, C], tapping B when it has children [B1,
        // B2] leaves left [B, C] with B at 0 and right [B1, B2].
        childAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                // 有孩子的类型：右侧列表移到左侧，右侧展示它的孩子
                if (CollectionUtils.isNotEmpty(childTypeList.get(position).getChildInfo())) {
                    MaterialPresenter.this.typeList.clear();
                    MaterialPresenter.this.typeList.addAll(childTypeList);
                    typeAdapter.setSelectedPosition(position);
                    typeAdapter.notifyDataSetChanged();

                    // The child list is read before childTypeList is cleared, because clearing it
                    // first would make the tapped item unreachable.
                    List<ConsumablesType> childTemp = childTypeList.get(position).getChildInfo();
                    childTypeList.clear();
                    childTypeList.addAll(childTemp);
                    childAdapter.setSelectedPosition(-1);
                    childAdapter.notifyDataSetChanged();

                    blueRightIV.setVisibility(View.VISIBLE);
                    grayRightIV.setVisibility(View.GONE);
                    allTV.setTextColor(Color.parseColor("#4684FF"));
                } else {// 没有孩子，右侧选中，左侧不动，【全部】灰色显示
                    allTV.setTextColor(Color.parseColor("#2C2C2C"));
                    blueRightIV.setVisibility(View.GONE);
                    grayRightIV.setVisibility(View.VISIBLE);
                    childAdapter.setSelectedPosition(position);
                    childAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                return false;
            }
        });

        // The All row clears the right-side choice. Confirming then returns the selected left item
        // itself.
        fr_material_pop_right_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allTV.setTextColor(Color.parseColor("#4684FF"));
                blueRightIV.setVisibility(View.VISIBLE);
                grayRightIV.setVisibility(View.GONE);
                childAdapter.setSelectedPosition(-1);
                childAdapter.notifyDataSetChanged();
            }
        });
        // Reset returns to the starting state: only parentType on the left, selected, with its
        // children on the right and nothing chosen there. This always restores the arguments of
        // the current call, whatever the caller passed as selectedList.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialPresenter.this.typeList.clear();
                parentType.setChildInfo(typeList);
                MaterialPresenter.this.typeList.add(parentType);
                typeAdapter.setSelectedPosition(0);
                typeAdapter.notifyDataSetChanged();
                childTypeList.clear();
                childTypeList.addAll(MaterialPresenter.this.typeList.get(0).getChildInfo());
                childAdapter.setSelectedPosition(-1);
                childAdapter.notifyDataSetChanged();

                allTV.setTextColor(Color.parseColor("#4684FF"));
                blueRightIV.setVisibility(View.VISIBLE);
                grayRightIV.setVisibility(View.GONE);
            }
        });
        // Confirm runs only when a left item is selected. It picks the name and code, then passes
        // them to the picker page together with the left list and both selected positions. The
        // popup is dismissed whether or not anything was sent.
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeAdapter.getSelectedPosition() >= 0) {
                    ConsumablesType tmpParent = MaterialPresenter.this.typeList.get(typeAdapter.getSelectedPosition());
                    String name, code;
                    if (tmpParent != null) {
                        // With a right-side choice, the name and code come from the selected left
                        // item's children when it has any. Otherwise they come from childTypeList,
                        // which covers the childless "0" item that shows the full list on the
                        // right.
                        if (childAdapter.getSelectedPosition() >= 0) {
                            if (CollectionUtils.isNotEmpty(tmpParent.getChildInfo())) {
                                name = tmpParent.getChildInfo().get(childAdapter.getSelectedPosition()).getName();
                                code = tmpParent.getChildInfo().get(childAdapter.getSelectedPosition()).getCode();
                            } else {
                                name = childTypeList.get(childAdapter.getSelectedPosition()).getName();
                                code = childTypeList.get(childAdapter.getSelectedPosition()).getCode();
                            }
                        } else { // 未选中孩子，取左侧选中项
                            name = tmpParent.getName();
                            code = tmpParent.getCode();
                        }
                    } else {
                        if (childAdapter.getSelectedPosition() >= 0) {
                            name = childTypeList.get(childAdapter.getSelectedPosition()).getName();
                            code = childTypeList.get(childAdapter.getSelectedPosition()).getCode();
                        } else {
                            name = tmpParent.getName();
                            code = tmpParent.getCode();
                        }
                    }
                    // The list passed to showTypes is the shared field itself. The caller receives
                    // the left list together with its two indexes, which matches what this method
                    // accepts as selectedList, parentIndex and childIndex.
                    materialSelectView.showTypes(name, code,
                            MaterialPresenter.this.typeList, typeAdapter.getSelectedPosition(), childAdapter.getSelectedPosition());
                }
                popupWindow.dismiss();
            }
        });
        // The popup fills the screen and takes focus. It is resized and re-bound to the new
        // content view on each call.
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        //刷新状态
        popupWindow.update();
        //设置监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimationUtils2.rotate(arrowView, 180F, 360F, 0.5F, 0.5F, 0, 1, true);
            }
        });

        // 展示popup
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Below API 24 the popup is anchored with showAsDropDown. From API 24 on it is placed
            // in the activity window with its top edge at the anchor's window y plus the anchor's
            // height. For an anchor at y 200 that is 96 tall, the popup starts at 296. This path
            // casts the context to Activity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(relativeView);
            } else {
                // 获取需要在其下方显示的控件的位置坐标
                int[] location = new int[2];
                relativeView.getLocationInWindow(location);
                // 在控件下方显示
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, (location[1] + relativeView.getHeight()));
                popupWindow.update();
            }
        }
    }

    /**
     * 右侧列表adapter
     */
    private class ConsumableChildAdapter extends BaseRecyclerAdapter<ConsumablesType> {
        /**
         * Position of the chosen right row, or -1 when nothing is chosen and the All row is
         * highlighted. The popup's click handlers change it directly.
         */
        private int selectedPosition = -1;

        public ConsumableChildAdapter(Context context, int layoutId, List<ConsumablesType> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ConsumablesType item, int position) {
            TextView itemTV = (TextView) holder.getView(R.id.fr_materialpop_item_txt);
            ImageView blueRightIV = (ImageView) holder.getView(R.id.fr_materialpop_item_iv_blueright);
            ImageView grayRightIV = (ImageView) holder.getView(R.id.fr_materialpop_item_iv_grayright);
            holder.setVisible(R.id.fr_materialpop_item_line, true);
            // The chosen row shows the blue mark and highlighted text. Every other row shows the
            // grey mark only when the item has children, which are the rows that open a deeper
            // level when tapped.
            if (position == selectedPosition) {
                blueRightIV.setVisibility(View.VISIBLE);
                grayRightIV.setVisibility(View.GONE);
                itemTV.setTextColor(Color.parseColor("#4684FF"));
            } else {
                blueRightIV.setVisibility(View.GONE);
                if (CollectionUtils.isNotEmpty(item.getChildInfo())) {
                    grayRightIV.setVisibility(View.VISIBLE);
                } else {
                    grayRightIV.setVisibility(View.GONE);
                }
                itemTV.setTextColor(Color.parseColor("#2C2C2C"));
            }
            itemTV.setText(item.getName());
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    /**
     * 左侧列表adapter
     */
    private class CategoryAdapter extends BaseRecyclerAdapter<ConsumablesType> {
        /**
         * Position of the selected left row. The popup code sets it to parentIndex, to 0, or to
         * the tapped position, and confirm reads it to find the chosen parent.
         */
        private int selectedPosition = -1;

        public CategoryAdapter(Context context, int layoutId, List<ConsumablesType> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ConsumablesType item, int position) {
            LinearLayout itemLL = (LinearLayout) holder.getView(R.id.fr_materialpop_item);
            TextView itemTV = (TextView) holder.getView(R.id.fr_materialpop_item_txt);
            // The selected row gets a white background and highlighted text, and the others a grey
            // background. This is the only per-row state the left list draws.
            if (position == selectedPosition) {
                itemLL.setBackgroundColor(Color.WHITE);
                itemTV.setTextColor(Color.parseColor("#4684FF"));
            } else {
                itemLL.setBackgroundColor(Color.parseColor("#F5F5F5"));
                itemTV.setTextColor(Color.parseColor("#2C2C2C"));
            }
            itemTV.setText(item.getName());
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    /**
     * 固定资产、易耗品删除
     *
     * @param schoolId 学校id
     * @param id       固定资产/易耗品Id
     * @param type     类型，1：易耗品；其他：固定资产
     */
    public void confirmDeleteItem(Context context, final Long schoolId, final Long id, final int type) {
        // The dialog is built only when the field is null. Every later call shows that same
        // instance, with the message and button action from the first build.
        if (deleteConfirmDialog == null) {
            String content;
            if (1 == type) {
                content = "确定删除该易耗品？";
            } else {
                content = "确定删除该固定资产？";
            }
            deleteConfirmDialog = new CommonDialog.Builder(context)
                    .setMessage(content)
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The positive button deletes through deleteMaterial, which reports to
                            // materialEditView. This instance must therefore have been built for
                            // the edit page.
                            deleteMaterial(schoolId, id);
                        }
                    })
                    .create();
        }
        deleteConfirmDialog.setCanceledOnTouchOutside(false);
        deleteConfirmDialog.setCancelable(false);
        deleteConfirmDialog.show();
    }

    /**
     * 获取用户列表
     *
     * @param schoolId 学校id
     */
    public void loadUserList(Long schoolId) {
        // Shows the wait dialog before sending. Success and error both dismiss it, and on success
        // the raw user list goes to the picker page.
        deptView.showWaitDialog();
        HttpSubscriber subscriber = new HttpSubscriber<List<ContextUserInfo>>() {
            @Override
            public void onError(String code, String error) {
                if (!deptView.isDestroy()) {
                    deptView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }

            @Override
            public void onSuccess(List<ContextUserInfo> users) {
                if (!deptView.isDestroy()) {
                    deptView.dismissWaitDialog();
                    deptView.showUsers(users);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .listTeachers(new Request.Builder()
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 类型查询
     *
     * @param schoolId 学校id
     * @param type     类型
     */
    public void loadConsumableTypes(Long schoolId, int type) {
        // Loads the category tree for one item type and passes the raw ConsumablesTypeInfo to the
        // picker page. That page's showTypeInfo is expected to supply the data for
        // showCategoryPopup.
        HttpSubscriber subscriber = new HttpSubscriber<ConsumablesTypeInfo>() {
            @Override
            public void onSuccess(ConsumablesTypeInfo data) {
                if (!materialSelectView.isDestroy()) {
                    materialSelectView.dismissWaitDialog();
                    materialSelectView.showTypeInfo(data);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!materialSelectView.isDestroy()) {
                    materialSelectView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .listConsumablesTypes(new Request.Builder()
                        .withParam("type", type)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 采购单查询
     *
     * @param schoolId  学校id
     * @param type      物品类型
     * @param pageIndex 页码
     */
    public void loadPurchaseApplies(Long schoolId, int type, int pageIndex) {
        // Ten rows per page. creatorId is read from AppPreferences and converted with
        // Long.valueOf, which limits the list to requisitions created by the logged-in user.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .listConsumableRequisitions(new Request.Builder()
                        .withParam("goodsType", type)
                        .withParam("creatorId", Long.valueOf(AppPreferences.getInstance().getUserId()))
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ConsumableApplyPurchase>() {
                    @Override
                    public void onSuccess(ConsumableApplyPurchase consumableApplyPurchase) {
                        if (!purchaseView.isDestroy()) {
                            purchaseView.dismissWaitDialog();
                            if (consumableApplyPurchase != null) {
                                purchaseView.showApplyPurchase(consumableApplyPurchase);
                            } else {
                                // A null body and an error both end in onSubmitted. The page stops
                                // loading with no data and no error message.
                                purchaseView.onSubmitted();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!purchaseView.isDestroy()) {
                            purchaseView.dismissWaitDialog();
                            purchaseView.onSubmitted();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 按申领单查询入库出库明细
     *
     * @param schoolId           学校id
     * @param pageIndex          页码
     * @param applyType          申领单类型
     * @param classId            班级id
     * @param departmentId       部门id
     * @param postUser           申请人
     * @param startTime          开始时间
     * @param endTime            结束时间
     */
    public void loadInOutDetailByApply(final Long schoolId, final int pageIndex, final Integer applyType,
                                       final Long classId, final Long departmentId,
                                       final Long postUser, final Long startTime, final Long endTime) {
        // Every filter is a boxed type and is passed to withParam as given, null included. What
        // happens to null filters is decided inside Request.Builder.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .getGoodsConsumeUseDetail(new Request.Builder()
                        .withParam("applyType", applyType)
                        .withParam("startTime", startTime)
                        .withParam("endTime", endTime)
                        .withParam("classId", classId)
                        .withParam("departmentId", departmentId)
                        .withParam("postUser", postUser)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IncomeOutInventoryDetail>() {
                    @Override
                    public void onSuccess(IncomeOutInventoryDetail incomeOutInventoryDetail) {
                        if (!inOutDetailView.isDestroy()) {
                            inOutDetailView.dismissWaitDialog();
                            if (incomeOutInventoryDetail != null) {
                                // Only the rows of the detail object reach the view. A null body
                                // and an error both lead to showEmpty.
                                inOutDetailView.showDetailList(incomeOutInventoryDetail.getRows());
                            } else {
                                inOutDetailView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!inOutDetailView.isDestroy()) {
                            inOutDetailView.dismissWaitDialog();
                            inOutDetailView.showEmpty();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 按领用、归还时间查询入库出库明细
     *
     * @param schoolId           学校id
     * @param pageIndex          页码
     * @param applyType          申领单类型
     * @param classId            班级id
     * @param departmentId       部门id
     * @param postUser           申请人
     * @param startUseTime       开始领用时间
     * @param endUseTime         结束领用时间
     * @param startBackTime      开始归还时间
     * @param endBackTime        结束归还时间
     * @param inOutStatus        状态过滤
     */
    public void loadInOutDetailByTime(final Long schoolId, final int pageIndex, final Integer applyType,
                                                   final Long classId, final Long departmentId,
                                                   final Long postUser, final Long startUseTime, final Long endUseTime,
                                                   final Long startBackTime, final Long endBackTime, int inOutStatus) {
        // Filters by use and return time ranges separately. inOutStatus is a primitive int here,
        // so a value is always sent, while in loadInOutDetailByGoods it is a String.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .getAssetsConsumeBackDetail(new Request.Builder()
                        .withParam("applyType", applyType)
                        .withParam("startUseTime", startUseTime)
                        .withParam("endUseTime", endUseTime)
                        .withParam("startBackTime", startBackTime)
                        .withParam("endBackTime", endBackTime)
                        .withParam("classId", classId)
                        .withParam("departmentId", departmentId)
                        .withParam("postUser", postUser)
                        .withParam("inOutStatus", inOutStatus)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IncomeOutInventoryDetail>() {
                    @Override
                    public void onSuccess(IncomeOutInventoryDetail incomeOutInventoryDetail) {
                        if (!inOutDetailView.isDestroy()) {
                            inOutDetailView.dismissWaitDialog();
                            if (incomeOutInventoryDetail != null) {
                                inOutDetailView.showDetailList(incomeOutInventoryDetail.getRows());
                            } else {
                                inOutDetailView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!inOutDetailView.isDestroy()) {
                            inOutDetailView.dismissWaitDialog();
                            inOutDetailView.showEmpty();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 按物品查询入库出库明细
     *
     * @param schoolId           学校id
     * @param pageIndex          页码
     * @param goodsId            物品id
     * @param inOutStatus        状态过滤
     * @param startTime          开始时间
     * @param endTime            结束时间
     */
    public void loadInOutDetailByGoods(Long schoolId, int pageIndex, Long goodsId, String inOutStatus,
                                       Long startTime, Long endTime) {
        // Filters in/out records for one item by status and time range. The view callbacks match
        // the other two detail loaders.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .getGoodsInOutDetail(new Request.Builder()
                        .withParam("goodsId", goodsId)
                        .withParam("inOutStatus", inOutStatus)
                        .withParam("startTime", startTime)
                        .withParam("endTime", endTime)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IncomeOutInventoryDetail>() {
                    @Override
                    public void onSuccess(IncomeOutInventoryDetail incomeOutInventoryDetail) {
                        if (!inOutDetailView.isDestroy()) {
                            inOutDetailView.dismissWaitDialog();
                            if (incomeOutInventoryDetail != null) {
                                inOutDetailView.showDetailList(incomeOutInventoryDetail.getRows());
                            } else {
                                inOutDetailView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!inOutDetailView.isDestroy()) {
                            inOutDetailView.dismissWaitDialog();
                            inOutDetailView.showEmpty();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 按时间查询申领报表
     *
     * @param schoolId           学校id
     * @param pageIndex          页码
     * @param applyType          申领单类型
     * @param createStartTime    开始时间
     * @param createEndTime      结束时间
     */
    public void loadConsumableApplies(Long schoolId, int pageIndex,
                                      String applyType, Long createStartTime, Long createEndTime) {
        // createStartTime and createEndTime are sent under the names startTime and endTime.
        // applyType is a String here, while the detail loaders take an Integer.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .getGoodsConsumeUseStatistic(new Request.Builder()
                        .withParam("applyType", applyType)
                        .withParam("startTime", createStartTime)
                        .withParam("endTime", createEndTime)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ConsumableApply>() {
                    @Override
                    public void onSuccess(ConsumableApply consumableApply) {
                        if (!applyReportView.isDestroy()) {
                            applyReportView.dismissWaitDialog();
                            if (consumableApply != null) {
                                applyReportView.showApplyList(consumableApply.getRows());
                            } else {
                                applyReportView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!applyReportView.isDestroy()) {
                            applyReportView.dismissWaitDialog();
                            applyReportView.showEmpty();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 按领用、归还时间查询申领报表
     *
     * @param schoolId           学校id
     * @param pageIndex          页码
     * @param applyType          申领单类型
     * @param startUseTime       领用开始时间
     * @param endUseTime         领用结束时间
     * @param startBackTime      归还开始时间
     * @param endBackTime        归还结束时间
     */
    public void loadConsumableAppliesByTime(Long schoolId, int pageIndex,
                                            String applyType, Long startUseTime, Long endUseTime,
                                            Long startBackTime, Long endBackTime) {
        // Same view handling as loadConsumableApplies. The only difference is the filter: separate
        // use and return time ranges instead of one creation range.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .getAssetsConsumeBackStatistic(new Request.Builder()
                        .withParam("applyType", applyType)
                        .withParam("startUseTime", startUseTime)
                        .withParam("endUseTime", endUseTime)
                        .withParam("startBackTime", startBackTime)
                        .withParam("endBackTime", endBackTime)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ConsumableApply>() {
                    @Override
                    public void onSuccess(ConsumableApply consumableApply) {
                        if (!applyReportView.isDestroy()) {
                            applyReportView.dismissWaitDialog();
                            if (consumableApply != null) {
                                applyReportView.showApplyList(consumableApply.getRows());
                            } else {
                                applyReportView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!applyReportView.isDestroy()) {
                            applyReportView.dismissWaitDialog();
                            applyReportView.showEmpty();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 根据物品信息查询报表
     *
     * @param schoolId           学校id
     * @param pageIndex          页码
     * @param goodsCode          物品编码
     * @param goodsName          物品名称
     * @param typeCode           类型Code
     * @param cdate              截至时间
     */
    public void loadMaterialsByCode(Long schoolId, final int pageIndex, String goodsCode,
                                    String goodsName, Long typeCode, Long cdate) {
        // typeCode is sent as catalogCode and cdate as endTime. The whole MaterialListInfo reaches
        // the view, not only its rows, while a null body or an error ends in onLoadFinished.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .getGoodsConsumeStockStatistic(new Request.Builder()
                        .withParam("code", goodsCode)
                        .withParam("name", goodsName)
                        .withParam("catalogCode", typeCode)
                        .withParam("endTime", cdate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MaterialListInfo>() {
                    @Override
                    public void onSuccess(MaterialListInfo materialList) {
                        if (!purchaseReportView.isDestroy()) {
                            purchaseReportView.dismissWaitDialog();
                            if (materialList != null) {
                                purchaseReportView.showMaterialList(materialList);
                            } else {
                                purchaseReportView.onLoadFinished();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!purchaseReportView.isDestroy()) {
                            purchaseReportView.dismissWaitDialog();
                            purchaseReportView.onLoadFinished();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 入库出库列表查询
     *
     * @param schoolId           学校id
     * @param pageIndex          页码
     * @param materialGoodsName  物品名称
     * @param materialGoodsCode  物品编码
     * @param typeCode           类型Code
     * @param startTime          起始时间
     * @param endTime            结束时间
     */
    public void loadInventoryList(Long schoolId, final int pageIndex, String materialGoodsName,
                                  String materialGoodsCode, Long typeCode, Long startTime, Long endTime) {
        // Loads the paged rows for the in/out report. The totals for the same filters come from
        // loadInventoryInfo, and only that method shows a wait dialog.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .getGoodsInOutStatistic(new Request.Builder()
                        .withParam("name", materialGoodsName)
                        .withParam("code", materialGoodsCode)
                        .withParam("catalogCode", typeCode)
                        .withParam("startTime", startTime)
                        .withParam("endTime", endTime)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IncomeOutInventoryList>() {
                    @Override
                    public void onSuccess(IncomeOutInventoryList materialList) {
                        if (!inventoryListView.isDestroy()) {
                            inventoryListView.dismissWaitDialog();
                            if (materialList != null) {
                                inventoryListView.showInventoryList(materialList.getRows());
                            } else {
                                inventoryListView.onLoadFinished();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!inventoryListView.isDestroy()) {
                            inventoryListView.dismissWaitDialog();
                            inventoryListView.onLoadFinished();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 作废申购单
     *
     * @param schoolId 学校id
     * @param id       单据id
     */
    public void deleteConsumable(Long schoolId, Long id) {
        // Voids a purchase requisition and closes the page on success. The server's string reply
        // is not used.
        stockView.showWaitDialog();
        HttpSubscriber subscriber = new HttpSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                if (!stockView.isDestroy()) {
                    stockView.dismissWaitDialog();
                    stockView.finishPage();
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!stockView.isDestroy()) {
                    stockView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .voidConsumableRequisition(new Request.Builder()
                        .withParam("id", id)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 仓库库存查询
     *
     * @param schoolId       学校id
     * @param goodsId        物品id
     * @param endTime        截至时间
     */
    public void loadWarehouseStock(Long schoolId, Long goodsId, Long endTime) {
        // Stock per warehouse for one item up to endTime. The list reaches the view unchanged, and
        // errors go to handleErrorCode.
        HttpSubscriber subscriber = new HttpSubscriber<List<WareHouse>>() {
            @Override
            public void onSuccess(List<WareHouse> wareHouseList) {
                if (!warehouseView.isDestroy()) {
                    warehouseView.dismissWaitDialog();
                    warehouseView.showWareHouses(wareHouseList);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!warehouseView.isDestroy()) {
                    warehouseView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .getGoodsConsumeStockDetail(new Request.Builder()
                        .withParam("endTime", endTime)
                        .withParam("goodsId", goodsId)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * Use records for one item up to endTime, filtered by applyType. They are shown on the
     * warehouse page through showUseStatistics rather than showWareHouses.
     */
    public void loadUseStatistic(Long schoolId, Long goodsId, Long endTime, String applyType) {
        HttpSubscriber subscriber = new HttpSubscriber<List<UseStatistic>>() {
            @Override
            public void onSuccess(List<UseStatistic> wareHouseList) {
                if (!warehouseView.isDestroy()) {
                    warehouseView.dismissWaitDialog();
                    warehouseView.showUseStatistics(wareHouseList);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!warehouseView.isDestroy()) {
                    warehouseView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .getAssetsConsumeUseDetail(new Request.Builder()
                        .withParam("endTime", endTime)
                        .withParam("goodsId", goodsId)
                        .withParam("applyType", applyType)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * Asks ApplianceApi whether the module given by code is switched on for the school, with both
     * values in the query string. Only the flag from status.isB() reaches the view.
     */
    public void loadNotifyStatus(Long schoolId, String code) {
        notifyView.showWaitDialog();
        HttpSubscriber subscriber = new HttpSubscriber<NotifyStatus>() {
            @Override
            public void onSuccess(NotifyStatus status) {
                if (!notifyView.isDestroy()) {
                    notifyView.dismissWaitDialog();
                    notifyView.onResult(status.isB());
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!notifyView.isDestroy()) {
                    notifyView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(ApplianceApi.class,
                "&schoolId=" + schoolId + "&moduleCode=" + code)
                .isSomeSchool()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 某段时间入库出库汇总查询
     *
     * @param schoolId           学校id
     * @param materialGoodsName  物品名称
     * @param materialGoodsCode  物品编码
     * @param typeCode           类型Code
     * @param startTime          起始时间
     * @param endTime            结束时间
     */
    public void loadInventoryInfo(Long schoolId, String materialGoodsName,
                                  String materialGoodsCode, Long typeCode, Long startTime, Long endTime) {
        // Loads the totals for the same filters as loadInventoryList, without paging, and hands
        // the whole IncomeOutInventoryInfo to showInventory.
        inventoryListView.showWaitDialog();
        HttpSubscriber subscriber = new HttpSubscriber<IncomeOutInventoryInfo>() {
            @Override
            public void onSuccess(IncomeOutInventoryInfo infoList) {
                if (!inventoryListView.isDestroy()) {
                    inventoryListView.dismissWaitDialog();
                    inventoryListView.showInventory(infoList);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!inventoryListView.isDestroy()) {
                    inventoryListView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .getGoodsInOutSummary(new Request.Builder()
                        .withParam("name", materialGoodsName)
                        .withParam("code", materialGoodsCode)
                        .withParam("catalogCode", typeCode)
                        .withParam("startTime", startTime)
                        .withParam("endTime", endTime)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 更新物品
     *
     * @param schoolId     学校id
     * @param name         名称
     * @param picture      图片
     * @param code         编码
     * @param spec         规格型号
     * @param unit         计量单位
     * @param price        单价
     * @param validityDate 有效期
     * @param catalogCode   所属分类
     * @param des          描述
     * @param id           物品id
     */
    public void updateMaterial(Long schoolId,
                               String name,
                               String picture,
                               String code,
                               String spec,
                               String unit,
                               Long price,
                               Long validityDate,
                               Long catalogCode,
                               String des,
                               Long id) {
        // Sends the same fields as saveMaterial plus the item id, but no type. On success the
        // returned item goes to removeMaterial instead of showMaterialDetail.
        materialEditView.showWaitDialog();
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .updateGoods(new Request.Builder()
                        .withParam("name", name)
                        .withParam("picture", picture)
                        .withParam("code", code)
                        .withParam("spec", spec)
                        .withParam("unit", unit)
                        .withParam("price", price)
                        .withParam("validityDate", validityDate)
                        .withParam("catalogCode", catalogCode)
                        .withParam("des", des)
                        .withParam("id", id)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MaterialItem>() {
                    @Override
                    public void onSuccess(MaterialItem materialItem) {
                        if (!materialEditView.isDestroy()) {
                            materialEditView.dismissWaitDialog();
                            materialEditView.removeMaterial(materialItem);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!materialEditView.isDestroy()) {
                            materialEditView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 新增记录
     *
     * @param schoolId 学校id
     * @param params   参数
     */
    public void addRecord(Long schoolId, Map<String, Object> params) {
        // The form data goes to the server unchanged as the request body through withData. On
        // success the page gets showNoUpdate, and the server's string reply is not used.
        stockView.showWaitDialog();
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .addConsumableRequisition(new Request.Builder()
                        .withData(params)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (!stockView.isDestroy()) {
                            stockView.dismissWaitDialog();
                            stockView.showNoUpdate();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!stockView.isDestroy()) {
                            stockView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 获取班级列表
     *
     * @param schoolId 学校id
     */
    public void loadClasses(Long schoolId) {
        // Loads the class list. Wait dialog handling is the same as in loadUserList and
        // loadCompanies.
        deptView.showWaitDialog();
        HttpSubscriber subscriber = new HttpSubscriber<List<ClassInfo>>() {
            @Override
            public void onError(String code, String error) {
                if (!deptView.isDestroy()) {
                    deptView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }

            @Override
            public void onSuccess(List<ClassInfo> classes) {
                if (!deptView.isDestroy()) {
                    deptView.dismissWaitDialog();
                    deptView.showClasses(classes);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .listNormalClasses(new Request.Builder()
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 当前用户的采购单查询
     *
     * @param schoolId  学校id
     * @param type      物品类型
     * @param pageIndex 页码
     */
    public void loadPurchaseAppliesOfUser(Long schoolId, int type, int pageIndex) {
        // Same request fields and result handling as loadPurchaseApplies, sent to
        // listUseRequisitions.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .listUseRequisitions(new Request.Builder()
                        .withParam("goodsType", type)
                        .withParam("creatorId", Long.valueOf(AppPreferences.getInstance().getUserId()))
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ConsumableApplyPurchase>() {
                    @Override
                    public void onSuccess(ConsumableApplyPurchase consumableApplyPurchase) {
                        if (!purchaseView.isDestroy()) {
                            purchaseView.dismissWaitDialog();
                            if (consumableApplyPurchase != null) {
                                purchaseView.showApplyPurchase(consumableApplyPurchase);
                            } else {
                                purchaseView.onSubmitted();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!purchaseView.isDestroy()) {
                            purchaseView.dismissWaitDialog();
                            purchaseView.onSubmitted();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 根据物品信息查询报表
     *
     * @param schoolId           学校id
     * @param pageIndex          页码
     * @param goodsCode          物品编码
     * @param goodsName          物品名称
     * @param typeCode           类型Code
     * @param cdate              截至时间
     */
    public void loadMaterialsByCodeForReport(Long schoolId, final int pageIndex, String goodsCode,
                                    String goodsName, Long typeCode, Long cdate) {
        // Same request fields and result handling as loadMaterialsByCode, sent to
        // getAssetsConsumeStockStatistic.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10)
                .getAssetsConsumeStockStatistic(new Request.Builder()
                        .withParam("code", goodsCode)
                        .withParam("name", goodsName)
                        .withParam("catalogCode", typeCode)
                        .withParam("endTime", cdate)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MaterialListInfo>() {
                    @Override
                    public void onSuccess(MaterialListInfo materialList) {
                        if (!purchaseReportView.isDestroy()) {
                            purchaseReportView.dismissWaitDialog();
                            if (materialList != null) {
                                purchaseReportView.showMaterialList(materialList);
                            } else {
                                purchaseReportView.onLoadFinished();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!purchaseReportView.isDestroy()) {
                            purchaseReportView.dismissWaitDialog();
                            purchaseReportView.onLoadFinished();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 固定资产、易耗品删除
     *
     * @param schoolId 学校id
     * @param id       固定资产/易耗品id
     */
    public void deleteMaterial(Long schoolId, Long id) {
        // Deletes the item by id. On success the edit page gets showNoUpdate, the same signal
        // addRecord sends after creating a requisition.
        materialEditView.showWaitDialog();
        HttpSubscriber subscriber = new HttpSubscriber<ResponseEmpty>() {
            @Override
            public void onSuccess(ResponseEmpty entity) {
                if (!materialEditView.isDestroy()) {
                    materialEditView.dismissWaitDialog();
                    materialEditView.showNoUpdate();
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!materialEditView.isDestroy()) {
                    materialEditView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .deleteGoods(new Request.Builder()
                        .withParam("id", id)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 仓库查询
     *
     * @param schoolId       学校id
     * @param goodsId        物品id
     * @param endTime        截至时间
     */
    public void loadWarehouseStockForReport(Long schoolId, Long goodsId, Long endTime) {
        // Same request fields and handling as loadWarehouseStock, sent to getAssetsConsumeStockDetail.
        HttpSubscriber subscriber = new HttpSubscriber<List<WareHouse>>() {
            @Override
            public void onSuccess(List<WareHouse> wareHouseList) {
                if (!warehouseView.isDestroy()) {
                    warehouseView.dismissWaitDialog();
                    warehouseView.showWareHouses(wareHouseList);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!warehouseView.isDestroy()) {
                    warehouseView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .getAssetsConsumeStockDetail(new Request.Builder()
                        .withParam("endTime", endTime)
                        .withParam("goodsId", goodsId)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 更新记录
     *
     * @param schoolId 学校id
     * @param params   参数
     */
    public void updateRecord(Long schoolId, Map<String, Object> params) {
        // Updates a purchase requisition from the form data. On success the page gets retryLoad,
        // so it reloads from the server instead of closing.
        stockView.showWaitDialog();
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .updateConsumableRequisition(new Request.Builder()
                        .withData(params)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (!stockView.isDestroy()) {
                            stockView.dismissWaitDialog();
                            stockView.retryLoad();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!stockView.isDestroy()) {
                            stockView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 部门列表查询
     *
     * @param schoolId 学校id
     */
    public void loadDepartments(Long schoolId) {
        deptView.showWaitDialog();
        // Asks for page 1 with a page size of 1000, so a single call brings back the department
        // list without paging.
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId + "&pageIndex=" + 1 + "&pageSize=" + 1000)
                .listDepartments(new Request.Builder()
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DeptList>() {
                    @Override
                    public void onSuccess(DeptList list) {
                        if (!deptView.isDestroy()) {
                            deptView.dismissWaitDialog();
                            deptView.showDept(list);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!deptView.isDestroy()) {
                            deptView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 作废申领单
     *
     * @param schoolId 学校id
     * @param id       单据id
     */
    public void deleteFixedAsset(Long schoolId, Long id) {
        // Voids a use requisition by id and closes the page on success. The only differences from
        // deleteConsumable are the endpoint and the empty response type.
        stockView.showWaitDialog();
        HttpSubscriber subscriber = new HttpSubscriber<ResponseEmpty>() {
            @Override
            public void onSuccess(ResponseEmpty entity) {
                if (!stockView.isDestroy()) {
                    stockView.dismissWaitDialog();
                    stockView.finishPage();
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!stockView.isDestroy()) {
                    stockView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .voidUseRequisition(new Request.Builder()
                        .withParam("id", id)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 保存记录
     *
     * @param schoolId     学校id
     * @param params   参数
     */
    public void saveFixedAsset(Long schoolId, Map<String, Object> params) {
        // Creates a use requisition from the form data. The success signal is the same as in
        // addRecord.
        stockView.showWaitDialog();
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .addUseRequisition(new Request.Builder()
                        .withData(params)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (!stockView.isDestroy()) {
                            stockView.dismissWaitDialog();
                            stockView.showNoUpdate();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!stockView.isDestroy()) {
                            stockView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 获取公司列表
     *
     * @param schoolId 学校id
     */
    public void loadCompanies(Long schoolId) {
        // Loads the company list for the school and passes it to the picker page unchanged.
        deptView.showWaitDialog();
        HttpSubscriber subscriber = new HttpSubscriber<List<CompanyInfo>>() {
            @Override
            public void onError(String code, String error) {
                if (!deptView.isDestroy()) {
                    deptView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }

            @Override
            public void onSuccess(List<CompanyInfo> companies) {
                if (!deptView.isDestroy()) {
                    deptView.dismissWaitDialog();
                    deptView.showCompanies(companies);
                }
            }
        };
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .listCompanies(new Request.Builder()
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscription);
    }

    /**
     * 更新记录
     *
     * @param schoolId     学校id
     * @param params   参数
     */
    public void updateFixedAsset(Long schoolId, Map<String, Object> params) {
        // Updates a use requisition from the form data. Like updateRecord, it asks the page to
        // reload on success.
        stockView.showWaitDialog();
        Subscription subscription = ServiceFactory.createService(MaterialApi.class,
                "&schoolId=" + schoolId)
                .updateUseRequisition(new Request.Builder()
                        .withData(params)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (!stockView.isDestroy()) {
                            stockView.dismissWaitDialog();
                            stockView.retryLoad();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!stockView.isDestroy()) {
                            stockView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                });
        addSubscription(subscription);
    }
}
