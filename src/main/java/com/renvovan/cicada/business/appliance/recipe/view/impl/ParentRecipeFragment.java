/*
 * Shows a school's recipe list, one page at a time, using swipe-to-refresh and load-more. Each
 * gesture sets the page number and asks RecipePresenter for that page. The presenter answers
 * through showRecipes, which fills the list, or through hideLoading. Tapping an item opens the
 * recipe detail route with a Bundle built from that item. A sticky EventBus event then updates the
 * praise count of the last tapped item. initView must run before any callback, because it creates
 * the list, the adapter and the presenter that every other method uses.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.recipe.domain.EmsRefreshHeartNum;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeInfo;
import com.renvovan.cicada.business.appliance.recipe.presenter.RecipePresenter;
import com.renvovan.cicada.business.appliance.recipe.view.RecipeListView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家长端菜谱
 */
public class ParentRecipeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, RecipeListView, BaseRecyclerAdapter2.OnItemClickListener2 {
    /**
     * The generated binding class fills these view fields by id, and unbind clears them again.
     */
    @BindView(R.id.fr_mypublish_rltitle)
    RelativeLayout rl_top;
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


    /**
     * Read from the arguments in initView and passed both to every list request and to the detail
     * bundle.
     */
    private Long schoolId; //学校id
    /**
     * The adapter holds this same list instance, so changes made here show on screen after a
     * notify call.
     */
    private List<RecipeInfo> recipes; //数据集合


    private RecipePresenter presenter; //菜谱接口
    private ParentRecipeAdapter adapter;

    /**
     * 1-based page number. onRefresh resets it to 1 and onLoadMore raises it before the request.
     * showRecipes and hideLoading lower it again when nothing more arrives.
     */
    private int page = 1; //请求的页码数

    /**
     * Written by onItemClick and read by notifityRefreshList, so the praise update applies to the
     * row that was last tapped.
     */
    private int currentPosition; //当前点击的点赞精灵的位置


    /**
     * The base fragment receives the layout shared with the "my publish" screen, which is why
     * initView hides its title bar and changes its empty text.
     */
    public ParentRecipeFragment() {
        super(R.layout.fr_mypublish);
    }

