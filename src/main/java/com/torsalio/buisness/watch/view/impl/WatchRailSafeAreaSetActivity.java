/*
 * Lets the user add, view or edit one circular safe area for a child's watch on a map. The mode
 * comes from the intent: with no ListSafeAreaSetting it adds, with a setting and isCheck true it
 * edits, and with a setting and isCheck false it only shows. initViews reads the intent and sets
 * latLng, radius and centerNotmove, and initFragment then hands them to the SafeAreaFragment that
 * draws the circle. The seek bar pushes each new radius to that fragment. The right button reads
 * the fragment's center and passes a new or updated setting to SafeAreaPresenter, whose callbacks
 * finish the screen with RESULT_OK. WatchRailDialog picks the area name.
 */
package com.torsalio.buisness.watch.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.presenter.SafeAreaPresenter;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.ListSafeAreaSetting;
import com.torsalio.buisness.watch.view.SafeAreaView;
import com.torsalio.ui.base.BaseAutoLayoutActivity;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.rangeseekbar.RangeSeekBar;

public class WatchRailSafeAreaSetActivity extends BaseAutoLayoutActivity implements View.OnClickListener,SafeAreaView{
    @BindView(R.id.watchRailMap_radius)
    RangeSeekBar watchRailMap_radius;
    @BindView(R.id.watchRailMap_name)
    Button watchRailMap_name;
    @BindView(R.id.watchRailMap_radius1)
    TextView watchRailMap_radius1;
    @BindView(R.id.watchRailMap_type)
    RadioGroup watchRailMap_type;
    @BindView(R.id.watchRailMap_type1)
    RadioButton watchRailMap_type1;
    @BindView(R.id.watchRailMap_type2)
    RadioButton watchRailMap_type2;
    @BindView(R.id.watchRail_fragment)
    FrameLayout watchRail_fragment;
    @BindView(R.id.buttonRight)
    Button buttonRight;
    @BindView(R.id.buttonLeft)
    Button buttonLeft;
    @BindView(R.id.watchRail_tv_titile)
    TextView watchRail_tv_titile;
    /**
     * Built in onCreate with this activity as both context and view, so the presenter reports back
     * through onSafeAreaSaved and onSafeAreaDeleted.
     */
    private SafeAreaPresenter presenter;

