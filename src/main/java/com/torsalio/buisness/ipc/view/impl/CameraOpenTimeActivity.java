/*
 * Shows one camera's open times grouped by weekday, as one row per weekday holding a grid of time
 * entries. onCreate reads the CameraInfo extra, and groupTimesByWeek must run before initViews,
 * because initViews walks weekDays and looks up weekTimes. weekDays keeps first-seen order while
 * the HashMap only holds the lists. Rows therefore follow the order in which days first occur in
 * the time list, not calendar order.
 */
package com.torsalio.buisness.ipc.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.renvovan.cicada.business.live.domain.CameraInfo;
import com.renvovan.cicada.business.live.domain.OpenTime;
import com.renvovan.cicada.business.live.view.impl.OpenTimeAdapter;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraOpenTimeActivity extends BaseActivity {

    private Context context;

    private LinearLayout contentLayout;
    private List<String> weekDays = new ArrayList<String>();
    private Map<String, List<OpenTime>> weekTimes;

    /**
     * Because the field is static, it is shared by all instances, and each onCreate overwrites it.
     */
    private static CameraInfo cameraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_camera_opentime);
        context = this;
        cameraInfo = getIntent().getParcelableExtra("transferData");
        groupTimesByWeek();
        initViews();
    }

    private void initViews() {
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(context.getResources().getString(R.string.ipc_camera_opentime));
        TextView textViewTitle = (TextView) findViewById(R.id.textViewCameraName);
        textViewTitle.setText(cameraInfo.getDeviceName());
        contentLayout = (LinearLayout) findViewById(com.renvovan.image.R.id.linearLayoutContent);
        for (String week : weekDays) {
            View view = View.inflate(context, R.layout.activity_camera_opentime_list_item, null);
            TextView textView = (TextView) view.findViewById(R.id.textViewWeek);
            textView.setText(week);
            GridView gridView = (GridView) view.findViewById(R.id.gridViewOpenTime);
            OpenTimeAdapter adapter = new OpenTimeAdapter(context, weekTimes.get(week));
            gridView.setAdapter(adapter);
            setListViewHeightBasedOnChildren(gridView);
            contentLayout.addView(view);
        }

    }

    /**
     * Makes the grid tall enough to show every entry without scrolling. Only every second item is
     * measured, so each step counts one row of a two-item-wide grid, plus 8dp of spacing. Example:
     * 5 entries measure items 0, 2 and 4, giving three rows.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i += 2) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight() + DensityUtils.dpToPx(context, 8.0f);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Builds the weekday-to-times map and the ordered weekDays list from the camera's time list. A
     * weekday label is added to weekDays only when its list is first created.
     */
    private void groupTimesByWeek() {
        weekTimes = new HashMap<String, List<OpenTime>>();
        for (OpenTime time : cameraInfo.getTimeSettingList()) {
            String week = getWeekDay(time.getWeek());
            List<OpenTime> timeList = weekTimes.get(week);
            if (timeList == null) {
                timeList = new ArrayList<OpenTime>();
                weekDays.add(week);
            }
            timeList.add(time);
            weekTimes.put(week, timeList);
        }
    }

    /**
     * Maps 1 to 7 onto Monday to Sunday. Any other value gives "", so all such entries share one
     * row with a blank title.
     */
    private String getWeekDay(int status) {
        String w = "";
        switch (status) {
            case 1:
                w = getResources().getString(R.string.monday);
                break;
            case 2:
                w = getResources().getString(R.string.tuesday);
                break;
            case 3:
                w = getResources().getString(R.string.wednesday);
                break;
            case 4:
                w = getResources().getString(R.string.thursday);
                break;
            case 5:
                w = getResources().getString(R.string.friday);
                break;
            case 6:
                w = getResources().getString(R.string.saturday);
                break;
            case 7:
                w = getResources().getString(R.string.sunday);
                break;
        }
        return w;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
