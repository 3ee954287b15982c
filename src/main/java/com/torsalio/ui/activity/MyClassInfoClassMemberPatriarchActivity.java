/*
 * Shows the parent members of one class in a list that filters by name as the user types and, for
 * a class head, lets entries be removed. The member list, the head flag and the class id all
 * arrive in the starting intent. The adapter is built on that list, and each search hands it a
 * filtered copy. Removal runs from the adapter's delete callback through a confirmation dialog to
 * a server request. On success the entry is dropped from the local list, the current search is
 * rerun, and two broadcasts tell other screens to refresh.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.ClassMember;
import com.torsalio.ui.adapter.ClassInfoClassMemberPatriarchAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.OperationHelper;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类成员管理-家长
 */
public class MyClassInfoClassMemberPatriarchActivity extends BaseActivity
        implements ClassInfoClassMemberPatriarchAdapter.ClassMemberOoperationInterface {

    /**
     * Intent extra key for the head flag; the class overview screen uses it when it starts this
     * one.
     */
    public static String IS_HEADER = "is_header";
    private Context mContext;
    /**
     * Full member list received through the intent. It is the source for every search and the list
     * edited after a successful removal. It stays null if the intent had no extras.
     */
    private List<ClassMember> listClassMember;
    private ListView listViewClassMemeber;
    /**
     * Filtered result of the latest search, rebuilt from scratch on every call to doSearch.
     */
    private List<ClassMember> listClassMemberSearch;
    private ClassInfoClassMemberPatriarchAdapter classInfoClassMemberPatriarchAdapter;
    private EditText editTextSearch;
    private ImageView imageViewClear;
    /**
     * When true, the right header button is shown and toggles delete icons; otherwise that button
     * is hidden.
     */
    private boolean isHeader = false;
    private OperationHelper operationHelper = null;
    private long classId_Input = 0;// 外层页面传递进来的班级id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class_info_classmember_patriarch);
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        // Intent values must be read before initViews, since the adapter is created from
        // listClassMember and isHeader.
        getIntentValues();
        initViews();
    }

    private void getIntentValues() {
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            // Unchecked cast of the serialized extra; the sender puts a List of ClassMember under
            // this key.
            listClassMember = (List<ClassMember>) data.getSerializableExtra("class_member");
            isHeader = data.getBooleanExtra(IS_HEADER, false);
            // Defaults to 0 when the extra is absent; this id is what the removal request sends.
            classId_Input = data.getExtras().getLong("class_id", 0);
        }
    }

    /**
     * 加载视图
     */
    private void initViews() {
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        addEditTexrListener();

        listViewClassMemeber = (ListView) findViewById(R.id.listViewClassMemeber);
        // The adapter starts on the full list; searches later swap in filtered lists through
        // setData.
        classInfoClassMemberPatriarchAdapter = new ClassInfoClassMemberPatriarchAdapter(mContext,
                listClassMember, baseImageLoader, isHeader);
        listViewClassMemeber.setAdapter(classInfoClassMemberPatriarchAdapter);
        classInfoClassMemberPatriarchAdapter.setClassMemberOoperationInterface(this);

        imageViewClear = (ImageView) findViewById(R.id.imageViewClear);

        imageViewClear.setOnClickListener(myOnClickListener);


        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        if (isHeader) {
            hideHeaderButtonRight(false);
            getHeaderButtonRight().setText(
                    mContext.getString(R.string.edit));
            getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0,
                    0, 0, 0);
            getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Hides the keyboard first so it does not stay over the list while rows switch
                    // modes.
                    UiHelper.hideSoftInput(mContext, editTextSearch);
                    // The button's own text holds the mode. While it reads edit, delete icons are
                    // off, so a tap turns them on and relabels it done; a tap while it reads done
                    // reverses both.
                    if (getHeaderButtonRight().getText().equals(
                            mContext.getString(R.string.edit))) {
                        classInfoClassMemberPatriarchAdapter
                                .setShowDeleteIcon(true);
                        getHeaderButtonRight().setText(
                                mContext.getString(R.string.done));
                        getHeaderButtonRight()
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        0, 0);
                    } else {
                        classInfoClassMemberPatriarchAdapter
                                .setShowDeleteIcon(false);
                        getHeaderButtonRight().setText(
                                mContext.getString(R.string.edit));
                        getHeaderButtonRight()
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        0, 0);
                    }
                }
            });
        } else {
            hideHeaderButtonRight(true);
        }
        // 设置标题
        getHeaderTextViewTitle().setText(
               getString(R.string.parent));
    }

    /**
     * 监控输入框内容变化，匹配搜索
     */
    private void addEditTexrListener() {
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit. A keyword of only spaces trims to empty, which hides the
                // clear icon and makes doSearch match every member.
                String keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    imageViewClear.setVisibility(View.GONE);
                } else {
                    imageViewClear.setVisibility(View.VISIBLE);
                }

                doSearch(keyWord);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 开始匹配搜索前，清空临时使用的list列表，重新存放匹配好的内容
     *
     * @param keyword
     */
    private void doSearch(String keyword) {

        // A new list is made on each call, so the adapter is never given a list this method is
        // still filling.
        listClassMemberSearch = new ArrayList<ClassMember>();
        for (ClassMember classMember : listClassMember) {
            // Case-sensitive substring match on the user name: "Li" matches "Li Na" and "Ali" but
            // not "li". An empty keyword matches everyone, because every string contains "".
            if (classMember.getUserName().contains(keyword)) {
                listClassMemberSearch.add(classMember);
            }
        }
        if (listClassMemberSearch.size() > 0) {
            // Builds a fresh adapter on the matches only if none exists; otherwise the existing
            // one is handed the matches.
            if (classInfoClassMemberPatriarchAdapter == null) {
                classInfoClassMemberPatriarchAdapter = new ClassInfoClassMemberPatriarchAdapter(
                        mContext, listClassMemberSearch, baseImageLoader,
                        isHeader);
                listViewClassMemeber
                        .setAdapter(classInfoClassMemberPatriarchAdapter);
            } else {
                classInfoClassMemberPatriarchAdapter
                        .setData(listClassMemberSearch);
                classInfoClassMemberPatriarchAdapter.notifyDataSetChanged();
            }
        } else {
            // With no matches the adapter gets the empty list, so the list view shows no rows.
            classInfoClassMemberPatriarchAdapter
                    .setData(listClassMemberSearch);
            classInfoClassMemberPatriarchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按钮单击事件
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageViewClear:
                    // Clearing the text fires the watcher, which hides the clear icon and reruns
                    // doSearch with an empty keyword. The next line then hands the adapter the
                    // full list.
                    editTextSearch.setText("");
                    classInfoClassMemberPatriarchAdapter.setData(listClassMember);
                    break;

                default:
                    break;
            }
        }
    };

    private void showDialog(final ClassMember classMember) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
        // The message is the string resource prefix followed by the member's name and a question
        // mark.
        String message = getString(R.string.activity_classmember_dialog_message_remove_other_pre)
                + classMember.getUserName() + "?";
        dialog.setMessage(message)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int arg1) {
                                dialog.dismiss();
                                // Removal starts only after confirmation, with the loading dialog
                                // on and the class id taken from the intent.
                                delClassChild(mContext, true, classId_Input, classMember);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int arg1) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }


    /**
     * 接口回调
     */
    @Override
    public void deleteClassMember(ClassMember classMember) {
        // Called by the adapter when a delete icon is tapped; it only opens the confirmation
        // dialog.
        showDialog(classMember);
    }


    /**
     * 删除班级孩子信息
     */
    private void delClassChild(final Context context,
                               final boolean isShowDialog, final long classId, final ClassMember classMember) {
        // The request identifies the entry by class id, child id and user id together.
        BusinessRelation.delClassChild(context, classId, classMember.getChildId(), classMember.getUserId(),
                new RequestHandler<AppPublicResponse>() {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        // The loading dialog is created only when isShowDialog is set; otherwise
                        // it stays null.
                        if (isShowDialog) {
                            this.dialog = new CustomLoadDataDialog.Builder(
                                    context)
                                    .setMessage(
                                            getString(R.string.dialog_title_submit))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(AppPublicResponse result) {
                        // Response handling is skipped unless the flag inherited from BaseActivity
                        // is set.
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(this.dialog);

                            // 发送通知,刷新数据
                            Intent intentRefreshInfo = new Intent(
                                    MainActivity.ACTION_USERDATA_REFRESH);
                            // Tells the main screen that user data changed.
                            sendBroadcast(intentRefreshInfo);

                            //刷新本页面
                            int intCount = listClassMember.size() ;
                            for (int i = 0; i <intCount ; i++) {
                                // An entry is removed only when both user id and child id match,
                                // so the same user listed with another child stays. The loop stops
                                // after the first removal, so the index shift caused by remove
                                // cannot skip or overrun entries.
                                if (classMember.getUserId() == listClassMember.get(i).getUserId()
                                        && classMember.getChildId() == listClassMember.get(i).getChildId()){
                                    listClassMember.remove(i);
                                    break;
                                }
                            }
                            // Only the local list is edited here. The current search is run over it
                            // again so the row disappears without fetching members anew.
                            doSearch(editTextSearch.getText().toString().trim());

                            //刷新上一页面
                            Intent intentDelete = new Intent("action_remove_classmember");
                            // The removed member travels in the broadcast so the previous screen
                            // can drop it from its own data. A null receiver permission means
                            // receivers need no permission to get it.
                            intentDelete.putExtra("class_member", classMember);
                            sendBroadcast(intentDelete, null);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(this.dialog);
                            // On failure the local list is left unchanged, and the error code and
                            // message go to AppException.
                            AppException.handleException(context, errorCode,
                                    errorMessage);
                        }
                    }
                });
    }


}
