/*
 * Shows a school's recipe detail, either a single-day recipe (from == 1) or a week recipe laid out
 * as a meal-by-day grid, together with its photos, nutrient rows, an energy pie chart and the
 * users who liked it. It also lets users publish or revoke the recipe, add pictures, like it and
 * share it. initView reads the arguments, builds the recyclers and their field-held lists, then
 * creates the presenter and starts the load; results arrive through the RecipeDetailView methods,
 * which append to those lists and notify the adapters. The flags from, customType, transferData,
 * publishFlag and liked are shared by the click handlers and callbacks to choose between the
 * single-day and week paths and between publish, revoke, upload and like handling. EventBus is
 * registered in setupViews and unregistered in onDestroyView: PathHolder events trigger picture
 * resubmits, and refresh events are posted after publish, revoke, upload and like changes.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.recipe.domain.Dishes;
import com.renvovan.cicada.business.appliance.recipe.domain.EmsRefreshHeartNum;
import com.renvovan.cicada.business.appliance.recipe.domain.EmsRefreshRecipeList;
import com.renvovan.cicada.business.appliance.recipe.domain.EmsRefreshRecipePic;
import com.renvovan.cicada.business.appliance.recipe.domain.EnergyAnalyes;
import com.renvovan.cicada.business.appliance.recipe.domain.Foods;
import com.renvovan.cicada.business.appliance.recipe.domain.MealRecipeDetail;
import com.renvovan.cicada.business.appliance.recipe.domain.NutritionFacts;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeDetail;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeItems;
import com.renvovan.cicada.business.appliance.recipe.domain.WeekDay;
import com.renvovan.cicada.business.appliance.recipe.domain.WeekRecipeDetail;
import com.renvovan.cicada.business.appliance.recipe.presenter.RecipePresenter;
import com.renvovan.cicada.business.appliance.recipe.view.RecipeDetailView;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.hybrid.urihandler.impl.api.ShareMsg;
import com.renvovan.cicada.share.ShareUtils;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.image.domain.PathHolder;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every list that backs an adapter is a field created once in an init method. The show callbacks
 * append to these lists and then notify the adapter, so a second callback for the same data adds
 * rows rather than replacing them.
 */
public class RecipeDetailFragment extends BaseFragment implements RecipeDetailView {

    /**
     * All picture paths currently shown, handed to picAdapter at construction; later changes are
     * followed by notifyDataSetChanged. localPics and netPics hold the same paths split by origin
     * for uploads.
     */
    private List<String> picUrls;
    private RecipePhotoAdapter picAdapter;
    @BindView(R.id.fr_recipe_detail_picrecyclerview)
    RecyclerView picRecyclerView;

    //体征注值分析
    private List<NutritionFacts> nutritionFacts;
    private NutritionAdapter nutritionAdapter;
    @BindView(R.id.fr_recipe_detail_nutrientrecyclerview)
    RecyclerView nutrientRecyclerView;
    @BindView(R.id.fr_recipe_detail_all)
    LinearLayout ll_all;
    @BindView(R.id.fr_recipe_detail_ll_heart)
    LinearLayout ll_heartNum;
    @BindView(R.id.fr_recipe_detail_pictitle)
    LinearLayout ll_picTitle;
    @BindView(R.id.fr_recipe_detail_share)
    TextView share;



    @BindView(R.id.fr_recipe_detail_schoolname)
    TextView schoolName;
    @BindView(R.id.fr_recipe_detail_rl_top)
    RelativeLayout rl_top;




    //点赞人
    private List<ContextUserInfo> praiseUsers;
    @BindView(R.id.fr_recipe_detail_heartrecyclerview)
    RecyclerView heartRecyclerView;

    //点赞数
    @BindView(R.id.fr_recipe_detail_heartnum)
    TextView heartNum;
    private HeartPersonAdapter heartAdapter;


    //食物材料
    private List<RecipeItems> materialItems;
    private MaterialAdapter materialAdapter;
    /**
     * Used by MaterialAdapter for single-day recipes; when from is not 1, initWeekRecycler gives
     * this same view a horizontal grid layout and the week adapter instead.
     */
    @BindView(R.id.fr_recipe_detail_materialrecyclerview)
    RecyclerView materialRecyclerView;


    //周食谱明细
    private List<MealRecipeDetail> weekRecipeItems;
    /**
     * Flattened week grid with one entry per day and meal slot, added day by day so the six-row
     * horizontal grid gives each day its own column.
     */
    private WeekRecipeAdapter weekRecipeAdapter;


    //餐别分类
    private List<MealRecipeDetail> mealTypeItems;
    /**
     * Six header cells, one per meal type 1 to 6, shown in mealtypeRv.
     */
    private MealTypeAdapter mealTypeAdapter;
    @BindView(R.id.fr_recipe_detail_mealtype_rv)
    RecyclerView mealtypeRv;
    @BindView(R.id.fr_recipe_detail_mealtype_rv_line)
    View mealtypeline;



    @BindView(R.id.fr_recipe_detail_piechat)
    PieChart mChart;
    @BindView(R.id.fr_recipe_detail_piechat_txt)
    LinearLayout ll_piechatxt;
    @BindView(R.id.fr_recipe_detail_qtpercent)
    TextView qtPercent;
    @BindView(R.id.fr_recipe_detail_glpercent)
    TextView glPercent;
    @BindView(R.id.fr_recipe_detail_dwpercent)
    TextView dwPercent;
    @BindView(R.id.fr_recipe_detail_dlpercent)
    TextView dlPercent;

    @BindView(R.id.fr_recipe_detail_cicadanutritiontxt)
    TextView cicadaNutritionTxt;
    @BindView(R.id.fr_recipe_detail_marv_line)
    View  line;


    /**
     * Whether the current user has liked this recipe; onResult sets it and showNoData flips it
     * after each toggle.
     */
    private boolean  liked = false;
    public final int sourceType = 2;
    /**
     * Passed to the image chooser as its index value when pictures are added.
     */
    private int maxPicCount = 9;

    /**
     * recipeId also addresses the week recipe in week load, publish and share requests; startDate
     * is the week start used in those requests and in the share title.
     */
    private Long recipeId, startDate;
    /**
     * from is 1 for a single-day recipe and anything else for a week recipe. transferData above 0
     * selects the revoke action. publishFlag tells showItems whether its callback follows a
     * publish (1) or a picture upload (2).
     */
    private int customType, diet, from, transferData,publishFlag;
    private String schoolNameText;
    private Long schoolId;

    private ArrayList<String> selectedImages;
    private List<String> localPics;
    private List<String> netPics;
    private RecipePresenter presenter;
    private RecipeDetail recipeDetail;
    private WeekRecipeDetail weekRecipeDetail;

