/*
 * Shows a paged, pull-to-refresh list of published recipes for one school and transfer type, and
 * opens a detail screen on tap. Loading goes through RecipePresenter.loadRecipeList with
 * pageIndex, which onRefresh sets to 1 and onLoadMore advances. showRecipes merges each page into
 * recipeList, the list the RecipeAdapter was built with, and an empty page or hideLoading steps
 * pageIndex back. selectedPosition, saved on each tap, is the row the EventBus handlers later
 * remove for a deleted recipe or update with a new first picture. EventBus registration in
 * initView is paired with unregistering in onDestroy.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.recipe.domain.EmsRefreshRecipeList;
import com.renvovan.cicada.business.appliance.recipe.domain.EmsRefreshRecipePic;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeInfo;
import com.renvovan.cicada.business.appliance.recipe.presenter.RecipePresenter;
import com.renvovan.cicada.business.appliance.recipe.view.RecipeListView;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的发布
 */
public class HasPublishRecipeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, RecipeListView, BaseRecyclerAdapter2.OnItemClickListener2 {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.fr_mypublish_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_mypublish_nodata)
    TextView tvNoData;
    @BindView(R.id.fr_mypublish_loadall)
    TextView hasLaodAll;
    @BindView(R.id.fr_mypublish_rltitle)
    RelativeLayout rl_top;

    private RecipeAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so edits here appear after a notify call on
     * the adapter.
     */
    private List<RecipeInfo> recipeList;
    private RecipePresenter presenter;
    private Long schoolId;
    /**
     * Page number of the last request. It starts at 1, is reset to 1 by onRefresh and by type-1
     * list events, and is stepped back when a later page comes back empty or hideLoading runs
     * during load-more.
     */
    private int pageIndex = 1;
    /**
     * From the transfer_data argument, default 0. It is passed to every list request and matched
     * against EmsRefreshRecipePic.type.
     */
    private int transferType;
    /**
     * Position of the last tapped row, 0 until a tap; the delete and picture events act on this
     * row.
     */
    private int selectedPosition;

    public HasPublishRecipeFragment() {
        super(R.layout.fr_mypublish);
    }

    @Override
    protected void initView() {
        rl_top.setVisibility(View.GONE);
        tvNoData.setText("暂无已发布食谱");

        transferType = getArguments().getInt("transfer_data", 0);
        schoolId = getArguments().getLong("schoolId");
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getActivity());
        linerLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linerLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recipeList = new ArrayList<>();
        adapter = new RecipeAdapter(getContext(), R.layout.fr_recipe_item, recipeList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Registered only after recipeList and adapter exist, because EventBus delivers any held
        // sticky events to the sticky subscribers below during register.
        EventBus.getDefault().register(this);
        presenter = new RecipePresenter(this);

        // The first load starts by posting setRefreshing(true), so it runs after initView returns
        // and the presenter is set. SwipeToLoadLayout then calls onRefresh, which asks for page 1.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, Object model, int position) {
        selectedPosition = position;
        Bundle bundle = new Bundle();
        bundle.putLong("schoolId", schoolId);
        bundle.putString("schoolName", getArguments().getString("schoolName"));
        bundle.putInt("transfer_data", transferType);
        // diet is only put for a non-null type, because putInt needs an unboxed int.
        if (recipeList.get(position).getRecipeType() != null) {
            bundle.putInt("diet", recipeList.get(position).getRecipeType());
        }
        // A null id marks a single-week recipe, opened with from=2 and its recipeId; a row with
        // neither id navigates nowhere. Other rows open with from=1 and their id.
        if (recipeList.get(position).getId() == null) {//单周食谱
            if (recipeList.get(position).getRecipeId() != null) {
                bundle.putInt("from", 2);
                bundle.putLong("id", recipeList.get(position).getRecipeId());//单周食谱ID
                bundle.putString("recipe_name", recipeList.get(position).getRecipeName());
                // putLong unboxes these values, so each time is only put when it is non-null.
                if (recipeList.get(position).getStartTime() != null) bundle.putLong("start_date", recipeList.get(position).getStartTime());
                if (recipeList.get(position).getEndTime() != null) bundle.putLong("end_date", recipeList.get(position).getEndTime());
                Router.getInstance().navigate("yxb://recipe_detail", bundle);
            }
        } else {
            bundle.putInt("from", 1);
            bundle.putLong("id", recipeList.get(position).getId());//食谱ID
            Router.getInstance().navigate("yxb://recipe_detail", bundle);
        }
        // Tracked on every tap, including the case above that does not navigate.
        Analytics.getInstance().trackEventWithSchool(getContext(),"今日食谱·详情页","今日食谱·详情页",getArguments().getString("schoolName"),schoolId.longValue());
    }

    /**
     * Returning false leaves long presses unconsumed.
     */
    @Override
    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, Object model, int position) {
        return false;
    }

    /**
     * Merges one page: page 1 replaces the list, later pages append, and an empty later page steps
     * pageIndex back. A page of 10 or more rows keeps load-more on; fewer rows show the all-loaded
     * label and turn it off. For example, page 1 with 10 rows enables load-more, and page 2 with 4
     * rows leaves 14 and disables it. An empty page 2 moves pageIndex back to 1 and shows the
     * all-loaded label. An empty list after page 1 shows the no-data label instead.
     */
    @Override
    public void showRecipes(List<RecipeInfo> list) {
        // Both spinners are stopped first, whichever one started this load.
        stopRefreshAndLoad();
        if (pageIndex == 1) {
            recipeList.clear();
        }
        if (CollectionUtils.isNotEmpty(list)) {
            recipeList.addAll(list);
        } else if (pageIndex != 1) {
            pageIndex--;
        }
        if (recipeList.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNoData.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(list)) {
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                if (list.size() < 10) {
                    hasLaodAll.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    hasLaodAll.setVisibility(View.GONE);
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends loading without touching the list; the pageIndex > 1 guard keeps page 1 from going
     * lower.
     */
    @Override
    public void hideLoading() {
        // A failed load-more steps pageIndex back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
            pageIndex--;
        }
        stopRefreshAndLoad();
    }

    /**
     * Sticky and on the main thread, so a held event is also handled at register. Type 1 reloads
     * from page 1 through the posted refresh; any other type removes the row at selectedPosition.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifityRefreshList(EmsRefreshRecipeList event) {
        if (1 == event.type) {
            pageIndex = 1;
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        } else {//食谱被删除，移出列表
            recipeList.remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            // Rows after the removed one are rebound so their positions stay current; when the
            // last row was removed nothing follows. With 5 rows and row 2 removed, rows 2 to 3 of
            // the new 4 are rebound. Removing row 4 leaves size 4 equal to the position, so this
            // step is skipped.
            if (selectedPosition != recipeList.size()) {
                adapter.notifyItemRangeChanged(selectedPosition, recipeList.size() - selectedPosition);
            }
        }
    }

    /**
     * Acts only on events for this fragment's transferType. It puts the new picture path on the
     * last tapped row and rebinds just that row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifityRefreshPic(EmsRefreshRecipePic event) {//更新首张图片
        if (transferType == event.type) {
            recipeList.get(selectedPosition).setFirstPic(event.picPath);
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Pairs with the register in initView; the presenter check covers a fragment destroyed before
     * initView ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadRecipeList(schoolId, pageIndex, transferType);
    }

    @Override
    public void onLoadMore() {
        // The increment is undone by showRecipes on an empty page or by hideLoading, so a later
        // load-more asks for the same page again.
        pageIndex++;
        presenter.loadRecipeList(schoolId, pageIndex, transferType);
    }

    /**
     * Clears both the refresh and the load-more indicators, whichever is active.
     */
    private void stopRefreshAndLoad() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    private class RecipeAdapter extends BaseRecyclerAdapter<RecipeInfo> {

        public RecipeAdapter(Context context, int layoutId, List<RecipeInfo> data) {
            super(context, layoutId, data);
        }

        /**
         * Rows are recycled, so each branch sets visibility on the views it touches to undo what
         * an earlier item left.
         */
        @Override
        protected void convert(RecyclerViewHolder holder, RecipeInfo info, int position) {
            TextView tvOvalTxt = (TextView) holder.getView(R.id.fr_recipe_item_ovaltxt);
            ImageView ivRecipe = (ImageView) holder.getView(R.id.fr_recipe_item_pic);
            TextView tvName = (TextView) holder.getView(R.id.fr_recipe_item_name);
            TextView tvUseDate = (TextView) holder.getView(R.id.fr_recipe_item_usedate);
            TextView tvWeekUseDate = (TextView) holder.getView(R.id.fr_recipe_item_week_usedate);
            TextView tvDetail = (TextView) holder.getView(R.id.fr_recipe_item_detail);
            TextView tvCreateUser = (TextView) holder.getView(R.id.fr_recipe_item_createuser);
            TextView tvPublishDate = (TextView) holder.getView(R.id.fr_recipe_item_publishdate);
            TextView tvRecipeType = (TextView) holder.getView(R.id.fr_recipe_item_recipetype);

            // Without a picture the oval shows the name's first character, "R" for "Rice", or ^_^
            // when the name is empty.
            if (TextUtils.isEmpty(info.getFirstPic())) {
                ivRecipe.setVisibility(View.GONE);
                tvOvalTxt.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getRecipeName())) {
                    tvOvalTxt.setText(info.getRecipeName().substring(0, 1));
                    tvName.setText(info.getRecipeName());
                } else {
                    tvOvalTxt.setText("^_^");
                    tvName.setText("");
                }
            } else {
                ivRecipe.setVisibility(View.VISIBLE);
                tvOvalTxt.setVisibility(View.GONE);
                GlideImageDisplayer.displayWithPlaceholder(context, ivRecipe, info.getFirstPic(), R.drawable.icon_recipe_default);
                tvName.setText(info.getRecipeName());
            }

            if (!TextUtils.isEmpty(info.getDescription())) {
                tvDetail.setText(info.getDescription());
                tvDetail.setVisibility(View.VISIBLE);
            } else {
                tvDetail.setVisibility(View.GONE);
            }

            // A single-week row shows its start and end dates with weekdays, only when both are
            // set. A dated row shows one date when time is above 0. tvUseDate stays hidden for
            // every item.
            if (info.getId() == null) {//单周食谱
                tvUseDate.setVisibility(View.GONE);
                if (info.getStartTime() != null && info.getEndTime() != null) {
                    tvWeekUseDate.setText("使用时间: " + DateUtils.formatDate(info.getStartTime()) + "(" + DateUtils.getWeekDay(new Date(info.getStartTime())) + ")-" + DateUtils.formatDate(info.getEndTime()) + "(" + DateUtils.getWeekDay(new Date(info.getEndTime())) + ")");
                    tvWeekUseDate.setVisibility(View.VISIBLE);
                } else {
                    tvWeekUseDate.setVisibility(View.GONE);
                }
            } else {
                if (info.getTime() != null && info.getTime() > 0) {
                    tvWeekUseDate.setText("使用时间: " + DateUtils.formatDate(info.getTime()) + "(" + DateUtils.getWeekDay(new Date(info.getTime())) + ")");
                    tvWeekUseDate.setVisibility(View.VISIBLE);
                } else {
                    tvWeekUseDate.setText("");
                    tvWeekUseDate.setVisibility(View.GONE);
                }
                tvUseDate.setVisibility(View.GONE);
            }
            tvCreateUser.setText("创建人: " + info.getMakerName());
            // Without a sendTime the publish text is cleared, so a recycled row shows no stale
            // date.
            if (info.getSendTime() != null && info.getSendTime() != null) {
                tvPublishDate.setText("发布时间: " + DateUtils.formatDate(info.getSendTime()));
            } else {
                tvPublishDate.setText("");
            }

            // Type 1 is labelled 带量食谱 in red, and any other non-null value 简易食谱 in blue. A null
            // type hides the label.
            if (info.getRecipeType() != null) {
                tvRecipeType.setVisibility(View.VISIBLE);
                if (1 == info.getRecipeType()) {
                    tvRecipeType.setText("带量食谱");
                    tvRecipeType.setTextColor(Color.parseColor("#F45021"));
                    tvRecipeType.setBackgroundResource(R.drawable.red_stoke_white_solid_bg);
                } else {
                    tvRecipeType.setText("简易食谱");
                    tvRecipeType.setTextColor(Color.parseColor("#4684FF"));
                    tvRecipeType.setBackgroundResource(R.drawable.blue_stoke_white_solid_bg);
                }
            } else {
                tvRecipeType.setVisibility(View.GONE);
            }
        }

    }
}