    @Override
    protected void initView() {
        rl_top.setVisibility(View.GONE);
        tvNoData.setText("暂无每日食谱");

        // Requires arguments to be set. Bundle.getLong returns 0 when the key is absent.
        schoolId = getArguments().getLong("schoolId");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Created before the adapter, which keeps this list as its data.
        recipes = new ArrayList<>();

        adapter = new ParentRecipeAdapter(getContext(), R.layout.fr_parentrecipe_item, recipes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        presenter = new RecipePresenter(this);
        // Registration enables the sticky praise-count subscription. onDestroy removes it.
        EventBus.getDefault().register(this);

        // Posted so that the refresh starts once the layout is attached. Starting the refresh
        // animation fires onRefresh through the listener set above, and that loads the first page.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        presenter.loadRecipeList(schoolId, page, 1);
    }

    @Override
    public void onLoadMore() {
        // Example: with page 3 loaded, load-more requests page 4. If page 4 comes back empty,
        // showRecipes sets the page back to 3.
        page++;
        presenter.loadRecipeList(schoolId, page, 1);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
        currentPosition = position;

        Bundle bundle = new Bundle();
        bundle.putLong("schoolId", schoolId);
        // The school name is passed through unchanged from this fragment's own arguments.
        bundle.putString("schoolName", getArguments().getString("schoolName"));

        if (recipes.get(position).getRecipeType() != null)
            bundle.putInt("diet", recipes.get(position).getRecipeType());

        // An item with an id opens with from=1 and that id. An item without an id but with a
        // recipeId opens with from=2, the recipeId, its name and its dates. An item with neither
        // does not open anything.
        if (recipes.get(position).getId() == null) {
            if (recipes.get(position).getRecipeId() != null) {
                bundle.putInt("from", 2);
                bundle.putLong("id", recipes.get(position).getRecipeId());
                bundle.putString("recipe_name", recipes.get(position).getRecipeName());
                if (recipes.get(position).getStartTime() != null)
                    bundle.putLong("start_date", recipes.get(position).getStartTime());
                if (recipes.get(position).getEndTime() != null)
                    bundle.putLong("end_date", recipes.get(position).getEndTime());
                Router.getInstance().open("yxb://recipe_detail", bundle);
            }
        } else {
            bundle.putInt("from", 1);
            bundle.putLong("id", recipes.get(position).getId());
            Router.getInstance().open("yxb://recipe_detail", bundle);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
        return false;
    }

    private class ParentRecipeAdapter extends BaseRecyclerAdapter<RecipeInfo> {
        /**
         * Row backgrounds repeat every three rows: positions 0, 3, 6 use the first, 1 and 4 the
         * second, 2 and 5 the third.
         */
        private int[] backgrounds = {R.drawable.icon_parentrecipe_bgone, R.drawable.shape_white_solid_bg, R.drawable.icon_parentrecipe_bgtwo};

        public ParentRecipeAdapter(Context context, int layoutResId, List<RecipeInfo> recipeInfos) {
            super(context, layoutResId, recipeInfos);
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, RecipeInfo recipeInfo, int position) {
            LinearLayout parentLayout = viewHolder.getView(R.id.fr_parentrecipe_item_all);
            ImageView iv = viewHolder.getView(R.id.fr_parentrecipe_item_iv); //封面图片
            ImageView ivToDay = viewHolder.getView(R.id.fr_parentrecipe_item_today); //是否为当天的标致
            TextView tv_title = viewHolder.getView(R.id.fr_parentrecipe_item_title); //菜谱时间
            TextView tv_recipenum = viewHolder.getView(R.id.fr_parentrecipe_item_recipenum); //菜谱个数
            TextView tv_heartnum = viewHolder.getView(R.id.fr_parentrecipe_item_heartnum); //点赞个数

            parentLayout.setBackgroundResource(backgrounds[position % backgrounds.length]);

            GlideImageDisplayer.displayImage(rootView, iv, recipeInfo.getFirstPic(), R.drawable.icon_recipe_default, 10);

            // A null count is displayed as zero.
            if (recipeInfo.getStapleCount() == null)
                tv_recipenum.setText("0道菜谱");
            else
                tv_recipenum.setText(recipeInfo.getStapleCount() + "道菜谱");

            if (recipeInfo.getPraiseCount() == null)
                tv_heartnum.setText("0");
            else
                tv_heartnum.setText(String.valueOf(recipeInfo.getPraiseCount()));

            // An item without an id shows a date range as "start(weekday)-end(weekday)" and never
            // shows the today marker. An item with an id shows a single date.
            if (recipeInfo.getId() == null) {
                ivToDay.setVisibility(View.GONE);
                if (recipeInfo.getStartTime() != null && recipeInfo.getEndTime() != null)
                    tv_title.setText(DateUtils.formatDate(recipeInfo.getStartTime()) + "(" + DateUtils.getWeekDay(new Date(recipeInfo.getStartTime())) + ")-" +
                            DateUtils.formatDate(recipeInfo.getEndTime()) + "(" + DateUtils.getWeekDay(new Date(recipeInfo.getEndTime())) + ")");
                else
                    tv_title.setText("");
            } else {
                // The title needs a positive time, but the today check below only needs a non-null
                // one.
                if (recipeInfo.getTime() != null && recipeInfo.getTime() > 0)
                    tv_title.setText(DateUtils.formatDate(recipeInfo.getTime()) + "(" + DateUtils.getWeekDay(new Date(recipeInfo.getTime())) + ")");
                else
                    tv_title.setText("");

                if (recipeInfo.getTime() != null && DateUtils.isToday(new Date(recipeInfo.getTime())))
                    ivToDay.setVisibility(View.VISIBLE);
                else
                    ivToDay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears both indicators, whichever one is active.
     */
    private void stopRefreshAndLoadMore() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * 显示纪录列表
     */
    @Override
    public void showRecipes(List<RecipeInfo> infos) {
        // Example: a refresh returning 10 items shows them and keeps load-more on. A later page
        // returning 4 items appends them, shows the loaded-all label and turns load-more off.
        stopRefreshAndLoadMore();

        // Only page 1 clears the list, so a refresh replaces the rows and load-more appends to
        // them.
        if (page == 1) recipes.clear();
        if (CollectionUtils.isNotEmpty(infos)) {
            recipes.addAll(infos);
        } else {
            // An empty later page undoes the increment from onLoadMore, so the page number stays
            // at the last page that had data.
            if (page != 1) page--;
        }

        if (recipes.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNoData.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(infos)) {
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else if (infos.size() < 10) {
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                hasLaodAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        // A full notify is used because the list may have been cleared as well as extended.
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新当前点击条目的点赞数
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifityRefreshList(EmsRefreshHeartNum refreshHeardNum) {
        // The event's size becomes the new praise count of the tapped row. Only that row is then
        // redrawn.
        recipes.get(currentPosition).setPraiseCount(refreshHeardNum.size);
        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void hideLoading() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && page > 1) page--;
        // This runs after the check above, because stopping clears the loading-more state that the
        // check reads.
        stopRefreshAndLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView. The presenter is then detached from this view.
        EventBus.getDefault().unregister(this);
        if (presenter != null) presenter.detachView();
    }
}
