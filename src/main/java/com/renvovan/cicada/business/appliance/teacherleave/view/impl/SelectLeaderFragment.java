/*
 * Lets the user pick a leave type, an approver from a flat teacher list, or a teacher from a list
 * grouped by school, and hands the choice back over EventBus. initView reads the school id and a
 * mode string from the arguments, then sets up the RecyclerView with a type or teacher adapter, or
 * swaps to the ListView for the grouped schools. The two teacher modes ask LeavePresenter for
 * data, which comes back through showTeachers or showLeaveSchools. Row taps, or a ClassMaterEvent
 * in the grouped mode, fill the selected fields, and the submit button posts an
 * EmsSelectTypeLeader and finishes the activity once a positive id is picked.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;
import com.renvovan.cicada.business.appliance.teacherleave.domain.EmsSelectTypeLeader;
import com.renvovan.cicada.business.appliance.teacherleave.domain.LeaveSchoolInfo;
import com.renvovan.cicada.business.appliance.teacherleave.domain.LeaveType;
import com.renvovan.cicada.business.appliance.teacherleave.presenter.LeavePresenter;
import com.renvovan.cicada.business.appliance.teacherleave.view.LeaveSelectView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectLeaderFragment extends BaseFragment implements View.OnClickListener, LeaveSelectView {

    @BindView(R.id.fr_selectleader_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.fr_selectleader_listview)
    ListView listView;

    @BindView(R.id.fr_selectleader_submit)
    Button sure;

    private LeaveTypeAdapter typeAdapter;
    private List<LeaveType> leaveTypes;
    /**
     * showNoUpdate gives the name at index i the type id i + 1, so the first name gets id 1 and
     * the eighth gets id 8; reordering this array changes the ids posted back to the caller.
     */
    private String[] typeNames = {"事假", "病假", "年假", "调休", "婚假", "产假", "陪产假", "丧假"};

    private TeacherAdapter leaderAdapter;
    private List<TeacherInfo> teachers;

    private LeaveSchoolAdapter schoolAdapter;
    private List<LeaveSchoolInfo> schools;

    private LeavePresenter presenter;

    /**
     * "type" and "leader" select the first two modes; any other value, null included, selects the
     * school-grouped mode in both initView and onClick.
     */
    private String requestType;
    /**
     * Selection state is filled by row taps or by the EventBus handler and stays null until then;
     * onClick posts only when the id for the current mode is non-null and positive, so the screen
     * cannot close without a pick. selectedName is shared by all modes.
     */
    private Integer selectedTypeId;
    private String selectedName;
    private Long selectedUserId;
    private Long schoolId;


    public SelectLeaderFragment() {
        super(R.layout.fr_select_typeorleader);
    }

    /**
     * Builds the leave types locally with no network call, pairing each name with its 1-based
     * position as the type id.
     */
    private void showNoUpdate() {
        leaveTypes = new ArrayList<>();
        for (int i = 0; i < typeNames.length; i++) {
            LeaveType type = new LeaveType();
            type.setTypeId(i + 1);
            type.setTypeName(typeNames[i]);
            leaveTypes.add(type);
        }
    }

    @Override
    public void showMessage(String flag, String msg) {
        showToast(msg);
    }

    @Override
    public void showTeachers(List<TeacherInfo> result) {
        // The submit button is shown only once teacher data has arrived, so no submit is possible
        // on an empty list.
        sure.setVisibility(View.VISIBLE);
        // Appends rather than replaces, so each further callback adds to what is already listed;
        // teachers and leaderAdapter exist only in the "leader" mode.
        teachers.addAll(result);
        leaderAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // Bundle.getLong returns 0 when the key is absent, so a missing school id is sent to the
        // presenter as 0.
        schoolId = getArguments().getLong("schoolId");
        // The mode string is read under the key shown here, so the opening screen must put it
        // under that same key.
        requestType = getArguments().getString("请假");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        sure.setOnClickListener(this);

        // Registration happens before the mode branch so the grouped mode can receive
        // ClassMaterEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // The hosting activity must be a CompontentActivity, or this cast throws.
        CompontentActivity compontentActivity = (CompontentActivity) getActivity();

        if (TextUtils.equals("type", requestType)) {//选择假类型
            compontentActivity.setViewTitle(getString(R.string.select_leavetype));
            // The type list is local, so the button is visible at once; the teacher modes show it
            // only when their data callback runs.
            sure.setVisibility(View.VISIBLE);
            showNoUpdate();
            typeAdapter = new LeaveTypeAdapter(getContext(), R.layout.act_chosetype_listitem, leaveTypes);
            typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                    // Storing the position and then redrawing every row lets convert clear the
                    // check on the old row and set it on the new one.
                    typeAdapter.setSelectedPosition(position);
                    selectedTypeId = leaveTypes.get(position).getTypeId();
                    selectedName = leaveTypes.get(position).getTypeName();
                    typeAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(typeAdapter);
        } else if (TextUtils.equals("leader", requestType)) {//选择审批人
            compontentActivity.setViewTitle(getString(R.string.select_leader));
            teachers = new ArrayList<>();
            leaderAdapter = new TeacherAdapter(getContext(), R.layout.act_chosetype_listitem, teachers);
            leaderAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                    leaderAdapter.setSelectedPosition(position);
                    selectedUserId = teachers.get(position).getUserId();
                    // The returned name matches the row label: a teacher with an empty role name
                    // gives just the user name, and one with role "role" gives "name(role)".
                    if (TextUtils.isEmpty(teachers.get(position).getRoleName())) {
                        selectedName = teachers.get(position).getUserName();
                    } else {
                        selectedName = teachers.get(position).getUserName() + "(" + teachers.get(position).getRoleName() + ")";
                    }
                    leaderAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(leaderAdapter);
            presenter = new LeavePresenter(this);
            // The teacher list is filled later by the presenter calling showTeachers.
            presenter.loadTeachers(schoolId, "myLeaveRequest");
        } else {
            compontentActivity.setViewTitle(getString(R.string.select_leader));
            // Any mode other than the two above hides the RecyclerView and uses the ListView with
            // LeaveSchoolAdapter instead.
            recyclerView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            schools = new ArrayList<>();
            schoolAdapter = new LeaveSchoolAdapter(getContext(), schools);
            listView.setAdapter(schoolAdapter);
            presenter = new LeavePresenter(this);
            // The result comes back through showLeaveSchools, which fills schools.
            presenter.loadSchoolTeachers(schoolId, "myLeaveRequest");
        }
    }

    @Override
    public void showLeaveSchools(List<LeaveSchoolInfo> result) {
        sure.setVisibility(View.VISIBLE);
        schools.addAll(result);
        schoolAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.equals("type", requestType)) {//选择假类型
            if (selectedTypeId != null && selectedTypeId > 0) {
                // The first argument tells the receiver what the id is: 1 carries a leave type id,
                // 2 carries a user id.
                EventBus.getDefault().post(new EmsSelectTypeLeader(1, selectedName, selectedTypeId));
                getActivity().finish();
            }
        } else if (TextUtils.equals("leader", requestType)) {//选择审批人
            if (selectedUserId != null && selectedUserId > 0L) {
                EventBus.getDefault().post(new EmsSelectTypeLeader(2, selectedName, selectedUserId));
                getActivity().finish();
            }
        } else {
            // The grouped mode posts the same kind-2 event as the flat teacher list, so the
            // receiver cannot tell which list the pick came from.
            if (selectedUserId != null && selectedUserId > 0L) {
                EventBus.getDefault().post(new EmsSelectTypeLeader(2, selectedName, selectedUserId));
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            // presenter is null in the "type" mode, hence the check.
            presenter.detachView();
        }
    }

    /**
     * selectedPosition -1 means no row is checked; convert marks the checkbox image selected only
     * on the row whose position matches.
     */
    private class LeaveTypeAdapter extends BaseRecyclerAdapter<LeaveType> {
        private int selectedPosition = -1;

        public LeaveTypeAdapter(Context context, int layoutResId, List<LeaveType> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, LeaveType item, int position) {
            helper.setText(R.id.act_chosetype_listitem_name, item.getTypeName());
            ImageView imageView = (ImageView) helper.getView(R.id.act_chosetype_listitem_checkbox);
            if (position == selectedPosition) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    private class TeacherAdapter extends BaseRecyclerAdapter<TeacherInfo> {
        private int selectedPosition = -1;

        public TeacherAdapter(Context context, int layoutResId, List<TeacherInfo> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, TeacherInfo item, int position) {
            // Uses the same label rule as the click handler in initView, so the returned name
            // matches what the user saw.
            if (TextUtils.isEmpty(item.getRoleName())) {
                helper.setText(R.id.act_chosetype_listitem_name, item.getUserName());
            } else {
                helper.setText(R.id.act_chosetype_listitem_name, item.getUserName() + "(" + item.getRoleName() + ")");
            }
            ImageView imageView = (ImageView) helper.getView(R.id.act_chosetype_listitem_checkbox);
            if (position == selectedPosition) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    //EventBus 通知：在学校老师列表中选中一位老师
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectLeaveTypeLeader(ClassMaterEvent event) {
        // Clears the flag on every teacher in every school first, so only one teacher is checked
        // across all groups; this needs schools, which exists only in the grouped mode.
        for (LeaveSchoolInfo info : schools) {
            for (TeacherInfo teacher : info.getTeachers()) {
                teacher.setSelected(false);
            }
        }
        selectedName = event.name;
        selectedUserId = event.id;
        // event.parentPosition picks the school and event.currentPosition the teacher inside it;
        // out-of-range values throw.
        LeaveSchoolInfo schoolInfo = schools.get(event.parentPosition);
        schoolInfo.getTeachers().get(event.currentPosition).setSelected(true);
        schoolAdapter.notifyDataSetChanged();
    }
}
