/*
 * Screen for adding a staff member, or for editing and deleting one, depending on whether a
 * StaffInfo arrives in the arguments under "transfer_data". initView fills the form and wires the
 * text watchers, key listeners and toolbar back action. The sex picker, the role and class events
 * and FieldWatcher then update the form and the colour of the add button. The save, add and delete
 * buttons validate the form and pass a parameter map or user id to SchoolManagementPresenter. The
 * ClassEditView callbacks showEmpty, showNoUpdate and hideProgress apply an edit, an add or a
 * removal, post EventBus events and finish the activity.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffEvent;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffInfo;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.ClassEditView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddTeacher;
import com.renvovan.cicada.business.contact.domain.EMsgSelectedRole;
import com.renvovan.cicada.business.contact.domain.RoleInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseSchoolOrClass;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as key listener for the three edit fields and touch listener for the class list, so
 * those callbacks can read the form state directly.
 */
public class StaffInfoFragment extends BaseFragment implements View.OnKeyListener ,View.OnTouchListener ,ClassEditView {


    @BindView(R.id.fr_staffinfo_name)
    EditText name;
    @BindView(R.id.fr_staffinfo_sex)
    TextView sex;
    @BindView(R.id.fr_staffinfo_phone)
    EditText phone;
    @BindView(R.id.fr_staffinfo_job)
    TextView job;
    @BindView(R.id.fr_staffinfo_class)
    TextView classTv;
    @BindView(R.id.fr_staffinfo_cardnumber)
    EditText cardNumber;
    @BindView(R.id.fr_staffinfo_delete)
    TextView delete;
    @BindView(R.id.fr_staffinfo_inputinfo)
    LinearLayout inputInfo;
    @BindView(R.id.fr_staffinfo_save)
    TextView save;
    @BindView(R.id.fr_staffinfo_saveinfo)
    TextView saveInfo;
    /**
     * Built in initView with this fragment as its view.
     */
    private SchoolManagementPresenter presenter;
    /**
     * Created on the first tap of the sex field and reused afterwards.
     */
    private OptionPicker sexPicker;
    /**
     * Read from the arguments and unboxed with longValue for every presenter call.
     */
    private Long schoolId;

    private List<RoleInfo> roles;
    private List<ClassInfo> classInfos;
    /**
     * List handed in by the caller; an edit replaces the matching entry, a delete removes it, and
     * the result is posted in a StaffEvent.
     */
    private ArrayList<StaffInfo> staffInfos;
    /**
     * Null in add mode; in edit mode it is the record being edited, and showEmpty overwrites it in
     * place.
     */
    private StaffInfo staffInfo;
    /**
     * Set by the sex, role and class choices only; typed fields are not tracked here, so
     * confirmExit compares them with the original values instead.
     */
    private boolean edited = false;
    /**
     * Starts as the staff member's role in edit mode and is replaced by each EMsgSelectedRole
     * event; in add mode it stays null until a role is chosen.
     */
    private Long roleId;

    public StaffInfoFragment() {
        super(R.layout.fr_staffinfo);
    }

