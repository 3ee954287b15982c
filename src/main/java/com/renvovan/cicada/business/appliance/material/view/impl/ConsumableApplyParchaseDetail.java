/*
 * Shows one consumable or fixed-asset request, either a purchase or a requisition depending on the
 * "type" argument, and lets the user edit it and submit it. initView reads the arguments and then
 * either fills the header and goods list from an existing record ("transfer_data") or sets up a
 * blank new one. The cancel and audit status decide whether the page is read-only. Picker screens
 * opened through Router send their choices back as sticky EventBus events, which update the shared
 * selection fields and the goods list. The inner adapter renders that same goods list, and its
 * text watchers write price, count and remark edits straight back into it while sending new totals
 * to moneyHandler. submit checks the selections and the goods, builds a parameter map and hands it
 * to MaterialPresenter.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyPurchaseInfo;
import com.renvovan.cicada.business.appliance.material.domain.EmsgAddConsumable;
import com.renvovan.cicada.business.appliance.material.domain.EmsgRefreshList;
import com.renvovan.cicada.business.appliance.material.domain.EmsgSeleceInfo;
import com.renvovan.cicada.business.appliance.material.domain.HistoryConsumable;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.material.view.ActionView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.MoneyInputFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ActionView the presenter reports back to, and as the click listener for the
 * adapter's row controls (expand area and remove button).
 */
