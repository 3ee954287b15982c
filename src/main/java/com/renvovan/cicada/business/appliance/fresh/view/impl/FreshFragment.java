/*
 * Shows a pull-to-refresh, pageable feed of posts, either for a fixed set of class ids taken from
 * the arguments or for a school picked from those stored locally. initView2 builds classIds, then
 * loadCachedList shows any cached first page and starts a reload. onRefresh and onLoadMore ask
 * FreshPresenter for pages, and showFreshList merges each result, caches page one and sets the
 * empty or all-loaded state. Row taps open detail, profile, video or link screens, or send delete
 * and like requests. Presenter callbacks and EventBus events then patch the row at
 * clickedPosition, so that field must be set before the action that leads to them.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.Cicada2RichTxtInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.CommentEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.EMsgRefreshFresh;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.JumpEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.MessageInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Praisers;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.business.appliance.fresh.presenter.FreshPresenter;
import com.renvovan.cicada.business.appliance.fresh.view.FreshListView;
import com.renvovan.cicada.business.appliance.home.domain.EMsgGetPermissionSuccess;
import com.renvovan.cicada.business.appliance.home.domain.PhotoPreviewEvent;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.EMsgGetUserContextSuccess;
import com.renvovan.cicada.business.contact.view.impl.FreshInfoAdapter;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshPublishMsg;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.image.ImageLauncher;
import com.renvovan.pay.wechat.WechatPayManager;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own refresh, load-more, presenter-view and row-click listener, so every callback
 * that changes the list arrives here and runs on the main thread.
 */