    @Override
    protected void initView() {

        EventBus.getDefault().register(this);
        presenter = new SchoolManagementPresenter(this);
        roles = new ArrayList<>();
        classInfos = new ArrayList<>();
        // Bundle.getLong returns 0 when "schoolId" is absent, so schoolId is never null after
        // this.
        staffInfo = (StaffInfo) getArguments().getParcelable("transfer_data");
        schoolId=getArguments().getLong("schoolId");
        staffInfos=getArguments().getParcelableArrayList("arraylist");
        CompontentActivity activity = (CompontentActivity) getActivity();
        if (staffInfo!= null) {
            activity.setViewTitle(getString(R.string.staff_info));
            inputInfo.setVisibility(View.VISIBLE);
            saveInfo.setVisibility(View.GONE);
            name.setText(staffInfo.getUserName());
            sex.setText(staffInfo.getUserSex());
            phone.setText(staffInfo.getPhoneNum());
            // The phone number cannot change in edit mode, which is why the edit save sends no
            // phoneNum.
            phone.setEnabled(false);
            job.setText(staffInfo.getRoleName());
            classTv.setText(presenter.joinClassNames(staffInfo.getClassInfos()));
            cardNumber.setText(staffInfo.getCardNumber());
            roleId=staffInfo.getRoleId();
            // Copies the entries into this fragment's own list, so choosedClassInfo later clears
            // this list rather than the one held by staffInfo.
            classInfos.addAll(staffInfo.getClassInfos());
            adjustClassHeight(staffInfo.getClassInfos());
        } else {
            activity.setViewTitle(getString(R.string.add));
            inputInfo.setVisibility(View.GONE);
            saveInfo.setVisibility(View.VISIBLE);
        }
        // The watchers are attached after the edit-mode setText calls, so prefilling the form does
        // not run updateSaveButton or checkPhoneLength.
        name.addTextChangedListener(new FieldWatcher(1));
        name.setFilters(presenter.nameLengthFilter());
        phone.addTextChangedListener(new FieldWatcher(2));
        cardNumber.addTextChangedListener(new FieldWatcher(3));
        name.setOnKeyListener(this);
        phone.setOnKeyListener(this);
        cardNumber.setOnKeyListener(this);
        // In edit mode the toolbar back arrow asks before discarding changes; in add mode it
        // closes at once.
        activity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (staffInfo != null) {

                    confirmExit();

                } else {

                    activity.finish();
                }
            }
        });

    }

    /**
     * Runs after each phone change. At exactly 11 characters it recolours the add button, longer
     * input is cut back, and shorter input greys the button.
     */
    private void checkPhoneLength(CharSequence lastText, EditText edtPhone) {

        if (lastText.length() == 11) {


            updateSaveButton();

        } else if (lastText.length() > 11) {



            // Because setText fires the watcher again, pasting "138001380001" becomes
            // "13800138000" and then passes through the == 11 branch.
            edtPhone.setText(edtPhone.getText().toString().substring(0, 11));//只显示前11位数字
            edtPhone.setSelection(edtPhone.getText().toString().length());//将光标移至文字末尾
        } else if (lastText.length() < 11) {

            // Greys the button even when the other fields are filled, so the add button only turns
            // blue once the phone has 11 digits.
            saveInfo.setBackgroundResource(R.drawable.gradient_horization_gray);

        }

    }


    /**
     * Above five classes the list gets a fixed 80dp height and scrolls internally; at five or
     * fewer it wraps its content.
     */
    private void adjustClassHeight(List<ClassInfo> classInfos) {

        if (classInfos.size()>5)
        {

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) classTv.getLayoutParams();
            lp.height = DisplayUtils.dp2px(getActivity(), 80.0F);
            classTv.setLayoutParams(lp);
            classTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Lets onTouch stop the scrolling parent from taking the drag, so this view can
            // scroll.
            classTv.setOnTouchListener(this);



        }

        else
        {
            // Restores wrap-content when a later selection drops back to five or fewer classes.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) classTv.getLayoutParams();
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            classTv.setLayoutParams(lp);


        }



    }



    /**
     * Add mode only: the add button turns blue when name, sex, job and phone are all non-blank
     * after trimming, and grey otherwise.
     */
    private void updateSaveButton() {

        if (staffInfo == null) {

            if (!TextUtils.isEmpty(name.getText().toString().trim())
                    && !TextUtils.isEmpty(sex.getText().toString().trim())
                    && !TextUtils.isEmpty(job.getText().toString().trim())
                    && !TextUtils.isEmpty(phone.getText().toString().trim())) {

                saveInfo.setBackgroundResource(R.drawable.gradient_horization_blue);
            } else {

                saveInfo.setBackgroundResource(R.drawable.gradient_horization_gray);

            }

        }

    }

    /**
     * Posts the updated staffInfos list and a removed-or-added notice, then closes the activity.
     */
    private void notifyAndFinish() {


        EventBus.getDefault().post(new StaffEvent(staffInfos));
        EventBus.getDefault().post(new EMsgRemoveOrAddTeacher(true));
        getActivity().finish();
    }

    /**
     * Closes straight away when no choice was made and the trimmed name, phone and card number
     * still equal the originals; otherwise it asks for confirmation first.
     */
    private void confirmExit() {
        if (!edited
                && TextUtils.equals(name.getText().toString().trim(), staffInfo.getUserName())
                && TextUtils.equals(phone.getText().toString().trim(), staffInfo.getPhoneNum())
                && TextUtils.equals(cardNumber.getText().toString().trim(), staffInfo.getCardNumber())) {

            getActivity().finish();

        } else {



            // Cancel keeps the user on the screen; confirm closes without saving.
            final CommonDialog dialog = new CommonDialog.Builder(getActivity())
                    .setMessage(getString(R.string.dialog_message_accout_save))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    })
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    })
                    .create();
            // The dialog cannot be dismissed by a tap outside or by back, so the user must pick
            // one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();


        }

    }

    /**
     * Shows a confirmation dialog; only the confirm button calls the presenter to remove the user
     * by school and user id.
     */
    private void confirmDelete() {

        final CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setMessage(getString(R.string.remove_resure))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        presenter.removeUser(1,schoolId,staffInfo.getUserId());


                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();



    }

    /**
     * Completes an edit: copies the form into staffInfo, swaps it into staffInfos, hides the wait
     * dialog, shows a toast and finishes.
     */
    @Override
    public void showEmpty() {

        staffInfo.setUserName(name.getText().toString().trim());
        staffInfo.setPhoneNum(phone.getText().toString().trim());
        staffInfo.setCardNumber(cardNumber.getText().toString());
        staffInfo.setUserSex(sex.getText().toString().trim());
        staffInfo.setRoleName(job.getText().toString());
        staffInfo.setRoleId(roleId);
        staffInfo.setClassInfos(presenter.applyCustomNames(classInfos));
        // Compares by longValue because == on two Long objects compares references, not values.
        for (int i=0;i<staffInfos.size();i++)
        {

            if (staffInfo.getUserId().longValue()==staffInfos.get(i).getUserId().longValue())
            {

                staffInfos.set(i,staffInfo);break;

            }
        }
        onResult(false);

        showMessage(getString(R.string.compile_success));
        notifyAndFinish();



    }



    /**
     * Hides the wait dialog and toasts only the message; the title is not used.
     */
    @Override
    public void showMessageWithTitle(String title, String message) {

        onResult(false);
        showToast(message);


    }

    /**
     * Completes an add: hides the wait dialog, posts a new empty StaffInfo and a removed-or-added
     * notice, then closes.
     */
    @Override
    public void showNoUpdate() {

        onResult(false);
        showMessage(getString(R.string.add_success));
        EventBus.getDefault().post(new StaffInfo());
        EventBus.getDefault().post(new EMsgRemoveOrAddTeacher(true));

        getActivity().finish();

    }

    /**
     * Completes a removal: drops the first staffInfos entry with the same user id, then notifies
     * and closes.
     */
    @Override
    public void hideProgress() {

        for (int i=0;i<staffInfos.size();i++)
        {
            if (staffInfo.getUserId().longValue()==staffInfos.get(i).getUserId().longValue())
            {

                staffInfos.remove(i);
                break;
            }

        }
        onResult(false);
        EventBus.getDefault().post(new EMsgRemoveOrAddTeacher(true));
        showMessage(getString(R.string.remove_success));
        notifyAndFinish();


    }



    /**
     * True shows the shared wait dialog and false dismisses it, so every result callback passes
     * false.
     */
    @Override
    public void onResult(boolean loading) {


        if (loading) {


            showWaitDialog();

        } else {

            dismissWaitDialog();

        }


    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);

    }


    @OnClick({R.id.fr_staffinfo_sex, R.id.fr_staffinfo_job, R.id.fr_staffinfo_class, R.id.fr_staffinfo_delete,R.id.fr_staffinfo_save,R.id.fr_staffinfo_saveinfo})
    public void onClick(View view) {

        // Hides the keyboard before any picker, dialog or new screen opens over the form.
        KeyboardUtils.hideKeyboard(getActivity());
        switch (view.getId()) {

            case R.id.fr_staffinfo_sex:

                if (sexPicker == null) {
                    sexPicker = new OptionPicker(getActivity());
                    ArrayList<String> list = new ArrayList<>();
                    list.add("男");
                    list.add("女");
                    sexPicker.init(sex, list);
                }
                // The listener is set on every tap, while the picker itself is only built once.
                sexPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(Object item) {
                        edited = true;
                        sex.setText((String) item);
                        updateSaveButton();
                    }
                });
                sexPicker.show();
                break;
            case R.id.fr_staffinfo_job:

                // Opens the role chooser for this school; job and roleId are changed only in
                // selectedRole.
                Bundle arguments = new Bundle();
                arguments.putLong("schoolId", schoolId);

                Router.getInstance().open("yxb://chooseRoleTeacher", arguments);

                break;
            case R.id.fr_staffinfo_class:


                // Opens the class chooser for this school; the class list changes only in
                // choosedClassInfo.
                Bundle bundle = new Bundle();
                bundle.putLong("schoolId",schoolId);
                bundle.putInt("max_count", 2);
                bundle.putInt("from",1);
                Router.getInstance().open("yxb://chooseClass", bundle);
                break;
            case R.id.fr_staffinfo_delete:


                confirmDelete();

                break;
            case R.id.fr_staffinfo_save:

                // Checks run in a fixed order (name, sex, phone, phone length, role), and only the
                // first failure is shown.
                if (TextUtils.isEmpty(name.getText().toString().trim())) {


                    showMessage("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(sex.getText().toString().trim())) {

                    showMessage("请选择性别");

                    return;

                }

                if (TextUtils.isEmpty(phone.getText().toString().trim())) {


                    showMessage("请输入手机号");
                    return;
                }

                // Values longer than 11 cannot reach here because checkPhoneLength cuts the field
                // to 11 characters.
                if (phone.getText().toString().trim().length() < 11) {


                    showMessage("请输入正确的11位手机号");
                    return;
                }


                if (TextUtils.isEmpty(job.getText().toString().trim())) {


                    showMessage("请选择角色");
                    return;

                }

                Map<String, Object> params = new HashMap<>();
                params.put("userName", name.getText().toString().trim());
                // TextUtils.isEmpty is true for null too, so a missing icon is sent as an empty
                // string.
                if (TextUtils.isEmpty(staffInfo.getUserIcon()))

                {
                    params.put("userIcon","");

                }

                else

                {

                    params.put("userIcon", staffInfo.getUserIcon());

                }



                params.put("userSex", sex.getText().toString().trim());
                params.put("userId", staffInfo.getUserId());
                // Passes the live classInfos list, as changed by the latest class selection.
                params.put("classInfos", classInfos);
                params.put("roleId", roleId);
                params.put("cardNumber",cardNumber.getText().toString().trim());
                presenter.editTeacher(schoolId.longValue(), params);

                break;
            // Add path: same checks as the edit save, but it sends the phone number and no user id
            // or icon.
            case R.id.fr_staffinfo_saveinfo:


                if (TextUtils.isEmpty(name.getText().toString().trim())) {


                    showMessage("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(sex.getText().toString().trim())) {

                    showMessage("请选择性别");

                    return;

                }

                if (TextUtils.isEmpty(phone.getText().toString().trim())) {


                    showMessage("请输入手机号");
                    return;
                }

                if (phone.getText().toString().trim().length() < 11) {


                    showMessage("请输入正确的11位手机号");
                    return;
                }


                if (TextUtils.isEmpty(job.getText().toString().trim())) {


                    showMessage("请选择角色");
                    return;

                }

                Map<String, Object> addParams = new HashMap<>();
                addParams.put("userName", name.getText().toString().trim());
                addParams.put("roleId", roleId);
                addParams.put("classInfos", classInfos);
                addParams.put("userSex", sex.getText().toString().trim());
                addParams.put("phoneNum", phone.getText().toString().trim());
                addParams.put("cardNumber",cardNumber.getText().toString().trim());

                presenter.addTeacher(schoolId.longValue(),addParams);


                break;
        }


    }

    /**
     * Unregisters the EventBus subscriber that initView registered.
     */
    @Override
    public void onDestroy() {

        KeyboardUtils.hideKeyboard(getActivity());
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Back pressed in one of the edit fields goes through confirmExit in edit mode; returning
     * false leaves the key unconsumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {


        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {


            if (staffInfo != null) {

                confirmExit();
            }
        }


        return false;
    }

    /**
     * Attached only once the class list is scrollable. It returns false so the scrolling movement
     * method still receives every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction()==MotionEvent.ACTION_DOWN)
        {
            v.getParent().requestDisallowInterceptTouchEvent(true);


        }
        // During a drag the view is made unclickable, so the scroll gesture cannot also open the
        // class chooser.
        if (event.getAction()==MotionEvent.ACTION_MOVE)
        {

            classTv.setClickable(false);
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // On release, clicks are allowed again and the parent may intercept touches once more.
        if (event.getAction()==MotionEvent.ACTION_UP){
            classTv.setClickable(true);
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return false;
    }

    /**
     * Sticky, so an event posted before initView registered this fragment is still delivered when
     * it registers; handled on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectedRole(EMsgSelectedRole event) {

        edited = true;
        roleId = event.getRoleInfo().getId();
        job.setText(event.getRoleInfo().getRoleName());

        updateSaveButton();


    }

    /**
     * Replaces the whole class list with the classes in the event, then resizes and relabels the
     * class view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void choosedClassInfo(EMsgChooseSchoolOrClass event) {

        edited = true;
        classInfos.clear();
        for (ChooseSchoolAndClassInfo chooseSchoolAndClassInfo : event.getChooseSchoolAndClassInfoList()) {

            classInfos.add(chooseSchoolAndClassInfo.getClassInfo());
        }
        adjustClassHeight(classInfos);
        classTv.setText(presenter.joinClassNamesWithCustom(classInfos));
        updateSaveButton();


    }

    /**
     * One watcher per field; afterTextChanged either refreshes the add button or, for the phone
     * field, enforces its length.
     */
    private class FieldWatcher implements TextWatcher {

        // 1: name, 2: phone, other: card number
        int mode;
        /**
         * Text seen in the latest onTextChanged, read later by afterTextChanged for the phone
         * check.
         */
        private CharSequence lastText;
        public FieldWatcher(int mode) {

            this.mode = mode;

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            lastText=s;

            // Removes spaces by splitting and rejoining, e.g. "13 8" becomes "138". setText fires
            // the watcher again, but the new text has no spaces, so it does not loop.
            if (s.toString().contains(" ")) {

                String[] parts = s.toString().split(" ");
                String joined = "";

                for (int i = 0; i < parts.length; i++)
                    joined += parts[i];


                if (1 == mode) {


                    name.setText(joined);
                    name.setSelection(Math.min(start, joined.length()));


                } else if (2 == mode) {


                    phone.setText(joined);
                    phone.setSelection(start);

                } else {

                    cardNumber.setText(joined);
                    cardNumber.setSelection(Math.min(start, joined.length()));


                }

            }


            // When the phone field holds a single character other than "1", it is cleared, e.g.
            // typing "5" first leaves the field empty.
            if (2 == mode) {

                if (s.toString().length() == 1 && !s.toString().contains("1")) {

                    phone.setText("");
                    phone.setSelection(start);
                }


            }
        }

        /**
         * Name and card-number changes only refresh the add button; phone changes go through
         * checkPhoneLength.
         */
        @Override
        public void afterTextChanged(Editable s) {

            if (1 == mode) {

                updateSaveButton();


            } else if (2 == mode) {

                checkPhoneLength(lastText,phone);

            } else {

                updateSaveButton();

            }


        }
    }
}
