/*
 * Shows the user's saved collection items in a pull-to-refresh, load-more list and routes taps on
 * them to detail pages. initView builds the list, adapter and presenter and asks for the first 20
 * items with cursor "0". The presenter answers through showCollections, showEmpty,
 * showMessageWithTitle and onResult. The collections list is shared by the adapter, the long-press
 * delete menu, the click handlers and the EventBus handlers, so each change to it is followed by
 * adapter.setData. The fragment joins the EventBus in initView and leaves it in onDestroy; collect
 * events either drop an item or reload from the start.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.pm.ActivityInfo;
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.Cicada2RichTxtInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.JumpEvent;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.mine.domain.CollectionInfo;
import com.renvovan.cicada.business.mine.domain.EMsgCollect;
import com.renvovan.cicada.business.mine.domain.EMsgRefreshMineCountInfo;
import com.renvovan.cicada.business.mine.presenter.CollectionPresenter;
import com.renvovan.cicada.business.mine.view.CollectionView;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.ItemMenuDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCollectionFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, CollectionView, BaseRecyclerAdapter2.OnItemClickListener {


    @BindView(R.id.fr_mycollection_rltitle)
    RelativeLayout titleLayout;
    @BindView(R.id.fr_mycollection_back)
    ImageView ivBack;
    @BindView(R.id.fr_mycollection_title)
    TextView tvTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView swipeRefreshHeader;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.fr_mycollection_nodata)
    TextView tvNoData;
    @BindView(R.id.fr_mycollection_loadall)
    TextView hasLoadAll;
    @BindView(R.id.fr_mycollection_recyclerview)
    RecyclerView collectionRecycleView;
    private CollectionPresenter presenter;
    /**
     * Stays 1 for a fresh load and grows with each load-more. showCollections uses page == 1 to
     * clear the list before adding, and steps page back when a later page comes back empty.
     */
    private int page = 1;
    private CollectionAdapter adapter;
    /**
     * Backing list given to the adapter; positions reported by the adapter and by the item menu
     * index into this list.
     */
    private List<CollectionInfo> collections;


    public MineCollectionFragment() {
        super(R.layout.fr_mycollection);
    }


    @Override
    protected void initView() {
        // Receives EMsgCollect and JumpEvent; it must be paired with the unregister in onDestroy,
        // or the bus keeps a reference to this fragment.
        EventBus.getDefault().register(this);
        collections = new ArrayList<>();
        collectionRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CollectionAdapter(getActivity(), collections, this);
        collectionRecycleView.setAdapter(adapter);
        presenter = new CollectionPresenter(this);
        collectionRecycleView.setNestedScrollingEnabled(false);
        collectionRecycleView.setClipToPadding(false);
        collectionRecycleView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(this);
        swipeToLoadLayout.setRefreshHeaderView(swipeRefreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // First load, using cursor "0" and page size 20, the same request onRefresh makes apart
        // from the boolean flag, which is true only here.
        presenter.loadCollections(true, 0 + "", 20);
        // Long-press handling goes through this OnItemClickListener2; the fragment itself was
        // registered above as the plain OnItemClickListener for taps.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder vh, Object data, final int position) {

            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder vh, Object data, final int position) {
                // Only onDeleteClick has a body below, so delete is the one action this menu
                // performs.
                ItemMenuDialog dialog = new ItemMenuDialog(getActivity(), position, false, false, true,false,false);
                dialog.setItemMenuListener(new ItemMenuDialog.ItemMenuListener() {
                    @Override
                    public void onReplyClick(int position) {

                    }

                    @Override
                    public void onCopyClick(int position) {

                    }

                    @Override
                    public void onDeleteClick(int position) {
                        // NOTICE items are uncollected by message id. Any other type is treated as
                        // an article and uncollected by sourceBizId parsed as a long with flag 0,
                        // which throws NumberFormatException if that id is not numeric.
                        if (collections.get(position).getCollectionType().equals("NOTICE")) {
                            presenter.cancelMessageCollection(collections.get(position).getMessageId());
                        } else {
                            presenter.setArticleCollected(Long.valueOf(collections.get(position).getSourceBizId()), 0);
                        }
                        // The item is removed locally right away, without waiting for the
                        // presenter's answer, and the adapter is refreshed from the same list.
                        collections.remove(position);
                        adapter.setData(collections);
                    }

                    @Override
                    public void onForwardClick(int position) {

                    }

                    @Override
                    public void onCollectClick(int position) {

                    }
                });
                dialog.show();
                return true;
            }
        });
    }


    @Override
    public void showMessage(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        // Title and message are not shown here; the call only stops both the refresh and the
        // load-more spinners.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next showCollections clear the list instead of appending
        // to it.
        page = 1;
        presenter.loadCollections(false, 0+"", 20);
    }


    @Override
    public void onLoadMore() {
        // page grows even when the list is empty; showCollections moves it back if the requested
        // page returns nothing.
        page++;
        // The next page starts after the modification date of the last loaded item
        if (collections.isEmpty()) {
            presenter.loadCollections(false, 0 + "", 20);
        } else {
            presenter.loadCollections(false, collections.get(collections.size() - 1).getLastModDate() + "", 20);
        }
    }

    @Override
    public void showCollections(List<CollectionInfo> collectionInfo) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Example: page 3 returns an empty list, so page drops back to 2, the loaded items stay,
        // the all-loaded text shows and load-more is disabled. A non-empty page is appended and
        // turns load-more back on.
        if (page == 1) {
            collections.clear();
        }
        if (collectionInfo == null || collectionInfo.size() == 0) {
            if (page != 1) {
                page--;
            }
        } else {
            collections.addAll(collectionInfo);
        }
        // There are three states: no items at all shows the no-data text; items plus an empty
        // latest batch shows the all-loaded text; otherwise load-more stays enabled.
        if (collections.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNoData.setVisibility(View.GONE);
            // This checks the incoming batch, not the accumulated list.
            if (CollectionUtils.isEmpty(collectionInfo)) {
                hasLoadAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                hasLoadAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        adapter.setData(collections);
    }

    @Override
    public void onResult(boolean visiblity) {
        if (visiblity)
            showWaitDialog();
        else
            dismissWaitDialog();
    }

    @Override
    public void showEmpty() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        dismissWaitDialog();
        // After an empty result, an EMsgRefreshMineCountInfo is posted to any subscribers of that
        // event.
        EventBus.getDefault().post(new EMsgRefreshMineCountInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collect(EMsgCollect info) {
        // An isCollect of 0 means an article was uncollected: the presenter returns a list without
        // that article id, which replaces the field and goes to the adapter. Any other value
        // reloads from page 1 through onRefresh.
        if (info.getIsCollect() == 0) {
            collections = presenter.removeCollection(collections, info.getArticleId());
            adapter.setData(collections);
        } else {
            onRefresh();
        }
    }

    @OnClick(R.id.fr_mycollection_back)
    public void onClick() {
        getActivity().finish();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The adapter reports the tapped child view, and its id picks the action; ids not listed
        // here do nothing.
        switch (itemView.getId()) {
            case R.id.personcenter_listitem_llvideo:
                // Only the first entry of getMessageVoices is read. It is parsed as a JSON object
                // for videoUrl and videoThumbUrl and passed as a portrait VideoInfo to the live
                // route.
                JSONObject json = (JSONObject) JSON.parse(collections.get(position).getMessageVoices()[0]);
                String videoUrl = json.getString("videoUrl");

                Bundle bundle = new Bundle();
                VideoInfo video = new VideoInfo(videoUrl, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                String videoThumbUr = json.getString("videoThumbUrl");
                video.setVideoThumbUrl(videoThumbUr);
                bundle.putParcelable("transfer_data", video);
                Router.getInstance().open("yxb://live", bundle);
                break;
            case R.id.personcenter_listitem_llink:
                // The link is taken in this order: pasteInfo's link field; otherwise the share
                // JSON's content URL, falling back to its detail URL when that is empty. An empty
                // result opens nothing.
                String linkUrl = "";
                String pasteInfo = collections.get(position).getPasteInfoJson();
                if (!TextUtils.isEmpty(pasteInfo)) {
                    JSONObject obj = (JSONObject) JSON.parse(pasteInfo);
                    linkUrl = obj.getString("link");
                } else if (!TextUtils.isEmpty(collections.get(position).getShareJson())) {
                    Cicada2RichTxtInfo info = JSON.parseObject(collections.get(position).getShareJson(), Cicada2RichTxtInfo.class);
                    if (TextUtils.isEmpty(info.getContenturl())) {
                        linkUrl = info.getDetailUrl();
                    } else {
                        linkUrl = info.getContenturl();
                    }
                } else {
                    linkUrl = "";
                }
                if (!TextUtils.isEmpty(linkUrl)) {
                    // Links containing recipesDetailApp go to the native recipe page and skip the
                    // hybrid route.
                    if (linkUrl.contains("recipesDetailApp")) {
                        openRecipeDetail(linkUrl);
                        return;
                    }
                    bundle = new Bundle();
                    bundle.putString("load_url", linkUrl);
                    Bundle b = new Bundle();
                    // The hybrid route expects the URL wrapped in a second bundle under
                    // bundle_key_args.
                    b.putBundle("bundle_key_args", bundle);
                    Router.getInstance().open("yxb://hybrid", b);
                }
                break;
            case R.id.collection_fresh_item_root_layout:
                bundle = new Bundle();
                bundle.putString("messageId", collections.get(position).getMessageId());
                Router.getInstance().open("yxb://freshDetail", bundle);
                break;
            case R.id.collection_fresh_head_view:
                bundle = new Bundle();
                ContextUserInfo userInfo = new ContextUserInfo();
                userInfo.setUserId(collections.get(position).getSendUserId());
                userInfo.setUserIcon(collections.get(position).getSendUserIcon());
                userInfo.setUserName(collections.get(position).getSendUserName());
                bundle.putParcelable("transfer_data", userInfo);
                Router.getInstance().open("yxb://user_homepage", bundle);
                break;
            case R.id.collection_head_news_root_layout:
                bundle = new Bundle();
                // News items open a detail URL built from sourceBizId, with has_refresh set to
                // false.
                bundle.putString("load_url", ApiUrls.getNewsDetailUrl(collections.get(position).getSourceBizId()));
                bundle.putBoolean("has_refresh", false);
                Bundle extra = new Bundle();
                extra.putBundle("bundle_key_args", bundle);
                Router.getInstance().open("yxb://hybrid", extra);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further bus events from reaching this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpFragment(JumpEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("messageId", collections.get(event.position).getMessageId());
        Router.getInstance().open("yxb://freshDetail", bundle);
    }

    // Reads recipe type, recipe id and school id from the link and opens the recipe detail page
    private void openRecipeDetail(String linkUrl) {
        String recipeType = "";
        String messageId = "";
        // Example: a link ending in "&recipeType=2&recipeId=15&schoolId=7&x=y" splits into
        // "...&recipeType=2" and "15&schoolId=7&x=y", giving recipeType 2, id 15 and schoolId 7.
        // recipeType must come directly before recipeId, and schoolId after it. If any split finds
        // no match, nothing is opened.
        String[] str = linkUrl.split("&recipeId=");
        if (str.length > 0) {
            String[] schoolStr = str[0].split("&recipeType=");
            if (schoolStr.length > 1) {
                recipeType = schoolStr[1];
                if (str.length > 1) {
                    String[] messageIdStr = str[1].split("&schoolId=");
                    if (messageIdStr.length > 1) {
                        messageId = messageIdStr[0];
                        String[] uType = messageIdStr[1].split("&");
                        if (uType.length > 0) {
                            String schoolId = uType[0];
                            Bundle bundle = new Bundle();
                            // All three values must be plain decimal numbers, or parsing
                            // throws NumberFormatException.
                            bundle.putLong("schoolId", Long.parseLong(schoolId));
                            // schoolName comes from this fragment's own arguments, not from the
                            // link.
                            bundle.putString("schoolName", getArguments().getString("schoolName"));
                            bundle.putString("share", "分享的食谱");
                            bundle.putLong("id", Long.parseLong(messageId));
                            bundle.putInt("diet", Integer.parseInt(recipeType));
                            Router.getInstance().open("yxb://recipe_detail", bundle);
                        }
                    }
                }
            }
        }
    }
}
