/*
 * Shows a class's sensitive words, fetched by class id, in a list, and lets the user add, edit and
 * delete them. The header's right button switches between browse and edit mode; edit mode shows
 * delete icons and hides the add row. Adding opens SensitiveWordAddActivity, and additions or
 * edits come back as broadcasts that the receiver applies to the in-memory list. A delete tapped
 * in the adapter asks for confirmation, then calls the server, and removes the word from the list
 * only after success. The list and the no-data view are swapped whenever the list becomes empty or
 * non-empty.
 */
package com.torsalio.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.SensitiveWord;
import com.torsalio.ui.adapter.SensitiveWordAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 敏感词设置
 * 
 */
public class SensitiveWordActivity extends BaseActivity implements SensitiveWordAdapter.SensitiveWordOperationInterface{
    /**
     * Extra key holding ACTION_SENSITIVE_WORD_ADD or ACTION_SENSITIVE_WORD_UPDATE; both kinds are
     * broadcast under the single action ACTION_SENSITIVE_WORD_ADD_OR_UPDATE, which is the only one
     * the receiver's filter matches.
     */
    public final static String ACTION_OPERATION = "action";
    public final static String ACTION_SENSITIVE_WORD_ADD_OR_UPDATE = "action_sensitive_word_add_or_update";
    public final static String ACTION_SENSITIVE_WORD_ADD = "action_sensitive_word_add";
    public final static String ACTION_SENSITIVE_WORD_UPDATE = "action_sensitive_word_update";

    private Context mContext;
    private ListView listViewSensitiveWord;// 敏感词列表
    private LinearLayout linearlayoutNoData;
    
    /**
     * Read from the "class_id" extra, 0 when absent; used for the fetch and the adapter, and
     * passed on to the add screen.
     */
    private long classId_Input = 0;
    /**
     * Null until a non-empty fetch assigns the server's list or the first add creates one; the
     * adapter receives it through setData.
     */
    private List<SensitiveWord> listSensitiveWord;// 敏感词列表
    private SensitiveWordAdapter sensitiveWordAdapter;
    
