/*
 * Lists the safe areas of the child watch passed in as "childWatchInfo" and lets admins add new
 * ones. onCreate reads that object and asks the presenter to load the areas. showSafeAreas then
 * switches between an empty-state layout and a list, and decides whether the add button is shown.
 * The add button opens WatchRailSafeAreaSetActivity, and a RESULT_OK coming back, or a
 * refreshSafeAreas call, loads the list again.
 */
package com.torsalio.buisness.watch.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.presenter.WatchRailPresenter;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.ListSafeAreaSetting;
import com.torsalio.buisness.watch.view.WatchRailView;
import com.torsalio.ui.base.BaseAutoLayoutActivity;

import java.util.List;

public class WatchRailActivity extends BaseAutoLayoutActivity implements WatchRailView {
    @BindView(R.id.rl_rail)
    RelativeLayout rlRail;
    @BindView(R.id.lv_rail)
    ListView lvRail;
    @BindView(R.id.rail_buttonLeft)
    Button rail_buttonLeft;
    @BindView(R.id.rail_buttonRight)
    ImageButton rail_buttonRight;
    @BindView(R.id.child_name)
    TextView txtvChildName;

    public WatchRailPresenter presenter;

    SafeAreaAdapter adapter;

    /**
     * May be null if the intent has no extra; in that case onCreate loads nothing.
     */
    ChildWatchInfo childWatchInfo;

    List<ListSafeAreaSetting> safeAreaList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_rail);
        presenter = new WatchRailPresenter(this, this);
        childWatchInfo = (ChildWatchInfo) getIntent().getSerializableExtra("childWatchInfo");
        initViews();
    }

    private void initViews() {
        rail_buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchRailActivity.this.finish();
            }
        });



        rail_buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WatchRailActivity.this, WatchRailSafeAreaSetActivity.class);
                // The same watch object is passed on, so the settings screen works on this watch.
                intent.putExtra("childWatchInfo", childWatchInfo);
                startActivityForResult(intent, 0);
            }
        });




        if (childWatchInfo != null) {
            txtvChildName.setText(childWatchInfo.getChildName());
            presenter.loadSafeAreas(childWatchInfo.getWatchId());
        }
    }

    @Override
    public void showSafeAreas(List<ListSafeAreaSetting> safeAreas) {
        safeAreaList = safeAreas;
        // The add button is visible only to admins and only while there are fewer than 5 areas.
        // For example, an admin with 5 areas does not see it, and a non-admin never sees it, with
        // or without areas.
        if(!childWatchInfo.isAdminRole()){
            rail_buttonRight.setVisibility(View.INVISIBLE);
        }else{
            rail_buttonRight.setVisibility(View.VISIBLE);
        }
        if (safeAreas != null && safeAreas.size() > 0) {
            rlRail.setVisibility(View.GONE);
            lvRail.setVisibility(View.VISIBLE);
            if (safeAreas.size() >= 5) {
                rail_buttonRight.setVisibility(View.INVISIBLE);
            } else {
                if(!childWatchInfo.isAdminRole()){
                    rail_buttonRight.setVisibility(View.INVISIBLE);
                }else{
                    rail_buttonRight.setVisibility(View.VISIBLE);
                }
            }
            // A new adapter is built on every load, so the list always reflects the latest result.
            adapter = new SafeAreaAdapter(this);
            adapter.setInfoData(safeAreas);
            lvRail.setAdapter(adapter);
        } else {
            // With no areas (null or empty), the empty-state layout replaces the list.
            rlRail.setVisibility(View.VISIBLE);
            lvRail.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSafeAreas() {
        presenter.loadSafeAreas(childWatchInfo.getWatchId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any request code is accepted; the only screen started for a result here is the safe-area
        // settings screen.
        if (resultCode == Activity.RESULT_OK) {
            presenter.loadSafeAreas(childWatchInfo.getWatchId());
        }
    }
}
