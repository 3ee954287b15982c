/*
 * Screen where a teacher submits a leave request. The leave type and the leader are picked on a
 * separate routed screen, the times through the presenter's date picker, and the content and hours
 * are typed in. Picks come back as EmsSelectTypeLeader events on the EventBus and as
 * onTimeSelected calls, and are kept in fields. The submit click hands those fields, the text
 * inputs and the schoolId argument to LeavePresenter.submitLeave. The bus registration and the
 * presenter set up in initView are undone in onDestroy.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view.impl;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.teacherleave.domain.EmsSelectTypeLeader;
import com.renvovan.cicada.business.appliance.teacherleave.domain.EmsTeacherLeave;
import com.renvovan.cicada.business.appliance.teacherleave.presenter.LeavePresenter;
import com.renvovan.cicada.business.appliance.teacherleave.view.PublishLeaveView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishTeacherLeave extends BaseFragment implements PublishLeaveView {

    @BindView(R.id.fr_leave_back)
    ImageView back;
    @BindView(R.id.fr_leave_selecttype)
    TextView leaveType;
    @BindView(R.id.fr_leave_content)
    EditText content;
    @BindView(R.id.fr_leave_num)
    TextView content_Num;
    @BindView(R.id.fr_leave_starttime)
    TextView tvStartTime;
    @BindView(R.id.fr_leave_endtime)
    TextView tvEndTime;
    @BindView(R.id.fr_leave_et_hour)
    EditText hour;
    @BindView(R.id.fr_leave_selectleader)
    TextView selectLeader;
    @BindView(R.id.fr_leave_submit)
    TextView submit;

    /**
     * Each stays null until onTimeSelected accepts a time; if no time is picked, it reaches
     * submitLeave as null.
     */
    private Long startTimeMillis;
    private Long endTimeMillis;
    private LeavePresenter presenter;
    private int defaultCode = 0;
    /**
     * Stays 0 until an EmsSelectTypeLeader event of type 1 arrives, and leaderId stays null until
     * an event of any other type arrives.
     */
    private int typeId = 0;
    private Long leaderId;
    /**
     * Read from the fragment arguments; Bundle.getLong yields 0 when the key is absent.
     */
    private Long schoolId;

    public PublishTeacherLeave() {
        super(R.layout.fr_teacherpublishleave);
    }

    /**
     * Success path: shows a toast, posts an empty EmsTeacherLeave for other subscribers, then
     * finishes the host activity, so this screen takes no further input.
     */
    @Override
    public void showNoUpdate() {
        showToast(getString(R.string.publish_success));
        EventBus.getDefault().post(new EmsTeacherLeave());
        getActivity().finish();
    }

    /**
     * Type 1 sets the start time and any other type sets the end time. If the opposite time is
     * already shown, a value whose text equals it is refused with a toast. Otherwise the value is
     * kept only when DateUtils.isAfter(end text, start text) holds. If the opposite label is
     * empty, the value is taken as is. The label and its millisecond field are always set
     * together, so submit sends the time the user sees.
     */
    @Override
    public void onTimeSelected(int type, String timestamp) {
        if (1 == type) {
            if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
                if (TextUtils.equals(timestamp, tvEndTime.getText().toString())) {
                    showToast("请检查请假结束时间");
                } else {
                    if (DateUtils.isAfter(tvEndTime.getText().toString(), timestamp)) {
                        tvStartTime.setText(timestamp);
                        startTimeMillis = DateUtils.parseToMillis(timestamp, "yyyy.MM.dd kk:mm");
                    } else {
                        showToast(getString(R.string.leave_time_start));
                    }
                }
            } else {
                tvStartTime.setText(timestamp);
                startTimeMillis = DateUtils.parseToMillis(timestamp, "yyyy.MM.dd kk:mm");
            }

        } else {
            if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
                if (TextUtils.equals(timestamp, tvStartTime.getText().toString())) {
                    showToast("请检查请假结束时间");
                } else {
                    // Here the shown start is tested against the new end, and a start after it
                    // refuses the end with a toast.
                    if (DateUtils.isAfter(tvStartTime.getText().toString(), timestamp)) {
                        showToast(getString(R.string.leave_time_end));
                    } else {
                        tvEndTime.setText(timestamp);
                        endTimeMillis = DateUtils.parseToMillis(timestamp, "yyyy.MM.dd kk:mm");
                    }
                }
            } else {
                tvEndTime.setText(timestamp);
                endTimeMillis = DateUtils.parseToMillis(timestamp, "yyyy.MM.dd kk:mm");
            }
        }
    }

    /**
     * Only the message is shown; the title is dropped.
     */
    @Override
    public void showMessage(String title, String message) {
        showToast(message);
    }

    /**
     * Sets up the screen: reads schoolId, attaches the two input watchers, builds the presenter
     * with this view, and registers on the EventBus so that selectLeaveTypeLeader receives picks.
     */
    @Override
    protected void initView() {
        schoolId = getArguments().getLong("schoolId");
        content.addTextChangedListener(new ContentTextWatcher());
        hour.addTextChangedListener(new HourTextWatcher());
        presenter = new LeavePresenter(getContext(), this);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.fr_leave_back, R.id.fr_leave_submit, R.id.fr_leave_selecttype, R.id.fr_leave_starttime, R.id.fr_leave_endtime
            , R.id.fr_leave_selectleader

    })
    public void onClick(View view) {
        // Runs before every click branch, so the soft keyboard is closed before finishing, routing
        // or opening a picker.
        KeyboardUtils.hideKeyboard(getActivity());
        switch (view.getId()) {
            case R.id.fr_leave_back:
                getActivity().finish();
                break;
            case R.id.fr_leave_submit:
                // Tracked on every submit tap, before the presenter sees the input.
                Analytics.getInstance().trackEvent(getActivity(), "老师发布请假", "老师发布请假·提交");
                // Unchosen values go through as they stand: typeId 0, leaderId and either time
                // null, and empty strings for blank inputs. This method checks none of them.
                presenter.submitLeave(typeId, content.getText().toString(), startTimeMillis, endTimeMillis, hour.getText().toString(), leaderId, schoolId);
                break;
            case R.id.fr_leave_selecttype:
                Bundle bundle = new Bundle();
                // Both routes use the same key and the same target. Its value (type here, leader
                // or allLeader below) and schoolId are all that differ between the two
                // navigations.
                bundle.putString("请假", "type");
                bundle.putLong("schoolId", schoolId);
                Router.getInstance().navigate("yxb://select_leave_type_leader", bundle);
                break;
            case R.id.fr_leave_starttime:
                // 1 asks for a start time and 2 for an end time, matching the type test in
                // onTimeSelected.
                presenter.showDatePicker(getContext(), 1);
                break;
            case R.id.fr_leave_endtime:
                presenter.showDatePicker(getContext(), 2);
                break;
            case R.id.fr_leave_selectleader:
                Bundle bundle_leader = new Bundle();
                // A missing or empty from argument selects leader, and any non-empty value selects
                // allLeader.
                if (TextUtils.isEmpty(getArguments().getString("from"))) {
                    bundle_leader.putString("请假", "leader");
                } else {
                    bundle_leader.putString("请假", "allLeader");
                }
                bundle_leader.putLong("schoolId", schoolId);
                Router.getInstance().navigate("yxb://select_leave_type_leader", bundle_leader);
                break;

        }
    }


    /**
     * Balances the register in initView so the bus stops delivering to a destroyed fragment. The
     * null check covers destruction before initView has built the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }
    }


    /**
     * Delivered on the main thread so the labels can be set directly. Type 1 carries a leave type
     * and fills typeId; every other type is taken as a leader pick and fills leaderId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectLeaveTypeLeader(EmsSelectTypeLeader emsSelectTypeLeader) {
        if (1 == emsSelectTypeLeader.type) {
            leaveType.setText(emsSelectTypeLeader.name);
            typeId = emsSelectTypeLeader.typeId;
        } else {
            selectLeader.setText(emsSelectTypeLeader.name);
            leaderId = emsSelectTypeLeader.leaderId;
        }
    }

    // Rejects a lone space as content and shows the remaining character count.
    private class ContentTextWatcher implements TextWatcher {

        /**
         * Keeps the sequence from the latest onTextChanged so that afterTextChanged can count it.
         */
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            lastText = charSequence;
            // Only a text that is exactly one space qualifies. Splitting it on a space yields no
            // parts, so joined is empty and the field is cleared. Longer texts that contain spaces
            // are left alone.
            if (charSequence.toString().length() == 1 && charSequence.toString().contains(" ")) {
                String[] parts = charSequence.toString().split(" ");
                String joined = "";
                for (int j = 0; j < parts.length; j++) {
                    joined += parts[j];
                }
                // setText runs this watcher again with the empty text, which overwrites lastText
                // before the outer afterTextChanged reads it, so the count shows 100.
                content.setText(joined);
                // The cursor goes to the end of the rewritten text, which is always within it.
                content.setSelection(joined.length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows 100 minus the current length, so 37 characters show 63.
            content_Num.setText(String.valueOf(100 - lastText.length()));
        }
    }

    // Strips spaces and a lone "0" from the hour input.
    private class HourTextWatcher implements TextWatcher {

        /**
         * Same role as lastText in ContentTextWatcher.
         */
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            lastText = charSequence;
            // Every space is removed wherever it is, so 1 2 becomes 12. The nested run caused by
            // setText sees no space, which ends the repetition.
            if (charSequence.toString().contains(" ")) {
                String[] parts = charSequence.toString().split(" ");
                String joined = "";
                for (int j = 0; j < parts.length; j++) {
                    joined += parts[j];
                }
                hour.setText(joined);
                // The cursor goes to the start index of the change that was reported.
                hour.setSelection(i);
            }
            // A lone 0 is cleared, so the field cannot begin with 0 while typing. 10 passes
            // because its length is 2.
            if (charSequence.toString().length() == 1 && charSequence.toString().contains("0")) {
                hour.setText("");
                hour.setSelection(i);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
