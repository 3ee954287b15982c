/*
 * Shows a single-choice list of companies, departments, classes or users for one school. The int
 * "from" argument (1 to 4) picks the type and the parcelable "school_info" argument picks the
 * school. initView creates the list and adapter for that type and asks MaterialPresenter to load
 * it. The presenter answers through the OrgSelectView show* callbacks, which append rows and
 * reveal the confirm button, or show a hint when nothing came back. A row click stores the index
 * in selectedPosition and mirrors it into the active adapter so it draws the check. The confirm
 * button posts the chosen id and name as an EmsgSeleceInfo on the default EventBus and finishes
 * the host activity.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.CompanyInfo;
import com.renvovan.cicada.business.appliance.material.domain.DeptInfo;
import com.renvovan.cicada.business.appliance.material.domain.DeptList;
import com.renvovan.cicada.business.appliance.material.domain.EmsgSeleceInfo;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.material.view.OrgSelectView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectInfoFragment extends BaseFragment implements View.OnClickListener, OrgSelectView, BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.fr_selectbank_sure)
    TextView btnSure;
    @BindView(R.id.fr_selectbank_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_selectbank_nodata)
    TextView tvNoData;

    private SchoolInfo schoolInfo;
    /**
     * 1 means company, 2 department, 3 class and 4 user. Only the list/adapter pair for this value
     * is created in initView; the other pairs stay null.
     */
    private int fromType;
    private List<CompanyInfo> companyList;
    private CompanySelectAdapter companyAdapter;
    private List<DeptInfo> deptList;
    private DeptSelectAdapter deptAdapter;
    private List<ClassInfo> classList;
    private ClassSelectAdapter classAdapter;
    private List<ContextUserInfo> userList;
    private UserSelectAdapter userAdapter;

    /**
     * -1 means nothing is picked yet. onClick reads the entry at this index from whichever list
     * matches fromType.
     */
    private int selectedPosition = -1; // 选择的东西在集合中的下表

    /**
     * Created in initView and released in onDestroy.
     */
    private MaterialPresenter presenter;

    public SelectInfoFragment() {
        super(R.layout.fr_selectbank);
    }

    /**
     * Sets the confirm button to 60% opacity until a row is picked, then to full opacity. The
     * button stays clickable either way; onClick handles the no-selection case with a toast.
     */
    private void showNoUpdate() {
        if (selectedPosition >= 0) {
            btnSure.setAlpha(1f);
        } else {
            btnSure.setAlpha(0.6f);
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        int id = itemView.getId();
        // Only the row container and its check icon count as a selection, matching the two views
        // the adapters forward. notifyDataSetChanged rebinds every row, so the previously checked
        // row is redrawn unchecked.
        switch (id) {
            case R.id.iv_select:
            case R.id.ll_convertview:
                selectedPosition = position;
                switch (fromType) {
                    case 1:
                        companyAdapter.setSelectedPosition(position);
                        companyAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        deptAdapter.setSelectedPosition(position);
                        deptAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        classAdapter.setSelectedPosition(position);
                        classAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        userAdapter.setSelectedPosition(position);
                        userAdapter.notifyDataSetChanged();
                        break;
                }
                // Refreshes the button opacity now that selectedPosition is 0 or more.
                showNoUpdate();
                break;
        }
    }

    @Override
    public void showDept(DeptList data) {
        // A null response changes nothing. A response with no rows leaves the button as it was and
        // shows the department hint instead.
        if (data != null) {
            if (CollectionUtils.isNotEmpty(data.getRows())) {
                // Rows are appended, not replaced, so a second load would list departments twice.
                deptList.addAll(data.getRows());
                deptAdapter.notifyDataSetChanged();
                btnSure.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setText("暂无部门，您可以登录示例平台，在财务管理-物资管理-设置模块中，添加部门");
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCompanies(List<CompanyInfo> data) {
        // Null or empty data shows the company hint; otherwise rows are appended and the confirm
        // button is shown.
        if (CollectionUtils.isNotEmpty(data)) {
            companyList.addAll(data);
            companyAdapter.notifyDataSetChanged();
            btnSure.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setText("暂无业务公司，您可以登录示例平台，在财务管理-物资管理-设置模块中，添加业务公司");
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // Arguments must carry "from", "title" and "school_info" before the view is set up. For
        // from values 1 to 4, getSchoolId below needs school_info to be present.
        fromType = getArguments().getInt("from");
        String title = getArguments().getString("title");
        schoolInfo = getArguments().getParcelable("school_info");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        presenter = new MaterialPresenter(this);
        btnSure.setOnClickListener(this);
        ((CompontentActivity) getActivity()).setViewTitle(title);
        // Each branch creates its list before the adapter that wraps it, and registers the click
        // listener before loading. This way the show* callbacks always find their list and adapter
        // ready. A from value outside 1 to 4 leaves the list empty and loads nothing.
        switch (fromType) {
            case 1:
                companyList = new ArrayList<>();
                companyAdapter = new CompanySelectAdapter(getContext(), R.layout.list_item_choose_school_class, companyList);
                recyclerView.setAdapter(companyAdapter);
                companyAdapter.setOnItemClickListener(this);
                presenter.loadCompanies(schoolInfo.getSchoolId());
                break;
            case 2:
                deptList = new ArrayList<>();
                deptAdapter = new DeptSelectAdapter(getContext(), R.layout.list_item_choose_school_class, deptList);
                recyclerView.setAdapter(deptAdapter);
                deptAdapter.setOnItemClickListener(this);
                presenter.loadDepartments(schoolInfo.getSchoolId());
                break;
            case 3:
                classList = new ArrayList<>();
                classAdapter = new ClassSelectAdapter(getContext(), R.layout.list_item_choose_school_class, classList);
                recyclerView.setAdapter(classAdapter);
                classAdapter.setOnItemClickListener(this);
                presenter.loadClasses(schoolInfo.getSchoolId());
                break;
            case 4:
                userList = new ArrayList<>();
                userAdapter = new UserSelectAdapter(getContext(), R.layout.list_item_choose_school_class, userList);
                recyclerView.setAdapter(userAdapter);
                userAdapter.setOnItemClickListener(this);
                presenter.loadUserList(schoolInfo.getSchoolId());
                break;
        }
        // Starts the button dimmed, because selectedPosition is still -1 at this point.
        showNoUpdate();
    }

    @Override
    public void showUsers(List<ContextUserInfo> data) {
        // Null or empty user data adds nothing and, unlike the other callbacks, shows no hint
        // text.
        if (CollectionUtils.isNotEmpty(data)) {
            userList.addAll(data);
            userAdapter.notifyDataSetChanged();
            btnSure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showClasses(List<ClassInfo> data) {
        // Null or empty class data shows the class hint; otherwise rows are appended and the
        // confirm button is shown.
        if (CollectionUtils.isNotEmpty(data)) {
            classList.addAll(data);
            classAdapter.notifyDataSetChanged();
            btnSure.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setText("暂无班级，您可以在示例App-管理-班级管理中创建班级");
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // fromType goes into the event so subscribers know which field was chosen. Classes and
        // users supply their ids and names through getClassId/getClassName and
        // getUserId/getUserName. With no selection, each case shows a toast and returns, so the
        // screen stays open.
        switch (fromType) {
            case 1:
                if (selectedPosition >= 0) {
                    EmsgSeleceInfo info = new EmsgSeleceInfo(fromType, companyList.get(selectedPosition).getId(), companyList.get(selectedPosition).getName());
                    EventBus.getDefault().post(info);
                } else {
                    showToast("请选择业务公司");
                    return;
                }
                break;
            case 2:
                if (selectedPosition >= 0) {
                    EmsgSeleceInfo info = new EmsgSeleceInfo(fromType, deptList.get(selectedPosition).getId(), deptList.get(selectedPosition).getName());
                    EventBus.getDefault().post(info);
                } else {
                    showToast("请选择申购部门");
                    return;
                }
                break;
            case 3:
                if (selectedPosition >= 0) {
                    EmsgSeleceInfo info = new EmsgSeleceInfo(fromType, classList.get(selectedPosition).getClassId(), classList.get(selectedPosition).getClassName());
                    EventBus.getDefault().post(info);
                } else {
                    showToast("请选择申购班级");
                    return;
                }
                break;
            case 4:
                if (selectedPosition >= 0) {
                    EmsgSeleceInfo info = new EmsgSeleceInfo(fromType, userList.get(selectedPosition).getUserId(), userList.get(selectedPosition).getUserName());
                    EventBus.getDefault().post(info);
                } else {
                    showToast("请选择申购人");
                    return;
                }
                break;
        }
        // Reached after an event is posted, and also when fromType is outside 1 to 4, in which
        // case the activity closes without posting.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView created the presenter.
        if (presenter != null) presenter.unsubscribe();
    }

    /**
     * Draws one row per department with the leading icon hidden, the name in the register_phone
     * color, and a check icon. The icon is filled only at the stored selectedPosition, which the
     * fragment sets and then refreshes with notifyDataSetChanged.
     */
    private class DeptSelectAdapter extends BaseRecyclerAdapter<DeptInfo> {

        /**
         * -1 matches no row, so no department starts checked.
         */
        private int selectedPosition = -1;

        public DeptSelectAdapter(Context context, int layoutResId, List<DeptInfo> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final DeptInfo item, final int position) {
            holder.setVisible(R.id.iv_icon, false);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
            tvName.setTextColor(context.getResources().getColor(R.color.register_phone));
            tvName.setText(item.getName());
            // Both icon branches are set explicitly so a recycled row drops a check it drew for an
            // earlier position.
            if (position == selectedPosition) {
                ivSelect.setImageResource(R.drawable.checkbox_selected_blue);
            } else {
                ivSelect.setImageResource(R.drawable.checkbox_normal);
            }
            // The row and its check icon both report the bound position. The fragment treats
            // either as a selection and ignores clicks from other views.
            holder.setOnClickListener(R.id.ll_convertview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
            holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
        }

        /**
         * Only stores the index; the caller must refresh the adapter for the check to move.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }

    /**
     * Same row layout and check drawing as the department adapter, but each row is labelled with
     * getFinalClassName.
     */
    private class ClassSelectAdapter extends BaseRecyclerAdapter<ClassInfo> {
        private int selectedPosition = -1;

        public ClassSelectAdapter(Context context, int layoutResId, List<ClassInfo> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final ClassInfo item, final int position) {
            holder.setVisible(R.id.iv_icon, false);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
            tvName.setTextColor(context.getResources().getColor(R.color.register_phone));
            tvName.setText(item.getFinalClassName());
            if (position == selectedPosition) {
                ivSelect.setImageResource(R.drawable.checkbox_selected_blue);
            } else {
                ivSelect.setImageResource(R.drawable.checkbox_normal);
            }
            holder.setOnClickListener(R.id.ll_convertview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
            holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
        }

        /**
         * Only stores the index; the fragment calls notifyDataSetChanged afterwards.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

    }

    /**
     * Same row layout and check drawing as the department adapter, with each row labelled by the
     * user's name.
     */
    private class UserSelectAdapter extends BaseRecyclerAdapter<ContextUserInfo> {
        private int selectedPosition = -1;

        public UserSelectAdapter(Context context, int layoutResId, List<ContextUserInfo> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final ContextUserInfo item, final int position) {
            holder.setVisible(R.id.iv_icon, false);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
            tvName.setTextColor(context.getResources().getColor(R.color.register_phone));
            tvName.setText(item.getUserName());
            if (position == selectedPosition) {
                ivSelect.setImageResource(R.drawable.checkbox_selected_blue);
            } else {
                ivSelect.setImageResource(R.drawable.checkbox_normal);
            }
            holder.setOnClickListener(R.id.ll_convertview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
            holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }

    /**
     * Same row layout and check drawing as the department adapter, with each row labelled by the
     * company name.
     */
    private class CompanySelectAdapter extends BaseRecyclerAdapter<CompanyInfo> {

        private int selectedPosition = -1;

        public CompanySelectAdapter(Context context, int layoutResId, List<CompanyInfo> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final CompanyInfo item, final int position) {
            holder.setVisible(R.id.iv_icon, false);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
            tvName.setTextColor(context.getResources().getColor(R.color.register_phone));
            tvName.setText(item.getName());
            if (position == selectedPosition) {
                ivSelect.setImageResource(R.drawable.checkbox_selected_blue);
            } else {
                ivSelect.setImageResource(R.drawable.checkbox_normal);
            }
            holder.setOnClickListener(R.id.ll_convertview, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
            holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
        }

        /**
         * Only stores the index; the fragment refreshes the adapter right after calling this.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }
}
