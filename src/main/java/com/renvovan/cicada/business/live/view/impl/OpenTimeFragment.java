/*
 * Shows a camera's open times grouped by weekday. initView reads a CameraInfo from
 * "transfer_data", groupByWeek sorts its entries into buckets by weekday name, and showNoUpdate
 * adds one row per weekday with a GridView of that day's entries, sized to fit its content.
 * cameraInfo is static, so every instance shares it and it holds the last value any instance set.
 */
package com.renvovan.cicada.business.live.view.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.domain.CameraInfo;
import com.renvovan.cicada.business.live.domain.OpenTime;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenTimeFragment extends BaseFragment {

    /**
     * Static, so every instance shares it and the value is overwritten each time initView runs.
     */
    private static CameraInfo cameraInfo;
    @BindView(R.id.textViewCameraName)TextView textViewCameraName;
    @BindView(R.id.linearLayoutContent)LinearLayout linearLayoutContent;
    /**
     * Weekday names in the order they first appear in the camera's list; showNoUpdate uses this
     * list to order its rows.
     */
    private List<String> weekDays = new ArrayList<>();
    private Map<String, List<OpenTime>> openTimeMap;

    public OpenTimeFragment(){
        super(R.layout.fragment_live_open_time);
    }

    /**
     * 1 to 7 map to Monday through Sunday; any other value returns "", so those entries are
     * grouped under an empty name.
     */
    private String getWeekName(int week){
        String weekName = "";
        switch (week){
            case 1:
                weekName = getActivity().getResources().getString(R.string.monday);
                break;
            case 2:
                weekName = getActivity().getResources().getString(R.string.tuesday);
                break;
            case 3:
                weekName = getActivity().getResources().getString(R.string.wednesday);
                break;
            case 4:
                weekName = getActivity().getResources().getString(R.string.thursday);
                break;
            case 5:
                weekName = getActivity().getResources().getString(R.string.friday);
                break;
            case 6:
                weekName = getActivity().getResources().getString(R.string.saturday);
                break;
            case 7:
                weekName = getActivity().getResources().getString(R.string.sunday);
                break;
        }
        return weekName;
    }

    private void showNoUpdate(){
        textViewCameraName.setText(cameraInfo.getDeviceName());
        // Reassigns the bound field by looking up the same id again. Rows are appended without
        // clearing the layout first, so calling this twice shows every row twice.
        linearLayoutContent = (LinearLayout) findView(R.id.linearLayoutContent);
        for(String s : weekDays){
            View view = View.inflate(getActivity(), R.layout.list_item_live_open_time, null);
            TextView textViewWeek = (TextView) view.findViewById(R.id.textViewWeek);
            textViewWeek.setText(s);

            GridView gridViewOpenTime = (GridView) view.findViewById(R.id.gridViewOpenTime);
            gridViewOpenTime.setAdapter(new OpenTimeAdapter(getActivity(), openTimeMap.get(s)));
            setGridHeight(gridViewOpenTime);
            linearLayoutContent.addView(view);
        }
    }

    private void groupByWeek(){
        openTimeMap = new HashMap<>();
        weekDays.clear();
        // Example: entries for weeks 3, 1, 3 give weekDays [Wednesday, Monday], with two entries
        // stored under Wednesday.
        for(OpenTime openTime : cameraInfo.getTimeSettingList()){
            String key = getWeekName(openTime.getWeek());
            List<OpenTime> openTimes = openTimeMap.get(key);
            if(openTimes == null){
                openTimes = new ArrayList<>();
                weekDays.add(key);
            }
            openTimes.add(openTime);
            openTimeMap.put(key, openTimes);
        }
    }

    public void setGridHeight(GridView gridView){
        ListAdapter listAdapter = gridView.getAdapter();
        if(listAdapter != null) {
            int totalHeight = 0;
            // Steps by 2 and adds one item height plus 8dp per step, which treats the grid as two
            // items per row; 5 items count as 3 rows. measure(0, 0) measures each item with no
            // size limit.
            for(int i=0;i<listAdapter.getCount();i+=2) {
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(0,0);
                totalHeight += (listItem.getMeasuredHeight() + ScreenUtils.dpToPx(getActivity(), 8));
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            gridView.setLayoutParams(params);
        }
    }

    @Override
    protected void initView() {
        // Must run before groupByWeek and showNoUpdate, which both read the static field.
        cameraInfo =  getArguments().getParcelable("transfer_data");
        groupByWeek();
        showNoUpdate();
    }

}
