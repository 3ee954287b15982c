/*
 * Shows a paged, pull-to-refresh list of one school's recipes and opens a recipe's detail page
 * when a row is tapped. initView wires the list, the swipe layout and the adapter, registers with
 * EventBus, and starts the layout's refresh, which calls onRefresh to ask the presenter for page
 * 1; onLoadMore asks for the next page. The presenter answers through showRecipes or hideLoading,
 * which adjust pageNo and the empty, all-loaded and load-more states. EventBus events can remove
 * the last tapped row, reload the list or change that row's picture, and all of these use
 * selectedPosition from the last tap.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
 * 未发布的食谱列表
 */
public class WaitPublishRecipeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener ,RecipeListView, BaseRecyclerAdapter2.OnItemClickListener2{


    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;

    @BindView(R.id.fr_mypublish_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.fr_mypublish_nodata)
    TextView tvNoData;

    @BindView(R.id.fr_mypublish_loadall)
    TextView hasLaodAll;

    @BindView(R.id.fr_mypublish_rltitle)
    RelativeLayout rl_top;

    /**
     * Page most recently requested. When it is 1 the reply replaces the rows; it steps back when a
     * later page fails or comes back empty.
     */
    private int pageNo = 1;
    /**
     * Read from transfer_data, which is the pager index. It is sent with every list request,
     * copied into the detail arguments and compared with the type of picture events.
     */
    private int dataType;
    /**
     * Row of the last tap; both EventBus handlers act on this row.
     */
    private int selectedPosition;
    private Long schoolId;
    /**
     * Loaded rows. After initView it is only cleared, appended to or trimmed, never reassigned.
     */
    private List<RecipeInfo> recipes;
    private RecipeItemAdapter adapter;
    private RecipePresenter presenter;
    public WaitPublishRecipeFragment() {
        super(R.layout.fr_mypublish);
    }

