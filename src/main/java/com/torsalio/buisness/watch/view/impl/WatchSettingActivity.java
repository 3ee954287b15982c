/*
 * Settings screen for one child's watch, built from the ChildWatchInfo in the intent. It shows the
 * child's icon, name and the watch's phone number, a grid of setting entries and a shutdown
 * confirmation. Child details load through ChildContactPresenter, whose onChildListLoaded callback
 * picks the child by id and fills the header. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, copies profile changes into childWatchInfo and reloads. Shutdown goes
 * through WatchPresenter and is confirmed by onShutdownCommandSent.
 */
package com.torsalio.buisness.watch.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.ui.activity.MyChildActivity;
import com.torsalio.buisness.homecontactbook.presenter.ChildContactPresenter;
import com.torsalio.buisness.homecontactbook.view.ChildJoinOrScanListener;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.buisness.watch.presenter.WatchPresenter;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.view.WatchSettingView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.ClickUtils;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchSettingActivity extends BaseActivity implements ChildJoinOrScanListener ,WatchSettingView{
    private Context context;

    private ImageView iconView;
    private TextView nameView;


    private LinearLayout infoLayout;
    private GridView gridView;
    private View onOffView, phoneNumView;

    private DisplayImageOptions displayOptions;

    /**
     * Parallel lists: each holds five entries in matching order, and both go to
     * WatchSettingAdapter together, so entry i of titles pairs with entry i of icons.
     */
    private List<Integer> titles, icons;
    ChildWatchInfo childWatchInfo;

    private WatchPresenter presenter;
    private BroadcastReceiver childInfoReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.fragment_watch_set, null);
        setContentLayout(view);
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        context = this;
        displayOptions = DisplayOptionsFactory.create(R.drawable.default_image_head_boy, 1000);
        // initData must come first because initView hands titles, icons and childWatchInfo to the
        // adapter. The presenter field is created after initView, which setChildInfo does not need
        // because it makes its own ChildContactPresenter.
        initData();
        initView();
        presenter = new WatchPresenter(this, this);

        registerChildReceiver();

    }

    private void registerChildReceiver(){
        // Acts only when the broadcast carries a child whose id equals this watch's child. It then
        // copies icon, name and sex into childWatchInfo and reloads the header through
        // setChildInfo.
        childInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UserChildInfo childInfo = (UserChildInfo)intent.getSerializableExtra("child_info");
                if(childInfo != null && childWatchInfo != null && childInfo.getChildId() == childWatchInfo.getChildId()){
                    childWatchInfo.setChildIcon(childInfo.getChildIcon());
                    childWatchInfo.setChildName(childInfo.getChildName());
                    childWatchInfo.setChildSex(childInfo.getChildSex());

                    setChildInfo();
                    setChildInfo();
                }
            }
        };

        // Listens for WatchHomeActivity's refresh action; onDestroy removes this registration.
        registerReceiver(childInfoReceiver, new IntentFilter(WatchHomeActivity.actionRefreshChildInfo));
    }


    private void initData() {
        childWatchInfo = (ChildWatchInfo)
                getIntent().getSerializableExtra("childWatchInfo");
        titles = new ArrayList<Integer>();
        titles.add(R.string.watchsetitem_text_0);
        titles.add(R.string.watchsetitem_text_1);
        titles.add(R.string.watchsetitem_text_2);
        titles.add(R.string.watchsetitem_text_4);
        titles.add(R.string.watchsetitem_text_7);
        icons = new ArrayList<Integer>();
        icons.add(R.drawable.icon_watch_set_item_ydjb);
        icons.add(R.drawable.icon_watch_set_item_jtcy);
        icons.add(R.drawable.icon_watch_set_item_dzwl);
        icons.add(R.drawable.icon_watch_set_item_skjy);
        icons.add(R.drawable.icon_watch_set_item_ycgj);
    }


    @Override
    public void onChildListLoaded(List<UserChildInfo> result) {
        updateChildInfo(result);
    }

    @Override
    public void getChildInfoFailed() {
    }

    /**
     * Fills the phone number row from childWatchInfo and then starts a child list load. The icon
     * and name are updated later, when onChildListLoaded delivers that list.
     */
    private void setChildInfo() {
        if (childWatchInfo != null) {

            ClickUtils.setItem(phoneNumView, -1, getString(R.string.watchset_text_phone_num), "", "", childWatchInfo.getPhoneNum(), true);

        }

        // A separate ChildContactPresenter held only in this local; it does not replace the
        // presenter field.
        ChildContactPresenter presenter = new ChildContactPresenter(context, this);
        presenter.loadChildInfo(0L);
    }

    /**
     * Takes the first non-null entry whose child id matches. With no childWatchInfo, a null or
     * empty list, or no match, the views keep their current content.
     */
    private void updateChildInfo(List<UserChildInfo> result){

        UserChildInfo child = null;
        if(childWatchInfo != null && result != null && result.size() > 0){
            for(UserChildInfo item : result){
                if(item != null && item.getChildId() == childWatchInfo.getChildId()){
                    child = item;
                    break;
                }
            }
        }
        if (child != null) {


            // A non-empty icon URL is loaded; otherwise the sex is compared case-insensitively
            // with the localized female and male strings, and any other value gets the neutral
            // default head.
            if (!TextUtils.isEmpty(child.getChildIcon())) {
                baseImageLoader.displayImage(child.getChildIcon(), iconView, displayOptions);
            } else {
                if (child.getChildSex().equalsIgnoreCase(context.getResources().getString(com.renvovan.image.R.string.female))) {
                    iconView.setImageResource(R.drawable.default_image_head_girl);
                } else if (child.getChildSex().equalsIgnoreCase(context.getResources().getString(com.renvovan.image.R.string.male))) {
                    iconView.setImageResource(R.drawable.default_image_head_boy);
                } else {
                    iconView.setImageResource(R.drawable.default_image_head);
                }
            }
            nameView.setText(child.getChildName());

            // Final copy for the anonymous listener; each load replaces the click listener with
            // one bound to the newest data.
            final UserChildInfo clickedInfo = child;
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyChildActivity.class);
                    intent.putExtra("child_info", clickedInfo);
                    // CLEAR_TOP reuses an existing MyChildActivity in the task and closes any
                    // activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
        }
    }

    private void initView() {
        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_setting_title));
        iconView = (ImageView)findViewById(R.id.imageViewIcon);
        nameView = (TextView)findViewById(R.id.textViewChildName);
        infoLayout = (LinearLayout)findViewById(R.id.viewChildInfo);
        phoneNumView = findViewById(R.id.viewPhoneNum);
        // Runs after phoneNumView is found, since setChildInfo writes into that row.
        setChildInfo();
        gridView = (GridView)findViewById(R.id.viewGridView);
        WatchSettingAdapter adapter = new WatchSettingAdapter(
                context,
                titles,
                icons,
        childWatchInfo
        );
        gridView.setAdapter(adapter);
        onOffView = findViewById(R.id.viewWatchOnOff);
        ClickUtils.setItem(onOffView, -1, getString(R.string.watchset_text_watch_on_off), "", "", "", true);
        onOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The dialog can't be dismissed by back or an outside touch, so the user must pick confirm or
     * cancel. Confirm sends the shutdown command for this watch, and success arrives in
     * onShutdownCommandSent.
     */
    public void showShutdownConfirm() {
        ConfirmDialog dialog = new ConfirmDialog.Builder(this)
                .setTitle(R.string.common_text_tip)
                .setMessage(R.string.common_text_before_shutdown_watch_msg)
                .setPositiveButton(R.string.common_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.sendShutdownCommand(childWatchInfo.getWatchId());
                    }
                })
                .setNegativeButton(R.string.common_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the receiver from being unregistered twice.
        if(childInfoReceiver != null){
            unregisterReceiver(childInfoReceiver);
            childInfoReceiver = null;
        }
    }

    @Override
    public void onShutdownCommandSent() {
        ToastUtils.showToast(this, R.string.common_text_send_remote_shutdown_command_successed);
    }

}
