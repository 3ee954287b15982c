/*
 * Edit screen for a child's name, sex and birthday. initView reads a ChildInfo and a ClassInfo
 * from the arguments, fills the form and wires the toolbar back button and the save title. Save
 * checks that all three fields are filled and that something changed, then sends a field map to
 * ChildPresenter. The presenter answers through the ContactEditView callbacks. showNoUpdate writes
 * the form back into childInfo, posts it on EventBus and closes the screen, while
 * showMessageWithTitle only hides the wait dialog and shows the text. Leaving with unsaved changes
 * asks for confirmation first.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.presenter.ChildPresenter;
import com.renvovan.cicada.business.contact.view.ContactEditView;
import com.renvovan.startup.common.ui.DatePicker;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CompileBabyInfo extends BaseFragment implements View.OnClickListener, View.OnKeyListener
        , ContactEditView {
    @BindView(R.id.fr_compile_babyinfo_name)
    EditText name;
    @BindView(R.id.fr_compile_babyinfo_sex)
    TextView sex;
    @BindView(R.id.fr_compile_babyinfo_birthday)
    TextView birthday;
    private OptionPicker sexPicker;
    private DatePicker birthdayPicker;
    private ChildPresenter presenter;
    /**
     * The record being edited; it is the baseline for change checks and is updated in place after
     * a successful save.
     */
    private ChildInfo childInfo;
    private ClassInfo classInfo;
    /**
     * Set only by the sex and birthday pickers and never reset; name edits are detected by
     * comparing text instead.
     */
    private boolean edited=false;

    public CompileBabyInfo() {
        super(R.layout.fr_compilebabyinfo);
    }

    @Override
    protected void initView() {
        final CompontentActivity activity = (CompontentActivity) getActivity();
        activity.setToolbarVisible(true);
        activity.setViewTitle(getString(R.string.babyinfo)+getString(R.string.compile));
        TextView rightTitle = activity.getRightTitleView();
        rightTitle.setText(getString(R.string.save));

        // Both parcelables must be present; childInfo is read immediately below, and classInfo
        // supplies the school and class ids on save.
        childInfo = getArguments().getParcelable("transfer_data");
        classInfo = getArguments().getParcelable("class_info");
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy.MM.dd");
        // childBirth is treated as epoch milliseconds and shown with the same "yyyy.MM.dd" pattern
        // that save and showNoUpdate parse, so the text round-trips.
        birthday.setText(simpleDateFormat.format(new Date(childInfo.getChildBirth())));
        sex.setText(childInfo.getChildSex());
        name.setText(childInfo.getChildName());
        name.setFilters(HashUtils.lengthFilters(16));
        // Catches the back key while the name field has focus, so it also goes through
        // confirmExit.
        name.setOnKeyListener(this);
        name.addTextChangedListener(new SpaceStripWatcher());
        sex.setOnClickListener(this);
        birthday.setOnClickListener(this);
        // The toolbar's back arrow goes through confirmExit instead of closing the screen
        // directly.
        activity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        rightTitle.setOnClickListener(this);
        presenter = new ChildPresenter(this);
    }

    private void confirmExit() {
        // Asks only if a picker was used or the trimmed name differs from the stored one. Trailing
        // spaces alone do not count as a change, but reselecting the same sex still counts because
        // edited is set anyway.
        if (edited||!TextUtils.equals(name.getText().toString().trim(),childInfo.getChildName())) {
            CommonDialog dialog = new CommonDialog.Builder(getActivity())
                    .setMessage(getString(R.string.dialog_message_accout_save))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).create();
                // The dialog can only be closed through its buttons; "sure" discards the edits and
                // finishes the activity.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
        } else {
            getActivity().finish();
        }

    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * The title is ignored; the wait dialog is hidden and only msg is toasted.
     */
    @Override
    public void showMessageWithTitle(String title, String msg) {
        onResult(false);
        showMessage(msg);
    }

    @Override
    public void showNoUpdate() {
        onResult(false);
        showMessage(getString(R.string.update_success));
        // The form is copied into childInfo, with the birthday parsed with the display pattern,
        // before posting, so subscribers get the saved values. The screen then finishes.
        childInfo.setChildBirth(DateUtils.parseDate(birthday.getText().toString().trim(),"yyyy.MM.dd"));
        childInfo.setChildSex(sex.getText().toString().trim());
        childInfo.setChildName(name.getText().toString().trim());
        EventBus.getDefault().post(childInfo);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, so the keyboard is closed before a picker or toast appears.
        KeyboardUtils.hideKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.tv_right_title:
                // Checks run in the order name, sex, birthday, and the first empty one stops the
                // save with a toast.
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    showToast("请输入宝贝姓名");
                    break;
                }
                if (TextUtils.isEmpty(sex.getText().toString().trim())) {
                    showToast("请选择性别");
                    break;
                }
                if (TextUtils.isEmpty(birthday.getText().toString().trim())) {
                    showToast("请选择出生日期");
                    break;
                }
                // The stored birthday is compared as formatted text, so the time of day inside the
                // stored milliseconds does not count as a difference.
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy.MM.dd");
                String time=simpleDateFormat.format(new Date(childInfo.getChildBirth()));
                if(TextUtils.equals(name.getText().toString().trim(),childInfo.getChildName())&&
                        TextUtils.equals(sex.getText().toString().trim(),childInfo.getChildSex()) &&
                        TextUtils.equals(birthday.getText().toString().trim(),time)){
                    // Nothing changed: no request is sent and the screen stays open.
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                // The request always carries the class ids from classInfo, the child id and all
                // three current field values, even those that did not change.
                map.put("childSchoolId", classInfo.getSchoolId());
                map.put("childBirth", DateUtils.toTimestamp(birthday.getText().toString().trim(),"yyyy.MM.dd"));
                map.put("childClassId", classInfo.getClassId());
                map.put("childId", childInfo.getChildId());
                map.put("childSex", sex.getText().toString().trim());
                map.put("childName", name.getText().toString().trim());
                presenter.saveChild(map,true,1);
                break;
            case R.id.fr_compile_babyinfo_sex:
                // Created on first tap and reused afterwards, so the listener below is attached
                // only once.
                if (sexPicker == null) {
                    sexPicker = new OptionPicker(getActivity());
                    ArrayList<String> sexs = new ArrayList<>();
                    sexs.add("男");
                    sexs.add("女");
                    sexPicker.init(sex, sexs);
                    sexPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(Object option) {
                            edited=true;
                            sex.setText((String) option);
                        }
                    });
                }
                sexPicker.show();
                break;
            case R.id.fr_compile_babyinfo_birthday:
                if (birthdayPicker == null) {
                    birthdayPicker = new DatePicker(getActivity());
                    // Anchored to the fragment's main layout view.
                    birthdayPicker.init(findView(R.id.fr_compile_babyinfo_main), 0, 0, 0);
                    birthdayPicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int month, int day) {
                            DecimalFormat decimalFormat = new DecimalFormat("00");
                            // One is added to month before formatting, and two-digit padding keeps
                            // the text parseable with "yyyy.MM.dd"; month 0 and day 5 give the
                            // parts ".01.05".
                            String bir = year + "." + decimalFormat.format(month + 1) + "." + decimalFormat.format(day);
                            birthday.setText(bir);
                            edited=true;
                        }
                    });
                }
                birthdayPicker.show();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacts only to the key-down half of a back press, so one press opens at most one dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (childInfo != null) {
                confirmExit();
            }
        }
        // Returning false leaves the event unconsumed for further handling.
        return false;
    }

    /**
     * true shows the wait dialog and false hides it; both error and success callbacks pass false.
     */
    @Override
    public void onResult(boolean b) {
        if (b) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    // Removes any spaces typed into the name field
    private class SpaceStripWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any space is removed by splitting on spaces and joining the pieces, so "Li ly"
            // becomes "Lily".
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                // setText runs this watcher again, but the new text has no spaces, so the second
                // pass does nothing and the recursion stops.
                name.setText(joined);
                // Places the cursor at the start of the change; typing a space after "Li" in
                // "Lily" leaves it at index 2, between the two halves.
                name.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