    @Override
    protected void initView() {
        rl_top.setVisibility(View.GONE);
        tvNoData.setText("暂无未发布食谱");
        // transfer_data defaults to 0 when absent, and getLong gives 0 for a missing schoolId;
        // both need getArguments() to be non-null.
        dataType = getArguments().getInt("transfer_data",0);
        schoolId = getArguments().getLong("schoolId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        recipes = new ArrayList<>();
        adapter = new RecipeItemAdapter(getContext(), R.layout.fr_recipe_item, recipes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Undone in onDestroy. Because the subscribers are sticky, the last refresh or picture
        // event posted before this point can be delivered at registration.
        EventBus.getDefault().register(this);
        presenter = new RecipePresenter(this);

        // Posting defers the refresh until the layout is attached. The refresh then runs
        // onRefresh, which loads page 1.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Stops whichever indicator is active, refresh or load-more.
     */
    private void resetRefreshState() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void hideLoading() {
        // A failed load-more steps pageNo back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && pageNo > 1) {
            pageNo--;
        }
        // Must come after the check above, because it clears the loading-more state that the check
        // reads.
        resetRefreshState();
    }

    @Override
    public void onRefresh() {
        // Setting 1 makes showRecipes replace the rows instead of appending them.
        pageNo = 1;
        presenter.loadRecipeList(schoolId,pageNo,dataType);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; showRecipes or hideLoading steps it back if this page
        // yields nothing. For example, an empty page 3 leaves pageNo at 2.
        pageNo++;
        presenter.loadRecipeList(schoolId,pageNo,dataType);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        // Saved for the later EventBus handlers, which act on this row.
        selectedPosition = position;
        Bundle args = new Bundle();
        args.putLong("schoolId",schoolId);
        args.putString("schoolName",getArguments().getString("schoolName"));
        args.putInt("transfer_data",dataType);
        // diet is added only when the row has a recipe type.
        if (recipes.get(position).getRecipeType() != null) {
            args.putInt("diet",recipes.get(position).getRecipeType());
        }
        // A row with no id but with a recipeId opens the detail with from 2, the name, that
        // recipeId and any dates. A row with an id opens it with from 1 and that id. A row with
        // neither opens nothing.
        if (recipes.get(position).getId() == null) {
            if (recipes.get(position).getRecipeId() != null) {
                args.putInt("from",2);
                args.putString("recipe_name",recipes.get(position).getRecipeName());
                args.putLong("id",recipes.get(position).getRecipeId());
                if (recipes.get(position).getStartTime() != null) {
                    args.putLong("start_date",recipes.get(position).getStartTime());
                }
                if (recipes.get(position).getEndTime() != null) {
                    args.putLong("end_date",recipes.get(position).getEndTime());
                }
                Router.getInstance().open("yxb://recipe_detail",args);
            }

        } else {
            args.putInt("from",1);
            args.putLong("id",recipes.get(position).getId());
            Router.getInstance().open("yxb://recipe_detail",args);
        }

        // Sent on every tap, including taps on rows that opened nothing.
        Analytics.getInstance().trackEventWithSchool(getContext(), "今日食谱·详情页", "今日食谱·详情页",getArguments().getString("schoolName"), schoolId);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    public void showRecipes(List<RecipeInfo> data) {
        resetRefreshState();
        // A page-1 reply replaces the rows; any later page appends to them.
        if (pageNo == 1) {
            recipes.clear();
        }
        if (CollectionUtils.isNotEmpty(data)) {
            recipes.addAll(data);
        } else {
            // An empty later page means there is nothing past the previous page, so pageNo steps
            // back to the last page that had rows.
            if (pageNo != 1) {
                pageNo--;
            }
        }

        // No rows at all shows the empty text and turns load-more off. Rows with an empty or short
        // reply (fewer than 10 items) show the all-loaded text and also turn load-more off. A
        // reply of 10 or more keeps load-more on. For example, a page 2 that returns 7 rows shows
        // all loaded and stops further paging.
        if (recipes.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNoData.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(data)) {
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                if (data.size() < 10) {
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
     * Type 1 removes the last tapped row in place; any other type resets to page 1 and starts a
     * fresh refresh. It runs on the main thread because it touches the adapter and the swipe
     * layout.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifityRefreshList(EmsRefreshRecipeList refreshRecipeList) {
        if (1 == refreshRecipeList.type) {
            recipes.remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            // Rows after the removed one move up by one, so their positions are rebound; if the
            // last row was removed, there is nothing after it to update.
            if (selectedPosition != recipes.size()) {
                adapter.notifyItemRangeChanged(selectedPosition,recipes.size()-selectedPosition);
            }
        } else {
            pageNo = 1;
            // Posted like the first refresh in initView, so onRefresh runs and loads page 1.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifityRefreshPic(EmsRefreshRecipePic emsRefreshRecipePic) {
        // Only the list whose dataType equals the event type reacts. The new picture goes on the
        // last tapped row, and only that row is rebound.
        if (dataType == emsRefreshRecipePic.type) {
            recipes.get(selectedPosition).setFirstPic(emsRefreshRecipePic.picPath);
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Undoes the EventBus registration from initView and detaches this view from the presenter, if
     * one was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Fills one fr_recipe_item row from a RecipeInfo. Each branch sets every view it controls,
     * because a reused row otherwise keeps what the previous item left.
     */
    private class RecipeItemAdapter extends BaseRecyclerAdapter<RecipeInfo> {

        public RecipeItemAdapter(Context context, int layoutId, List<RecipeInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, RecipeInfo item, int position) {

            TextView tvOvalText = (TextView) holder.getView(R.id.fr_recipe_item_ovaltxt);

            ImageView imgRecipe = (ImageView) holder.getView(R.id.fr_recipe_item_pic);
            TextView tvRecipeName = (TextView) holder.getView(R.id.fr_recipe_item_name);
            TextView tvUseDate = (TextView) holder.getView(R.id.fr_recipe_item_usedate);
            TextView tvWeekUseDate = (TextView) holder.getView(R.id.fr_recipe_item_week_usedate);
            TextView tvDetail = (TextView) holder.getView(R.id.fr_recipe_item_detail);
            TextView tvCreateUser = (TextView) holder.getView(R.id.fr_recipe_item_createuser);
            TextView tvPublishDate = (TextView) holder.getView(R.id.fr_recipe_item_publishdate);//发布时间
            TextView tvRecipetype = (TextView) holder.getView(R.id.fr_recipe_item_recipetype);

            // With a picture, the image is shown and the oval is hidden. Without one, the oval
            // shows the first character of the name, or ^_^ when there is no name; for example,
            // the name "Spring menu" shows "S".
            if (!TextUtils.isEmpty(item.getFirstPic())){
                imgRecipe.setVisibility(View.VISIBLE);
                tvOvalText.setVisibility(View.GONE);
                GlideImageDisplayer.loadWithPlaceholder(context,imgRecipe,item.getFirstPic(),R.drawable.icon_recipe_default);
                tvRecipeName.setText(item.getRecipeName());
            } else {
                imgRecipe.setVisibility(View.GONE);
                tvOvalText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getRecipeName())) {
                    tvOvalText.setText(item.getRecipeName().substring(0, 1));
                    tvRecipeName.setText(item.getRecipeName());
                } else {
                    tvOvalText.setText("^_^");
                    tvRecipeName.setText("");
                }
            }
            if (!TextUtils.isEmpty(item.getDescription())) {
                tvDetail.setText(item.getDescription());
                tvDetail.setVisibility(View.VISIBLE);
            } else {
                tvDetail.setVisibility(View.GONE);
            }
            // A row with no id shows a start-to-end range with weekdays, and only when both ends
            // are set. A row with an id shows one date from time, and only when it is positive.
            // tvUseDate is hidden in both cases.
            if (item.getId() == null) {
                tvUseDate.setVisibility(View.GONE);
                if (item.getStartTime() != null && item.getEndTime() != null) {
                    tvWeekUseDate.setText("使用时间: " +
                            DateUtils.formatDate(item.getStartTime()) + "(" +
                            DateUtils.getWeekDay(new Date(item.getStartTime())) + ")" +
                            "-" +
                            DateUtils.formatDate(item.getEndTime()) +
                            "(" + DateUtils.getWeekDay(new Date(item.getEndTime())) + ")");
                    tvWeekUseDate.setVisibility(View.VISIBLE);
                } else {
                    tvWeekUseDate.setVisibility(View.GONE);
                }
            } else {
                if (item.getTime() != null && item.getTime() > 0) {
                    tvWeekUseDate.setText("使用时间: " +
                            DateUtils.formatDate(item.getTime()) + "(" +
                            DateUtils.getWeekDay(new Date(item.getTime())) + ")");
                    tvWeekUseDate.setVisibility(View.VISIBLE);
                } else {
                    tvWeekUseDate.setText("");
                    tvWeekUseDate.setVisibility(View.GONE);
                }
                tvUseDate.setVisibility(View.GONE);
            }
            tvCreateUser.setText("创建人: " + item.getMakerName());
            // The publish date shows only for a positive sendTime; otherwise the text is cleared
            // so that a reused row shows none.
            if (item.getSendTime() != null && item.getSendTime() > 0) {
                tvPublishDate.setText("发布时间: " + DateUtils.formatDate(item.getSendTime()));
            } else {
                tvPublishDate.setText("");
            }
            // Type 1 gets the 带量食谱 label in red, and any other non-null type gets 简易食谱 in blue. A
            // null type hides the label.
            if (item.getRecipeType() != null) {
                tvRecipetype.setVisibility(View.VISIBLE);
                if (1 == item.getRecipeType()) {
                    tvRecipetype.setText("带量食谱");
                    tvRecipetype.setTextColor(Color.parseColor("#F45021"));
                    tvRecipetype.setBackgroundResource(R.drawable.red_stoke_white_solid_bg);
                } else {
                    tvRecipetype.setText("简易食谱");
                    tvRecipetype.setTextColor(Color.parseColor("#4684FF"));
                    tvRecipetype.setBackgroundResource(R.drawable.blue_stoke_white_solid_bg);
                }
            } else {
                tvRecipetype.setVisibility(View.GONE);
            }
        }
    }
}