    private BroadcastReceiver receiveSensitiveWordAddOrUpdsteBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_sensitive_word);
        mContext = this;

        getIntentValues();
        initViews();
        
        registerBroadCastReceiver();
        
        getClassSensitiveWord(true);
    }
    
    private void getIntentValues() {
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            classId_Input = data.getExtras().getLong("class_id", 0);
        }
    }

    private void initViews() {
        linearlayoutNoData = (LinearLayout) findViewById(R.id.linearlayoutNoData);

        listViewSensitiveWord = (ListView) findViewById(R.id.listViewSensitiveWord);
        // The adapter is created before any data arrives, while the list field is still null.
        sensitiveWordAdapter = new SensitiveWordAdapter(mContext, listSensitiveWord,classId_Input);
        listViewSensitiveWord.setAdapter(sensitiveWordAdapter);
        sensitiveWordAdapter.setSensitiveWordOperationInterface(this);
        
        findViewById(R.id.linearLayoutAdd).setOnClickListener(myOnClickListener);
        getHeaderButtonLeft().setOnClickListener(// 返回事件处理
            new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AppManager.getInstance().finishActivity();
                }
            });
        // The edit button stays hidden until the list has at least one word.
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_sensitive_word_title));
        getHeaderButtonRight().setText(getResources().getString(R.string.edit));
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, 0, 0, 0);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The button's label holds the mode: the "edit" label means browsing, so a tap
                // enters edit mode; any other label returns to browsing.
                if(getHeaderButtonRight().getText().toString().equals(getResources().getString(R.string.edit))){
                    setStatusEditView();
                }else {
                    setStatusDoneView();
                }
            }
        });
    }
    
    /**
     * Hiding the add row keeps adding out of reach while delete icons are shown; setStatusDoneView
     * reverses both.
     */
    private void setStatusEditView(){
        sensitiveWordAdapter.setShowDeleteIcon(true);
        getHeaderButtonRight().setText(getResources().getString(R.string.done));
        findViewById(R.id.linearLayoutAdd).setVisibility(View.GONE);
    }
    
    private void setStatusDoneView(){
        sensitiveWordAdapter.setShowDeleteIcon(false);
        getHeaderButtonRight().setText(getResources().getString(R.string.edit));
        findViewById(R.id.linearLayoutAdd).setVisibility(View.VISIBLE);
    }

    /**
     * 初始化页面按钮事件
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.linearLayoutAdd:
                // Edit mode is left before the add screen opens; the new word comes back through
                // the broadcast receiver, not as an activity result.
                setStatusDoneView();
                Intent intent = new Intent(mContext, SensitiveWordAddActivity.class);
                intent.putExtra("class_id", classId_Input);
                startActivity(intent);
                break;
            }
        }
    };

    private void showDialog(final SensitiveWord sensitiveWord) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
        
        // The message is the prefix string, then the word in Chinese quotation marks, then "?".
        String message = getString(R.string.activity_sensitive_word_dialog_delete_message_pre)+"“"+sensitiveWord.getWord()+"”?";
        dialog.setMessage(message)
                .setPositiveButton(getResources().getString(R.string.yes),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int arg1) {
                                dialog.dismiss();
                                // A confirmed delete goes to the server with the loading dialog;
                                // the local list changes only after success.
                                deleteSensitiveWord(true, sensitiveWord);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.no),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int arg1) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    @Override
    public void delete(SensitiveWord sensitiveWord) {
        showDialog(sensitiveWord);
    }

    private void registerBroadCastReceiver() {
        receiveSensitiveWordAddOrUpdsteBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // action defaults to "", so an intent without extras is dropped by the isEmpty
                // check below.
                String action = "";
                SensitiveWord sensitiveWord = null;
                if(intent != null && intent.getExtras() != null){
                    action = intent.getStringExtra(ACTION_OPERATION);
                    sensitiveWord = (SensitiveWord)intent.getSerializableExtra("sensitive_word");
                }
                
                if(!TextUtils.isEmpty(action) && sensitiveWord != null){
                    // The comparison is case-insensitive; any other action value is ignored.
                    if(action.equalsIgnoreCase(ACTION_SENSITIVE_WORD_ADD)){
                        addSensitive(sensitiveWord);
                    }else if(action.equalsIgnoreCase(ACTION_SENSITIVE_WORD_UPDATE)){
                        updateSensitiveWord(sensitiveWord);
                    }
                }
            }
        };
        
        IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction(ACTION_SENSITIVE_WORD_ADD_OR_UPDATE);  
        // Registered in onCreate and unregistered in onDestroy, so broadcasts sent while the add
        // screen is in front still reach this list.
        registerReceiver(receiveSensitiveWordAddOrUpdsteBroadcast, myIntentFilter); 
    }

    private void unRegisterBroadCastReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is printed and ignored.
        try {
            unregisterReceiver(receiveSensitiveWordAddOrUpdsteBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadCastReceiver();
    }
    
  //添加敏感词
    private void addSensitive(SensitiveWord sensitiveWord) {
        if(listSensitiveWord == null){
            listSensitiveWord = new ArrayList<SensitiveWord>();
        }
        // New words are inserted at index 0 so they appear first, and the list view and edit
        // button are shown because the list now has at least one word.
        listSensitiveWord.add(0, sensitiveWord);
        sensitiveWordAdapter.setData(listSensitiveWord);
        listViewSensitiveWord.setVisibility(View.VISIBLE);
        linearlayoutNoData.setVisibility(View.GONE);
        
        hideHeaderButtonRight(false);
    }
    
    //删除敏感词
    private void deleteSensitiveWord(SensitiveWord sensitiveWord) {
        // Scans from the end and removes the first entry whose id matches, then stops; if none
        // matches, the list is unchanged. An emptied list brings back the no-data view and hides
        // the edit button.
        for(int i=listSensitiveWord.size()-1;i>=0;i--){
            SensitiveWord tempSensitiveWord = listSensitiveWord.get(i);
            if(tempSensitiveWord.getId() == sensitiveWord.getId()){
                listSensitiveWord.remove(i);
                break;
            }
        }
        
        sensitiveWordAdapter.setData(listSensitiveWord);
        if(listSensitiveWord.size() == 0){
            listViewSensitiveWord.setVisibility(View.GONE);
            linearlayoutNoData.setVisibility(View.VISIBLE);
            hideHeaderButtonRight(true);
        }
    }
    
    private void updateSensitiveWord(SensitiveWord sensitiveWord) {
        // Only the word text of the matching entry is replaced, in place; its id and position stay
        // the same.
        for(SensitiveWord tempSensitiveWord:listSensitiveWord){
            if(tempSensitiveWord.getId() == sensitiveWord.getId()){
                tempSensitiveWord.setWord(sensitiveWord.getWord());
                break;
            }
        }
        
        sensitiveWordAdapter.setData(listSensitiveWord);
    }
    
    //获取班级敏感词列表
    private void getClassSensitiveWord(final boolean isShowDialog){
        BusinessMessage.getClassSensitiveWord(mContext,classId_Input, new RequestHandler<List<SensitiveWord>>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if(isShowDialog){
                    dialog = new CustomLoadDataDialog.Builder(mContext)
                    .setMessage(getResources().getString(R.string.dialog_title_request))
                    .setCanCancel(true).setCanceledOnTouchOutside(false)
                    .create();
                }
            }

            @Override
            public void onSuccess(List<SensitiveWord> result) {// 请求处理正常
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // A non-empty result replaces the list reference and reveals the edit button.
                    // A null or empty result shows the no-data view, leaves the field as it was
                    // and keeps the edit button hidden.
                    if(result != null && result.size()>0){
                        listViewSensitiveWord.setVisibility(View.VISIBLE);
                        linearlayoutNoData.setVisibility(View.GONE);
                        
                        listSensitiveWord = result;
                        sensitiveWordAdapter.setData(listSensitiveWord);
                        hideHeaderButtonRight(false);
                        
                    }else {
                        listViewSensitiveWord.setVisibility(View.GONE);
                        linearlayoutNoData.setVisibility(View.VISIBLE);
                    }
                    
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {// 请求异常
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }
        });
    }
    
    //删除敏感词
    private void deleteSensitiveWord(final boolean isShowDialog,final SensitiveWord sensitiveWord){
        // The delete API takes a list of ids; here it always holds the single chosen word.
        List<Long> ids = new ArrayList<Long>();
                                    ids.add(sensitiveWord.getId());
        BusinessMessage.deleteSensitiveWord(mContext,ids, new RequestHandler<String>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if(isShowDialog){
                    dialog = new CustomLoadDataDialog.Builder(mContext)
                    .setMessage(getResources().getString(R.string.dialog_title_submit))
                    .setCanCancel(true).setCanceledOnTouchOutside(false)
                    .create();
                }
            }

            @Override
            public void onSuccess(String result) {// 请求处理正常
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // On success the word is removed locally and the screen returns to browse
                    // mode; on failure the list and mode stay as they were.
                    deleteSensitiveWord(sensitiveWord);
                    setStatusDoneView();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {// 请求异常
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }
        });
    }
}