public class ConsumableApplyParchaseDetail extends BaseFragment implements ActionView, BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.fr_consumableapply_detail_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_consumableapply_detail_add)
    TextView add;
    @BindView(R.id.fr_consumableapply_detail_type)
    TextView applyType;
    @BindView(R.id.fr_consumableapply_detail_remark)
    EditText erRemark;
    @BindView(R.id.fr_consumableapply_detail_classdept)
    TextView classOrDept;
    @BindView(R.id.fr_consumableapply_detail_person)
    TextView applyPerson;
    @BindView(R.id.fr_consumableapply_detail_company)
    TextView applyCompany;
    @BindView(R.id.fr_consumableapply_detail_money)
    TextView money;
    @BindView(R.id.fr_consumableapply_detail_cancel)
    TextView cancel;
    @BindView(R.id.fr_consumableapply_detail_person_star)
    TextView applyPersonStar;
    @BindView(R.id.fr_consumableapply_detail_ll_company)
    LinearLayout llCompany;
    @BindView(R.id.fr_consumableapply_detail_line_company)
    View line_applyCompany;
    @BindView(R.id.fr_consumableapply_detail_classdept_key)
    TextView classOrDeptKey;
    @BindView(R.id.fr_consumableapply_detail_ll_classdept)
    LinearLayout ll_classOrDept;
    @BindView(R.id.fr_consumableapply_detail_line_classdept)
    View line_classOrDept;
    @BindView(R.id.fr_consumableapply_detail_type_key)
    TextView applyTypeKey;
    @BindView(R.id.fr_consumableapply_detail_person_key)
    TextView applyPersonKey;
    @BindView(R.id.fr_consumableapply_detail_ll_person)
    LinearLayout ll_applyPerson;
    @BindView(R.id.fr_consumableapply_detail_line_person)
    View line_applyPerson;
    @BindView(R.id.fr_consumableapply_detail_scrollview)
    NestedScrollView scrollView;

    /**
     * Created in initView with this fragment as its view; onDestroyView unsubscribes it.
     */
    private MaterialPresenter presenter;

    private SchoolInfo schoolInfo;

    /**
     * Every branch in the class relies on this split: 1 and 2 are purchases, where money and
     * company are shown; 3 and 4 are requisitions, where they are hidden. 1 and 3 are consumables
     * (goodsType 1), and 2 and 4 are fixed assets (goodsType 2).
     */
    private int type;//1 易耗品申购 2 固定资产申购 3 易耗品申领 4 固定资产申领 
    private ConsumableItemAdapter itemAdapter;
    /**
     * Reused copy of goods that is handed to the registration screen when "add" is tapped; it is
     * cleared and refilled on each tap.
     */
    private ArrayList<HistoryConsumable> selectedGoods;
    /**
     * Null for a new request and non-null for an existing one. This decides the title and
     * editability, whether type selection is mandatory, and whether submit adds or updates.
     */
    private ConsumableApplyPurchaseInfo transferInfo;
    /**
     * The same list instance is the adapter's data and is written by the adapter's watchers. Any
     * structural change to it must be followed by an adapter notify call.
     */
    private List<HistoryConsumable> goods;
    /**
     * The ids and names in this block are the current selections. They are seeded from
     * transferInfo for an existing record, replaced by EmsgSeleceInfo events, and read by submit.
     */
    private Long businessCompanyId;
    private String businessCompanyName;
    private Long departmentId;
    private String departmentName;
    /**
     * Kept as a String, unlike the other ids; event ids are converted with id + "". submit treats
     * an empty string as "no class chosen".
     */
    private String classId;
    private String className;
    private Long applyUserId;
    private String applyUserName;
    /**
     * Built lazily on the first tap on the type field and reused afterwards.
     */
    private OptionPicker typePicker;

    /**
     * Created once and cleared on every submit, so keys from an earlier attempt never carry over.
     */
    private Map<String, Object> params;
    private DecimalFormat decimalFormat;

    public ConsumableApplyParchaseDetail() {
        super(R.layout.fr_consumableapply_detail);
    }

    /**
     * Receives the formatted total as msg.obj from the adapter's PriceCountWatcher and writes the
     * total label. onOptionSelected also uses it to post the scroll-to-top.
     */
    @SuppressLint("HandlerLeak")
    Handler moneyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String total = (String) msg.obj;
            money.setText("合计金额：" + total + "元");
        }
    };


    /**
     * 计算总金额
     */
    private String calcTotal(List<HistoryConsumable> fingerGoods) {
        Double totalMoney = 0d;
        for (int i = 0; i < fingerGoods.size(); i++) {
            if (fingerGoods.get(i).getPrice() != null && fingerGoods.get(i).getCount() != null) {
                totalMoney = totalMoney + Double.valueOf(decimalFormat.format((fingerGoods.get(i).getPrice() * fingerGoods.get(i).getCount()) / 100.0));
            }
        }
        return decimalFormat.format(totalMoney);
    }

    /**
     * Used only when removing a row from an existing record. The message names consumables for
     * types 1 and 3 and fixed assets otherwise. The dialog cannot be dismissed by touching outside
     * it or by pressing back, so only its buttons close it.
     */
    private void showRemoveDialog(Context context, int position) {
        String msg = "确定移除固定资产？";
        if (1 == type || 3 == type) {
            msg = "确定删除易耗品？";
        }
        CommonDialog dialog = new CommonDialog.Builder(context).
                setMessage(msg).
                setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The adapter's listeners and watchers captured their row positions at
                        // bind time. Every row after the removed one is therefore rebound so those
                        // positions shift down. Example: 4 rows, remove position 1, size becomes
                        // 3, rebind 2 rows starting at position 1. No rebind is needed when the
                        // last row was removed.
                        goods.remove(position);
                        itemAdapter.notifyItemRemoved(position);
                        if (position != goods.size()) {
                            itemAdapter.notifyItemRangeChanged(position, goods.size() - position);
                        }
                        // The total is recomputed from the whole list, because the removed row's
                        // amount cannot be subtracted from the formatted label text.
                        money.setText("合计金额：" + calcTotal(goods) + "元");
                    }
                }, Color.parseColor("#7BD500"))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Title used when the record is shown read-only. The final else covers type 4 and any other
     * value.
     */
    private void setApplyTitle(CompontentActivity activity) {
        if (1 == type) {
            activity.setViewTitle("易耗品申购");
        } else if (2 == type) {
            activity.setViewTitle("固定资产申购");
        } else if (3 == type) {
            activity.setViewTitle("易耗品申领");
        } else {
            activity.setViewTitle("固定资产申领");
        }
    }

    /**
     * Title used when an existing record can still be edited.
     */
    private void setDetailTitle(CompontentActivity activity) {
        if (1 == type) {
            activity.setViewTitle("易耗品申购详情");
        } else if (2 == type) {
            activity.setViewTitle("固定资产申购详情");
        } else if (3 == type) {
            activity.setViewTitle("易耗品申领详情");
        } else {
            activity.setViewTitle("固定资产申领详情");
        }
    }

    /**
     * Title used when creating a new record.
     */
    private void setNewTitle(CompontentActivity activity) {
        if (1 == type) {
            activity.setViewTitle("新增易耗品申购");
        } else if (2 == type) {
            activity.setViewTitle("新增固定资产申购");
        } else if (3 == type) {
            activity.setViewTitle("新增易耗品申领");
        } else {
            activity.setViewTitle("新增固定资产申领");
        }
    }

    /**
     * Turns the activity's right title view into the submit button. Its click handler is attached
     * at the end of initView.
     */
    private void setSubmitButton(CompontentActivity activity) {
        activity.getRightTitleView().setText(getString(R.string.submit));
        activity.getRightTitleView().setTextColor(Color.parseColor("#3E7AFF"));
        activity.getRightTitleView().getPaint().setFakeBoldText(true);
    }

    /**
     * Read-only state: header fields are disabled, and the add and cancel buttons are hidden. The
     * row inputs are locked separately through the adapter's status fields.
     */
    private void disableEditing() {
        applyType.setEnabled(false);
        erRemark.setEnabled(false);
        classOrDept.setEnabled(false);
        applyPerson.setEnabled(false);
        applyCompany.setEnabled(false);
        add.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
    }

    /**
     * Works from the label shown in applyType, so it has to run after that text is set. Both
     * purchase and requisition wordings are matched. The class/department row's key label is set
     * here, and the classdept click handler reads that label back to choose between "from" 3 and
     * 2. A personal type hides the row, and the applicant row is shown in every case.
     */
    private void updateClassOrDeptVisibility() {
        if (TextUtils.equals("班级申购", applyType.getText().toString()) ||
                TextUtils.equals("班级申领", applyType.getText().toString())) {
            line_classOrDept.setVisibility(View.VISIBLE);
            ll_classOrDept.setVisibility(View.VISIBLE);
            if (1 == type || 2 == type) {
                classOrDeptKey.setText("申购班级");
            } else {
                classOrDeptKey.setText("申领班级");
            }
            ll_applyPerson.setVisibility(View.VISIBLE);
            line_applyPerson.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals("部门申购", applyType.getText().toString()) ||
                TextUtils.equals("部门申领", applyType.getText().toString())) {
            line_classOrDept.setVisibility(View.VISIBLE);
            ll_classOrDept.setVisibility(View.VISIBLE);
            if (1 == type || 2 == type) {
                classOrDeptKey.setText("申购部门");
            } else {
                classOrDeptKey.setText("申领部门");
            }


            ll_applyPerson.setVisibility(View.VISIBLE);
            line_applyPerson.setVisibility(View.VISIBLE);
        } else {
            ll_applyPerson.setVisibility(View.VISIBLE);
            line_applyPerson.setVisibility(View.VISIBLE);
            ll_classOrDept.setVisibility(View.GONE);
            line_classOrDept.setVisibility(View.GONE);
        }


    }

    /**
     * Posts EmsgRefreshList so any list screen can reload before this activity closes.
     */
    private void finishWithRefresh() {
        EventBus.getDefault().post(new EmsgRefreshList());
        getActivity().finish();
    }

    @Override
    protected void initView() {
        // "type" and "school_info" are expected in the arguments. "transfer_data" is absent for a
        // new request.
        type = getArguments().getInt("type");
        schoolInfo = getArguments().getParcelable("school_info");
        transferInfo = getArguments().getParcelable("transfer_data");
        decimalFormat = new DecimalFormat("0.00");
        // goods must exist before the adapter is built, because the adapter keeps this exact list.
        goods = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        itemAdapter = new ConsumableItemAdapter(getContext(), R.layout.fr_consumableapply_detail_listitem, goods, moneyHandler);
        itemAdapter.setType(type);
        // Registered only after goods, the adapter and the bound views exist, because the
        // subscriber methods write to all of them.
        EventBus.getDefault().register(this);
        final CompontentActivity activity = (CompontentActivity) getActivity();
        presenter = new MaterialPresenter(this);
        if (2 == type || 4 == type) {
            add.setText("＋ 添加固定资产");
        }
        // Editability for an existing record: cancel status 2 means read-only. Otherwise an audit
        // status of 0 means editable, and any other non-null value means read-only. With no audit
        // status, the record is editable when the current audit name is empty or equals "待审核".
        // When the cancel status is null, none of these branches runs.
        if (transferInfo != null) {
            goods.addAll(transferInfo.getReqGoodsHistoryList());
            if (transferInfo.getCancelStatus() != null) {
                itemAdapter.setCancelStatus(transferInfo.getCancelStatus());
                if (2 == transferInfo.getCancelStatus()) {
                    setApplyTitle(activity);
                    disableEditing();
                } else {
                    if (transferInfo.getAuditorStatus() != null) {
                        if (0 == transferInfo.getAuditorStatus()) {
                            //可以修改
                            setDetailTitle(activity);
                            setSubmitButton(activity);
                            cancel.setVisibility(View.VISIBLE);
                            add.setVisibility(View.VISIBLE);
                        } else {
                            setApplyTitle(activity);
                            disableEditing();
                        }
                    } else {
                        if (TextUtils.isEmpty(transferInfo.getCurrentAuditName())) {
                            //此时可以编辑
                            itemAdapter.setAuditorStatus(0L);
                            setDetailTitle(activity);
                            setSubmitButton(activity);
                            cancel.setVisibility(View.VISIBLE);
                            add.setVisibility(View.VISIBLE);
                        } else {
                            if (TextUtils.equals("待审核", transferInfo.getCurrentAuditName())) {
                                //可以编辑
                                itemAdapter.setAuditorStatus(0L);
                                setDetailTitle(activity);
                                setSubmitButton(activity);
                                cancel.setVisibility(View.VISIBLE);
                                add.setVisibility(View.VISIBLE);
                            } else {
                                setApplyTitle(activity);
                                disableEditing();
                            }
                        }

                    }

                }
            }


            // Applies only a non-null server audit status. The 0L assignments above run only when
            // it is null, so nothing is overwritten.
            if (transferInfo.getAuditorStatus() != null) {
                itemAdapter.setAuditorStatus(transferInfo.getAuditorStatus());
            }

            // applyType 1 is class, 2 is department, and anything else is personal. These labels
            // must match the strings that updateClassOrDeptVisibility and submit compare against.
            if (1 == transferInfo.getApplyType()) {
                applyType.setText("班级申购");
                classOrDept.setText(transferInfo.getClassName());
                applyPerson.setText(transferInfo.getApplyUserName());

            } else if (2 == transferInfo.getApplyType()) {
                applyType.setText("部门申购");
                classOrDept.setText(transferInfo.getDepartmentName());
                applyPerson.setText(transferInfo.getApplyUserName());
            } else {
                applyType.setText("个人申购");
                applyPerson.setText(transferInfo.getApplyUserName());
            }
            updateClassOrDeptVisibility();
            applyCompany.setText(transferInfo.getBusinessCompany());
            erRemark.setText(transferInfo.getDes());
            // The total is stored in hundredths; for example, 3849 is shown as "38.49".
            if (transferInfo.getTotalPrice() != null) {
                money.setText("合计金额：" + decimalFormat.format(transferInfo.getTotalPrice() / 100.0) + "元");
            }
            // Seeds the selection fields from the record, so the user can submit again without
            // picking everything anew.
            businessCompanyId = transferInfo.getBusinessCompanyId();
            businessCompanyName = transferInfo.getBusinessCompany();
            departmentId = transferInfo.getDepartmentId();
            departmentName = transferInfo.getDepartmentName();
            classId = transferInfo.getClassId();
            className = transferInfo.getClassName();
            applyUserId = transferInfo.getApplyUser();
            applyUserName = transferInfo.getApplyUserName();
        } else {
            // New request: same styling as setSubmitButton. Cancel status 1 together with audit
            // status 0 is the one combination the adapter treats as editable.
            activity.getRightTitleView().setText(getString(R.string.submit));
            activity.getRightTitleView().setTextColor(Color.parseColor("#3E7AFF"));
            activity.getRightTitleView().getPaint().setFakeBoldText(true);
            setNewTitle(activity);
            itemAdapter.setCancelStatus(1L);
            itemAdapter.setAuditorStatus(0L);
        }
        //申领则不显示金额
        if (3 == type || 4 == type) {
            applyTypeKey.setText("申领类型");
            applyPersonKey.setText("申领人");
            money.setVisibility(View.GONE);
            llCompany.setVisibility(View.GONE);
            line_applyCompany.setVisibility(View.GONE);
            ll_applyPerson.setVisibility(View.VISIBLE);
            line_applyPerson.setVisibility(View.VISIBLE);
            applyPersonStar.setVisibility(View.INVISIBLE);
        }


        // The adapter is attached only after its status fields are set, so the first bind already
        // uses the final editability.
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(this);
        // Records an analytics event named after the type, then runs the validation and submit
        // path. schoolInfo must be present for both.
        activity.getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == type) {
                    String eventName = "易耗品申购·提交按钮";
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            eventName, eventName, schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                } else if (2 == type) {
                    String eventName = "固定资产申购·提交按钮";
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            eventName, eventName, schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                } else if (3 == type) {
                    String eventName = "易耗品申领·提交按钮";
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            eventName, eventName, schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                } else {
                    String eventName = "固定资产申领·提交按钮";
                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            eventName, eventName, schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                submit();
            }
        });
    }

    /**
     * All three ActionView callbacks end the same way, by refreshing the list and closing. They
     * differ only in the toast shown first.
     */
    @Override
    public void retryLoad() {//编辑提交
        showToast(getString(R.string.update_success));
        finishWithRefresh();
    }

    @Override
    public void showNoUpdate() {//新增提交
        showToast(getString(R.string.submit_success));
        finishWithRefresh();
    }

    @Override
    public void finishPage() {
        finishWithRefresh();
    }

    /**
     * Checks run in this order: an application type (required only for new records), then the
     * target the type demands, then a non-empty goods list in which every count is above zero. The
     * first failure shows a toast and returns without calling the presenter.
     */
    private void submit() {
        if (transferInfo == null && TextUtils.isEmpty(applyType.getText().toString())) {
            if (1 == type || 2 == type) {
                showToast("请选择申购类型");
            } else {
                showToast("请选择申领类型");
            }

            return;
        }
        //  申请类型 1 班级申购 2 部门申购 3 个人申购
        int applyT = 0;
        // Class type needs a non-empty classId, and department type needs a departmentId. Any
        // other label, including an empty one on an existing record, is treated as personal and
        // needs an applicant. Only the chosen branch is checked, so a class or department request
        // does not require an applicant.
        if (TextUtils.equals("班级申购", applyType.getText().toString()) ||
                TextUtils.equals("班级申领", applyType.getText().toString())) {
            if (TextUtils.isEmpty(classId)) {
                if (1 == type || 2 == type) {
                    showToast("请选择申购班级");
                } else {
                    showToast("请选择申领班级");
                }

                return;
            } else {
                applyT = 1;
            }
        } else if (TextUtils.equals("部门申购", applyType.getText().toString()) ||
                TextUtils.equals("部门申领", applyType.getText().toString())) {
            if (departmentId == null) {
                if (1 == type || 2 == type) {
                    showToast("请选择申购部门");
                } else {
                    showToast("请选择申领部门");
                }

                return;
            } else {
                applyT = 2;
            }
        } else {
            if (applyUserId == null) {

                if (1 == type || 2 == type) {
                    showToast("请选择申购人");
                } else {
                    showToast("请选择申领人");
                }
                return;
            } else {
                applyT = 3;
            }
        }


        // Counts are checked before anything is sent; for example, a row edited to 0 blocks the
        // whole submit.
        boolean isCartLegal = true;
        if (!CollectionUtils.isEmpty(goods)) {
            for (int i = 0; i < goods.size(); i++) {
                if (goods.get(i).getCount() <= 0) {
                    isCartLegal = false;
                    break;
                }
            }
            if (!isCartLegal) {
                if (1 == type || 2 == type) {
                    showToast("申购数量需大于 0 ");
                } else {
                    showToast("申领数量需大于 0 ");
                }
                return;
            }

            if (params == null) {
                params = new HashMap<>();
            }
            params.clear();
            // goodsType is 1 for consumables (types 1 and 3) and 2 for fixed assets (types 2 and
            // 4).
            if (1 == type || 3 == type) {
                params.put("goodsType", 1);
            } else {
                params.put("goodsType", 2);
            }
            params.put("applyUser", applyUserId);
            params.put("applyUserName", applyUserName);
            params.put("departmentId", departmentId);
            params.put("classId", classId);
            params.put("className", className);
            params.put("des", erRemark.getText().toString());
            params.put("applyType", applyT);
            params.put("businessCompanyId", businessCompanyId);
            params.put("businessCompany", businessCompanyName);
            // The goods list itself is sent, with prices in hundredths and the counts and remarks
            // the adapter's watchers wrote into it.
            params.put("goods", goods);
            // New records go to addRecord for types 1 and 2, and to saveFixedAsset for types 3 and
            // 4. Existing records get their "id" added and go to updateRecord or updateFixedAsset
            // on the same split.
            if (transferInfo == null) {
                if (1 == type || 2 == type) {
                    presenter.addRecord(schoolInfo.getSchoolId(), params);
                } else {
                    presenter.saveFixedAsset(schoolInfo.getSchoolId(), params);
                }

            } else {
                params.put("id", transferInfo.getId());
                if (1 == type || 2 == type) {
                    presenter.updateRecord(schoolInfo.getSchoolId(), params);
                } else {
                    presenter.updateFixedAsset(schoolInfo.getSchoolId(), params);
                }

            }
        } else {
            // Reached only when the goods list is empty.
            if (1 == type || 3 == type) {
                showToast("请添加易耗品");
            } else {
                showToast("请添固定资产");
            }

        }
    }

    /**
     * Handles both kinds of row clicks the adapter forwards, told apart by the clicked view's id.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.fr_consumableapply_detail_item_rldown:
                // Flips the row's expand flag and rebinds only that row; convert then shows or
                // hides the detail lines and rotates the arrow. Change animations are switched off
                // so the rebind is not drawn as a crossfade.
                if (goods.get(position).isExpand()) {
                    goods.get(position).setExpand(false);
                } else {
                    goods.get(position).setExpand(true);
                }
                ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                itemAdapter.notifyItemChanged(position);
                break;
            case R.id.fr_consumableapply_detail_item_remove:
                // Existing records ask for confirmation first. New records remove the row at once,
                // with the same notify sequence and total refresh as the dialog.
                if (transferInfo != null) {
                    showRemoveDialog(getContext(), position);
                } else {
                    goods.remove(position);
                    itemAdapter.notifyItemRemoved(position);
                    if (position != goods.size()) {
                        itemAdapter.notifyItemRangeChanged(position, goods.size() - position);
                    }
                    money.setText("合计金额：" + calcTotal(goods) + "元");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sticky subscription on the main thread, so a list posted before this fragment registered is
     * still delivered. The current goods are always cleared first, then refilled from the incoming
     * list, and the adapter and total are refreshed in every case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifityRefreshList(EmsgAddConsumable event) {
        // Each incoming material becomes a line with count 1 and its price, or 0 when the price is
        // null.
        goods.clear();
        if (CollectionUtils.isNotEmpty(event.list)) {
            List<MaterialItem> materials = event.list;

            for (int i = 0; i < materials.size(); i++) {
                HistoryConsumable consumable = new HistoryConsumable();
                consumable.setName(materials.get(i).getName());
                consumable.setGoodsId(materials.get(i).getId());
                consumable.setCount((double) 1);
                if (materials.get(i).getPrice() != null) {
                    consumable.setPrice(materials.get(i).getPrice());
                } else {
                    consumable.setPrice((double) 0);
                }
                consumable.setCode(materials.get(i).getCode());
                consumable.setDes(materials.get(i).getDes());
                consumable.setSpec(materials.get(i).getSpec());
                consumable.setUnit(materials.get(i).getUnit());
                goods.add(consumable);
            }
        }
        itemAdapter.notifyDataSetChanged();
        money.setText("合计金额：" + calcTotal(goods) + "元");
    }

    /**
     * event.type matches the "from" value that onClick puts in the picker bundle: 1 company, 2
     * department, 3 class, 4 applicant. Each case updates both the field submit reads and the
     * visible text. Other values change nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifityRefreshData(EmsgSeleceInfo event) {
        switch (event.type) {
            case 1:
                businessCompanyId = event.id;
                businessCompanyName = event.name;
                applyCompany.setText(businessCompanyName);
                break;
            case 2:
                departmentId = event.id;
                departmentName = event.name;
                classOrDept.setText(departmentName);
                break;
            case 3:
                classId = event.id + "";
                className = event.name;
                classOrDept.setText(className);
                break;
            case 4:
                applyUserId = event.id;
                applyUserName = event.name;
                applyPerson.setText(applyUserName);
                break;
        }
    }

    @OnClick({R.id.fr_consumableapply_detail_type, R.id.fr_consumableapply_detail_classdept, R.id.fr_consumableapply_detail_person,
            R.id.fr_consumableapply_detail_company, R.id.fr_consumableapply_detail_add, R.id.fr_consumableapply_detail_cancel})
    public void onClick(View v) {
        // Every case except type and cancel opens a picker screen whose result comes back through
        // one of the sticky subscribers above.
        switch (v.getId()) {
            case R.id.fr_consumableapply_detail_type:
                // The option list is fixed when the picker is first created, using purchase or
                // requisition wording. The selection listener, however, is set again on every tap.
                if (typePicker == null) {
                    typePicker = new OptionPicker(getActivity());
                    ArrayList<String> datas = new ArrayList<>();
                    if (1 == type || 2 == type) {
                        datas.add("班级申购");
                        datas.add("部门申购");
                        datas.add("个人申购");
                    } else {
                        datas.add("班级申领");
                        datas.add("部门申领");
                        datas.add("个人申领");
                    }
                    typePicker.init(applyType, datas);
                }
                typePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(Object item) {
                        // Posted through the handler's queue, so the scroll to the top runs after
                        // the current work on that thread.
                        moneyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                        // Every choice clears the class and department selection, so submit needs
                        // a fresh pick after the type changes. The applicant selection is kept.
                        // Only the personal type shows the required star and the not-null hint on
                        // the applicant.
                        applyType.setText((String) item);
                        if (TextUtils.equals("班级申购", applyType.getText().toString()) ||
                                TextUtils.equals("班级申领", applyType.getText().toString())) {
                            classOrDept.setText("");
                            classId = "";
                            className = "";
                            departmentName = "";
                            departmentId = null;
                            applyPerson.setHint(getString(R.string.please_choose));
                            applyPersonStar.setVisibility(View.INVISIBLE);
                        } else if (TextUtils.equals("部门申购", applyType.getText().toString()) ||
                                TextUtils.equals("部门申领", applyType.getText().toString())) {
                            applyPersonStar.setVisibility(View.INVISIBLE);
                            applyPerson.setHint(getString(R.string.please_choose));
                            classOrDept.setText("");
                            classId = "";
                            className = "";
                            departmentName = "";
                            departmentId = null;
                        } else {
                            applyPersonStar.setVisibility(View.VISIBLE);
                            applyPerson.setHint(getString(R.string.please_choose_notnull));
                            classOrDept.setText("");
                            classId = "";
                            className = "";
                            departmentName = "";
                            departmentId = null;
                        }
                        updateClassOrDeptVisibility();
                    }

                });
                typePicker.setHeight(120);
                typePicker.show();

                break;
            case R.id.fr_consumableapply_detail_classdept:
                Bundle bundle = new Bundle();
                bundle.putParcelable("school_info", schoolInfo);
                // The choice between class (from 3) and department (from 2) is made from the key
                // label written by updateClassOrDeptVisibility.
                if (TextUtils.equals("申购班级", classOrDeptKey.getText().toString()) ||
                        TextUtils.equals("申领班级", classOrDeptKey.getText().toString())) {
                    bundle.putInt("from", 3);
                } else {
                    bundle.putInt("from", 2);
                }

                bundle.putString("title", "选择" + classOrDeptKey.getText().toString());
                Router.getInstance().open("yxb://consumables_apply_purchase_selectinfo", bundle);
                break;
            case R.id.fr_consumableapply_detail_person:
                Bundle personBundle = new Bundle();
                personBundle.putParcelable("school_info", schoolInfo);
                personBundle.putInt("from", 4);
                personBundle.putString("title", "选择" + applyPersonKey.getText().toString());
                Router.getInstance().open("yxb://consumables_apply_purchase_selectinfo", personBundle);
                break;
            case R.id.fr_consumableapply_detail_company:
                Bundle companyBundle = new Bundle();
                companyBundle.putParcelable("school_info", schoolInfo);
                companyBundle.putInt("from", 1);
                companyBundle.putString("title", "选择业务公司");
                Router.getInstance().open("yxb://consumables_apply_purchase_selectinfo", companyBundle);
                break;
            case R.id.fr_consumableapply_detail_add:
                Bundle registerBundle = new Bundle();
                // The registration screen gets goods type 1 for consumables and 2 for fixed
                // assets, plus a copy of the current lines. Its result arrives as
                // EmsgAddConsumable, which replaces goods entirely.
                if (1 == type || 3 == type) {
                    registerBundle.putInt("type", 1);
                } else {
                    registerBundle.putInt("type", 2);
                }
                registerBundle.putParcelable("school_info", schoolInfo);
                registerBundle.putString("from", "select");
                if (selectedGoods == null) {
                    selectedGoods = new ArrayList<>();
                }
                selectedGoods.clear();
                if (CollectionUtils.isNotEmpty(goods)) {
                    selectedGoods.addAll(goods);
                }
                registerBundle.putParcelableArrayList("arraylist", selectedGoods);
                Router.getInstance().open("yxb://consumables_register", registerBundle);
                break;
            case R.id.fr_consumableapply_detail_cancel:
                // Acts on the loaded record, identified by transferInfo's id, together with the
                // type and school.
                presenter.confirmCancelPurchase(getContext(), type, schoolInfo.getSchoolId(), transferInfo.getId());
                break;
        }
    }

    /**
     * Undoes the EventBus registration made in initView and stops the presenter's work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    /**
     * Declared as an inner class, so its watchers read and write the enclosing fragment's goods
     * list, which is also the list passed in as mDatas.
     */
    public class ConsumableItemAdapter extends BaseRecyclerAdapter<HistoryConsumable> {

        /**
         * Both statuses default to 1, which keeps rows read-only until the fragment sets cancel
         * status 1 and audit status 0.
         */
        Long cancelStatus = 1l;
        Long auditorStatus = 1l;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        int type;//1 易耗品申购 2 固定资产申购 3 易耗品申领 4 固定资产申领 


        private Handler handler;

        public ConsumableItemAdapter(Context context, int layoutId, List<HistoryConsumable> mDatas,
                                     Handler moneyHandler) {
            super(context, layoutId, mDatas);
            this.handler = moneyHandler;
        }

        public void setCancelStatus(Long cancelStatus) {
            this.cancelStatus = cancelStatus;
        }

        public void setAuditorStatus(Long auditorStatus) {
            this.auditorStatus = auditorStatus;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * 计算总金额
         */
        private String calcTotal(List<HistoryConsumable> fingerGoods, int position) {
            Double totalMoney = 0d;
            for (int i = 0; i < fingerGoods.size(); i++) {
                if (fingerGoods.get(i).getPrice() != null && fingerGoods.get(i).getCount() != null) {
                    totalMoney = totalMoney + Double.valueOf(decimalFormat.format((fingerGoods.get(i).getPrice() * fingerGoods.get(i).getCount()) / 100.0));
                }
            }
            return decimalFormat.format(totalMoney);
        }

        /**
         * Row views are recycled, so the watcher currently attached is kept in the EditText's tag
         * and removed before another is added. Passing null only detaches. Each EditText has its
         * own tag, so using the same key on all three inputs causes no clash.
         */
        private void swapWatcher(EditText editText, TextWatcher watcher) {
            Object old = editText.getTag(R.id.fr_consumableapply_detail_item_remark);
            if (old instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) old);
            }
            editText.setTag(R.id.fr_consumableapply_detail_item_remark, watcher);
            if (watcher != null) {
                editText.addTextChangedListener(watcher);
            }
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final HistoryConsumable item, final int position) {

            TextView nameKey = (TextView) holder.getView(R.id.fr_consumableapply_detail_item_name_key);
            TextView numberKey = (TextView) holder.getView(R.id.fr_consumableapply_detail_item_number_key);
            if (2 == type || 4 == type) {
                nameKey.setText("固定资产");
                numberKey.setText("固定资产编号");
            }

            holder.setText(R.id.fr_consumableapply_detail_item_name, item.getName());

            EditText priceInput = (EditText) holder.getView(R.id.fr_consumableapply_detail_item_price);
            // The watcher is detached before setText, so filling in the bound value does not write
            // back into goods or send a total.
            swapWatcher(priceInput, null);
            if (item.getPrice() != null) {
                // The stored price is in hundredths; for example, 1250 is shown as "12.50". The
                // count is shown with two decimals, so 3 becomes "3.00".
                priceInput.setText(decimalFormat.format(item.getPrice() / 100.0));
            }

            EditText countInput = (EditText) holder.getView(R.id.fr_consumableapply_detail_item_num);
            swapWatcher(countInput, null);
            if (item.getCount() != null) {
                countInput.setText(decimalFormat.format(item.getCount()));
            }

            final EditText remarkInput = (EditText) holder.getView(R.id.fr_consumableapply_detail_item_remark);
            swapWatcher(remarkInput, null);
            remarkInput.setText(item.getDes());

            final View numberLine = holder.getView(R.id.fr_consumableapply_detail_item_line1);
            final View specLine = holder.getView(R.id.fr_consumableapply_detail_item_line2);
            final View unitLine = holder.getView(R.id.fr_consumableapply_detail_item_line3);
            RelativeLayout expandArea = (RelativeLayout) holder.getView(R.id.fr_consumableapply_detail_item_rldown);
            final ImageView ivjiantou = (ImageView) holder.getView(R.id.fr_consumableapply_detail_item_ivdown);

            final LinearLayout numberLayout = (LinearLayout) holder.getView(R.id.fr_consumableapply_detail_item_llnumber);
            holder.setText(R.id.fr_consumableapply_detail_item_number, item.getCode());

            final LinearLayout specLayout = (LinearLayout) holder.getView(R.id.fr_consumableapply_detail_item_llspec);
            holder.setText(R.id.fr_consumableapply_detail_item_spec, item.getSpec());


            final LinearLayout unitLayout = (LinearLayout) holder.getView(R.id.fr_consumableapply_detail_item_llunit);
            holder.setText(R.id.fr_consumableapply_detail_item_unit, item.getUnit());

            final TextView moneyText = (TextView) holder.getView(R.id.fr_consumableapply_detail_item_money);
            if (item.getPrice() != null && item.getCount() != null) {
                moneyText.setText(decimalFormat.format((item.getPrice() * item.getCount()) / 100.0));
            }

            TextView remove = (TextView) holder.getView(R.id.fr_consumableapply_detail_item_remove);

            // Requisition rows relabel the quantity and hide the price and amount rows.
            if (3 == type || 4 == type) {
                //申领则不显示金额
                holder.setText(R.id.fr_consumableapply_detail_item_num_key, "申领数量");
                holder.setVisible(R.id.fr_consumableapply_detail_item_ll_price, false);
                holder.setVisible(R.id.fr_consumableapply_detail_item_line_price, false);
                holder.setVisible(R.id.fr_consumableapply_detail_item_ll_money, false);
                holder.setVisible(R.id.fr_consumableapply_detail_item_line_money, false);
            }


            // Rows are editable only when cancel status is 1 and audit status is 0. Watchers are
            // attached only in that case, and only after the text has been set, with a
            // money-format filter and a 9-character limit on count and price. Every other
            // combination locks the inputs and hides remove.
            if (1 == cancelStatus) {
                if (0L == auditorStatus) {
                    //可编辑：价格、数量、备注可改，可删除
                    priceInput.setEnabled(true);
                    countInput.setEnabled(true);
                    remarkInput.setEnabled(true);
                    swapWatcher(countInput, new PriceCountWatcher(1, countInput, moneyText, position));
                    InputFilter[] countFilters = {new MoneyInputFilter(), new InputFilter.LengthFilter(9)};
                    countInput.setFilters(countFilters);
                    swapWatcher(priceInput, new PriceCountWatcher(2, priceInput, moneyText, position));
                    InputFilter[] priceFilters = {new MoneyInputFilter(), new InputFilter.LengthFilter(9)};
                    priceInput.setFilters(priceFilters);
                    swapWatcher(remarkInput, new RemarkWatcher(position));
                    remove.setVisibility(View.VISIBLE);
                } else {
                    priceInput.setEnabled(false);
                    countInput.setEnabled(false);
                    remarkInput.setEnabled(false);
                    remarkInput.setHint("");
                    remove.setVisibility(View.GONE);
                }


            } else {
                priceInput.setEnabled(false);
                countInput.setEnabled(false);
                remarkInput.setEnabled(false);
                remarkInput.setHint("");
                remove.setVisibility(View.GONE);
            }

            // The arrow rotates 0→180 when the row expands and 180→360 when it collapses; the
            // detail lines are shown or hidden to match.
            if (item.isExpand()) {
                numberLine.setVisibility(View.VISIBLE);
                specLine.setVisibility(View.VISIBLE);
                unitLine.setVisibility(View.VISIBLE);
                numberLayout.setVisibility(View.VISIBLE);
                specLayout.setVisibility(View.VISIBLE);
                unitLayout.setVisibility(View.VISIBLE);
                AnimationUtils2.rotate(ivjiantou, 0, 180, 0.5f, 0.5f, 0, 1, true);
            } else {
                numberLine.setVisibility(View.GONE);
                specLine.setVisibility(View.GONE);
                unitLine.setVisibility(View.GONE);
                numberLayout.setVisibility(View.GONE);
                specLayout.setVisibility(View.GONE);
                unitLayout.setVisibility(View.GONE);
                AnimationUtils2.rotate(ivjiantou, 180, 360, 0.5f, 0.5f, 0, 1, true);
            }


            // Both the expand area and the remove button report to the fragment's onItemClick
            // with the bound position, distinguished by view ID.
            expandArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }

                }
            });

        }

        /**
         * The int passed in as type picks the field this watcher writes: 1 is count, anything else
         * is price. onTextChanged stores the parsed value in goods at the captured position, and
         * afterTextChanged, which runs next, recomputes the row amount and the total from it.
         */
        private class PriceCountWatcher implements TextWatcher {
            private EditText input;
            private TextView moneyView;
            private int type;
            private int position;

            public PriceCountWatcher(int type, EditText editText, TextView textView, int position) {
                this.type = type;
                this.position = position;
                this.input = editText;
                this.moneyView = textView;
            }

            //输入框数值改变后调用
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and the partial "0." are skipped, leaving the last stored value and
                // the current total unchanged.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.equals("0.", s.toString())) {
                    if (goods.get(position).getPrice() != null && goods.get(position).getCount() != null) {
                        moneyView.setText(decimalFormat.format((goods.get(position).getCount() * goods.get(position).getPrice()) / 100.0));
                    }
                    String money;
                    // With a single line the total equals that row's amount text; otherwise every
                    // line is summed again.
                    if (1 == goods.size()) {
                        money = moneyView.getText().toString();
                    } else {
                        money = calcTotal(goods, position);
                    }
                    // The handler runs handleMessage on its looper and writes the total label from
                    // msg.obj.
                    Message msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = money;
                    handler.sendMessage(msg);
                }
            }

            //输入框数值改变前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            //输入框数值改变时调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去除空格
                if (s.toString().contains(" ")) {
                    // Spaces are removed by resetting the text, which calls this watcher again
                    // with the cleaned text; for example, "1 2" becomes "12". The cursor is placed
                    // back at start.
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    input.setText(joined);
                    input.setSelection(start);
                }
                if (1 == type) {
                    //输入框输入的是数量
                    if (s.toString().length() > 0 && !TextUtils.equals("0.", s.toString())) {
                        goods.get(position).setCount(Double.parseDouble(s.toString()));
                    }
                } else {
                    //输入框输入的是单价
                    if (s.toString().length() > 0 && !TextUtils.equals("0.", s.toString())) {
                        // Typed prices are stored in hundredths, rounded; for example, "12.5" is
                        // stored as 1250.
                        goods.get(position).setPrice((double) Math.round(Double.parseDouble(s.toString()) * 100));
                    }


                }
            }
        }

        /**
         * Writes the row's remark into goods at the captured position on every change, storing ""
         * when the field is cleared.
         */
        private class RemarkWatcher implements TextWatcher {
            private int position;

            public RemarkWatcher(int position) {
                this.position = position;
            }

            //输入框数值改变后调用
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    goods.get(position).setDes(s.toString());
                } else {
                    goods.get(position).setDes("");
                }

            }

            //输入框数值改变前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            //输入框数值改变时调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        }

    }
}