    public RecipeDetailFragment() {
        super(R.layout.fr_recipe_detail);
    }

    /**
     * Copies picUrls into a reused list and opens the previewer at the tapped position; the same
     * list is passed as both image arguments.
     */
    private void showImagePreview(int position) {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        selectedImages.clear();
        selectedImages.addAll(picUrls);
        new ImageLauncher(getContext()).previewImages(StartupConfig.getDeviceModel(), position,
                selectedImages, selectedImages, false, true, null);
    }

    //饼状图显示参数设置
    private void setupPieChart(EnergyAnalyes energyStatistics,double total) {
        // The entries are already percentages that sum to 100, so the chart's own percent mode
        // gives slices of the same proportions.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawCenterText(false);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // Hole radius 58 and ring radius 61 are percentages of the chart radius, which leaves a 3
        // percent translucent white band around the hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(false);

        //添加动画
        mChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuad);

        // Legend and entry labels are off because the four percentage TextViews filled in
        // updatePieChart show the shares instead.
        mChart.getLegend().setEnabled(false);

        // entry label styling
        mChart.setDrawEntryLabels(false);
        // Styling is done once here before the data is set, so updatePieChart only has to build
        // entries and colours.
        updatePieChart(energyStatistics,total);
    }

    /**
     * Builds four slices in a fixed order (animal foods, grains, beans, other plants) and writes
     * each share to its label. Example: energies 300, 500, 100 and 100 with a total of 1000 give
     * 30.00%, 50.00%, 10.00% and 10.00%. total must be above 0, which showEnergyAnalysis checks
     * before calling.
     */
    private void updatePieChart(EnergyAnalyes energyStatistics,double total) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // The pattern keeps two decimals but drops a leading zero, so a share of 0.5 is written as
        // .50.
        DecimalFormat df=new DecimalFormat("#.00");
        // The cast applies to the quotient, and the result is then scaled to percent. Each colour
        // is added right after its entry so that slice and colour indexes line up.
        float dwspPercent = (float) (energyStatistics.getFoodEnergy().getDwspEnergy()/total)*100;
        dwPercent.setText("动物性食物 "+df.format(dwspPercent)+"%");
        entries.add(new PieEntry(dwspPercent,"动物性食物",0));
        colors.add(Color.parseColor("#FF7676"));

        float glspPercent = (float) (energyStatistics.getFoodEnergy().getGlspEnergy()/total)*100;
        glPercent.setText("谷类 "+df.format(glspPercent)+"%");
        entries.add(new PieEntry(glspPercent,"谷类",0));
        colors.add(Color.parseColor("#FFC076"));

        float dlspPercent = (float) (energyStatistics.getFoodEnergy().getDlspEnergy()/total)*100;
        dlPercent.setText("豆类 "+df.format(dlspPercent)+"%");
        entries.add(new PieEntry(dlspPercent,"豆类",0));
        colors.add(Color.parseColor("#76A3FF"));

        float qtzwPercent = (float) (energyStatistics.getFoodEnergy().getQtzwEnergy()/total)*100;
        qtPercent.setText("其他植物类 "+df.format(qtzwPercent)+"%");
        entries.add(new PieEntry(qtzwPercent,"其他植物类",0));
        colors.add(Color.parseColor("#38D6AC"));

        // The set label is never drawn, because the legend is disabled.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(1f);

        dataSet.setColors(colors);


        PieData data = new PieData(dataSet);

        data.setDrawValues(false);

        mChart.setData(data);

        // Clears any highlight left from earlier data, and invalidate then redraws with the new
        // set.
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Replaces the displayed pictures with the chooser result and sorts them again. Any path
     * starting with http, https included, counts as a network picture, and everything else counts
     * as a local file. An empty result leaves all three lists cleared.
     */
    private void setPictures(List<String> urls) {
        picUrls.clear();
        localPics.clear();
        netPics.clear();
        if (CollectionUtils.isNotEmpty(urls)) {
            picUrls.addAll(urls);
            for (String url : urls) {
                if ((url.startsWith("http"))
                        || (url.startsWith("https"))) {
                    netPics.add(url);
                } else {
                    localPics.add(url);
                }
            }
        }
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads localPics and netPics as filled by setPictures, so it must run after it. publishFlag
     * 2 makes the later showItems callback refresh the pictures instead of repeating a publish. A
     * week recipe is addressed by weekRecipeDetail's id, so that detail must already be loaded.
     */
    private void uploadPictures(List<String> paths) {
        if (CollectionUtils.isNotEmpty(paths)) {
            publishFlag = 2;
            if (1==from){
                presenter.requestUploadToken(getContext(),schoolId,recipeId,localPics,netPics,diet);
            }else {
                presenter.requestUploadToken(getContext(),schoolId,weekRecipeDetail.getId(),localPics,netPics,diet);
            }

        }
    }

    /**
     * Maps meal slot 1 to 6 onto the single-bit category code used by recipe items (1, 2, 4, 8,
     * 16, 32); for example, slot 3 (lunch) gives 4. Any other value gives 0.
     */
    private int mealTypeToFlag(int type){
        int f = 0;
        if (type==1){//早餐
            f=1;
        }else if (type==2){//早点
            f=2;
        }else if (type==3){//午餐
            f=4;
        }else if (type==4){//午点
            f=8;
        }else if (type==5){//晚餐
            f=16;
        }else if (type==6){//晚点
            f=32;
        }
        return f;
    }


    //照片
    private void initPicRecycler() {
        // Creates picUrls, localPics and netPics here, so this must run before any callback fills
        // them. Nested scrolling is turned off so this strip does not take part in nested
        // scrolling with the page.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRecyclerView.setNestedScrollingEnabled(false);
        picRecyclerView.setLayoutManager(layoutmanager);
        picRecyclerView.setItemAnimator(new DefaultItemAnimator());
        localPics = new ArrayList<>();
        netPics = new ArrayList<>();
        picUrls = new ArrayList<>();
        picAdapter = new RecipePhotoAdapter(getContext(), picUrls);
        // Mode 1 is used only when no share argument is present and customType is above 1; shared
        // views and every other user get mode 2.
        if (TextUtils.isEmpty(getArguments().getString("share"))){
            if (customType>1){
                picAdapter.setMode(1);
            }else {
                picAdapter.setMode(2);
            }
        }else {
            picAdapter.setMode(2);
        }

        picRecyclerView.setAdapter(picAdapter);
        picAdapter.setClickListener(new RecipePhotoAdapter.PhotoClickListener() {
            @Override
            public void onPhotoClick(View view, int pos) {
                // With customType above 1, a position past the last URL opens the chooser
                // preloaded with the current pictures; every other tap opens the previewer at that
                // position.
                switch (view.getId()) {
                    case R.id.act_publish_listitem_photo:
                        if (customType>1){
                            if(pos > (picUrls.size()-1)) {
                                openImageChooser(maxPicCount, picUrls);
                            } else {
                                showImagePreview(pos);
                            }
                        }else {
                            showImagePreview(pos);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //食物材料介绍
    private void initMaterialRecycler(){
        // Only used for single-day recipes (from == 1); showRecipeDetail fills its items.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        materialRecyclerView.setNestedScrollingEnabled(false);
        materialRecyclerView.setLayoutManager(layoutmanager);
        materialRecyclerView.setItemAnimator(new DefaultItemAnimator());
        materialItems = new ArrayList<>();
        materialAdapter = new MaterialAdapter(getContext(),R.layout.fr_material_item,materialItems);
        materialRecyclerView.setAdapter(materialAdapter);

    }

    /**
     * Sets up both week lists. mealtypeRv gets a vertical column of meal-type headers, and the
     * material list is reused as a six-row horizontal grid, so the items that showWeekRecipeDetail
     * adds day by day fill one column per day.
     */
    private void initWeekRecycler(){
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mealtypeRv.setNestedScrollingEnabled(false);
        mealtypeRv.setItemAnimator(new DefaultItemAnimator());
        mealtypeRv.setLayoutManager(layoutmanager);
        mealTypeItems = new ArrayList<>();
        mealTypeAdapter = new MealTypeAdapter(getContext(),R.layout.fr_week_item,mealTypeItems);
        mealtypeRv.setAdapter(mealTypeAdapter);




        // Span 6 matches the six meal slots per day, so items 0 to 5 form Monday's column and
        // items 6 to 11 form Tuesday's.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),6);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        materialRecyclerView.setNestedScrollingEnabled(false);
        materialRecyclerView.setLayoutManager(gridLayoutManager);
        materialRecyclerView.setItemAnimator(new DefaultItemAnimator());
        weekRecipeItems = new ArrayList<>();
        weekRecipeAdapter= new WeekRecipeAdapter(getContext(),R.layout.fr_week_recipe_item,weekRecipeItems);
        materialRecyclerView.setAdapter(weekRecipeAdapter);
    }


    //体征注值分析
    private void initNutrientRecycler(){
        // Filled by showEnergyAnalysis for both recipe kinds.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        nutrientRecyclerView.setNestedScrollingEnabled(false);
        nutrientRecyclerView.setLayoutManager(layoutmanager);
        nutrientRecyclerView.setItemAnimator(new DefaultItemAnimator());
        nutritionFacts = new ArrayList<>();
        nutritionAdapter = new NutritionAdapter(getContext(), R.layout.fr_energyanayles_item, nutritionFacts);
        nutrientRecyclerView.setAdapter(nutritionAdapter);
    }
    //点赞人
    private void initHeartRecycler() {
        heartRecyclerView.setNestedScrollingEnabled(false);
        // Eight columns, matching HeartPersonAdapter, which sizes each avatar to an eighth of the
        // usable screen width.
        heartRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),8));
        heartRecyclerView.setItemAnimator(new DefaultItemAnimator());
        praiseUsers = new ArrayList<>();
        heartAdapter = new HeartPersonAdapter(getContext(),R.layout.fr_heartperson_item,praiseUsers);
        heartRecyclerView.setAdapter(heartAdapter);
        heartAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, Object data, int position) {
                // Opens the tapped user's home page with that user and the schoolId argument.
                // position indexes praiseUsers directly, so the adapter must be showing exactly
                // that list.
                Bundle transferData = new Bundle();
                transferData.putParcelable("transfer_data", praiseUsers.get(position));
                transferData.putLong("schoolId",getArguments().getLong("schoolId"));
                Router.getInstance().open("yxb://user_homepage", transferData);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
    }

    /**
     * Makes the pie chart a square one third of the screen width, for example 360 by 360 on a
     * 1080-pixel-wide screen. The chart's layout params must be LinearLayout params for the cast
     * to hold.
     */
    private void adjustChartSize() {
        LinearLayout.LayoutParams chartParams = (LinearLayout.LayoutParams)mChart.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(getContext());
        chartParams.width = width/3;
        chartParams.height = width/3;
        mChart.setLayoutParams(chartParams);
    }

    /**
     * Hides all content until a detail callback shows it, then reads the routing arguments: from
     * defaults to 1 (single-day), and diet and transferData default to 0. customType comes from
     * the stored user preferences, not from the arguments.
     */
    private void readArguments(){
        ll_all.setVisibility(View.GONE);
        customType = UserPreferences.getInstance().getCustomType();
        schoolId = getArguments().getLong("schoolId");
        schoolNameText = getArguments().getString("schoolName");
        recipeId = getArguments().getLong("id");
        startDate = getArguments().getLong("start_date");
        transferData = getArguments().getInt("transfer_data",0);
        diet = getArguments().getInt("diet", 0);
        from = getArguments().getInt("from", 1);
        schoolName.setText(schoolNameText);
    }

    /**
     * Must run after readArguments and after the other recyclers exist. It picks the list setup by
     * from, picks the title action by the share argument, transferData and customType, then starts
     * loading. The host activity must be a CompontentActivity.
     */
    private void setupViews(){
        if (1==from){
            initMaterialRecycler();
        }else {
            initWeekRecycler();
        }

        CompontentActivity activity = (CompontentActivity) getActivity();

        // Title action: with no share argument, transferData above 0 gives the revoke-publish
        // title; otherwise customType above 1 gives publish. Everyone else, and every shared view,
        // gets share, with the share button visible.
        if (TextUtils.isEmpty(getArguments().getString("share"))){
            if (transferData>0){
                share.setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.GONE);
                activity.getRightTitleView().setText("撤销发布");
            }else{
                if (customType>1){
                    activity.getRightTitleView().setText("发布");
                    rl_top.setVisibility(View.GONE);
                }else {
                    activity.getRightTitleView().setText("分享");
                    rl_top.setVisibility(View.GONE);
                    share.setVisibility(View.VISIBLE);
                }
            }
        }else {
            activity.getRightTitleView().setText("分享");
            rl_top.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
        }

        // The click chooses its action by transferData and customType alone.
        activity.getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventId = "";
                // Revoke: a single-day recipe calls updateRecipeState, and a week recipe calls
                // addWeekRecipe.
                if (transferData>0){
                    if (1==from){
                        presenter.updateRecipeState(schoolId,recipeId,diet);
                    }else {
                        presenter.addWeekRecipe(schoolId,startDate,recipeId);
                    }
                    eventId="今日食谱·详情页·撤销发布";
                }else {
                    if (customType>1){
                        // publishFlag 1 marks a publish, so a later showItems callback repeats the
                        // delete or remove request instead of refreshing pictures.
                        publishFlag = 1;
                        if (1==from){
                            presenter.deleteRecipeType(schoolId,recipeId,diet);
                        }else {
                            presenter.removeWeekRecipe(schoolId,startDate,recipeId);
                        }
                        eventId="今日食谱·详情页·发布";
                    }else {
                        shareRecipe();
                        eventId = "今日食谱·详情页·分享";
                    }
                }
                // One analytics event is sent per click, named after the chosen action.
                Analytics.getInstance().trackEventWithSchool(getContext(),eventId,eventId,
                        schoolNameText,schoolId);
            }
        });

        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);

        presenter = new RecipePresenter(this);
        // The wait dialog opens before loading; showWeekRecipeDetail and the upload branch of
        // showItems dismiss it.
        showWaitDialog();
        // A single-day recipe loads its detail and a separate energy analysis. A week recipe gets
        // both from one week request, which passes transferData when customType is above 1 and 1
        // otherwise.
        if (1==from){
            presenter.loadRecipeDetail(schoolId,diet,recipeId);

            presenter.loadEnergyAnalyes(schoolId,recipeId);

        }else if (customType>1){
            presenter.loadWeekRecipeDetail(schoolId,startDate,recipeId,transferData);
        }else {
            presenter.loadWeekRecipeDetail(schoolId,startDate,recipeId,1);
        }


    }




    /**
     * Builds the share message from whichever detail is loaded, and returns without sharing if
     * that detail has not arrived yet. diet 1 selects the 带量 title and any other diet the 简易
     * title. The date part is left out when formatting gives empty text, and week titles show a
     * start至end range in MM-dd form.
     */
    private void shareRecipe() {
        //份分享操作
        ShareMsg msg = new ShareMsg();

        if (1 == from) {

            if (recipeDetail == null) {
                return;
            }
            String createDate = DateUtils.formatDate(recipeDetail.getTime(),
                    "MM-dd");
            if (1 == diet) {
                if (!TextUtils.isEmpty(createDate)) {
                    msg.setTitle(schoolNameText + "-带量食谱（" + createDate + "）");
                } else {
                    msg.setTitle(schoolNameText + "-带量食谱");
                }
            } else {
                if (!TextUtils.isEmpty(createDate)) {
                    msg.setTitle(schoolNameText + "-简易食谱（" + createDate + "）");
                } else {
                    msg.setTitle(schoolNameText + "-简易食谱");
                }
            }
            if (CollectionUtils.isNotEmpty(recipeDetail.getPictures())) {
                msg.setImg(recipeDetail.getPictures().get(0));
            } else {
                // Without pictures, a fixed fallback image address is used.
                msg.setImg("http://static.images.example/FrboEZ0rgdZYYw5YMigxrrh2_WM-");
            }
            msg.setUrl(ApiUrls.getRecipeShareUrl(schoolId, recipeId, diet));

        } else {
            if (weekRecipeDetail == null) {
                return;
            }
            // end_date is read from the arguments only here, for the title range.
            Long endDate = getArguments().getLong("end_date");
            String createDate = DateUtils.formatDate(startDate, "MM-dd");
            String endDateStr = DateUtils.formatDate(endDate, "MM-dd");
            if (1 == diet) {
                if (!TextUtils.isEmpty(createDate) && !TextUtils.isEmpty(endDateStr)) {
                    msg.setTitle(schoolNameText + "-带量食谱（" + createDate + "至" + endDateStr + "）");
                } else {
                    msg.setTitle(schoolNameText + "-带量食谱");
                }
            } else {
                if (!TextUtils.isEmpty(createDate) && !TextUtils.isEmpty(endDateStr)) {
                    msg.setTitle(schoolNameText + "-简易食谱（" + createDate + "至" + endDateStr + "）");
                } else {
                    msg.setTitle(schoolNameText + "-简易食谱");
                }
            }
            if (CollectionUtils.isNotEmpty(weekRecipeDetail.getPictures())) {
                msg.setImg(weekRecipeDetail.getPictures().get(0));
            } else {
                msg.setImg("http://static.images.example/FrboEZ0rgdZYYw5YMigxrrh2_WM-");
            }
            // Week share URLs also carry transferData and startDate.
            msg.setUrl(ApiUrls.getWeekRecipeShareUrl(schoolId, recipeId, transferData, startDate));
        }
        msg.setContent("专业守护幼儿健康，为爱接力(*^__^*)");
        ShareUtils.shareMsg(getContext(), msg);
    }

    /**
     * Reports a successful revoke: it asks recipe lists to refresh with code 2, shows a toast and
     * closes the host activity.
     */
    @Override
    public void showNoUpdate() {
        EventBus.getDefault().post(new EmsRefreshRecipeList(2));
        showToast("撤销成功");
        getActivity().finish();
    }

    /**
     * Opens the image chooser with a copy of the current paths. Request code 2 is the one
     * onActivityResult handles, and CLEAR_TOP is set on the intent.
     */
    public void openImageChooser(int  num, List<String> paths) {
        ArrayList<String> arr = new ArrayList<>();
        arr.addAll(paths);
        Intent intent = new Intent(getActivity(), ImageChooseActivity.class);
        ChooseTransferData data = new ChooseTransferData();
        data.setLabel(StartupConfig.getDeviceModel());
        data.setIndex(num);
        data.setPaths(arr);
        data.setSelected(false);
        intent.putExtra("transfer_data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 2);
    }

    @Override
    public void showEnergyAnalysis(EnergyAnalyes analysis) {
        if (analysis!=null){
            ll_all.setVisibility(View.VISIBLE);
            if (CollectionUtils.isNotEmpty(analysis.getNutritionFacts())){
                nutritionFacts.addAll(analysis.getNutritionFacts());
                nutritionAdapter.notifyDataSetChanged();
            }

            if (analysis.getFoodEnergy()!=null){
                double total = (analysis.getFoodEnergy().getDwspEnergy()+analysis.getFoodEnergy()
                        .getGlspEnergy()+analysis.getFoodEnergy().getDlspEnergy()+analysis.getFoodEnergy()
                        .getQtzwEnergy());
                if (total>0){
                    mChart.setVisibility(View.VISIBLE);
                    ll_piechatxt.setVisibility(View.VISIBLE);
                    setupPieChart(analysis,total);
                }
            }
        }
    }

    @Override
    public void showRecipeDetail(RecipeDetail recipeDetail) {
        if (recipeDetail!=null){
            this.recipeDetail = recipeDetail;
            ll_all.setVisibility(View.VISIBLE);
            ((CompontentActivity)getActivity()).setViewTitle(recipeDetail.getRecipeName());
            heartNum.setText("爱心"+recipeDetail.getPraiseCount()+"个");
            if (CollectionUtils.isNotEmpty(recipeDetail.getPictures())){
                picUrls.addAll(recipeDetail.getPictures());
                netPics.addAll(recipeDetail.getPictures());
                picAdapter.notifyDataSetChanged();
            }else if (customType ==1){
                ll_picTitle.setVisibility(View.GONE);
                picRecyclerView.setVisibility(View.GONE);
                findView(R.id.fr_recipe_detail_line).setVisibility(View.GONE);
            }
            if (CollectionUtils.isNotEmpty(recipeDetail.getPraiseUsers())){
                praiseUsers.addAll(recipeDetail.getPraiseUsers());
                heartAdapter.notifyDataSetChanged();
            }
            // Asks the presenter about the current user among the likers; the liked flag itself is
            // changed only by onResult and showNoData.
            presenter.checkCurrentUserInList(getContext(),praiseUsers);

            if (CollectionUtils.isNotEmpty(recipeDetail.getRecipeItems())){
                materialItems.addAll(recipeDetail.getRecipeItems());
                materialAdapter.notifyDataSetChanged();
            }
        }
    }



    @Override
    public void showWeekRecipeDetail(WeekRecipeDetail weekRecipeDetail) {
        if (weekRecipeDetail!=null){
            this.weekRecipeDetail=weekRecipeDetail;
            ll_all.setVisibility(View.VISIBLE);
            if (CollectionUtils.isNotEmpty(weekRecipeDetail.getEveryDay())){

                // Indexes dishes by weekday and then by category flag; a later item with the same
                // weekday and category replaces an earlier one.
                Map<Integer,Map<Integer,List<Dishes>>> resultMap = new HashMap<>();
                for (WeekDay weekDay : weekRecipeDetail.getEveryDay()){
                    // getDayRecipeDTO is used without a check, so each WeekDay must carry one.
                    List<RecipeItems> items = weekDay.getDayRecipeDTO().getRecipeItems();
                    if (CollectionUtils.isNotEmpty(items)){
                        for (RecipeItems item: items){
                            if (!resultMap.containsKey(weekDay.getWeekDay())){
                                Map<Integer,List<Dishes>> dishesByCategory = new HashMap<>();
                                dishesByCategory.put(item.getCategory(),item.getDishes());
                                resultMap.put(weekDay.getWeekDay(), dishesByCategory);
                            }else {
                                Map<Integer,List<Dishes>> dishesByCategory = resultMap.get(weekDay.getWeekDay());
                                dishesByCategory.put(item.getCategory(),item.getDishes());
                                resultMap.put(weekDay.getWeekDay(), dishesByCategory);
                            }
                        }

                    }
                }

                // Columns run from Monday to the last day with data: 6 means Monday to Friday, 7
                // adds Saturday and 8 adds Sunday. If only Sunday has data, endDay is still 8 and
                // Saturday gets an empty column.
                int endDay = 0;
                if (resultMap.containsKey(6)){//周六
                    endDay = 7;
                }else {
                    endDay = 6;
                }

                if (resultMap.containsKey(7)){//周日
                    endDay = 8;
                }

                // Six header cells for meal types 1 to 6 on day 0. Only the first has view type 1,
                // which MealTypeAdapter does not read because it goes by meal type.
                for (int day = 0; day < 6 ; day++){
                    MealRecipeDetail mealEntity =  new MealRecipeDetail();
                    mealEntity.setDay(day);
                    mealEntity.setMealType(day+1);
                    if (day==0){
                        mealEntity.setViewType(1);
                    }else {
                        mealEntity.setViewType(2);
                    }
                    mealTypeItems.add(mealEntity);
                }

                // Adds one cell for each day j and slot k, so Monday to Friday gives 30 cells.
                // Only slot 0 has view type 1, which makes WeekRecipeAdapter show the weekday name
                // on the top cell of each column. Dishes are looked up by the slot's category flag
                // (k = 2 reads category 4), and days without data skip setDishes.
                for (int j = 1; j< endDay; j++){
                    for (int k = 0; k < 6; k++){
                        MealRecipeDetail weekRecipe = new MealRecipeDetail();
                        weekRecipe.setDay(j);
                        weekRecipe.setMealType(k+1);
                        if (k==0){
                            weekRecipe.setViewType(1);
                        }else {
                            weekRecipe.setViewType(2);
                        }
                        if (resultMap.containsKey(j)){
                            weekRecipe.setDishes(resultMap.get(j).get(mealTypeToFlag(k+1)));
                        }
                        weekRecipeItems.add(weekRecipe);
                    }
                }
                dismissWaitDialog();
                if (CollectionUtils.isNotEmpty(weekRecipeDetail.getPictures())){
                    picUrls.addAll(weekRecipeDetail.getPictures());
                    netPics.addAll(weekRecipeDetail.getPictures());
                    picAdapter.notifyDataSetChanged();
                }else if (customType ==1){
                    ll_picTitle.setVisibility(View.GONE);
                    picRecyclerView.setVisibility(View.GONE);
                    findView(R.id.fr_recipe_detail_line).setVisibility(View.GONE);
                }

                if (CollectionUtils.isNotEmpty(mealTypeItems)){
                    mealtypeRv.setBackgroundColor(Color.parseColor("#FE9D00"));
                    mealtypeRv.setVisibility(View.VISIBLE);
                    mealtypeline.setVisibility(View.VISIBLE);
                    mealTypeAdapter.notifyDataSetChanged();
                }

                if (CollectionUtils.isNotEmpty(weekRecipeItems)){
                    line.setVisibility(View.VISIBLE);
                    materialRecyclerView.setBackgroundColor(Color.parseColor("#FE9D00"));
                    weekRecipeAdapter.notifyDataSetChanged();
                }
                // At this point praiseUsers holds only likers added earlier, because this detail's
                // likers are appended further down.
                if (CollectionUtils.isNotEmpty(praiseUsers)){
                    heartAdapter.notifyDataSetChanged();
                    presenter.checkCurrentUserInList(getContext(),praiseUsers);
                }

                String recipeName = getArguments().getString("recipe_name");
                if (!TextUtils.isEmpty(recipeName)){
                    ((CompontentActivity)getActivity()).setViewTitle(recipeName);

                }
                // A null praise count is shown as 0.
                int praiseCount = weekRecipeDetail.getPraiseCount()!=null?
                        weekRecipeDetail.getPraiseCount():0;
                if (CollectionUtils.isNotEmpty(weekRecipeDetail.getPraiseUserInfo())){
                    praiseUsers.addAll(weekRecipeDetail.getPraiseUserInfo());
                    heartAdapter.notifyDataSetChanged();
                }
                heartNum.setText("爱心"+praiseCount+"个");
                presenter.checkCurrentUserInList(getContext(),praiseUsers);
            }

            // Wraps the week's energy statistics and evaluation in an EnergyAnalyes so that the
            // single-day display path can be reused.
            EnergyAnalyes analyes = new EnergyAnalyes();
            if (weekRecipeDetail.getEnergyStatistics()!=null){
                analyes.setFoodEnergy(weekRecipeDetail.getEnergyStatistics());
            }
            if (CollectionUtils.isNotEmpty(weekRecipeDetail.getEvaluation())){
                analyes.setNutritionFacts(weekRecipeDetail.getEvaluation());
            }
            showEnergyAnalysis(analyes);

        }
    }

    @Override
    public void showItems(List<String> urls) {
        if (1==publishFlag){
            if (1 == from) {
                presenter.deleteRecipeType(schoolId,recipeId,diet);
            } else {
                presenter.removeWeekRecipe(schoolId, startDate, recipeId);
            }
        }else {

            picUrls.clear();
            picUrls.addAll(urls);
            picAdapter.notifyDataSetChanged();
            if (CollectionUtils.isNotEmpty(picUrls)){
                EventBus.getDefault().post(new EmsRefreshRecipePic(transferData,picUrls.get(0)));
            }else {
                EventBus.getDefault().post(new EmsRefreshRecipePic(transferData,""));
            }

            dismissWaitDialog();
            showToast(getString(R.string.save_success));
        }

    }

    @Override
    public void onResult(boolean isLiked) {
        liked = isLiked;
    }

    /**
     * Renders one week grid cell and acts as the touch listener for each cell's dish text so that
     * text can scroll inside the grid. The text builder, the holder and the touch positions are
     * shared by all cells of this adapter.
     */
    private class WeekRecipeAdapter extends BaseRecyclerAdapter<MealRecipeDetail> implements View.OnTouchListener{

        public WeekRecipeAdapter(Context context, int layoutId, List<MealRecipeDetail> dishesList) {
            super(context, layoutId, dishesList);
        }


        SpannableStringBuilder dishesText = new SpannableStringBuilder();

        /**
         * Returns null for no dishes. Otherwise it returns the shared builder, refilled with one
         * enlarged black line per dish and an indented line per food: dish A with food B weighing
         * 50 gives "· A" and then "  B50g", each followed by a newline. Each call clears the
         * builder, so only the latest result is current.
         */
        public SpannableStringBuilder buildDishesText(List<Dishes> dishes){
            SpannableStringBuilder result;
            if (CollectionUtils.isEmpty(dishes)){
                result = null;
            }else {
                dishesText.clear();
                for (Dishes dishes1 : dishes){
                    String text = dishes1.getName();
                    SpannableString dishesSpannable = new SpannableString(text);
                    dishesSpannable.setSpan(new RelativeSizeSpan(1.2f), 0, text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号
                    dishesSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff000000")), 0,
                            text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                    dishesText.append("· ").append(dishesSpannable).append("\n");
                    List<Foods> foodsList = dishes1.getFoods();
                    if (CollectionUtils.isNotEmpty(foodsList)){
                        for (Foods foods :foodsList){
                            dishesText.append("  ").append(foods.getName())
                                    .append(foods.getWeight()).append("g").append("\n");
                        }

                    }
                }
                result = dishesText;
            }

            return result;
        }

        RecyclerViewHolder holder;

        float startY = 0.0f;
        float currentY = 0.0f;

        @Override
        protected void convert(RecyclerViewHolder viewHolder, MealRecipeDetail weekRecipeDetail, int position) {
            holder = viewHolder;
            LinearLayout ll = (LinearLayout) viewHolder.getView(R.id.fr_weekrecipe_ll_item);
            LinearLayout ll_mealType = (LinearLayout) viewHolder.getView(R.id.fr_weekrecipe_item_ll_mealtype);
            TextView tv_weekDay = (TextView) viewHolder.getView(R.id.fr_weekrecipe_item_weekday);

            TextView tv_diet = (TextView) viewHolder.getView(R.id.fr_weekrecipe_item_diet);
            int height = DisplayUtils.getScreenWidth(RecipeDetailFragment.this.getContext());
            GridLayoutManager.LayoutParams layoutParams =
                    (GridLayoutManager.LayoutParams)ll.getLayoutParams();
            layoutParams.width = ((height/3)+100);
            layoutParams.height = (height/3)*2;
            ll.setLayoutParams(layoutParams);


            ll_mealType.setVisibility(View.GONE);

            // Only cells with dishes get the scrolling movement method and this touch listener;
            // cells without dishes get empty text.
            SpannableStringBuilder dietStr = buildDishesText(weekRecipeDetail.getDishes());
            if (dietStr!=null){
                tv_diet.setText(dietStr);
                tv_diet.setSelected(true);
                tv_diet.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv_diet.setOnTouchListener(this);

            }else {
                tv_diet.setText("");
            }

            tv_diet.setVisibility(View.VISIBLE);

            // Days 1 to 7 map to Monday through Sunday; any other value leaves the text the view
            // had before.
            if (1==weekRecipeDetail.getDay()){
                tv_weekDay.setText("周一");
            }else if (2==weekRecipeDetail.getDay()) {
                tv_weekDay.setText("周二");
            }else if (3==weekRecipeDetail.getDay()) {
                tv_weekDay.setText("周三");
            }else if (4==weekRecipeDetail.getDay()) {
                tv_weekDay.setText("周四");
            }else if (5==weekRecipeDetail.getDay()) {
                tv_weekDay.setText("周五");
            }else if (6==weekRecipeDetail.getDay()) {
                tv_weekDay.setText("周六");
            }else if (7==weekRecipeDetail.getDay()) {
                tv_weekDay.setText("周日");
            }
            // Only view type 1 (slot 0, the top cell of a column) shows the weekday name.
            if (1 == weekRecipeDetail.getViewType()) {
                tv_weekDay.setVisibility(View.VISIBLE);
            }else {
                tv_weekDay.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float yPos = event.getY();
            //获取到父控件，如果没有父控件，则返回null
            ViewGroup viewGroup = (ViewGroup) v.getParent();

            if (event.getAction() == MotionEvent.ACTION_DOWN){
                startY = yPos;
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE && viewGroup != null){
                currentY =yPos;
                int scrollViewHeight = v.getHeight();
                int viewGroupHeight = viewGroup.getHeight();
                // The visible first and last lines come from the scroll offset and padding, so a
                // firstLine of 0 means the text is scrolled to the top.
                int lineCount = ((TextView) v).getLayout().getLineCount();
                int firstLine = ((TextView) v)
                        .getLayout().getLineForVertical((((TextView) v).getScrollY() - ((TextView) v).getTotalPaddingTop()));
                int lastLine = ((TextView) v).getLayout().getLineForVertical
                        ((((TextView) v).getHeight() + ((TextView) v).getScrollY()) + ((TextView) v).getTotalPaddingTop());
                Log.d("move---lineCount====",""+lineCount);
                Log.d("move---firstLine====",""+firstLine);
                Log.d("move---lastLine====",""+lastLine);
                if (scrollViewHeight<viewGroupHeight){
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }else if ((currentY - startY)>0){//向下滑动
                    Log.d("tag---====", "向下");
                    if (firstLine<=0){//滚动到顶了
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }else if ((currentY - startY)<0){//向上滑动
                    Log.d("tag---====", "向上");
                    if (lastLine>=lineCount-1){//滚动到底了
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP){
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false lets the TextView's scrolling movement method still handle the
            // event.
            return false;
        }

    }

    /**
     * Draws one meal-type header cell, two thirds of the screen width tall like the grid cells,
     * with a label and a 60 by 60 top icon chosen by meal type 1 to 6.
     */
    private class MealTypeAdapter extends BaseRecyclerAdapter<MealRecipeDetail>{


        public MealTypeAdapter(Context context, int layoutId, List<MealRecipeDetail> dataset) {
            super(context, layoutId, dataset);
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, MealRecipeDetail item, int position) {
            LinearLayout ll = (LinearLayout) viewHolder.getView(R.id.fr_week_ll_item);
            TextView tv_weekday = (TextView) viewHolder.getView(R.id.fr_week_item_weekday);
            TextView tv_mealType = (TextView) viewHolder.getView(R.id.fr_week_item_mealtype);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)ll.getLayoutParams();
            int height = DisplayUtils.getScreenWidth(RecipeDetailFragment.this.getContext());
            params.height =( (height/3)*2);
            ll.setLayoutParams(params);
            Drawable drawable = null;
            if (1 == item.getMealType()){
                tv_mealType.setText("早餐");
                tv_weekday.setText("");
                tv_weekday.setVisibility(View.VISIBLE);
                drawable = RecipeDetailFragment.this.getResources().getDrawable(R.drawable.icon_recipe_zc);
            }else if (2 == item.getMealType()){
                tv_mealType.setText("早点");
                tv_weekday.setVisibility(View.GONE);
                drawable = RecipeDetailFragment.this.getResources().getDrawable(R.drawable.icon_recipe_zd);
            }else if (3 == item.getMealType()){
                tv_mealType.setText("午餐");
                tv_weekday.setVisibility(View.GONE);
                drawable = RecipeDetailFragment.this.getResources().getDrawable(R.drawable.icon_recipe_wc);
            }else if (4 == item.getMealType()){
                tv_mealType.setText("午点");
                tv_weekday.setVisibility(View.GONE);
                drawable = RecipeDetailFragment.this.getResources().getDrawable(R.drawable.icon_recipe_wd);
            }else if (5 == item.getMealType()){
                tv_mealType.setText("晚餐");
                tv_weekday.setVisibility(View.GONE);
                drawable = RecipeDetailFragment.this.getResources().getDrawable(R.drawable.icon_recipe_ninght_wc);
            }else if (6 == item.getMealType()){
                tv_mealType.setText("晚点");
                tv_weekday.setVisibility(View.GONE);
                drawable = RecipeDetailFragment.this.getResources().getDrawable(R.drawable.icon_recipe_night);
            }

            if (drawable != null) {
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, 60, 60);
                tv_mealType.setCompoundDrawables(null, drawable, null, null);
            }

        }
    }

    /**
     * Lists a meal's dishes, each with its name and weight and its foods below. The StringBuffer
     * is shared with the owning MaterialAdapter and cleared on each use.
     */
    private class DishesAdapter extends BaseRecyclerAdapter<Dishes>{

        StringBuffer buffer;
        public DishesAdapter(Context context, int layoutId, List<Dishes> dataset, StringBuffer buffer) {
            super(context, layoutId, dataset);
            this.buffer = buffer;
        }

        /**
         * Joins foods into lines of "· ", name, weight and "g", separated by newlines with none
         * after the last; foods B of 50 and C of 20 give "· B50g" and "· C20g" on two lines. An
         * empty list gives empty text.
         */
        private String buildFoodText(List<Foods> list) {
            buffer.delete(0, buffer.length());
            String text = "";
            if (CollectionUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == (list.size()-1)){
                        buffer.append("· "+list.get(i).getName() + list.get(i).getWeight()+"g");
                    }else {
                        buffer.append("· "+list.get(i).getName() + list.get(i).getWeight()+"g"+"\n");
                    }
                }
                text = buffer.toString();
            }
            return text;
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, Dishes item, int position) {
            TextView tv_foodName = (TextView) viewHolder.getView(R.id.fr_materialitem_foodname);
            TextView tv_materialName = (TextView) viewHolder.getView(R.id.fr_materialitem_materialname);
            tv_foodName.setText(item.getName() + " " + item.getWeight() + "g");
            tv_materialName.setText(buildFoodText(item.getFoods()));

        }
    }

    /**
     * Shows one meal category per row with a nested dishes list. A new DishesAdapter is built on
     * every bind, and all of them share this adapter's buffer.
     */
    private class MaterialAdapter extends BaseRecyclerAdapter<RecipeItems>{
        private String category = "";
        StringBuffer buffer = new StringBuffer();
        public MaterialAdapter(Context context, int layoutId, List<RecipeItems> dataset) {
            super(context, layoutId, dataset);
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, RecipeItems item, int position) {
            TextView tv_type = (TextView) viewHolder.getView(R.id.fr_material_item_type);
            RecyclerView rv = (RecyclerView) viewHolder.getView(R.id.fr_material_item_recyclerview);
            // Category codes are the bit values 1 to 32 that mealTypeToFlag produces. category is
            // a field, so an unmatched code shows the label left by the previous bind.
            if (1 == item.getCategory()){
                category = "早餐";
            }else if (2 == item.getCategory()){
                category = "早点";
            }else if (4 == item.getCategory()){
                category = "午餐";
            }else if (8 == item.getCategory()){
                category = "午点";
            }else if (16 == item.getCategory()){
                category = "晚餐";
            }else if (32 == item.getCategory()){
                category = "晚点";
            }

            tv_type.setText(category);
            LinearLayoutManager layoutmanager = new LinearLayoutManager(RecipeDetailFragment.this.getContext());
            layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setNestedScrollingEnabled(false);
            rv.setLayoutManager(layoutmanager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(new DishesAdapter(context,R.layout.fr_materialitem_item,item.getDishes(), buffer));
        }
    }


    /**
     * Shows one nutrient per row with its icon, its name and its amount followed by a unit.
     */
    private class NutritionAdapter extends BaseRecyclerAdapter<NutritionFacts>{
        String unit = "";

        StringBuffer buffer = new StringBuffer();
        public NutritionAdapter(Context context, int layoutId, List<NutritionFacts> dataset) {
            super(context, layoutId, dataset);
        }

        /**
         * The ClickableSpan only restyles amount to 38 px text with no underline. Its click does
         * nothing.
         */
        public SpannableStringBuilder buildNutrientSpan(String amount, String unit){
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(amount);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setTextSize(38f);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString).append(unit);
            return builder;
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, NutritionFacts item, int position) {
            ImageView iv = (ImageView) viewHolder.getView(R.id.fr_energyanalyes_iv);
            TextView tv_name = (TextView) viewHolder.getView(R.id.fr_energyanalyes_name);
            TextView tv_weight = (TextView) viewHolder.getView(R.id.fr_energyanalyes_weight);
            TextView tv_material = (TextView) viewHolder.getView(R.id.fr_energyanalyes_material);

            tv_name.setText(item.getNutrientName());
            // The icon resource is looked up by the name icon_ plus the nutrient id, with
            // icon_energy passed alongside.
            iv.setImageResource(HashUtils.getResourceId(context, "icon_" + item.getNutrientId(),
                    R.drawable.icon_energy));

            if (TextUtils.isEmpty(item.getWeight())){
                tv_weight.setText("");
            }else {
                // Unit: energy in 千卡 (kilocalories); protein, fat and carbohydrate in 克 (grams);
                // every other nutrient in 毫克 (milligrams).
                if (TextUtils.equals("energy", item.getNutrientId())){
                    unit = "千卡";
                }else if (TextUtils.equals("protein", item.getNutrientId())
                        ||TextUtils.equals("fat", item.getNutrientId())
                        ||TextUtils.equals("carbohydrate", item.getNutrientId())){
                    unit = "克";
                }else {
                    unit = "毫克";
                }
                tv_weight.setText(buildNutrientSpan(item.getWeight(),unit));
            }

            // The material line is always hidden in this list.
            tv_material.setVisibility(View.GONE);

        }
    }

    /**
     * Shows one liker's avatar per cell of the eight-column heart grid.
     */
    private class HeartPersonAdapter extends BaseRecyclerAdapter<ContextUserInfo>{

        public HeartPersonAdapter(Context context, int layoutId, List<ContextUserInfo> dataset) {
            super(context, layoutId, dataset);
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, ContextUserInfo item, int position) {
            ImageView iv_heart = (ImageView) viewHolder.getView(R.id.fr_heartperson_item_iv);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_heart.getLayoutParams();
            int width = DisplayUtils.getScreenWidth(context);

            // Avatars split the screen width minus 50 dp across eight columns; for a 1080-pixel
            // screen where 50 dp is 150 pixels, 930 / 8 gives 116 pixels after integer division.
            params.width = (width-DisplayUtils.dip2px(context, 50))/8;
            params.height = (width-DisplayUtils.dip2px(context, 50))/8;
            iv_heart.setLayoutParams(params);

            GlideImageDisplayer.displayAvatar(context, iv_heart, item.getUserIcon(), R.drawable.default_user_icon);

        }
    }

    @Override
    protected void initView() {
        readArguments();
        initPicRecycler();
        initNutrientRecycler();
        initHeartRecycler();
        adjustChartSize();
        setupViews();
    }

    @Override
    public void hideLoading() {

        EventBus.getDefault().post(new EmsRefreshRecipeList(1));
        showToast(getString(R.string.publish_success));
        getActivity().finish();
    }

    @Override
    public void showNoData() {
        ContextUserInfo userInfo = DBContactsHelper.getInstance(getContext()).getMyUserInfo();
        if (liked){
            for (int i =0; i< praiseUsers.size(); i++){
                // Compares ids as long values, because the stored profile need not be the same
                // object as the list entry.
                if (praiseUsers.get(i).getUserId().longValue() == userInfo.getUserId()){
                    praiseUsers.remove(i);
                    break;
                }
            }
        }else {
            praiseUsers.add(userInfo);
        }
        heartNum.setText("爱心"+praiseUsers.size()+"个");
        heartAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EmsRefreshHeartNum(praiseUsers.size()));
        liked = !liked;
    }

    /**
     * Receives a sticky PathHolder on the main thread. It resubmits the picture list only when the
     * count differs from picUrls, so a change that keeps the count sends nothing. A week recipe
     * needs weekRecipeDetail to be loaded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void deletePhoto(PathHolder data) {
        if (data.paths.size() != picUrls.size()) {
            JSONArray paths = new JSONArray();
            if (CollectionUtils.isNotEmpty(data.paths)) {
                for (String item : data.paths) {
                    paths.add(item);
                }
            }
            showWaitDialog();
            if (1 == from) {
                presenter.submitRecipePictures(schoolId, recipeId, paths, diet);
            } else {
                presenter.submitRecipePictures(schoolId, weekRecipeDetail.getId(), paths, diet);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                if (data != null) {
                    List<String> sets = (List<String>) data.getSerializableExtra("selected_image_set");
                    setPictures(sets);
                    uploadPictures(sets);
                }
                break;
            default:
        }
    }

    @OnClick({R.id.fr_recipe_detail_ll_heart, R.id.fr_recipe_detail_share})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.fr_recipe_detail_ll_heart:
                if (liked){//已爱心，点击不爱心
                    presenter.setRecipeUnsent(recipeId,diet,from);
                }else {//不爱心，点击爱心
                    presenter.setRecipeSent(recipeId,diet,from);
                }
                Analytics.getInstance().trackEventWithSchool(getContext(),"今日食谱·详情页·爱心",
                        "今日食谱·详情页·爱心", schoolNameText,schoolId);
                break;
            case R.id.fr_recipe_detail_share://分享
                shareRecipe();
                Analytics.getInstance().trackEventWithSchool(getContext(),"今日食谱·详情页·分享",
                        "今日食谱·详情页·分享", schoolNameText,schoolId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