    /**
     * Kept as a field because WatchRailDialog dismisses itself through this reference.
     */
    WatchRailDialog dialog;
    ListSafeAreaSetting setting;
    ChildWatchInfo childWatchInfo;
    Fragment   fragment ;
    /**
     * True only between creating a new SafeAreaFragment and pushing the initial center and radius
     * into it.
     */
    Boolean fragmentCreated = false;
    /**
     * Stays null in add mode; view and edit modes copy it from the setting.
     */
    LatLng latLng;
    /**
     * The add-mode default of 500 matches seek bar step 8 (8 * 50 + 100 = 500) chosen in
     * initViews.
     */
    int radius =500;
    /**
     * centerNotmove becomes true only in read-only view mode, where the fragment is told not to
     * move the center.
     */
    boolean isCheck,centerNotmove = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_rail_map);
        presenter = new SafeAreaPresenter(this, this);
        // initViews must run first so latLng, radius and centerNotmove already hold their final
        // values when initFragment passes them to a newly created fragment.
        initViews();
        initFragment();

    }

    /**
     * Reuses a SafeAreaFragment found by its class-name tag, for example after the activity is
     * recreated, or creates one and adds it to the container. Only a freshly created fragment
     * receives the initial center and radius here.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // hide the safe area fragment if it exists
        fragment = (SafeAreaFragment) fm.findFragmentByTag(SafeAreaFragment.class.getSimpleName());
        if (fragment != null) {
            ft.hide(fragment);
        }

        String tag = SafeAreaFragment.class.getSimpleName();
        fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new SafeAreaFragment();
            fragmentCreated = true;
        }

        if (fragment != null && fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // Adding under the tag is what lets findFragmentByTag locate this fragment on a later
            // call.
            ft.add(R.id.watchRail_fragment, fragment, tag);
        }
        // Commits even when instance state has already been saved; such a commit can be lost if
        // that state is restored.
        ft.commitAllowingStateLoss();

        // A commit is only scheduled, not run, so these setters reach the fragment object before
        // its transaction executes.
        if(fragmentCreated){
            fragmentCreated = false;
            ((SafeAreaFragment)fragment).setIsCenterNotMove(centerNotmove);
            ((SafeAreaFragment)fragment).showSafeArea(latLng, radius);
        }


    }

    private void initViews() {

        setting =  (ListSafeAreaSetting)getIntent().getSerializableExtra("listSafeAreaSetting");
        childWatchInfo = (ChildWatchInfo)getIntent().getSerializableExtra("childWatchInfo");
        isCheck =getIntent().getBooleanExtra("isCheck",false);
        watchRailMap_radius.setNotifyWhileDragging(true);
        if(setting!=null){
            // Read-only view: the save button is hidden, the seek bar is disabled and the center
            // is fixed.
            if(!isCheck){
                buttonRight.setVisibility(View.INVISIBLE);
                watchRailMap_radius.setEnabled(false);
                watchRail_tv_titile.setText(R.string.watchRailMap_tv_title_show);
                latLng = new LatLng(setting.getLatitude(),setting.getLongitude());
                centerNotmove = true;
            }

        }

        if(setting!=null){
            // Inverts the listener's mapping, so a stored radius of 300 gives step (300 - 100) /
            // 50 = 4. Any fraction is dropped, so the bar can sit one step below a radius that
            // falls between steps.
            watchRailMap_radius.setSelectedMaxValue((int)((setting.getRadius()-100)/50));
            watchRailMap_radius1.setText( String.valueOf((int)setting.getRadius()) );
            watchRailMap_name.setText(setting.getAreaName());
            if(isCheck){
                watchRail_tv_titile.setText(R.string.watchRailMap_tv_title_edit);
                latLng = new LatLng(setting.getLatitude(),setting.getLongitude());
            }
            // radius keeps the exact stored value even when the seek bar position was rounded
            // down.
            radius = (int)setting.getRadius();
        }else{
            watchRailMap_radius.setSelectedMaxValue(8);
            watchRail_tv_titile.setText(R.string.watchRailMap_tv_title_add);
        }

        // Only add and edit modes get the name, save and seek bar listeners; view mode is left
        // with just the back button.
        if( setting==null || isCheck){
            watchRailMap_name.setOnClickListener(this);
            buttonRight.setOnClickListener(this);
            watchRailMap_radius.setOnRangeSeekBarChangeListener(new RangeSeekBar.RangeSeekBarChangeListener() {
                // maxValue arrives as an Object, so it is parsed through its string form. The cast
                // relies on fragment, which initFragment sets right after this method returns in
                // onCreate.
                @Override
                public void onValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                    // each seek bar step adds 50 to the minimum radius of 100
                    radius = Integer.parseInt(String.valueOf(maxValue)) *50 + 100;
                    watchRailMap_radius1.setText(String.valueOf(radius));
                    ((SafeAreaFragment)fragment).setRadius(radius);
                }
            });
        }

        buttonLeft.setOnClickListener(this);
        // Shows radius here too so add mode displays the default 500 as well.
        watchRailMap_radius1.setText(String.valueOf(radius));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.watchRailMap_name: {
                dialog = new WatchRailDialog(this, 0, 0, R.layout.watch_rail_dialog, R.style.Theme_dialog, Gravity.CENTER, 0);
                dialog.show();
            }
            break;

            case R.id.buttonLeft:
                finish();
                break;
            case R.id.buttonRight:
                // Saving needs a center from the fragment; while it returns null the click does
                // nothing.
                if(fragment!=null) {
                    LatLng center = ((SafeAreaFragment) fragment).getLatLng();
                    if (center != null) {
                        // Add mode builds a new setting that takes its watch id from
                        // childWatchInfo. Edit mode changes the setting from the intent in place
                        // and sends it as an update.
                        if (setting == null) {
                            ListSafeAreaSetting newSetting = new ListSafeAreaSetting();
                            newSetting.setWatchId(childWatchInfo.getWatchId());
                            newSetting.setAreaName(watchRailMap_name.getText().toString());
                            newSetting.setLatitude(center.latitude);
                            newSetting.setLongitude(center.longitude);
                            newSetting.setRadius(radius);
                            presenter.setSafeAreaSetting(newSetting);
                        } else {
                            setting.setRadius(radius);
                            setting.setLongitude(center.longitude);
                            setting.setLatitude(center.latitude);
                            setting.setAreaName(watchRailMap_name.getText().toString());
                            presenter.updateSafeArea(setting);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Success carries no result data; the screen closes as soon as the presenter confirms.
     */
    @Override
    public void onSafeAreaSaved() {
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public void onSafeAreaDeleted() {
        setResult(RESULT_OK, null);
        finish();
    }


    /**
     * Declared as an inner class so it can write the chosen name straight into the activity's
     * watchRailMap_name button.
     */
    public class WatchRailDialog extends Dialog implements View.OnClickListener{
        private Button determineButton, cancelButton;
        private EditText editText;
        TextView jiaView,nainaijiaView,laolaojiaView,xuexiaoView,buxibanView,laoshijiaView;

        Context context;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.watch_rail_dialog);
            initViews();
        }

        private void initViews() {
            determineButton = (Button) findViewById(R.id.dial_butn_determine);
            cancelButton = (Button) findViewById(R.id.dial_butn_cancle);
            editText = (EditText)findViewById(R.id.dial_edit);
            jiaView = (TextView)findViewById(R.id.watchraildialog_txtv_jia);
            nainaijiaView = (TextView)findViewById(R.id.watchraildialog_txtv_nainaijia);
            laolaojiaView = (TextView)findViewById(R.id.watchraildialog_txtv_laolaojia);
            xuexiaoView = (TextView)findViewById(R.id.watchraildialog_txtv_xuexiao);
            buxibanView = (TextView)findViewById(R.id.watchraildialog_txtv_buxiban);
            laoshijiaView = (TextView)findViewById(R.id.watchraildialog_txtv_laoshijia);

            jiaView.setOnClickListener(this);
            nainaijiaView.setOnClickListener(this);
            laolaojiaView.setOnClickListener(this);
            xuexiaoView.setOnClickListener(this);
            buxibanView.setOnClickListener(this);
            laoshijiaView.setOnClickListener(this);

            determineButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }

        /**
         * The caller supplies the layout, style, gravity and window animation. The size comes from
         * the display, not from the width and height arguments.
         */
        public WatchRailDialog(Context context, int width, int height, int layout, int style,
                                int gravity, int anim) {
            super(context, style);
            this.context = context;
            setContentView(layout);
            Window window = getWindow();
            Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.95); //宽度设置为屏幕的0.95
            p.height = (int) (d.getHeight() * 0.4); //高度设置为屏幕的0.4
            p.gravity = gravity;
            window.setAttributes(p);
            window.setWindowAnimations(anim);
         }

        @Override
        public void onClick(View v) {
            switch (v.getId()){

                // Each preset label's own text becomes the area name, and choosing one closes the
                // dialog.
                case R.id.watchraildialog_txtv_jia:
                case R.id.watchraildialog_txtv_nainaijia:
                case R.id.watchraildialog_txtv_laolaojia:
                case R.id.watchraildialog_txtv_xuexiao:
                case R.id.watchraildialog_txtv_buxiban:
                case R.id.watchraildialog_txtv_laoshijia:
                {
                    TextView textView = (TextView)v;
                    watchRailMap_name.setText(textView.getText().toString());
                    dialog.dismiss();
                }
                    break;
                case R.id.dial_butn_determine:{

                    // Input is trimmed first, so a blank or spaces-only entry shows the empty-name
                    // toast and leaves the dialog open.
                    String user = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(user)) {
                        ToastUtils.show(context,context.getResources().getString(R.string.area_name_empty_tip),Toast.LENGTH_SHORT);
                    }else{
                            watchRailMap_name.setText(user);
                            dialog.dismiss();
                    }
                }
                    break;

                case R.id.dial_butn_cancle:


                    dialog.dismiss();
                    break;
            }
        }
    }




}
