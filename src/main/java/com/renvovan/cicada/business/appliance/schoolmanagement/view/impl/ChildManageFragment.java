/*
 * Shows one school's classes as a tappable list, with buttons that open an add-child screen and a
 * QR-code screen. initView reads school_info from the arguments and builds the RecyclerView around
 * classList. It then tries to fill that list from the locally cached contact context entry whose
 * school id matches. If there is no cache, the school list is empty, or no school matches, it
 * shows a wait dialog and asks the presenter to load the classes, and the presenter answers
 * through showClassList. Each class row sends the school, the tapped class and selectedClasses to
 * the router.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.StaffView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildManageFragment extends BaseFragment implements StaffView {
    /**
     * 组件.
     */
    @BindView(R.id.fr_childmanage_childnum)
    TextView childNum;
    @BindView(R.id.fr_childmanage_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_childmanage_addchild)
    LinearLayout ll_addChild;
    @BindView(R.id.fr_childmanage_capture)
    LinearLayout ll_capture;
    @BindView(R.id.fr_childmanage_bottomlay)
    LinearLayout ll_bottomlay;

    /**
     * The adapter is built over this same list object, so it must be changed in place
     * (clear/addAll), never reassigned, or the adapter keeps showing the old list.
     */
    private List<ClassInfo> classList;
    private ChildClassAdapter adapter;
    private SchoolInfo schoolInfo;
    /**
     * Created in initView with this fragment as its view, then detached and dropped in onDestroy.
     */
    private SchoolManagementPresenter presenter;
    /**
     * Every class handed to showClassList. It is an ArrayList because it goes into a Bundle
     * through putParcelableArrayList.
     */
    private ArrayList<ClassInfo> selectedClasses;

    public ChildManageFragment() {
        super(R.layout.fr_childmanagement);
    }

    @Override
    public void showStaff(Staff staff) {
    }

    @Override
    public void onResult(boolean result) {
    }

    @Override
    public void showClassList(ArrayList<ClassInfo> classList) {
        // Drops the result when the inherited destroyed flag is set, so no view is touched after
        // teardown.
        if (destroyed)
            return;

        dismissWaitDialog();
        // The bottom bar with the add-child and capture buttons becomes visible once a result
        // arrives, whether or not it holds any classes.
        ll_bottomlay.setVisibility(View.VISIBLE);
        // For an empty result the existing rows are left as they are and childNum shows a prompt
        // text instead.
        if (CollectionUtils.isNotEmpty(classList)) {
            this.classList.clear();
            this.classList.addAll(classList);
            // Appended rather than replaced, so selectedClasses builds up everything shown by this
            // method.
            this.selectedClasses.addAll(classList);
            adapter.notifyDataSetChanged();
        } else {
            childNum.setText("暂无班级信息，请先创建班级");
            childNum.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
    }

    /**
     * Draws each ClassInfo as its final class name and makes that name view open the per-class
     * screen.
     */
    private class ChildClassAdapter extends BaseRecyclerAdapter<ClassInfo> {

        public ChildClassAdapter(Context context, int itemLayoutId, List<ClassInfo> datas) {
            super(context, itemLayoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final ClassInfo classInfo, int position) {
            holder.setText(R.id.fr_classmanagement_classname, classInfo.getFinalClassName());
            holder.setOnClickListener(R.id.fr_classmanagement_classname, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the school, the tapped class and the whole selectedClasses list. The
                    // "arraylist" key is the one ChoseTargetClassFragment reads its class list
                    // from.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("school_info", schoolInfo);
                    bundle.putParcelable("class_info", classInfo);
                    bundle.putParcelableArrayList("arraylist", selectedClasses);
                    Router.getInstance().open("yxb://classChild", bundle);
                    Analytics.getInstance().trackEvent(getActivity(), "幼儿管理·班级", "幼儿管理·班级");
                }
            });
        }
    }

    @Override
    protected void initView() {
        classList = new ArrayList<>();
        selectedClasses = new ArrayList<>();

        // The fragment must be created with arguments that hold school_info. Its school id is
        // dereferenced on every load path below.
        schoolInfo = getArguments().getParcelable("school_info");


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Keeps the list from taking part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //recyclerview绑定adapter
        adapter = new ChildClassAdapter(getActivity(),
                R.layout.fr_classmanage_listitem, classList);
        recyclerView.setAdapter(adapter);


        presenter = new SchoolManagementPresenter(this);

        // Cached classes are used first so the list can show without a wait dialog or a network
        // round trip.
        ContextInfo contextInfo = DBContactsHelper.getInstance(getContext()).getContextInfo();
        if (contextInfo == null) {
            showWaitDialog();
            presenter.loadClasses(schoolInfo.getSchoolId());
            return;
        } else {
            List<ContextSchoolInfo> schoolDetailList = contextInfo.getSchoolDetailList();
            // An empty school list in the cache falls back to a presenter load, the same as having
            // no cache at all.
            if (CollectionUtils.isEmpty(schoolDetailList)) {
                showWaitDialog();
                presenter.loadClasses(schoolInfo.getSchoolId());
                return;
            }

            for (ContextSchoolInfo schoolDetail : schoolDetailList) {
                // Entries without school info are skipped, since they cannot be matched by id.
                if (schoolDetail.getSchoolInfo() == null) {
                    continue;
                }

                // getSchoolId returns a boxed Long, so == on the objects would compare identity.
                // Two separate Long objects both holding 1000 are not ==, but their longValue()
                // results are equal.
                if (schoolInfo.getSchoolId().longValue() == schoolDetail.getSchoolInfo().getSchoolId().longValue()) {
                    // Copied into a new ArrayList because showClassList takes an ArrayList. Its
                    // dismissWaitDialog call is harmless here, since none was shown.
                    ArrayList<ClassInfo> classInfoList = new ArrayList<>(schoolDetail.getClassInfoList());
                    showClassList(classInfoList);
                    return;
                }
            }
            // Reached only when no cached school matched the id, so the classes come from the
            // presenter instead.
            showWaitDialog();
            presenter.loadClasses(schoolInfo.getSchoolId());
        }

    }

    /**
     * Both buttons pass only school_info. The id of the clicked view chooses the route and the
     * analytics event.
     */
    @OnClick({R.id.fr_childmanage_addchild, R.id.fr_childmanage_capture})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", schoolInfo);
        switch (v.getId()) {
            case R.id.fr_childmanage_addchild:
                Router.getInstance().open("yxb://addChild", bundle);
                Analytics.getInstance().trackEvent(getActivity(), "幼儿管理·添加幼儿", "幼儿管理·添加幼儿");
                break;
            case R.id.fr_childmanage_capture:
                Router.getInstance().open("yxb://addSchoolFromQrcode", bundle);
                Analytics.getInstance().trackEvent(getActivity(), "幼儿管理·扫码入园", "幼儿管理·扫码入园");
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView created the presenter. Nulling it
        // afterwards stops a second detach.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
