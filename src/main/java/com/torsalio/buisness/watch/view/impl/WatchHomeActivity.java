/*
 * Runs the home screen for one selected child's watch: a location fragment, a battery indicator, a
 * child header, chat, call, listen and track actions, and popup menus. The selected watch comes
 * from the intent's "selectWatchId" extra, then from the value stored in AppSharedPreferences
 * under the same key, then from the first list entry, and each later selection is written back
 * there. A WatchPresenter does the loading and command sending and reports back through the
 * WatchHomeView callbacks implemented here. Four broadcast receivers and two RxBus channels are
 * set up in onCreate and released in onDestroy. The RxBus channels act as delayed timers: one
 * re-enables the listen button after 30 seconds, the other fetches a stored location if no
 * location push arrives within 50 seconds of a locate command.
 */
package com.torsalio.buisness.watch.view.impl;

import com.umeng.analytics.MobclickAgent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.buisness.message.domain.NotifyWatchMsg;
import com.torsalio.buisness.watch.presenter.WatchPresenter;
import com.torsalio.buisness.watch.domain.ChildLocationInfo;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.view.WatchHomeView;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseAutoLayoutActivity;
import com.torsalio.ui.view.popup.PopupItem;
import com.torsalio.ui.view.popup.PopupListWindow;
import com.torsalio.utils.bus.RxBus;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WatchHomeActivity extends BaseAutoLayoutActivity implements WatchHomeView {
    /**
     * Broadcast action whose intent carries a NotifyWatchMsg under the extra "locationInfo";
     * locationReceiver applies it only when it belongs to the selected watch.
     */
    public static String actionRefreshLocationInfo = "action_watch_refresh_locationinfo";//定位信息
    /**
     * Receiving this action makes the chat red dots re-read the cached unread count.
     */
    public static String actionRefreshRedpoint = "action_watch_refresh_redpoint";//消息角标刷新
    /**
     * Receiving this action reloads the whole watch list through the presenter and also redraws
     * the header once the list returns.
     */
    public static String actionRefreshChildWatchInfo = "action_refresh_child_watch_info";
    /**
     * Intent carries a UserChildInfo under "child_info"; its name, icon and sex are copied onto
     * the selected watch when the child ids match.
     */
    public static String actionRefreshChildInfo = "ACTION_REFRESH_CHILD_INFO";
    /**
     * All watches of the user, first from the intent and later replaced by showChildWatchInfos;
     * selector positions index straight into this list.
     */
    List<ChildWatchInfo> childWatchInfos;
    WatchPresenter presenter;
    /**
     * Currently selected watch; it stays null until the intent list or a presenter load supplies
     * one, which is why most handlers check it first.
     */
    ChildWatchInfo childWatchInfo;
    /**
     * Last location shown; it is set only by showChildLocationInfo, and the push receiver changes
     * this object in place instead of replacing it.
     */
    ChildLocationInfo childLocationInfo;
    Fragment currentFragment;
    /**
     * Both subscriptions are kept in fields so onDestroy can unregister them by tag.
     */
    Observable<String> sleepObservable;
    Observable<Integer> locateObservable;
    /**
     * Bumped by every locate command and every matching push. The 50-second timer compares the
     * number it was posted with against the current value. Example: a command raises it to 3 and
     * posts 3; a push then raises it to 4, so when the timer fires with 3 nothing is fetched.
     */
    Integer locateSequence = 0;
    /**
     * Set only when showHomeFragment creates the fragment, so that a single list load is
     * triggered, and then reset.
     */
    Boolean newFragmentCreated = false;
    /**
     * A null or negative value means no watch has been chosen yet.
     */
    private Long selectedWatchId;
    private DisplayImageOptions defaultHeadOptions;
    private BroadcastReceiver locationReceiver;
    private BroadcastReceiver chatMessageReceiver;
    private Context hostContext;
    /**
     * Both popup views are assigned only when showPhonePopup runs. The enabled state of
     * listenTextView serves as the 30-second throttle for listen commands.
     */
    private TextView callTextView;
    private TextView listenTextView;
    private BroadcastReceiver childInfoRefreshReceiver;
    /**
     * Set by the watch-info broadcast so the next showChildWatchInfos redraws the header, which
     * setChildWatchInfo does not do by itself.
     */
    private boolean headIconPending = false;
    private BroadcastReceiver childProfileReceiver;

    /**
     * One listener is shared by the title buttons, the action buttons and the phone popup's
     * buttons, and it dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.buttonLeft:
                    // The selection is saved before closing, so a later launch without an id extra
                    // restores it through initViews.
                    if (selectedWatchId != null && selectedWatchId >= 0) {
                        AppSharedPreferences.getInstance().setLongValue("selectWatchId", selectedWatchId);
                    }
                    WatchHomeActivity.this.finish();
                    break;
                case R.id.buttonRight:
                    showMoreMenu(view);
                    break;
                case R.id.textViewPhone:
                    showPhonePopup(view);
                    break;
                case R.id.ll_child_info:
                    showChildSelector(childInfoView);
                    break;
                case R.id.textViewChat:
                    if (childWatchInfo == null) {
                        break;
                    }
                    MobclickAgent.onEvent(WatchHomeActivity.this, "click67");
                    // Hides the battery panel while chat is open; showHomeFragment and
                    // updateBatteryView make it visible again.
                    relvBatteryShow.setVisibility(View.GONE);
                    WatchChatActivity.start(WatchHomeActivity.this, childWatchInfo);
                    break;
                case R.id.textViewTrack:
                    Intent intent = new Intent(WatchHomeActivity.this, WatchTrackActivity.class);
                    // Passes the selected watch as an extra, which is null if nothing has loaded
                    // yet.
                    intent.putExtra("childWatchInfo", childWatchInfo);
                    startActivity(intent);
                    break;
                case R.id.fragmentAdd:
                    // The visibility of the add panel is the toggle state, so repeated taps
                    // alternate between show and hide.
                    if (linearLayoutAdd.getVisibility() == View.GONE) {
                        showAddPanel();
                    } else {
                        hideAddPanel();
                    }
                    break;
                case R.id.textViewCall:
                    if (childWatchInfo == null) {
                        break;
                    }
                    // Dials the watch's own phone number directly, not through the dialer screen.
                    Intent callIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + childWatchInfo.getPhoneNum()));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WatchHomeActivity.this.startActivity(callIntent);
                    break;
                case R.id.textViewListener:
                    MobclickAgent.onEvent(WatchHomeActivity.this, "click68");
                    // Because isEnabled is checked here, taps within 30 seconds of the last listen
                    // command do nothing.
                    if (childWatchInfo != null && listenTextView.isEnabled()) {
                        // re-enabled by the sleepObservFlag subscriber after 30s
                        listenTextView.setEnabled(false);
                        // Posting starts the 30-second timer set up in onCreate; the presenter
                        // sends the command and confirms through onListenCommandSent.
                        RxBus.get().post("sleepObservFlag", "enable");
                        presenter.sendListenCommand(childWatchInfo.getWatchId());
                    }
                    break;
            }
        }
    };

    @BindView(R.id.ll_child_info)
    LinearLayout childInfoView;

    @BindView(R.id.tv_child_name)
    TextView childNameTV;

    @BindView(R.id.textViewNewChat1)
    TextView textViewNewChat1;

    @BindView(R.id.textViewNewChat2)
    TextView textViewNewChat2;

    @BindView(R.id.watchhome_imgv_battery_img)
    ImageView imgvBatteryImg;

    @BindView(R.id.watchhome_txtv_battery_persent)
    TextView txtvBatteryPersent;

    @BindView(R.id.watchhome_relv_battery_show)
    RelativeLayout relvBatteryShow;

    private ImageView arrowIconView;
    private ImageView childIconView;

    PopupWindow popupWindow = null;

    @BindView(R.id.linearLayoutAdd)
    LinearLayout linearLayoutAdd;

    @BindView(R.id.viewShadow)
    View viewShadow;

    @BindView(R.id.imageViewAdd)
    ImageView imageViewAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_home);
        hostContext = this;
        // The presenter gets both the context and this view, and its results come back through the
        // WatchHomeView methods below.
        this.presenter = new WatchPresenter(this, this);
        this.sleepObservable = RxBus.get().register("sleepObservFlag", String.class);

        // The sleep runs on a new-thread scheduler so the main thread is not blocked, and the
        // result is observed on the main thread because it touches a view. Each post produces its
        // own 30-second delay.
        this.sleepObservable.observeOn(Schedulers.newThread()).map(new Func1<String, String>() {
            @Override
            public String call(String str) {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return str;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String str) {
                listenTextView.setEnabled(true);
            }
        });

        this.locateObservable = RxBus.get().register("locateObservFlag", Integer.class);
        // Same delayed pattern with 50 seconds; the value carried is the locateSequence at the
        // moment the locate command was confirmed.
        this.locateObservable.observeOn(Schedulers.newThread()).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {

                try {
                    Thread.sleep(50000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return integer;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // no newer location arrived since this request: fetch the last known one
                if (integer.intValue() == locateSequence.intValue()) {
                    if (childWatchInfo != null) {
                        presenter.getChildLocationInfo(childWatchInfo.getWatchId());
                    }
                }
            }
        });

        // initViews may already select a watch and start presenter requests before any receiver is
        // registered.
        initViews();
        registerReceivers();
    }

    /**
     * Each receiver registered here must stay paired with an unregisterReceiver call in onDestroy,
     * which throws for a receiver that was never registered.
     */
    private void registerReceivers() {
        this.locationReceiver = new BroadcastReceiver() {//定位信息刷新
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    NotifyWatchMsg notifyWatchMsg = (NotifyWatchMsg) intent.getSerializableExtra("locationInfo");
                    // The push is dropped until a first location has been loaded, because it fills
                    // the existing object rather than creating one. Pushes for other watches are
                    // also dropped.
                    if (notifyWatchMsg != null && childLocationInfo != null && childWatchInfo != null
                            && childWatchInfo.getWatchId() == notifyWatchMsg.getLocationData().getWatchId()) {
                        // Bumping the counter cancels the pending 50-second fallback of the last
                        // locate command.
                        locateSequence++;
                        childLocationInfo.setLatitude(notifyWatchMsg.getLocationData().getLatitude());
                        childLocationInfo.setLongitude(notifyWatchMsg.getLocationData().getLongitude());
                        childLocationInfo.setBatteryPercent(notifyWatchMsg.getLocationData().getBatteryPercent());
                        childLocationInfo.setLocationDate(notifyWatchMsg.getLocationDate());
                        childLocationInfo.setLocationType(notifyWatchMsg.getLocationData().getLocationType());
                        childLocationInfo.setRadius(notifyWatchMsg.getLocationData().getRadius());
                        childLocationInfo.setWatchId(notifyWatchMsg.getLocationData().getWatchId());
                        // Goes through showChildLocationInfo, so the coordinate checks and
                        // preference saves there also apply to pushed data.
                        WatchHomeActivity.this.showChildLocationInfo(childLocationInfo);

                        ToastUtils.showToast(WatchHomeActivity.this, R.string.common_text_get_watch_locate_successd);
                    }
                }
            }
        };
        IntentFilter locationIntentFilter = new IntentFilter(
                WatchHomeActivity.actionRefreshLocationInfo);
        // Priority only matters for ordered broadcasts, where receivers with higher priority run
        // first.
        locationIntentFilter.setPriority(1);
        registerReceiver(locationReceiver, locationIntentFilter);

        //新消息刷新
        chatMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setNewChatMessageRedPoint();
            }
        };
        registerReceiver(chatMessageReceiver, new IntentFilter(actionRefreshRedpoint));

        //手表信息刷新
        childInfoRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The header redraw waits until showChildWatchInfos receives the reloaded list.
                headIconPending = true;
                presenter.loadChildWatchInfos();
            }
        };
        registerReceiver(childInfoRefreshReceiver, new
                IntentFilter(actionRefreshChildWatchInfo));

        //宝贝信息刷新
        childProfileReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UserChildInfo childInfo = (UserChildInfo) intent.getSerializableExtra("child_info");
                // Both ids are compared as primitive long values.
                if (childInfo != null && childWatchInfo != null && childInfo.getChildId().longValue() == childWatchInfo.getChildId()) {
                    childWatchInfo.setChildIcon(childInfo.getChildIcon());
                    childWatchInfo.setChildName(childInfo.getChildName());
                    childWatchInfo.setChildSex(childInfo.getChildSex());
                    updateChildHeader();
                    // Re-applying the selection also requests a fresh location and re-posts the
                    // selection-change event.
                    setChildWatchInfo(childWatchInfo);
                }
            }
        };

        registerReceiver(childProfileReceiver, new IntentFilter(actionRefreshChildInfo));
    }

    private void initViews() {
        //title
        this.arrowIconView = (ImageView) findViewById(R.id.imageViewIconArrow);
        this.defaultHeadOptions = DisplayOptionsFactory.createOptions(
                R.drawable.default_image_head_boy, 1000);


        // Unchecked cast of the serializable extra; this is null when the extra is absent.
        childWatchInfos = (List<ChildWatchInfo>) getIntent().getSerializableExtra("childWatchInfos");
        // The default of -1 marks that no id was passed.
        selectedWatchId = getIntent().getLongExtra("selectWatchId", -1);

        // The selector arrow is shown only when there is more than one child to choose from.
        if (this.childWatchInfos != null && this.childWatchInfos.size() > 1) {
            arrowIconView.setVisibility(View.VISIBLE);
        } else {
            arrowIconView.setVisibility(View.GONE);
        }

        // Fallback chain: intent id, then stored id, then the first entry. Example: the intent
        // gives -1 and the stored value is 42. If watch 42 is in the list it is chosen; otherwise
        // the first entry is chosen.
        if (selectedWatchId == null || selectedWatchId < 0) {
            selectedWatchId = AppSharedPreferences.getInstance().getLongValue("selectWatchId", -1);
        }

        if (childWatchInfos != null && childWatchInfos.size() > 0) {
            if (selectedWatchId != null && selectedWatchId >= 0) {
                for (ChildWatchInfo watchInfo : childWatchInfos) {
                    if (watchInfo.getWatchId() == selectedWatchId) {
                        this.childWatchInfo = watchInfo;
                        break;
                    }
                }
                if (this.childWatchInfo == null) {
                    this.childWatchInfo = childWatchInfos.get(0);
                }
            } else {
                this.childWatchInfo = childWatchInfos.get(0);

            }
            // setChildWatchInfo persists the choice and starts the location load.
            setChildWatchInfo(this.childWatchInfo);
        }


        this.childIconView = (ImageView) findViewById(R.id.watchhome_imgv_select_child_icon);

        findViewById(R.id.buttonLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRight).setOnClickListener(clickListener);
        this.childInfoView.setOnClickListener(clickListener);
        updateChildHeader();
        findViewById(R.id.textViewChat).setOnClickListener(clickListener);
        findViewById(R.id.textViewPhone).setOnClickListener(clickListener);
        findViewById(R.id.textViewTrack).setOnClickListener(clickListener);
        findViewById(R.id.fragmentAdd).setOnClickListener(clickListener);
        // Touching the dim overlay closes the add panel; returning false lets the touch keep
        // propagating.
        this.viewShadow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideAddPanel();
                return false;
            }
        });
        // If no watch came from the intent, showing the fragment triggers the presenter's list
        // load.
        showHomeFragment();
        setNewChatMessageRedPoint();
    }

    public void showChildInfoView() {
        this.childInfoView.setVisibility(View.VISIBLE);
        updateChildHeader();
    }

    private void updateChildHeader() {
        if (childWatchInfo != null) {
            this.childNameTV.setText(this.childWatchInfo.getChildName());
            // load the avatar if there is one, otherwise show a default head by sex
            if (!TextUtils.isEmpty(childWatchInfo.getChildIcon())) {
                baseImageLoader.displayImage(childWatchInfo.getChildIcon(), this.childIconView, defaultHeadOptions);
            } else {
                // The sex is compared case-insensitively with the localized "female" and "male"
                // strings; any other value gets the neutral default head.
                if (childWatchInfo.getChildSex().equalsIgnoreCase(
                        getResources().getString(com.renvovan.image.R.string.female))) {
                    childIconView.setImageResource(R.drawable.default_image_head_girl);
                } else if (childWatchInfo.getChildSex().equalsIgnoreCase(
                        getResources().getString(com.renvovan.image.R.string.male))) {
                    childIconView.setImageResource(R.drawable.default_image_head_boy);
                } else {
                    childIconView.setImageResource(R.drawable.default_image_head);
                }
            }
            this.childIconView.setVisibility(View.VISIBLE);
        }
    }

    private void updateBatteryView() {
        if (txtvBatteryPersent != null) {
            // The text is the raw percentage followed by the localized percent suffix.
            txtvBatteryPersent.setText("" + childLocationInfo.getBatteryPercent() + getString(R.string.common_text_persent));
        }
        if (imgvBatteryImg != null) {
            // Strict thresholds: 91 or more gives four bars, 61–90 three, 31–60 two, 30 or less
            // one. Example: 75 gives three bars.
            if (childLocationInfo.getBatteryPercent() > 90) {
                imgvBatteryImg.setImageResource(R.drawable.icon_watch_battery_four);
            } else if (childLocationInfo.getBatteryPercent() > 60) {
                imgvBatteryImg.setImageResource(R.drawable.icon_watch_battery_three);
            } else if (childLocationInfo.getBatteryPercent() > 30) {
                imgvBatteryImg.setImageResource(R.drawable.icon_watch_battery_two);
            } else {
                imgvBatteryImg.setImageResource(R.drawable.icon_watch_battery_one);
            }
        }
        if (relvBatteryShow != null) {
            relvBatteryShow.setVisibility(View.VISIBLE);
        }
    }

    private void showHomeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment already attached under this tag (for example after recreation) is hidden
        // first, then shown again below.
        this.currentFragment = (WatchLocationFragment) fm.findFragmentByTag(
                WatchLocationFragment.class.getSimpleName());
        if (this.currentFragment != null) {
            ft.hide(this.currentFragment);
        }
        relvBatteryShow.setVisibility(View.VISIBLE);
        String tag = WatchLocationFragment.class.getSimpleName();
        Fragment homeFragment = fm.findFragmentByTag(tag);
        // The fragment is created only when the tag lookup finds nothing, so a restored instance
        // is reused.
        if (homeFragment == null) {
            homeFragment = new WatchLocationFragment();
            newFragmentCreated = true;
        }
        if (homeFragment != null && homeFragment.isAdded()) {
            ft.show(homeFragment);
        } else {
            ft.add(R.id.main_fragment, homeFragment, tag);
        }
        // Allowing state loss lets the commit go through even after the state has been saved, but
        // the change may then be missing on restore.
        ft.commitAllowingStateLoss();
        this.currentFragment = homeFragment;
        // The list is loaded only for a freshly created fragment when no watch came from the
        // intent.
        if (newFragmentCreated) {
            newFragmentCreated = false;
            if (childWatchInfo == null) {
                presenter.loadChildWatchInfos();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showChildLocationInfo(ChildLocationInfo childLocationInfo) {
        // A null argument keeps the previous location and re-evaluates it.
        if (childLocationInfo != null) {
            this.childLocationInfo = childLocationInfo;
        }
        // A positive watch id and positive latitude and longitude are required, and the current
        // fragment must be the location fragment. Otherwise a locate command is sent to the watch.
        // Example: a latitude of 0 before any fix leads to requestChildLocation.
        if (this.childLocationInfo != null && this.childLocationInfo.getWatchId() > 0
                && this.childLocationInfo.getLatitude() > 0 &&
                this.childLocationInfo.getLongitude() > 0 &&
                currentFragment != null && currentFragment instanceof WatchLocationFragment) {
            // The last shown coordinates are stored as strings under these two keys.
            AppSharedPreferences.getInstance().setStringValue("last_locate_lat", String.valueOf(this.childLocationInfo.getLatitude()));
            AppSharedPreferences.getInstance().setStringValue("last_locate_lng", String.valueOf(this.childLocationInfo.getLongitude()));
            updateBatteryView();
            ((WatchLocationFragment) currentFragment).showLocation(this.childLocationInfo);
        } else {
            requestChildLocation();
        }
    }

    public void setChildWatchInfo(ChildWatchInfo childInfo) {

        // A null argument keeps the current selection but still refreshes its location.
        if (childInfo != null) {
            this.childWatchInfo = childInfo;
            selectedWatchId = this.childWatchInfo.getWatchId();
            AppSharedPreferences.getInstance().setLongValue("selectWatchId", selectedWatchId);
        }
        presenter.getChildLocationInfo(this.childWatchInfo.getWatchId());
        // Other RxBus subscribers on this tag are told that the selected child changed.
        RxBus.get().post("rx_msg_select_child_change", "rx_msg_select_child_change");
        setNewChatMessageRedPoint();
    }

    @Override
    public void showChildWatchInfos(List<ChildWatchInfo> childInfos) {
        if (childInfos != null && childInfos.size() > 0) {
            this.childWatchInfos = childInfos;
            //判断selectedWatchId是否在列表当中
            this.childWatchInfo = null;
            if (selectedWatchId != null && selectedWatchId >= 0) {
                for (ChildWatchInfo child : childInfos) {
                    if (child.getWatchId() == selectedWatchId) {
                        this.childWatchInfo = child;
                        break;
                    }
                }
                if (this.childWatchInfo == null) {
                    this.childWatchInfo = childInfos.get(0);
                }
            } else {
                this.childWatchInfo = childInfos.get(0);
            }

            // setChildWatchInfo does not redraw the header, so a refresh requested by broadcast is
            // done here first.
            if (headIconPending) {
                headIconPending = false;
                updateChildHeader();
            }
            setChildWatchInfo(this.childWatchInfo);
        } else {
            // A null or empty list sends the user to WatchNumConfirmActivity and closes this
            // screen.
            this.startActivity(new Intent(this, WatchNumConfirmActivity.class));
            this.finish();
        }
    }

    @Override
    public void onLocateCommandSent() {
        // Each command gets a new sequence number, which is posted to the 50-second timer. If no
        // push raises the counter before the timer fires, the stored location is fetched instead.
        locateSequence++;
        RxBus.get().post("locateObservFlag", locateSequence);
        if (currentFragment != null && currentFragment instanceof WatchLocationFragment) {
            ((WatchLocationFragment) currentFragment).showLocating();
        }
    }

    @Override
    public void onListenCommandSent() {
        ToastUtils.showToast(this, R.string.common_text_send_one_way_listen_command_successed);
    }

    public void requestChildLocation() {
        if (childWatchInfo != null) {
            // On success the presenter calls back onLocateCommandSent, which starts the fallback
            // timer.
            presenter.requestLocate(childWatchInfo.getWatchId());
        }
    }

    @Override
    protected void onDestroy() {
        // The order of these steps does not matter, but every receiver registered in
        // registerReceivers must appear here.
        this.unregisterReceiver(locationReceiver);
        this.unregisterReceiver(chatMessageReceiver);
        this.unregisterReceiver(childInfoRefreshReceiver);
        this.unregisterReceiver(childProfileReceiver);
        if (sleepObservable != null) {
            RxBus.get().unregister("sleepObservFlag", sleepObservable);
        }
        if (locateObservable != null) {
            RxBus.get().unregister("locateObservFlag", locateObservable);
        }
        // Clears animations still running on the add panel and the shadow before the views go
        // away.
        this.linearLayoutAdd.clearAnimation();
        this.viewShadow.clearAnimation();
        super.onDestroy();
    }

    private void setNewChatMessageRedPoint() {
        //显示消息提示点
        if (childWatchInfo != null && AppCacheStore.getInstance().getWatchChildNewMessageCount(String.valueOf(childWatchInfo.getChildId())) > 0) {
            textViewNewChat1.setVisibility(View.VISIBLE);
            textViewNewChat2.setVisibility(View.VISIBLE);
        } else {
            textViewNewChat1.setVisibility(View.INVISIBLE);
            textViewNewChat2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the phone popup first, then the add panel, and only then leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (linearLayoutAdd.getVisibility() == View.VISIBLE) {
            hideAddPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Items keep the order of childWatchInfos, so a selector position indexes directly into that
     * list.
     */
    private List<PopupItem> getChildList() {
        List<PopupItem> itemList = new ArrayList<PopupItem>();
        for (ChildWatchInfo childInfo : childWatchInfos) {
            PopupItem item = new PopupItem();
            item.setShowIcon(true);
            item.setItemName(childInfo.getChildName());
            item.setItemIcon(childInfo.getChildIcon());
            itemList.add(item);
        }

        return itemList;
    }

    private void showChildSelector(View view) {
        if (childWatchInfos != null && childWatchInfos.size() > 1) {

            // The arrow turns 0→180 degrees when the selector opens and 180→360 when it is
            // dismissed.
            AnimationHelper.setRotateAnimation(arrowIconView, 0.0f, 180.0f, 0.5f, 0.5f, 0, 1, true);

            List<PopupItem> itemList = getChildList();
            PopupListWindow popupWindow = new PopupListWindow(this, this.baseImageLoader, itemList,
                    com.renvovan.image.R.drawable.background_pop_arrow_t_r, hostContext.getResources().getColor(com.renvovan.image.R.color.text_color_gray1), true);
            popupWindow.setOnItemSelectedListener(new PopupListWindow.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // position comes from the popup built from the same list, so it is within the
                    // list's bounds while the list is unchanged.
                    childWatchInfo = childWatchInfos.get(position);
                    setChildWatchInfo(childWatchInfo);
                    showChildInfoView();
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AnimationHelper.setRotateAnimation(arrowIconView, 180.0f, 360.0f, 0.5f, 0.5f, 0, 1, true);
                }
            });
            popupWindow.show(view);
        }
    }

    /**
     * The menu actions depend on insertion order: position 0 is settings and position 1 is adding
     * a watch.
     */
    private void showMoreMenu(View view) {
        List<PopupItem> itemList = new ArrayList<PopupItem>();
        PopupItem settingItem = new PopupItem();
        settingItem.setShowIcon(true);
        settingItem.setItemName(hostContext.getResources().getString(R.string.watch_set));
        settingItem.setItemResId(R.drawable.icon_watch_setting);
        itemList.add(settingItem);
        PopupItem addItem = new PopupItem();
        addItem.setShowIcon(true);
        addItem.setItemName(hostContext.getResources().getString(R.string.watch_add));
        addItem.setItemResId(R.drawable.icon_watch_add1);
        itemList.add(addItem);
        // 0 is passed as the background resource, unlike the child selector, which uses an arrow
        // background.
        PopupListWindow popupWindow = new PopupListWindow(this, this.baseImageLoader, itemList, 0, hostContext.getResources().getColor(com.renvovan.image.R.color.text_color_white), false);
        popupWindow.setOnItemSelectedListener(new PopupListWindow.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    Intent intent = new Intent(WatchHomeActivity.this, WatchSettingActivity.class);
                    intent.putExtra("childWatchInfo", childWatchInfo);
                    WatchHomeActivity.this.startActivity(intent);
                } else if (1 == position) {
                    startActivity(new Intent(WatchHomeActivity.this, WatchNumConfirmActivity.class));
                }
            }
        });
        popupWindow.show(view);
    }

    /**
     * The panel slides in while the plus icon rotates from 360 to 315 degrees and the shadow fades
     * in, all over 300 ms.
     */
    private void showAddPanel() {
        this.linearLayoutAdd.setVisibility(View.VISIBLE);
        AnimationHelper.setTranslateAnimationToSelf(linearLayoutAdd, 1, 0, 0, 0, 300, true);
        AnimationHelper.setRotateAnimation(imageViewAdd, 360.0f, 315.0f, 0.5f, 0.5f, 300, 0, true);
        this.viewShadow.setVisibility(View.VISIBLE);
        AnimationHelper.setAlphaAnimation(viewShadow, 0, 1, 300, true);
    }

    private void hideAddPanel() {
        // The visibility guard makes repeated calls from the shadow touch, popup dismiss or back
        // do nothing once the panel is hidden.
        if (this.linearLayoutAdd.getVisibility() == View.VISIBLE) {
            this.linearLayoutAdd.setVisibility(View.GONE);
            AnimationHelper.setTranslateAnimationToSelf(linearLayoutAdd, 0, 1, 0, 0, 300, false);
            AnimationHelper.setRotateAnimation(imageViewAdd, 315.0f, 360.0f, 0.5f, 0.5f, 300, 0, true);
            AnimationHelper.setAlphaAnimation(viewShadow, 1, 0, 300, true);
            this.viewShadow.setVisibility(View.GONE);
        }
    }

    private void showPhonePopup(View view) {
        // A new popup is built on every tap; the field keeps the latest one so onBackPressed can
        // dismiss it.
        popupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View contentView = View.inflate(hostContext, R.layout.activity_watch_home_pop_phone, null);

        callTextView = (TextView) contentView.findViewById(R.id.textViewCall);
        callTextView.setOnClickListener(clickListener);

        listenTextView = (TextView) contentView.findViewById(R.id.textViewListener);
        listenTextView.setOnClickListener(clickListener);
        popupWindow.setContentView(contentView);// 设置要显示的视图

        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideAddPanel();
            }
        });

        // Measuring with 0 (UNSPECIFIED) for both dimensions gives the content's natural size
        // before it is shown.
        contentView.measure(0, 0);

        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centers the popup horizontally over the anchor and places its bottom 10 px above the
        // anchor's top. Example: an anchor at x=100 with width 200 and a popup width of 120 gives
        // x = 100 + 100 − 60 = 140.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - width / 2, location[1] - height - 10);
    }
}
