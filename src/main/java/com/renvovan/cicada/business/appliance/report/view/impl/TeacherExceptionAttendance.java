/*
 * Fragment that lists a teacher's attendance exceptions taken from the "transfer_data" argument,
 * where each string holds a day and a punch time separated by a space. initView sets up the list
 * and adapter, then, only when the array is non-empty, shows a wait dialog and starts
 * showNoUpdate. That worker parses the strings and merges entries that share the same day. It then
 * posts the result to the main thread, which appends it to the list the adapter shows and
 * dismisses the dialog. Pull-to-refresh and load-more are disabled because all data arrives
 * through the arguments.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.report.domain.ExceptionInfo;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherExceptionAttendance extends BaseFragment {


    /**
     * Filled from the swipe_target view by TeacherExceptionAttendance_ViewBinding.
     */
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Raw argument strings; set in initView before the worker thread reads them.
     */
    private String[] transferData;

    /**
     * The same list object the adapter displays; it is changed only in the main-thread runnable.
     */
    private List<ExceptionInfo> exceptionList;

    private ExceptionAttendanceAdapter adapter;

    /**
     * fr_approvalchild is the layout handed to BaseFragment for this screen.
     */
    public TeacherExceptionAttendance(){
        super(R.layout.fr_approvalchild);
    }
    /**
     * Parses transferData off the main thread into a local list, then posts back to the main
     * thread to add it to exceptionList and close the wait dialog. Runs only when initView saw a non-empty array, which is
     * also the only case that shows the dialog.
     */
    private  void showNoUpdate(){
        //1.循环遍历把当前接收的数优化成一个集合

        new Thread(){
            @Override
            public void run() {
                super.run();
                // This local list shadows the field, so the worker builds its result without
                // touching the list the adapter is reading.
                final List<ExceptionInfo> exceptionList = new ArrayList<>();
                if(transferData != null && transferData.length > 0){
                    //1.循环遍历把当前接收的数优化成一个集合
                    for(int i = 0; i < transferData.length; i ++){
                        ExceptionInfo info = new ExceptionInfo();
                        String date = transferData[i];
                        if(!TextUtils.isEmpty(date)){
                            // Splitting on one space: "X 08:05" gives day "X" and punch "08:05".
                            // Text after a second space is ignored, and two spaces in a row give
                            // an empty punch, which is skipped.
                            String[] items = date.split(" ");
                            if(items.length > 0){
                                //1.1 设置日期
                                info.setDate(items[0]);
                                //1.2 设置打卡记录
                                if(items.length > 1){
                                    if(!TextUtils.isEmpty(items[1])){
                                        List<String> itemStr = new ArrayList<>();
                                        itemStr.add(items[1]);
                                        info.setItemList(itemStr);
                                    }
                                }
                            }
                        }

                        // An entry is added even for an empty string, with a null day and no
                        // punches.
                        exceptionList.add(info);
                    }

                    //2.遍历集合，如果有重复的日期，合并
                    for (int i = 0; i < exceptionList.size(); i ++){
                        for(int j = exceptionList.size() - 1; j > i; j--){
                            // TextUtils.equals treats two null days as equal, so entries parsed
                            // from empty strings also merge into one.
                            if(TextUtils.equals(exceptionList.get(i).getDate(), exceptionList.get(j).getDate())){
                                //3.1 取出老的集合
                                List<String> group = exceptionList.get(i).getItemList();
                                // If the earlier entry has no punches yet, a new list is created
                                // so that the later entry's punches can be added.
                                if(CollectionUtils.isEmpty(group)){
                                    group = new ArrayList<>();
                                }

                                //3.2 合并集合到老的集合
                                List<String> newGroup = exceptionList.get(j).getItemList();
                                if(CollectionUtils.isNotEmpty(newGroup)){
                                    group.addAll(newGroup);
                                }

                                //3.3 新集合合并到老的集合内
                                exceptionList.get(i).setItemList(group);
                                //3.4 并删除老数据
                                exceptionList.remove(j);
                            }
                        }
                    }
                    //4.数据操作放入到主线程中操作
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissWaitDialog();
                                    // The merged entries are appended to the shared list, not
                                    // swapped in, so the adapter keeps the same list reference.
                                    TeacherExceptionAttendance.this.exceptionList.addAll(exceptionList);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                }
            }
        }.start();

    }
    @Override
    protected void initView() {
        // The array is read from the "transfer_data" argument each time the view is set up.
        transferData = getArguments().getStringArray("transfer_data");
        //RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //刷新加载是否可用
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        //设置适配器
        exceptionList = new ArrayList<>();
        // exceptionList is handed to the adapter by reference; the worker's results are added to
        // it on the main thread.
        adapter = new ExceptionAttendanceAdapter(getContext(), R.layout.fr_exception_attendance_item, exceptionList);
        recyclerView.setAdapter(adapter);
        // The dialog is shown only when there is data to parse, matching the only path in which
        // the worker dismisses it.
        if(transferData != null && transferData.length > 0){
            showWaitDialog();
            showNoUpdate();
        }

    }
    private class ExceptionAttendanceAdapter extends BaseRecyclerAdapter<ExceptionInfo> {

        /**
         * One builder, reused for every bind on the main thread and cleared before each use, so
         * the text of one row never leaks into the next.
         */
        StringBuilder detailBuilder = null;
        public  ExceptionAttendanceAdapter(Context context, int layoutResId, List<ExceptionInfo> data){
            super(context, layoutResId, data);

            detailBuilder = new StringBuilder();
        }

        @Override
        protected void convert(RecyclerViewHolder helper, ExceptionInfo item, int pos) {
            helper.setText(R.id.item_date, item.getDate());
            helper.setText(R.id.item_detail, buildDetailText(item.getItemList()));
        }

        /**
         * Joins the punches as lines of "·  打卡时间  time" separated by "\n", with no newline after
         * the last one; a list that CollectionUtils reports as empty gives "".
         */
        private  String buildDetailText(List<String> itemList){
            String itemMsg = "";
            if(CollectionUtils.isNotEmpty(itemList)){
                detailBuilder.delete(0, detailBuilder.length());
                for(int i = 0; i < itemList.size(); i ++){
                    if(i == (itemList.size() - 1)){
                        detailBuilder.append("·  打卡时间  " + itemList.get(i));
                    }else{
                        detailBuilder.append("·  打卡时间  " + itemList.get(i) + "\n");
                    }
                }
                itemMsg = detailBuilder.toString();
            }

            return itemMsg;
        }
    }
}