public class FreshFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, FreshListView,
        BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;
    @BindView(R.id.fr_fresh_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.fr_fresh_back)
    ImageView back;
    @BindView(R.id.fr_fresh_title)
    TextView titleTv;
    @BindView(R.id.fr_fresh_iv_down)
    ImageView arrowDown;
    @BindView(R.id.fr_fresh_nodata)
    TextView noDataTv;
    @BindView(R.id.swipe_target)
    NestedScrollView scrollView;
    @BindView(R.id.fr_fresh_loadall)
    TextView hasLoadAll;
    @BindView(R.id.tv_smallroutine)
    TextView smallRoutine;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.fr_fresh_setting)
    ImageView setting;

    /**
     * This same list instance is handed to the adapter, so changes made here show only after one
     * of the adapter notify calls.
     */
    private List<FreshInfo> freshList;
    private FreshInfoAdapter adapter;
    private final int PAGE_SIZE = 10;
    /**
     * A value of 1 means the next result is a first page. showFreshList then clears the list,
     * caches the page and scrolls to top. The number itself is never sent to the server.
     */
    private int pageNum = 1;
    /**
     * Defaults to 1. It is read from the schoolFeedStatus argument and replaced by
     * EMsgRefreshPublishMsg events. It decides publish-button visibility and is passed on to the
     * settings screen.
     */
    private int feedStatus = 1;
    private FreshPresenter presenter;
    /**
     * Bound to the main looper so the delayed scroll in scrollToTop runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw JSON array text from the classId argument. Detail screens rebuild their class ids from
     * it through buildClassIds, even after a dropdown pick.
     */
    private String classIdArg;
    /**
     * Current ids sent with every list request. The presenter also joins them into the cache key.
     */
    private JSONArray classIds;
    private ArrayList<ClassInfo> classList;
    /**
     * Index of the last row acted on. Reply, praise, delete and collection callbacks all write to
     * this row rather than searching for it.
     */
    private int clickedPosition;
    /**
     * Set to 1 after opening detail from a row or comment, and 2 after opening a sender profile.
     * onRefreshListData reads it to choose between patching clickedPosition and matching by
     * messageId.
     */
    private int clickType;
    private List<BaseSchoolInfo> schoolList;
    private BaseSchoolInfo selectedSchool;
    private boolean isSwitchSchool;
    /**
     * Not set from the arguments. Only showSchoolFresh assigns it, with a positive id, and it then
     * overrides class ids and the like request's class id.
     */
    private String selectedClassId;

    public FreshFragment() {
        super(R.layout.fr_fresh);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes showFreshList replace the list instead of appending. The
        // cursor "0" requests from the newest item.
        pageNum = 1;
        presenter.loadClassFreshList(false, classIds, String.valueOf(0));
    }

    @Override
    public void onLoadMore() {
        // The cursor is the send time of the last loaded item. For example, with 10 items the last
        // item's send time T is sent and pageNum becomes 2. showFreshList undoes the increment if
        // that page comes back empty.
        pageNum++;
        // An empty list has no last item to take a cursor from, so it falls back to the same "0"
        // cursor a refresh uses.
        if (freshList.isEmpty()) {
            presenter.loadClassFreshList(false, classIds, String.valueOf("" + 0));
        } else {
            presenter.loadClassFreshList(false, classIds, "" + freshList.get(freshList.size() - 1).getMessageInfo().getMessageSendTime());
        }
    }

    @Override
    public void onItemClick(View targetView, int position) {
        switch (targetView.getId()) {
            case R.id.personcenter_listitem_date:
                // Remembered so that finishRefresh, run once the delete completes, removes this
                // row.
                clickedPosition = position;
                presenter.deleteMessage(1, freshList.get(position).getMessageInfo().getMessageId());
                break;
            case R.id.personcenter_listitem_commentnum:
            case R.id.personcenter_listitem:
                // With clickType 1, results posted back from the detail screen are applied to
                // clickedPosition without a messageId search.
                clickType = 1;
                clickedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putParcelable("fresh_detail", freshList.get(position));
                bundle.putString("class_id", classIds.toJSONString());
                bundle.putString("messageId", freshList.get(position).getMessageInfo().getMessageId());
                Router.getInstance().open("yxb://freshDetail", bundle);
                break;
            case R.id.personcenter_listitem_likenum: {
                clickedPosition = position;
                // 1001 cancels the praise, 1000 adds it
                int operateType;
                if (freshList.get(position).isPraised()) {
                    operateType = 1001;
                } else {
                    operateType = 1000;
                }
                // selectedClassId wins when set. Otherwise the first class of the receiver info is
                // used, or "0" when there is no receiver info or its class list is empty.
                String classId = "";
                if (TextUtils.isEmpty(selectedClassId)) {
                    classId = freshList.get(position).getReceiverInfo() != null ? (freshList.get(position).getReceiverInfo().getClasses().size() > 0 ? "" + freshList.get(position).getReceiverInfo().getClasses().get(0).getClassId() : "0") : "0";
                } else {
                    classId = selectedClassId;
                }
                presenter.operateMessage(1, freshList.get(position).getMessageInfo().getMessageId(), classId, operateType);
                break;
            }
            case R.id.personcenter_listitem_pic: {
                // clickedPosition is left unchanged here. With clickType 2, later FreshEvent
                // results are matched by messageId instead.
                clickType = 2;
                Bundle userBundle = new Bundle();
                userBundle.putParcelable("transfer_data", freshList.get(position).getSender());
                // Passes whichever school id is currently in the arguments, which school mode
                // rewrites on selection.
                userBundle.putLong("schoolId", getArguments().getLong("schoolId"));
                Router.getInstance().open("yxb://user_homepage", userBundle);
                break;
            }
            case R.id.personcenter_listitem_llvideo: {

                // Reads only the first entry of messageVoices, expected to be a JSON object
                // holding videoUrl and videoThumbUrl.
                JSONObject json = (JSONObject) JSON.parse(freshList.get(position).getMessageInfo().getMessageVoices()[0]);
                String url = json.getString("videoUrl");
                VideoInfo info = new VideoInfo(url, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                info.setVideoThumbUrl(json.getString("videoThumbUrl"));
                Bundle videoBundle = new Bundle();
                videoBundle.putParcelable("transfer_data", info);
                Router.getInstance().open("yxb://live", videoBundle);
                break;
            }
            case R.id.personcenter_listitem_llink:
                // pasteInfoJson's link takes priority. Otherwise the share JSON's contenturl is
                // used, or its detailUrl when contenturl is empty. If none yields a URL, nothing
                // opens.
                String url = "";
                if (!TextUtils.isEmpty(freshList.get(position).getMessageInfo().getPasteInfoJson())) {
                    JSONObject json = (JSONObject) JSON.parse(freshList.get(position).getMessageInfo().getPasteInfoJson());
                    url = json.getString("link");
                } else if (!TextUtils.isEmpty(freshList.get(position).getMessageInfo().getShareJson())) {
                    Cicada2RichTxtInfo info = JSON.parseObject(freshList.get(position).getMessageInfo().getShareJson(), Cicada2RichTxtInfo.class);
                    if (TextUtils.isEmpty(info.getContenturl())) {
                        url = info.getDetailUrl();
                    } else {
                        url = info.getContenturl();
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    // Recipe links open the native recipe page. Any other URL goes to the hybrid
                    // web screen, which expects the load_url bundle nested under bundle_key_args.
                    if (url.contains("recipesDetailApp")) {
                        openRecipeDetail(url);
                    } else {
                        Bundle args = new Bundle();
                        args.putString("load_url", url + "");
                        Bundle fromBundle = new Bundle();
                        fromBundle.putBundle("bundle_key_args", args);
                        Router.getInstance().open("yxb://hybrid", fromBundle);
                    }
                }
                break;
        }
    }

    /**
     * Parses the argument as a JSON array when present. Otherwise it returns a single-element
     * array of selectedClassId, or an empty array. For example, "[3,5]" gives [3,5], and an empty
     * argument with selectedClassId "7" gives ["7"].
     */
    private JSONArray buildClassIds(String classIdsArg) {
        JSONArray ids;
        if (!TextUtils.isEmpty(classIdsArg)) {
            ids = JSON.parseArray(classIdsArg);
        } else {
            ids = new JSONArray();
            if (!TextUtils.isEmpty(selectedClassId)) {
                ids.add(selectedClassId);
            }
        }
        return ids;
    }

    // Reads recipeType, recipeId and schoolId from the link and opens the recipe page
    private void openRecipeDetail(String url) {

        // The link must list recipeType before recipeId and schoolId after it. For example,
        // "...&recipeType=2&recipeId=15&schoolId=9&x=1" yields type "2", id "15" and school "9".
        // If any marker is missing, no screen opens.
        String[] idParts = url.split("&recipeId=");
        if (idParts.length > 0) {
            String beforeId = idParts[0];
            String[] typeParts = beforeId.split("&recipeType=");
            if (typeParts.length > 1) {
                String recipeType = typeParts[1];

                if (idParts.length > 1) {
                    String afterId = idParts[1];
                    String[] schoolIdParts = afterId.split("&schoolId=");
                    if (schoolIdParts.length > 1) {
                        String recipeId = schoolIdParts[0];

                        String afterSchoolId = schoolIdParts[1];
                        // Cuts off any parameters that follow schoolId, so only its value remains.
                        String[] tailParts = afterSchoolId.split("&");
                        if (tailParts.length > 0) {
                            String schoolId = tailParts[0];

                            Bundle bundle = new Bundle();
                            // All three values are parsed as numbers, so non-numeric text in the
                            // link throws NumberFormatException.
                            bundle.putLong("schoolId", Long.parseLong(schoolId));
                            bundle.putString("schoolName", getArguments().getString("schoolName"));
                            bundle.putString("share", "");
                            bundle.putLong("id", Long.parseLong(recipeId));
                            bundle.putInt("diet", Integer.parseInt(recipeType));
                            Router.getInstance().open("yxb://recipe_detail", bundle);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showSchoolFresh(Long schoolId, JSONArray schoolClassIds, BaseSchoolInfo schoolInfo) {
        // In school mode, the chosen school replaces the current one and its id is written into
        // the arguments. Later reads of schoolId, such as notify status, permission checks and the
        // settings screen, then follow it.
        if (isSwitchSchool) {
            selectedSchool = schoolInfo;
            getArguments().putLong("schoolId", selectedSchool.getSchoolId());
            classIds = schoolClassIds;
        } else {
            // Outside school mode, a positive value becomes the only class id, and zero or
            // negative restores the ids from classIdArg. A null value keeps the current ids.
            if (schoolId != null) {
                if (schoolId > 0) {
                    selectedClassId = "" + schoolId;
                    // Clears the existing array in place rather than allocating a new one.
                    classIds.clear();
                    classIds.add(selectedClassId);
                } else {
                    classIds = buildClassIds(classIdArg);
                }
            }
        }

        // Reloading resets the visible list from the cache for the new ids before fetching.
        loadCachedList(classIds);
    }

    private void updatePublishVisibility(int status) {
        // For custom type 1, the school feed status alone decides the publish button. Other types
        // need the rMessageNotice permission for the current school id.
        if (1 == UserPreferences.getInstance().getCustomType()) {
            if (1 == status) {
                ivPublish.setVisibility(View.VISIBLE);
            } else {
                ivPublish.setVisibility(View.GONE);
            }
        } else {
            boolean has = DBPermissionHelper.getInstance(getActivity()).
                    hasPermission("rMessageNotice", getArguments().getLong("schoolId"));
            if (has) {
                ivPublish.setVisibility(View.VISIBLE);
            } else {
                ivPublish.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新点赞列表
     */
    private void updatePraiseState(int position, boolean canAdd) {
        // Sets the praise state to canAdd rather than flipping it, so repeated events have no
        // further effect. For example, a praised row with count 4 and canAdd false becomes
        // unpraised with count 3. With canAdd true, an already-praised row is left unchanged.
        ContextInfo info = DBContactsHelper.getInstance(getActivity()).getContextInfo();
        List<Praisers> praiserses = freshList.get(position).getPraisers();
        if (!canAdd) {
            // The count drops only when the row was praised and above zero, so it never goes
            // negative here.
            if (freshList.get(position).isPraised() && freshList.get(position).getPraiserCount() > 0) {
                freshList.get(position).setPraiserCount(freshList.get(position).getPraiserCount() - 1);
            }
            freshList.get(position).setPraised(false);
            for (int i = 0; i < praiserses.size(); i++) {
                // Ids are compared as strings, so either side's numeric type still matches. Only
                // the first matching entry is removed.
                if (TextUtils.equals("" + praiserses.get(i).getUserId(), "" + info.getUserInfo().getUserId())) {
                    praiserses.remove(i);
                    break;
                }
            }
        } else {
            if (!freshList.get(position).isPraised()) {
                freshList.get(position).setPraised(canAdd);
                freshList.get(position).setPraiserCount(freshList.get(position).getPraiserCount() + 1);
                Praisers praisers = new Praisers();
                praisers.setUserName(info.getUserInfo().getUserName());
                praisers.setUserId(info.getUserInfo().getUserId());
                praiserses.add(praisers);
            }
        }
        freshList.get(position).setPraisers(praiserses);
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void initView() {
        // Delegates all setup to initView2.
        initView2();
    }

    private void initView2() {
        // Sticky subscribers below can run during this call with the most recently posted events
        // of their types.
        EventBus.getDefault().register(this);
        presenter = new FreshPresenter(this);
        freshList = new ArrayList<>();
        isSwitchSchool = getArguments().getBoolean("switchSchool");
        if (!isSwitchSchool) {
            classIdArg = getArguments().getString("classId");
            classList = getArguments().getParcelableArrayList("classList");
            if (CollectionUtils.isNotEmpty(classList)) {
                // With several classes, an extra ClassInfo with an empty name is inserted at index
                // 0 before the list goes to the presenter. The dropdown and the size check in
                // onClick both count it.
                if (classList.size() > 1) {
                    titleTv.setText("");
                    arrowDown.setVisibility(View.VISIBLE);
                    ClassInfo defaultInfo = new ClassInfo();
                    defaultInfo.setClassName("");
                    classList.add(0, defaultInfo);
                    presenter.setClassNames(classList);
                } else {
                    titleTv.setText(classList.get(0).getFinalClassName());
                }
            } else {
                titleTv.setText(getString(R.string.refresh));
                arrowDown.setVisibility(View.GONE);
            }
            // Mirrors buildClassIds. At this point selectedClassId has not been set, so the
            // fallback is an empty array.
            if (!TextUtils.isEmpty(classIdArg)) {
                classIds = JSON.parseArray(classIdArg);
            } else {
                classIds = new JSONArray();
                if (!TextUtils.isEmpty(selectedClassId)) {
                    classIds.add(selectedClassId);
                }
            }
        } else {
            // Hides the back button in school mode. The first stored school is then selected.
            back.setVisibility(View.INVISIBLE);
            initSchoolSelection();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Disables the list's own nested scrolling so the enclosing NestedScrollView does the
        // scrolling. scrollToTop scrolls that view, not the list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the school id present at creation and the shared freshList. Mode 1
        // is set right after.
        adapter = new FreshInfoAdapter(getActivity(), R.layout.personcenter_recyclerviewitem, freshList, getArguments().getLong("schoolId"));
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        int status = UserPreferences.getInstance().getCustomType();
        // The settings button is shown only for custom types above 1. Otherwise it keeps its
        // layout default.
        if (status > 1) {
            setting.setVisibility(View.VISIBLE);
        }
        // Runs after the adapter and presenter exist, because loadCachedList uses both.
        loadCachedList(classIds);

        feedStatus = getArguments().getInt("schoolFeedStatus", 1);
        updatePublishVisibility(feedStatus);
    }

    // Shows the cached first page, then refreshes it from the server
    private void loadCachedList(JSONArray ids) {
        // Uses the same key format showFreshList saves page one under, so the cache is per set of
        // ids.
        String key = presenter.joinIds(ids);
        List<FreshInfo> cacheList = (List<FreshInfo>) CacheUtils.readObject(getActivity(), key);
        freshList.clear();
        // On a cache hit, the cached items show at once and a page-1 request follows. On a miss,
        // the list is emptied and the refresh header is shown instead.
        if (!CollectionUtils.isEmpty(cacheList)) {
            freshList.addAll(cacheList);
            adapter.notifyDataSetChanged();
            scrollToTop();
            onRefresh();
        } else {
            adapter.notifyDataSetChanged();
            // Posted so the refreshing state is applied after the layout has been attached and
            // measured.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    private void initSchoolSelection() {
        // The first stored school is selected and its id written to the arguments. A dropdown is
        // offered only when there are at least two schools. With no schools, classIds is left
        // empty.
        schoolList = DBContactsHelper.getInstance(getActivity()).getSchoolList();
        if (CollectionUtils.isNotEmpty(schoolList)) {
            selectedSchool = schoolList.get(0);
            getArguments().putLong("schoolId", selectedSchool.getSchoolId());
            titleTv.setText(selectedSchool.getSchoolName());
            if (schoolList.size() > 1) {
                arrowDown.setVisibility(View.VISIBLE);
                presenter.setSchoolNames(schoolList);
            } else {
                arrowDown.setVisibility(View.GONE);
            }
            classIds = presenter.getClassIds(getActivity(), selectedSchool.getSchoolId());
        } else {
            classIds = new JSONArray();
            titleTv.setText(getString(R.string.refresh));
            arrowDown.setVisibility(View.GONE);
        }
    }

    private void scrollToTop() {
        // The 100 ms delay lets the new items lay out before the scroll view moves to the top.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    @Override
    public void showFreshList(List<FreshInfo> freshPage) {
        // Every page result also triggers a notify-status request for the current school.
        presenter.loadNotifyStatus(getArguments().getLong("schoolId"));
        // Both indicators are stopped, whichever of refresh or load-more produced this page.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (pageNum == 1) {
            freshList.clear();
        }

        if (CollectionUtils.isNotEmpty(freshPage)) {
            freshList.addAll(freshPage);
            // Only a non-empty first page is cached. An empty refresh keeps the previous cache
            // entry.
            if (1 == pageNum) {
                String key = presenter.joinIds(classIds);
                CacheUtils.saveObject(getActivity(), key, freshPage);
            }
        } else {
            // Rolls the page number back after an empty page. For example, an empty result at
            // pageNum 3 returns it to 2.
            if (pageNum != 1) {
                pageNum--;
            }
        }

        // Three states follow. An empty list shows the no-data text and blocks load-more. A
        // non-empty list whose latest page was empty shows the all-loaded text and also blocks it.
        // Otherwise load-more is allowed.
        if (freshList.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            noDataTv.setVisibility(View.GONE);
            smallRoutine.setText("关注小程序，查看新鲜事");
            smallRoutine.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(freshPage)) {
                hasLoadAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                hasLoadAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        adapter.notifyDataSetChanged();
        if (1 == pageNum) {
            scrollToTop();
        }
    }

    @Override
    public void onResult(boolean lucky) {
        if (lucky) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        // On failure, the dialog is closed and both indicators are stopped before the message is
        // toasted.
        onResult(false);
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        showMessage(message);
    }

    @Override
    public void showFreshReplies(List<Reply> replyList) {
        // Replaces the replies of the row last acted on, as recorded in clickedPosition.
        freshList.get(clickedPosition).setReplys(replyList);
        adapter.notifyItemChanged(clickedPosition);
    }

    @Override
    public void finishRefresh() {
        onResult(false);
        // Removes the row at clickedPosition. For example, with 5 rows and position 2 removed,
        // rows 2 to 3 of the remaining 4 are rebound so their positions refresh. The range step is
        // skipped when the removed row was last.
        freshList.remove(clickedPosition);
        adapter.notifyItemRemoved(clickedPosition);
        if (clickedPosition != freshList.size()) {
            adapter.notifyItemRangeChanged(clickedPosition, freshList.size() - clickedPosition);
        }
    }

    @Override
    public void finishLoadMore() {
        onResult(false);
        // Flips the praise state of the row whose like button was tapped, which onItemClick stored
        // in clickedPosition.
        togglePraise(clickedPosition);
    }

    private void togglePraise(int position) {
        ContextInfo info = DBContactsHelper.getInstance(getActivity()).getContextInfo();
        List<Praisers> praiserses = freshList.get(position).getPraisers();
        // Unlike updatePraiseState, this always flips the state. When un-praising, it decrements
        // the count without checking for zero.
        if (freshList.get(position).isPraised()) {
            freshList.get(position).setPraised(false);
            freshList.get(position).setPraiserCount(freshList.get(position).getPraiserCount() - 1);
            for (int i = 0; i < praiserses.size(); i++) {
                if (TextUtils.equals("" + praiserses.get(i).getUserId(), "" + info.getUserInfo().getUserId())) {
                    praiserses.remove(i);
                    break;
                }
            }
        } else {
            freshList.get(position).setPraised(true);
            freshList.get(position).setPraiserCount(freshList.get(position).getPraiserCount() + 1);
            Praisers praisers = new Praisers();
            praisers.setUserName(info.getUserInfo().getUserName());
            praisers.setUserId(info.getUserInfo().getUserId());
            praiserses.add(praisers);
        }
        freshList.get(position).setPraisers(praiserses);
        adapter.notifyItemChanged(position);
    }

    public void goBack() {
        // When the screen was opened from a notice and no MainActivity is on the stack, the main
        // screen is opened before finishing, so the user does not leave the app.
        if (!TextUtils.isEmpty(getArguments().getString("noticeclick"))) {
            if (ActivityStack.getInstance().findActivity(MainActivity.class) == null) {
                Router.getInstance().navigate("yxb://main");
            }
        }
        getActivity().finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getPermissionSuccess(EMsgGetPermissionSuccess event) {
        updatePublishVisibility(feedStatus);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserContextSuccess(EMsgGetUserContextSuccess event) {
        // Once the user context arrives, the school list is re-read in school mode only.
        if (isSwitchSchool) {
            initSchoolSelection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hiddenMessage(MessageInfo messageInfo) {
        finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpFragmrnt(JumpEvent event) {

        // Opens detail for the row at the event's position without updating clickedPosition or
        // clickType. The class ids come from classIdArg, not the current selection.
        Bundle bundle = new Bundle();
        bundle.putParcelable("fresh_detail", freshList.get(event.position));
        bundle.putString("class_id", buildClassIds(classIdArg).toJSONString());

        bundle.putString("messageId", freshList.get(event.position).getMessageInfo().getMessageId());
        Router.getInstance().open("yxb://freshDetail", bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToDetail(CommentEvent event) {
        // Records the commented row so that results posted back from detail patch it. It then
        // opens detail with the target user's info and name.
        clickType = 1;
        clickedPosition = event.parentPosition;
        Bundle bundle = new Bundle();
        bundle.putParcelable("fresh_detail", freshList.get(event.parentPosition));
        bundle.putString("class_id", buildClassIds(classIdArg).toJSONString());
        bundle.putString("messageId", freshList.get(event.parentPosition).getMessageInfo().getMessageId());
        bundle.putParcelable("user_info", event.userInfo);
        bundle.putString("user_name", event.UserName);
        Router.getInstance().open("yxb://freshDetail", bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the publish screen started from onClick. On success, page 1 is reset and
        // the refresh header is shown.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    pageNum = 1;
                    swipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoadLayout.setRefreshing(true);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.fr_fresh_setting, R.id.ll_class, R.id.fr_fresh_back, R.id.iv_publish, R.id.tv_smallroutine})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_fresh_setting:
                Bundle bundle = new Bundle();
                bundle.putInt("schoolFeedStatus", feedStatus);
                bundle.putLong("schoolId", getArguments().getLong("schoolId"));
                Router.getInstance().open("yxb://fresh_setting", bundle);
                break;
            case R.id.ll_class:
                // A dropdown opens only when there is a choice to make: a non-empty school list in
                // school mode, or a class list that, including the inserted placeholder, has more
                // than one entry.
                if (isSwitchSchool) {
                    if (CollectionUtils.isNotEmpty(schoolList)) {
                        presenter.showSchoolDropdown(getActivity(), titleTv, arrowDown,
                                schoolList, findView(R.id.ll_top));
                    }
                } else {
                    if (classList != null && classList.size() > 1) {
                        presenter.showClassDropdown(getActivity(), titleTv, arrowDown,
                                classList, findView(R.id.ll_top));
                    }
                }
                break;
            case R.id.fr_fresh_back:
                goBack();
                break;
            case R.id.iv_publish:
                com.renvovan.cicada.analytics.Analytics.getInstance().trackEvent(getActivity(), "新鲜事列表·发布按钮", "新鲜事列表·发布·新鲜事");
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title", getString(R.string.refresh));
                // In school mode the selected school's id is sent. Otherwise the id comes from the
                // arguments.
                if (isSwitchSchool) {
                    intent.putExtra("schoolId", selectedSchool.getSchoolId());
                } else {
                    intent.putExtra("schoolId", getArguments().getLong("schoolId"));
                }
                // The request code must match the case in onActivityResult for the list to refresh
                // after publishing.
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_smallroutine:
                if (UserPreferences.getInstance().getCustomType() > 1) {
                    WechatPayManager.sendAuthRequest(getContext(), "", "");
                } else {
                    WechatPayManager.sendAuthRequest(getContext(), "", "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before detaching, so no event reaches this fragment after the presenter is
        // cleared.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshFreshPublishStatus(EMsgRefreshPublishMsg event) {
        // Stored so that later permission events and the settings screen use the latest status.
        feedStatus = event.status;
        updatePublishVisibility(event.status);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshFresh(EMsgRefreshFresh event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshListData(FreshEvent message) {
        // Handles results posted back about a post. With clickType 1, the row at clickedPosition
        // is updated. Otherwise the row is found by messageId. A praise-only event only ever marks
        // the row as praised.
        if (message.isPraised && message.isReply) {
            if (1 == clickType) {
                refreshReplyAndPraise(message, 1);
            } else {
                refreshReplyCount(message);
            }
        } else if (message.isPraised) {
            if (1 != clickType) {
                for (int i = 0; i < freshList.size(); i++) {
                    if (TextUtils.equals(freshList.get(i).getMessageInfo().getMessageId(), message.messageId)) {
                        updatePraiseState(i, true);
                        return;
                    }
                }
            } else {
                updatePraiseState(clickedPosition, true);
            }
        } else {
            // Without a praise in the event and with clickType 1, the reply count is updated and
            // the row's praise is cleared at clickedPosition.
            if (1 == clickType) {
                if (message.isReply) {
                    if (!message.isPraised) {
                        refreshReplyAndPraise(message, 1);
                    } else {
                        refreshReplyAndPraise(message, 2);
                    }
                } else {
                    refreshReplyAndPraise(message, 1);
                }
            } else {
                refreshReplyCount(message);
            }
        }
    }

    private void refreshReplyCount(FreshEvent message) {
        // A null messageId changes nothing. Otherwise the first matching row gets its reply count
        // from commentList's size and its praise state from the event.
        if (message.messageId != null) {
            for (int i = 0; i < freshList.size(); i++) {
                if (TextUtils.equals(freshList.get(i).getMessageInfo().getMessageId(), message.messageId)) {
                    freshList.get(i).setReplyCount(message.commentList.size());
                    updatePraiseState(i, message.isPraised);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    private void refreshReplyAndPraise(FreshEvent message, int type) {
        // Type 1 also syncs the praise state from the event. Any other type only updates the reply
        // count and redraws the row.
        freshList.get(clickedPosition).setReplyCount(message.commentList.size());
        if (1 == type) {
            updatePraiseState(clickedPosition, message.isPraised);
        } else {
            adapter.notifyItemChanged(clickedPosition);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPhotoPreview(PhotoPreviewEvent event) {
        // The event's images are copied into one ArrayList, which the launcher receives for both
        // list parameters.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(event.mList);
        ImageLauncher launcher = new ImageLauncher(getActivity());
        launcher.previewImages(
                StartupConfig.getDeviceModel(),
                event.position,
                list,
                list,
                true, false, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCollection(ClassMaterEvent event) {
        // Applies the new collection flag to the row last acted on.
        freshList.get(clickedPosition).setCollectionFlag(event.flag);
        adapter.notifyItemChanged(clickedPosition);
    }
}
