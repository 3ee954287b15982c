/*
 * Lets the user choose where a publication or message goes and returns the choice to the calling
 * screen. The "title" extra picks one of six modes, which configure the adapter's layout and
 * selection style and the type string passed to PublishPresenter. Loaded schools land in members,
 * a list the adapter shares. ClassMaterEvent posts, delivered on the main thread, drive
 * onRefreshData and toggleMemberSelection. These keep the model flags, selectedNames, selectedIds,
 * schoolIds and schoolClassId in step. The confirm button returns them as an OK result once at
 * least one name and one id are chosen.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.SchoolClass;
import com.renvovan.cicada.business.appliance.publish.domain.AllMemberInfo;
import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;
import com.renvovan.cicada.business.appliance.publish.presenter.PublishPresenter;
import com.renvovan.cicada.business.appliance.publish.view.ChoseMemberView;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoseMemberActivity extends BaseActivity implements ChoseMemberView {
    @BindView(R.id.act_chosetype_listview)
    ListView listView;
    @BindView(R.id.act_chosetype_sure)
    TextView sure;
    @BindView(R.id.act_chosetype_nodata)
    TextView tvNoData;
    /**
     * Built over the members list itself, so showMemberList adds to members and notifies the
     * adapter instead of handing it a new list.
     */
    private SchoolListAdapter adapter;

    /**
     * 园所数据列表
     */
    private List<AllMemberInfo> members;

    /**
     * 选中的名称
     */
    private ArrayList<String> selectedNames;

    /**
     * 选中的id
     */
    private ArrayList<String> selectedIds;

    /**
     * 选中的园所id，只用于园所通知
     */
    private ArrayList<String> schoolIds;

    /**
     * 选中班级父id
     */
    private String schoolClassId;

    /**
     * Mode key from the "title" extra; every branch here compares it with fixed Chinese labels, so
     * an unknown value leaves the adapter defaults and an empty type.
     */
    private String title;

    private PublishPresenter presenter;

    /**
     * Read with a default of 0 when the extra is absent.
     */
    private Long schoolId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chose_classorschool);
        StatusBarUtils.setColor(this, Color.WHITE);
        // ButterKnife.bind fills the @BindView fields and wires the @OnClick handler, so it must
        // follow setContentView and precede any use of sure.
        ButterKnife.bind(this);
        // Gray while nothing is selected; the handlers switch to blue once an id is chosen.
        sure.setBackgroundResource(R.drawable.gradient_horization_gray);

        // Lets onRefreshData receive ClassMaterEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this);

        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {
        members = new ArrayList<>();
        selectedIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
        schoolIds = new ArrayList<>();

        title = getIntent().getStringExtra("title");
        schoolId = getIntent().getLongExtra("schoolId", 0);

        presenter = new PublishPresenter(this);

        adapter = new SchoolListAdapter(this, members);

        // Stays empty if the title matches no case.
        String type = "";
        // Switching on a String throws NullPointerException for a null title, so callers must pass
        // the "title" extra.
        switch (title) {
            // Class-level picker with single selection; showMemberList prepends a 全选 row for this
            // mode.
            case "新鲜事":
                type = "rMessageNotice";
                setViewTitle(getString(R.string.publishwhere));
                adapter.setDisplayMode(1);
                adapter.setListKind(1);
                adapter.setRoleType(1);
                adapter.setSingleSelect(true);
                break;
            // Class-level picker; onRefreshData replaces the whole selection with the one class
            // chosen in this mode.
            case "亲子作业":
                type = "rHomework";
                setViewTitle(getString(R.string.publishwhere));
                adapter.setDisplayMode(1);
                adapter.setListKind(1);
                adapter.setRoleType(3);
                adapter.setSingleSelect(false);
                break;
            // Like 新鲜事 but with role 2 and an extra 全员教职工 row per school; this mode collects
            // schoolIds.
            case "园所通知":
                type = "rSchoolNotice";
                setViewTitle(getString(R.string.publishto));
                adapter.setDisplayMode(1);
                adapter.setListKind(1);
                adapter.setRoleType(2);
                adapter.setSingleSelect(true);
                break;
            // List kind 2 makes the adapter show each school's masters instead of its classes.
            case "园长信箱":
                type = "masterLetter";
                setViewTitle(getString(R.string.publishto));
                adapter.setDisplayMode(1);
                adapter.setListKind(2);
                adapter.setSingleSelect(false);
                break;
            // Display mode 2 is the three-level school, class, teacher picker handled by the last
            // branch of onRefreshData.
            case "请假":
                type = "leaveRequest";
                setViewTitle(getString(R.string.publishto));
                adapter.setDisplayMode(2);
                break;
            case "叮嘱":
                type = "warnRequest";
                setViewTitle(getString(R.string.publishto));
                adapter.setDisplayMode(2);
                break;
            default:
                break;
        }

        listView.setAdapter(adapter);

        // Only 园长信箱 loads through loadMembers; every other title, unmatched ones included, uses
        // loadMemberList with the type chosen above.
        if (TextUtils.equals(title, "园长信箱")) {
            if (schoolId == null) {
                presenter.loadMembers(null, type);
            } else {
                presenter.loadMembers(schoolId, type);
            }
        } else {
            if (schoolId == null) {
                presenter.loadMemberList(null, type);
            } else {
                presenter.loadMemberList(schoolId, type);
            }
        }
    }

    /**
     * 按园所的全选状态，同步其下所有班级的选中状态
     *
     * @param position 位置
     */
    private void toggleMemberSelection(int position) {
        // onRefreshData has already set the school's flag, and that flag is copied to every class
        // row, the 全选 row included.
        boolean select = members.get(position).isSelected();

        for (SchoolClass schoolClass : members.get(position).getClasses()) {
            schoolClass.setSelected(select);

            // On select, each real row adds its name, its id and, outside 新鲜事, its school id.
            // Entries already present are skipped, so repeating select-all adds no duplicates.
            if (select) {
                if (!TextUtils.equals("全选", schoolClass.getClassName())) {
                    if (TextUtils.equals(title, "新鲜事")) {
                        if (!selectedNames.contains(schoolClass.getFinalClassName())) {
                            selectedNames.add(schoolClass.getFinalClassName());
                        }
                    } else {
                        // Names take two forms: school name plus 全员教职工 for the staff row,
                        // otherwise the class name plus 家长和老师. The deselect branch and
                        // onRefreshData must build the same string to find it again.
                        String name = "";
                        if (TextUtils.equals("全员教职工", schoolClass.getClassName())) {
                            name = members.get(position).getSchoolName() + schoolClass.getClassName();
                        } else {
                            name = schoolClass.getFinalClassName() + "家长和老师";
                        }
                        //如果不包含此元素，则执行添加
                        if (!selectedNames.contains(name)) {
                            selectedNames.add(name);
                        }
                        schoolClassId = members.get(position).getSchoolId() + "";
                        //如果不包含此元素，则执行添加
                        if (!schoolIds.contains(schoolClassId)) {
                            schoolIds.add(schoolClassId);
                        }
                    }
                    //如果不包含此元素，则执行添加
                    if (schoolClass.getClassId() != null) {
                        if (!selectedIds.contains("" + schoolClass.getClassId())) {
                            selectedIds.add("" + schoolClass.getClassId());
                        }
                    }
                }
            } else {
                // On deselect, names and ids are removed, while schoolIds and schoolClassId stay
                // as they are.
                if (TextUtils.equals(title, "新鲜事")) {
                    if (selectedNames.contains(schoolClass.getFinalClassName())) {
                        selectedNames.remove(schoolClass.getFinalClassName());
                    }
                } else {
                    String name = "";
                    if (TextUtils.equals("全员教职工", schoolClass.getClassName())) {
                        name = members.get(position).getSchoolName() + schoolClass.getClassName();
                    } else {
                        name = schoolClass.getFinalClassName() + "家长和老师";
                    }
                    //如果包含此元素，则执行移除
                    if (selectedNames.contains(name)) {
                        selectedNames.remove(name);
                    }
                }

                //如果包含此元素，则执行移除
                if (schoolClass.getClassId() != null) {
                    if (selectedIds.contains("" + schoolClass.getClassId())) {
                        selectedIds.remove("" + schoolClass.getClassId());
                    }
                }
            }
        }

        adapter.refreshChildAdapter();

        // Example: select-all on a 园所通知 school with rows 全选, 全员教职工 (id 0) and one class with id 11
        // leaves ids "0" and "11". The button then shows the sure text followed by (2) on blue.
        if (selectedIds.size() > 0) {
            sure.setText(getString(R.string.sure) + "(" + selectedIds.size() + ")");
            sure.setBackgroundResource(R.drawable.gradient_horization_blue);
        } else {
            sure.setText(getString(R.string.sure));
            sure.setBackgroundResource(R.drawable.gradient_horization_gray);
        }
    }

    @Override
    public void showMemberList(List<AllMemberInfo> list) {
        // Dismisses the wait dialog whether or not data came back.
        onResult(false);

        // For a null or empty list the confirm button is hidden and the empty-state text shown, so
        // nothing can be returned.
        if (CollectionUtils.isEmpty(list)) {
            sure.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.equals(title, "新鲜事") || TextUtils.equals(title, "园所通知")) {
                //添加全选栏目
                for (AllMemberInfo info : list) {
                    List<SchoolClass> classes = info.getClasses();
                    SchoolClass schoolClass = new SchoolClass();
                    schoolClass.setClassName("全选");
                    classes.add(0, schoolClass);

                    // The 全员教职工 row with id 0 goes at index 1, right after 全选.
                    if (TextUtils.equals(title, "园所通知")) {
                        SchoolClass allStaffClass = new SchoolClass();
                        allStaffClass.setClassName("全员教职工");
                        allStaffClass.setClassId(0L);
                        classes.add(1, allStaffClass);
                    }

                    info.setClasses(classes);
                }
            }

            // Appends to what members already holds rather than replacing it.
            members.addAll(list);

            adapter.notifyDataSetChanged();

            sure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(boolean executing) {
        if (executing) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        // Hides the confirm button so no result can be returned after the message, then dismisses
        // the dialog and shows a toast.
        sure.setVisibility(View.GONE);
        onResult(false);
        showMessage(message);
    }

    @OnClick(R.id.act_chosetype_sure)
    public void onClick() {
        // A click with no name or no id does nothing and the screen stays open.
        if (!selectedNames.isEmpty() && !selectedIds.isEmpty()) {

            // The result carries "name" and "id" string lists, plus "schoolClassId" and
            // "schoolIdList" only when they are set.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("name", selectedNames);
            intent.putStringArrayListExtra("id", selectedIds);

            if (!TextUtils.isEmpty(schoolClassId)) {
                intent.putExtra("schoolClassId", schoolClassId);
            }

            if (!schoolIds.isEmpty()) {
                intent.putStringArrayListExtra("schoolIdList", schoolIds);
            }

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, then detaches and drops the presenter.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * 刷新列表数据
     *
     * @param event 选择事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(ClassMaterEvent event) {
        // Branches on the adapter setup from initData. Mode 1 with list kind 1 is the class
        // picker, mode 1 with another kind is the 园长信箱 master picker, and any other mode is the 请假
        // and 叮嘱 teacher picker.
        if (1 == adapter.getDisplayMode()) {
            if (1 == adapter.getListKind()) {
                // 亲子作业 clears every class flag, sets only the tapped one, and replaces names and
                // ids with the event's single name and id.
                if (TextUtils.equals(title, "亲子作业")) {
                    for (AllMemberInfo info : members) {
                        for (SchoolClass schoolClass : info.getClasses()) {
                            schoolClass.setSelected(false);
                        }
                    }

                    members.get(event.parentPosition).getClasses().get(event.currentPosition).setSelected(true);

                    selectedNames.clear();
                    selectedIds.clear();

                    selectedNames.add(event.name);
                    selectedIds.add("" + event.id);

                    sure.setBackgroundResource(R.drawable.gradient_horization_blue);
                } else {
                    // A tap on the 全选 row copies event.isSelect to the school, and
                    // toggleMemberSelection applies it to all rows.
                    if (TextUtils.equals("全选", event.name)) {
                        if (event.isSelect) {
                            members.get(event.parentPosition).setSelected(true);
                        } else {
                            members.get(event.parentPosition).setSelected(false);
                        }

                        toggleMemberSelection(event.parentPosition);
                    } else {
                        // The staff row's name gets the school name as a prefix, as in
                        // toggleMemberSelection, so both paths add and remove the same entry.
                        if (TextUtils.equals("全员教职工", event.name)) {
                            if (selectedNames.contains(members.get(event.parentPosition).getSchoolName() + event.name)) {
                                selectedNames.remove(members.get(event.parentPosition).getSchoolName() + event.name);
                            } else {
                                selectedNames.add(members.get(event.parentPosition).getSchoolName() + event.name);
                            }

                            if (selectedIds.contains("" + event.id)) {
                                selectedIds.remove("" + event.id);
                            } else {
                                selectedIds.add("" + event.id);
                            }
                        } else {
                            // Any other row flips membership: a present entry is removed and an
                            // absent one added.
                            if (selectedNames.contains(event.name)) {
                                selectedNames.remove(event.name);
                            } else {
                                selectedNames.add(event.name);
                            }

                            if (selectedIds.contains("" + event.id)) {
                                selectedIds.remove("" + event.id);
                            } else {
                                selectedIds.add("" + event.id);
                            }
                        }

                        // Recomputes select-all from the rows' own flags, which this branch does
                        // not change itself, skipping index 0. Example: rows 全选, 全员教职工, A and B,
                        // with A and B selected but not staff, give false. A school holding only
                        // the 全选 row stays true.
                        boolean select = true;
                        List<SchoolClass> list = members.get(event.parentPosition).getClasses();
                        if (list.size() > 1) {
                            for (int i = 1; i <= list.size() - 1; i++) {
                                if (!list.get(i).isSelected()) {
                                    select = false;
                                }
                            }
                        }
                        members.get(event.parentPosition).setSelected(select);
                        // Keeps the 全选 row's flag equal to the school's.
                        members.get(event.parentPosition).getClasses().get(0).setSelected(select);

                        // Only 园所通知 records the school id, and only a staff-row event adds it to
                        // schoolIds; unselecting that row does not remove it.
                        if (TextUtils.equals(title, "园所通知")) {
                            schoolClassId = members.get(event.parentPosition).getSchoolId() + "";
                            if (TextUtils.equals("全员教职工", event.name)) {
                                //如果不包含此元素，则执行添加
                                if (!schoolIds.contains(schoolClassId)) {
                                    schoolIds.add(schoolClassId);
                                }
                            }
                        }

                        if (selectedIds.size() > 0) {
                            sure.setText(getString(R.string.sure) + "(" + selectedIds.size() + ")");
                            sure.setBackgroundResource(R.drawable.gradient_horization_blue);
                        } else {
                            sure.setText(getString(R.string.sure));
                            sure.setBackgroundResource(R.drawable.gradient_horization_gray);
                        }
                    }

                }
            } else {
                // 园长信箱 allows one master across all schools. Here schoolClassId is the school id
                // taken from schoolInfo.
                for (AllMemberInfo info : members) {
                    for (TeacherInfo mater : info.getMasters()) {
                        mater.setSelected(false);
                    }
                }

                members.get(event.parentPosition).getMasters().get(event.currentPosition).setSelected(true);

                schoolClassId = members.get(event.parentPosition).getSchoolInfo().getSchoolId() + "";

                selectedNames.clear();
                selectedIds.clear();

                selectedNames.add(event.name);
                selectedIds.add("" + event.id);

                sure.setBackgroundResource(R.drawable.gradient_horization_blue);
            }
        } else {
            // For 请假 and 叮嘱, the event carries three indexes: basePosition for the school,
            // parentPosition for the class and currentPosition for the teacher. Every teacher flag
            // is cleared first, so one teacher is selected overall.
            for (int i = 0; i < members.size(); i++) {
                for (int j = 0; j < members.get(i).getClasses().size(); j++) {
                    for (int k = 0; k < members.get(i).getClasses().get(j).getTeachers().size(); k++) {
                        members.get(i).getClasses().get(j).getTeachers().get(k).setSelected(false);
                    }
                }
            }

            members.get(event.basePosition).getClasses().get(event.parentPosition).getTeachers().get(event.currentPosition).setSelected(true);
            // In this mode schoolClassId holds the chosen class's id.
            schoolClassId = members.get(event.basePosition).getClasses().get(event.parentPosition).getClassId() + "";

            selectedNames.clear();
            selectedIds.clear();

            selectedNames.add(event.name);
            selectedIds.add("" + event.id);

            sure.setBackgroundResource(R.drawable.gradient_horization_blue);
        }

        // One redraw after any branch, since each branch changed only model state.
        adapter.notifyDataSetChanged();
    }
}
