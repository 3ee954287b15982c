/*
 * Shows a list of members in one of several modes chosen by the title argument: choosing a role,
 * removing a student, removing a teacher, or plain viewing. initView builds the presenter and
 * adapter from the fragment arguments, sets up the bottom action button for the mode and registers
 * with EventBus. Presenter callbacks refill the list or set the current single selection, and
 * updateSureButton keeps the button enabled only while something is selected. The button posts the
 * chosen role or opens a removal dialog, and showNoUpdate, setLoadingVisible and sticky EventBus
 * events then edit members and reset the selection.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddChild;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddTeacher;
import com.renvovan.cicada.business.contact.domain.EMsgSelectedRole;
import com.renvovan.cicada.business.contact.domain.RoleInfo;
import com.renvovan.cicada.business.contact.presenter.MemberListPresenter;
import com.renvovan.cicada.business.contact.presenter.SchoolStaffPresenter;
import com.renvovan.cicada.business.contact.view.ContactToggleView;
import com.renvovan.cicada.business.contact.view.MemberCallback;
import com.renvovan.cicada.business.contact.view.RoleView;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every mode check compares title, ignoring case, with a string resource, so the title passed in
 * the arguments must equal that resource text apart from case for any mode-specific behaviour to
 * apply.
 */
public class MemberFragment extends BaseFragment
        implements ContactToggleView, RoleView, MemberCallback {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_remove_or_sure)
    TextView tvRemoveOrSure;
    private MemberListAdapter adapter;
    private MemberListPresenter presenter;
    /**
     * Only the field matching the current mode is used; a non-null value there enables the action
     * button.
     */
    private RoleInfo selectedRole;
    private ChildInfo selectedChild;
    private ContextUserInfo selectedTeacher;
    /**
     * List the adapter was built with; the removal and update handlers edit this list and then
     * push it back to the adapter.
     */
    private List<BizMemberInfo> members;
    /**
     * Read once in initView; chooses the mode for every later check.
     */
    private String title;
    private Long selectedTeacherId; //要删除教师的id

    public MemberFragment() {
        super(R.layout.fragment_contact_member);
    }

    /**
     * Wipes the selected-member list held in AppPreferences; called before the adapter is built
     * and again in onDestroy so a selection never outlives this screen.
     */
    private void clearSelectedMembers() {
        AppPreferences.getInstance().setSelectedMemberList(null);
    }

    /**
     * Sets the button from the mode and its selection. Example: in role mode with selectedRole
     * set, alpha is 1, the text is sure_with_count formatted with 1, and the button is enabled;
     * with no role it drops to 0.6 alpha, plain text and disabled. A title matching no mode leaves
     * the button untouched.
     */
    private void updateSureButton() {
        if (getActivity().getResources().getString(R.string.choose_role).equalsIgnoreCase(title)) {
            if (selectedRole != null) {
                // View.setAlpha only exists from API 11, so older devices show the state through
                // the text and enabled flag alone.
                if (Build.VERSION.SDK_INT > 10) {
                    tvRemoveOrSure.setAlpha(1f);
                }
                // The count is always 1 because each mode holds a single selected item.
                tvRemoveOrSure.setText(String.format(getActivity().getResources().getString(R.string.sure_with_count), 1));
                tvRemoveOrSure.setEnabled(true);
            } else {
                if (Build.VERSION.SDK_INT > 10) {
                    tvRemoveOrSure.setAlpha(0.6f);
                }
                tvRemoveOrSure.setText(getActivity().getResources().getString(R.string.sure));
                tvRemoveOrSure.setEnabled(false);
            }
        } else if (getActivity().getResources().getString(R.string.remove_student).equalsIgnoreCase(title)) {
            if (selectedChild != null) {
                if (Build.VERSION.SDK_INT > 10) {
                    tvRemoveOrSure.setAlpha(1f);
                }
                tvRemoveOrSure.setText(String.format(getActivity().getResources().getString(R.string.sure_with_count), 1));
                tvRemoveOrSure.setEnabled(true);
            } else {
                if (Build.VERSION.SDK_INT > 10) {
                    tvRemoveOrSure.setAlpha(0.6f);
                }
                tvRemoveOrSure.setText(getActivity().getResources().getString(R.string.sure));
                tvRemoveOrSure.setEnabled(false);
            }
        } else if (getActivity().getResources().getString(R.string.remove_teacher).equalsIgnoreCase(title)) {
            if (selectedTeacher != null) {
                if (Build.VERSION.SDK_INT > 10) {
                    tvRemoveOrSure.setAlpha(1f);
                }
                tvRemoveOrSure.setText(String.format(getActivity().getResources().getString(R.string.remove_with_count), 1));
                tvRemoveOrSure.setEnabled(true);
            } else {
                if (Build.VERSION.SDK_INT > 10) {
                    tvRemoveOrSure.setAlpha(0.6f);
                }
                tvRemoveOrSure.setText(getActivity().getResources().getString(R.string.remove));
                tvRemoveOrSure.setEnabled(false);
            }
        }

    }


    @Override
    public void showMembers(List<BizMemberInfo> bizMemberInfos) {
        // Inserts a header entry with id -1 and the title at position 0 of the list it is given,
        // changing the caller's list, before the adapter receives it.
        bizMemberInfos.add(0, new BizMemberInfo(-1, getArguments().getString("title")));
        adapter.setData(bizMemberInfos);
    }

    @Override
    public void showRoles(ArrayList<RoleInfo> roleInfos) {
        Bundle args = getArguments();
        // Writes the roles into the fragment's own arguments Bundle, so this call and any later
        // loadMembers(getArguments()) build rows from them.
        args.putParcelableArrayList("transfer_data", roleInfos);
        List<BizMemberInfo> newMembers = presenter.loadMembers(args);

        adapter.setData(newMembers);
    }

    @Override
    protected void initView() {
        title = getArguments().getString("title");
        // May be absent; the adapter only receives a class when one was passed.
        ClassInfo classInfo = getArguments().getParcelable("class_info");

        // The presenter must exist before loadMembers runs two lines down.
        presenter = new MemberListPresenter(getActivity(), this);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        members = presenter.loadMembers(getArguments());
        // Cleared before the adapter is created so it starts from an empty stored selection.
        clearSelectedMembers();
        adapter = new MemberListAdapter(getActivity(), members, this);
        if (classInfo != null) {
            adapter.setClassInfo(classInfo);
        }
        recyclerview.setAdapter(adapter);

        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = null;
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager can report visible positions here; any other manager
                // returns early and leaves the title unchanged.
                if (mLayoutManager instanceof LinearLayoutManager) {
                    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                } else {
                    return;
                }
                // The position from findFirstVisibleItemPosition, held in lastVisibleItem, decides
                // the title. Example: once row 1 is the top visible row, row 0 has scrolled off
                // and the activity shows the title; at row 0, or -1 for an empty list, the title
                // is blanked.
                int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();


                // The host activity must be a CompontentActivity, or this cast throws on the first
                // scroll.
                CompontentActivity activity = (CompontentActivity) getActivity();
                if (lastVisibleItem >= 1) {
                    activity.setViewTitle(MemberFragment.this.title);
                } else {
                    activity.setViewTitle("");
                }

            }

        });

        if (getActivity().getResources().getString(R.string.choose_role).equalsIgnoreCase(title)) {
            tvRemoveOrSure.setVisibility(View.VISIBLE);
            tvRemoveOrSure.setText(getActivity().getResources().getString(R.string.sure));
            tvRemoveOrSure.setBackgroundResource(R.drawable.gradient_horization_blue);
            // Bundle.getLong gives 0 when the key is missing; the value is boxed into a Long.
            Long workId = getArguments().getLong("schoolId");
            presenter.loadRoles(true, workId);
            // Nothing is selected yet, so the button starts dimmed and disabled.
            updateSureButton();
        } else if (getActivity().getResources().getString(R.string.remove_teacher).equalsIgnoreCase(title) || getActivity().getResources().getString(R.string.remove_student).equalsIgnoreCase(title)) {
            tvRemoveOrSure.setVisibility(View.VISIBLE);
            tvRemoveOrSure.setText(getActivity().getResources().getString(R.string.remove));
            tvRemoveOrSure.setBackgroundResource(R.drawable.gradient_horization_red);
            updateSureButton();
        } else {
            // Plain viewing has no action, so the button is hidden.
            tvRemoveOrSure.setVisibility(View.GONE);
        }

        // Registering last matters: sticky events posted earlier are delivered during register,
        // and their handlers need members and adapter already in place.
        EventBus.getDefault().register(this);

    }

    /**
     * Only the first entry of result becomes the selection, and an empty result clears it. In
     * teacher mode the user id is also kept, because onClick and showNoUpdate work from that id.
     */
    @Override
    public void onMembersLoaded(List<BizMemberInfo> result) {
        if (getActivity().getResources().getString(R.string.choose_role).equalsIgnoreCase(title)) {
            if (CollectionUtils.isNotEmpty(result)) {
                selectedRole = result.get(0).getRoleInfo();
            } else {
                selectedRole = null;
            }
        } else if (getActivity().getResources().getString(R.string.remove_student).equalsIgnoreCase(title)) {
            if (CollectionUtils.isNotEmpty(result)) {
                selectedChild = result.get(0).getStudent();
            } else {
                selectedChild = null;
            }
        } else if (getActivity().getResources().getString(R.string.remove_teacher).equalsIgnoreCase(title)) {
            if (CollectionUtils.isNotEmpty(result)) {
                selectedTeacher = result.get(0).getUserInfo();
                selectedTeacherId = result.get(0).getUserInfo().getUserId();
            } else {
                selectedTeacher = null;
            }
        }
        updateSureButton();
    }

    @Override
    public void setLoadingVisible(boolean result) {
        // The boolean argument is not used; the method shows a fixed toast and then drops
        // selectedChild from the list through the same path as a removal event.
        ToastUtils.show(getActivity(), "该学生已从本班级移除", Toast.LENGTH_SHORT);
        removeOrAddChild(new EMsgRemoveOrAddChild(true, selectedChild));
    }

    @OnClick(R.id.tv_remove_or_sure)
    public void onClick() {
        // Role mode posts the role and closes the screen, student mode opens a bottom sheet with
        // three choices, and teacher mode asks for confirmation.
        if (getActivity().getResources().getString(R.string.choose_role).equalsIgnoreCase(title)) {
            EventBus.getDefault().post(new EMsgSelectedRole(selectedRole));
            getActivity().finish();
        } else if (getActivity().getResources().getString(R.string.remove_student).equalsIgnoreCase(title)) {
            // Both ids are read when the button is tapped; a missing key yields 0.
            final Long classId = getArguments().getLong("class_id");
            final Long schoolId = getArguments().getLong("schoolId");
            final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
            View view = View.inflate(getActivity(), R.layout.popup_remove_child_check, null);
            view.findViewById(R.id.tv_remove_from_class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Removes the child from the class only. selectedChild is read when this
                    // option is tapped, not when the dialog opened.
                    new SchoolStaffPresenter(MemberFragment.this).removeChild(true, classId, selectedChild.getChildId(), schoolId);

                }
            });
            view.findViewById(R.id.tv_remove_from_school).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The child is added to the fragment's own arguments, and that same Bundle is
                    // handed to the router, so the next screen also receives the title, class and
                    // school ids.
                    Bundle bundle = getArguments();
                    bundle.putParcelable("transfer_data", selectedChild);
                    Router.getInstance().open("yxb://chooseRemoveReason", bundle);

                }
            });
            view.findViewById(R.id.viewCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Gravity, full width with wrap height, and zero decor padding together pin the sheet
            // to the bottom edge across the whole screen width.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setContentView(view);
            View decorView = window.getDecorView();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            decorView.setPadding(0, 0, 0, 0);
            window.setAttributes(wl);
            // Tapping outside or pressing back dismisses the sheet without removing anything.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (getActivity().getResources().getString(R.string.remove_teacher).equalsIgnoreCase(title)) {
            // Needs a recorded teacher id that is non-null and not 0; otherwise the tap does
            // nothing.
            if (selectedTeacherId != null && selectedTeacherId != 0) {
                showRemoveConfirm();
            }

        }
    }

    /**
     * Confirmation dialog that can only be closed through its two buttons.
     */
    private void showRemoveConfirm() {
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setMessage(getString(R.string.remove_resure))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The teacher id is read when Sure is tapped, and the school id comes from
                        // the arguments, 0 if absent.
                        new SchoolManagementPresenter(MemberFragment.this).removeUser(2, getArguments().getLong("schoolId"), selectedTeacherId);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView; the stored selection is cleared on the way out as well.
        EventBus.getDefault().unregister(this);
        clearSelectedMembers();
    }


    @Override
    public void showNoUpdate() {
        showToast(getString(R.string.remove_success));
        // Scanning from the end and stopping at the first match removes at most one row.
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).getUserInfo().getUserId().longValue() == selectedTeacherId.longValue()) {
                members.remove(i);
                clearSelectedMembers();
                break;
            }
        }
        selectedTeacher = null;
        updateSureButton();
        adapter.setData(members);
        EventBus.getDefault().post(new EMsgRemoveOrAddTeacher(true));
    }

    /**
     * Sticky and on the main thread, so an event posted before this fragment registered is handled
     * right after register. Only the child id in msg is used: the first row from the end with that
     * id is removed, and the selection is cleared.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOrAddChild(EMsgRemoveOrAddChild msg) {
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).getStudent().getChildId().longValue() == msg.getChildInfo().getChildId().longValue()) {
                members.remove(i);
                break;
            }
        }
        selectedChild = null;
        updateSureButton();
        adapter.setData(members);
    }

    /**
     * Receives sticky ChildInfo updates and replaces the student in the matching row in place.
     * Because only an element changes, the adapter is notified rather than given the list again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateChildInfo(ChildInfo childInfo) {
        for (int i = members.size() - 1; i >= 0; i--) {
            BizMemberInfo bizMemberInfo = members.get(i);
            if (bizMemberInfo.getStudent().getChildId().longValue() == childInfo.getChildId().longValue()) {
                bizMemberInfo.setStudent(childInfo);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
