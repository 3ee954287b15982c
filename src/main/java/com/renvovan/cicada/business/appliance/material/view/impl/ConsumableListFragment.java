/*
 * Shows a paged three-column grid of material items for one school: consumables when the "type"
 * argument is 1, fixed assets otherwise. With no "from" argument it is a plain register whose rows
 * open a detail page; with one, it becomes a multi-select picker with a confirm button. initView
 * reads the arguments, sets up the grid and swipe layout, registers with EventBus, creates the
 * MaterialPresenter, asks it for the category types and starts a refresh. onRefresh and onLoadMore
 * request page pageNo, and the presenter answers through showTypeInfo, showTypes, showMaterials or
 * onSubmittedTypes. items backs the adapter, while selectedItems gathers picks across pages and
 * searches; sticky events from the detail and search pages edit both.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.ConsumablesType;
import com.renvovan.cicada.business.appliance.material.domain.ConsumablesTypeInfo;
import com.renvovan.cicada.business.appliance.material.domain.EmsgAddConsumable;
import com.renvovan.cicada.business.appliance.material.domain.EmsgAddUpdateConsumable;
import com.renvovan.cicada.business.appliance.material.domain.EmsgDeleteConsumable;
import com.renvovan.cicada.business.appliance.material.domain.EmsgSearchAddConsumable;
import com.renvovan.cicada.business.appliance.material.domain.HistoryConsumable;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.material.view.ConsumablesTypeView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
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

public class ConsumableListFragment extends BaseFragment implements View.OnClickListener,
    OnRefreshListener, OnLoadMoreListener, ConsumablesTypeView, BaseRecyclerAdapter2.OnItemClickListener {

  @BindView(R.id.fr_material_list_recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.swipe_refresh_header)
  RefreshHeaderView refreshHeader;
  @BindView(R.id.swipe_load_more_footer)
  LoadMoreFooterView loadMoreFooter;
  @BindView(R.id.fr_material_list_ll_type)
  LinearLayout ll_type;
  @BindView(R.id.fr_material_list_type)
  TextView tvType;
  @BindView(R.id.fr_material_list_down)
  ImageView down;
  @BindView(R.id.fr_material_list_loadall)
  TextView hasLaodAll;
  @BindView(R.id.fr_material_list_nodata)
  TextView tvNoData;
  @BindView(R.id.fr_material_list_sure)
  TextView tvSure;
  @BindView(R.id.fr_material_list_add)
  ImageView iv_add;

  /**
   * Empty or absent means register mode, and any non-empty value means select mode; every mode
   * check uses TextUtils.isEmpty on this.
   */
  private String fromSource;
  /**
   * 1 selects the consumable titles, texts and analytics labels; every other value gets the
   * fixed-asset ones.
   */
  private int materialType;
  /**
   * Index of the row last tapped; the update and delete events act on this index, so it has to
   * still match items when they arrive.
   */
  private int selectedPosition;
  private SchoolInfo schoolInfo;

  /**
   * The same list instance is handed to the adapter, so each change here must be followed by an
   * adapter notify call.
   */
  private List<MaterialItem> items;
  /**
   * Picks kept across pages, refreshes and searches, and sent with every list request and with the
   * confirm event.
   */
  private List<MaterialItem> selectedItems;
  /**
   * Category filter sent with each list request; it stays "" until showTypeInfo or showTypes sets
   * it.
   */
  private String typeCode = "";
  /**
   * Page of the last list request, starting at 1; showMaterials and onSubmittedTypes step it back
   * when a load more brings nothing.
   */
  private int pageNo = 1;
  private ConsumablesType currentType;
  private List<ConsumablesType> childTypes;
  /**
   * Last selection reported by showTypes, handed back to the category popup together with
   * typeIndex and childIndex so it can reopen at that choice.
   */
  private List<ConsumablesType> typeOptions;
  private int typeIndex;
  private int childIndex;

  private MaterialPresenter presenter;
  private ArrayList<String> pictureUrls;

  /**
   * Kept as an ArrayList because Bundle.putParcelableArrayList needs one, while selectedItems is
   * only a List.
   */
  private ArrayList<MaterialItem> searchItems;        //启动新页面要保存选中的数据

  private MaterialItemAdapter adapter;

  public ConsumableListFragment() {
    super(R.layout.fr_consumables_list);
  }

  /**
   * Routing the toolbar arrow through onBackPressed means an open category popup is closed first
   * instead of the whole screen finishing.
   */
  private void bindToolbarBack(final CompontentActivity activity) {
    activity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override
  protected void initView() {
    // Arguments must be present, and school_info must be set, since its school id is read below
    // and in every list request without a null check.
    fromSource = getArguments().getString("from");
    materialType = getArguments().getInt("type");
    schoolInfo = getArguments().getParcelable("school_info");

    final CompontentActivity activity = (CompontentActivity) getActivity();
    // The activity's right title becomes a search button whose clicks reach this fragment's
    // onClick.
    activity.getRightTitleView().setText("搜索");
    activity.getRightTitleView().getPaint().setFakeBoldText(true);
    activity.getRightTitleView().setTextColor(Color.parseColor("#3E7AFF"));
    activity.getRightTitleView().setOnClickListener(this);

    tvType.setOnClickListener(this);

    final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
    swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);

    childTypes = new ArrayList<>();
    items = new ArrayList<>();
    selectedItems = new ArrayList<>();
    // The adapter is built before the mode is known; the mode is set on it just below.
    adapter = new MaterialItemAdapter(getContext(), R.layout.fr_materiallist_item, items);

    if (1 == materialType) {
      activity.setViewTitle(getString(R.string.consumables_register_title));
      tvNoData.setText("暂无易耗品，点击右下方按钮添加");
    } else {
      activity.setViewTitle(getString(R.string.fixedassets_register_title));
      tvNoData.setText("暂无固定资产，点击右下方按钮添加");
      tvType.setText("全部固定资产");
    }

    // Register mode shows the add button; select mode hides it, retitles the screen and wires the
    // confirm button.
    if (TextUtils.isEmpty(fromSource)) {
      adapter.setSelectMode(1);
      iv_add.setVisibility(View.VISIBLE);
    } else {
      if (1 == materialType) {
        activity.setViewTitle("添加易耗品");
      } else {
        activity.setViewTitle("添加固定资产");
      }
      adapter.setSelectMode(2);
      iv_add.setVisibility(View.GONE);

      tvSure.setOnClickListener(this);

      // Previously chosen history entries become checked MaterialItems preloaded into
      // selectedItems, so they count as picked from the first load. A null price is stored as 0.0.
      ArrayList<HistoryConsumable> alist = getArguments().getParcelableArrayList("arraylist");
      if (CollectionUtils.isNotEmpty(alist)) {
        for (int i = 0; i < alist.size(); i++) {
          MaterialItem item = new MaterialItem();
          item.setName(alist.get(i).getName());
          // The goods id becomes the item id, which is what deselection later compares against.
          item.setId(alist.get(i).getGoodsId());

          if (alist.get(i).getPrice() != null) {
            item.setPrice(alist.get(i).getPrice());
          } else {
            item.setPrice(0.0);
          }
          item.setCode(alist.get(i).getCode());
          item.setDes(alist.get(i).getDes());
          item.setSpec(alist.get(i).getSpec());
          item.setUnit(alist.get(i).getUnit());
          item.setChecked(true);
          selectedItems.add(item);
        }
      }

    }
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
    bindToolbarBack(activity);
    iv_add.setOnClickListener(this);
    // Registered only now, after the lists exist; because the subscribers are sticky, an event
    // posted before this point is delivered right away.
    EventBus.getDefault().register(this);

    presenter = new MaterialPresenter (this);
    // The type request and the list refresh below run independently, so the first page may load
    // before typeCode has been set from the type info.
    presenter.loadConsumableTypes(schoolInfo.getSchoolId(), materialType);

    // Posted so the spinner is set after the layout has been attached; turning refreshing on calls
    // onRefresh through the listener set above, which loads page 1.
    swipeToLoadLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeToLoadLayout.setRefreshing(true);
      }
    });

  }

  /**
   * Both states are cleared because a response does not say whether a pull-to-refresh or a load
   * more started it.
   */
  private void stopRefreshing() {
    swipeToLoadLayout.setRefreshing(false);
    swipeToLoadLayout.setLoadingMore(false);
  }

  public void onBackPressed() {
    // The popup belongs to the presenter; back closes it when it is showing and finishes the
    // activity otherwise.
    if (presenter.getPopupWindow() != null && presenter.getPopupWindow().isShowing()) {
      presenter.getPopupWindow().dismiss();
    } else {
      getActivity().finish();
    }
  }

  @Override
  public void onSubmittedTypes() {
    // A failed load more steps pageNo back, so the next one asks for the same page again.
    if (swipeToLoadLayout.isLoadingMore() && pageNo > 1) {
      --pageNo;
    }
    stopRefreshing();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering here pairs with the registration in initView; the presenter is null-checked in
    // case initView never ran.
    EventBus.getDefault().unregister(this);
    if (presenter != null) {
      presenter.unsubscribe();
    }
  }

  @Override
  public void onRefresh() {
    // Resetting to 1 makes showMaterials clear items before adding, so the refresh replaces the
    // list.
    pageNo = 1;
    //刷新列表
    presenter.loadMaterialList(materialType, 1, schoolInfo.getSchoolId(), pageNo, "", "", typeCode, selectedItems);
  }

  @Override
  public void onLoadMore() {
    // Incremented before the request; if the page turns out empty or fails, the callbacks step it
    // back.
    ++pageNo;
    //执行请求
    presenter.loadMaterialList(materialType, 1, schoolInfo.getSchoolId(), pageNo, "", "", typeCode, selectedItems);
  }

  @Override
  public void showTypeInfo(ConsumablesTypeInfo info) {
    // With null info, typeCode stays "" and childTypes stays empty, which keeps the category popup
    // from opening.
    if (info != null) {
      currentType = new ConsumablesType();
      currentType.setCode(info.getCode());
      currentType.setName(info.getName());
      // currentType copies only the code and name with an empty child list, because the children
      // are kept separately in childTypes.
      currentType.setChildInfo(new ArrayList<ConsumablesType>());

      // Each call appends to childTypes rather than replacing it.
      childTypes.addAll(info.getChildInfo());
      typeCode = info.getCode();

      // With no children the arrow is hidden, and a tap on the type label then opens nothing
      // because onClick requires childTypes to be non-empty.
      if (childTypes.isEmpty()) {
        down.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void showTypes(String name, String code, List<ConsumablesType> list, int typeIndex, int chilIndex) {
    // The new code takes effect through the refresh posted below; an empty list keeps the previous
    // options and indexes.
    typeCode = code;
    tvType.setText(name);
    if (CollectionUtils.isNotEmpty(list)) {
      if (typeOptions == null) {
        typeOptions = new ArrayList<>();
      }
      typeOptions.clear();
      typeOptions.addAll(list);
      this.typeIndex = typeIndex;
      childIndex = chilIndex;
    }

    // Turning refreshing on runs onRefresh, which reloads page 1 under the new category.
    swipeToLoadLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeToLoadLayout.setRefreshing(true);
      }
    });
  }

  @Override
  public void showMaterials(List<MaterialItem> list) {
    stopRefreshing();
    // Page 1 replaces the list, and later pages append to it.
    if (pageNo == 1) {
      items.clear();
    }

    if (CollectionUtils.isNotEmpty(list)) {
      items.addAll(list);
    } else {
      // An empty later page undoes the increment from onLoadMore, so after pageNo goes from 3 to
      // an empty result, it is back at 2.
      if (pageNo != 1) {
        --pageNo;
      }
    }

    // Nothing to show: the empty text appears, confirm is hidden and load more is off; in select
    // mode the add button is brought back.
    if (items.isEmpty()) {
      tvNoData.setVisibility(View.VISIBLE);
      hasLaodAll.setVisibility(View.GONE);
      tvSure.setVisibility(View.GONE);
      swipeToLoadLayout.setLoadMoreEnabled(false);
      if (!TextUtils.isEmpty(fromSource)) {
        iv_add.setVisibility(View.VISIBLE);
      }
    } else {
      tvNoData.setVisibility(View.GONE);

      if (!TextUtils.isEmpty(fromSource)) {
        tvSure.setVisibility(View.VISIBLE);
        iv_add.setVisibility(View.GONE);
      }

      if (CollectionUtils.isEmpty(list)) {
        hasLaodAll.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setLoadMoreEnabled(false);
      } else {
        // A page under 12 entries is taken as the last one; for example, 7 rows show the
        // all-loaded note and stop load more, while 12 keep it on.
        if (list.size() < 12) {
          //显示已经全部加载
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

  @Override
  public void onItemClick(View targetView, int idx) {
    switch (targetView.getId()) {
      case R.id.fr_materialist_item_layout:
        // Remembered so that a later update or delete event from the detail page edits this row.
        selectedPosition = idx;
        //当前是否复选框选择
        if (TextUtils.isEmpty(fromSource)) {
          //普通列表会跳转详情
          Bundle bundle = new Bundle();
          bundle.putInt("from", 1);
          bundle.putInt("type", materialType);
          bundle.putParcelable("school_info", schoolInfo);
          // The "from" value 1 and this row go to the detail page, and the events it sends back
          // check for from 1.
          bundle.putParcelable("transfer_data", items.get(idx));
          Router.getInstance().open("yxb://consumables_detail", bundle);
        } else {
          //选择模式下会多选
          if (items.get(idx).isChecked()) {
            items.get(idx).setChecked(false);

            if (CollectionUtils.isNotEmpty(selectedItems)) {
              for (int i = 0; i < selectedItems.size(); i++) {
                // Removal matches by id value, because the selected entry may be a different
                // object, for example one built from history or from search, than the row shown;
                // longValue avoids comparing Long references.
                if (selectedItems.get(i).getId().longValue() == items.get(idx).getId().longValue()) {
                  selectedItems.remove(i);
                  break;
                }
              }
            }

          } else {
            items.get(idx).setChecked(true);
            // Adding relies on contains, which uses MaterialItem's equals.
            if (!selectedItems.contains(items.get(idx))) {
              selectedItems.add(items.get(idx));
            }
          }

          ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
          adapter.notifyItemChanged(idx);
        }
        break;
      case R.id.fr_materialist_item_pic:
        //展示大图列表
        if (pictureUrls == null) {
          pictureUrls = new ArrayList<>();
        }
        pictureUrls.clear();
        // Only this row's single picture is previewed, starting at index 0.
        pictureUrls.add(items.get(idx).getPicture());
        ImageLauncher launcher = new ImageLauncher(getContext());
        launcher.previewImages(StartupConfig.getDeviceModel(),0, pictureUrls, pictureUrls, true, false, null);
        break;
      // The checkbox toggles selection the same way as a row tap in select mode, but it does so in
      // either mode.
      case R.id.fr_materialist_item_select:
        //复选框
        if (items.get(idx).isChecked()) {
          items.get(idx).setChecked(false);

          if (CollectionUtils.isNotEmpty(selectedItems)) {
            for (int i = 0; i < selectedItems.size(); i++) {
              if (selectedItems.get(i).getId().longValue() == items.get(idx).getId().longValue()) {
                selectedItems.remove(i);
                break;
              }
            }
          }

        } else {
          items.get(idx).setChecked(true);
          if (!selectedItems.contains(items.get(idx))) {
            selectedItems.add(items.get(idx));
          }
        }

        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.notifyItemChanged(idx);
        break;
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void notifityRefreshItem(EmsgAddUpdateConsumable msg) {
    // Type 1 means a newly added item: it goes to the top and the grid scrolls there. The empty
    // and all-loaded texts are hidden first when the list was empty.
    if (1 == msg.type) {
      //添加
      if (items.isEmpty()) {
        tvNoData.setVisibility(View.GONE);
        hasLaodAll.setVisibility(View.GONE);
      }
      items.add(0, msg.item);
      adapter.notifyItemInserted(0);
      recyclerView.scrollToPosition(0);

      if (!TextUtils.isEmpty(fromSource)) {
        tvSure.setVisibility(View.VISIBLE);
        iv_add.setVisibility(View.GONE);
      }
    } else if (1 == msg.from) {
      items.set(selectedPosition, msg.item);
      adapter.notifyItemChanged(selectedPosition);
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void notifityDeleteItem(EmsgDeleteConsumable msg) {
    if (1 == msg.from) {
      items.remove(selectedPosition);
      adapter.notifyItemRemoved(selectedPosition);
      // Rows after the removed one are rebound so position-based bindings stay right. For example,
      // removing index 2 of 5 leaves 4 and rebinds 2 rows from index 2; this is skipped when the
      // last row was removed.
      if (selectedPosition != items.size()) {
        adapter.notifyItemRangeChanged(selectedPosition, (items.size() - selectedPosition));
      }

      if (items.isEmpty()) {
        tvNoData.setVisibility(View.VISIBLE);
        hasLaodAll.setVisibility(View.GONE);
      }
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void addSelectList(EmsgSearchAddConsumable msg) {
    if (CollectionUtils.isNotEmpty(msg.list)) {
      // The search page's list replaces the selection outright; an empty list leaves both the
      // selection and the rows unchanged.
      selectedItems = msg.list;

      // Rows whose id appears in idList are unchecked here.
      List<Long> idList = msg.idList;
      if (CollectionUtils.isNotEmpty(idList)) {
        for (MaterialItem item : items) {
          if (idList.contains(item.getId())) {
            item.setChecked(false);
          }
        }
      }

      ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_right_title:
        //进入搜索页面
        Bundle bundle = new Bundle();
        bundle.putInt("from",1);
        bundle.putInt("type", materialType);
        bundle.putParcelable("school_info", schoolInfo);
        // In select mode the search page is told so with "select" and receives a copy of the
        // current picks.
        if (!TextUtils.isEmpty(fromSource)) {
          bundle.putString("transfer_data", "select");

          if (CollectionUtils.isNotEmpty(selectedItems)) {
            if (searchItems == null) {
              searchItems = new ArrayList<>();
            }
            searchItems.clear();
            searchItems.addAll(selectedItems);
            bundle.putParcelableArrayList("arraylist",searchItems);
          }
        }
        Router.getInstance().open("yxb://consumables_search", bundle);
        if (1 == materialType) {
          Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品登记·搜索", "易耗品登记·搜索", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        } else {
          Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产登记·搜索", "固定资产登记·搜索", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        }
        break;
      case R.id.fr_material_list_type:
        // The popup opens only once showTypeInfo has supplied a current type with child
        // categories, but the click is tracked either way.
        if (CollectionUtils.isNotEmpty(childTypes) && currentType != null) {
          presenter.showCategoryPopup(getContext(), ll_type, down, currentType, childTypes, typeOptions, typeIndex, childIndex);
        }

        if (1 == materialType) {
          Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品登记·易耗品类别", "易耗品登记·易耗品类别", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        } else {
          Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产登记·固定资产类别", "固定资产登记·固定资产类别", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        }
        break;
      case R.id.fr_material_list_add:
        //进入易耗品详情
        Bundle detailBundle = new Bundle();
        // The current category code is sent to the detail page under "title".
        detailBundle.putString("title", typeCode);
        detailBundle.putInt("type", materialType);
        detailBundle.putParcelable("school_info", schoolInfo);
        Router.getInstance().open("yxb://consumables_detail", detailBundle);
        if (1 == materialType) {
          Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品登记·新增易耗品", "易耗品登记·新增易耗品", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        } else {
          Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产登记·新增固定资产", "固定资产登记·新增固定资产", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        }
        break;
      case R.id.fr_material_list_sure:
        //选择易耗品确认，那就把数据发回前一页面并关闭该页面
        if (CollectionUtils.isEmpty(selectedItems)) {
          if (1 == materialType) {
            showToast("请选择易耗品");
          } else {
            showToast("请选择固定资产");
          }
        } else {
          EventBus.getDefault().post(new EmsgAddConsumable(selectedItems));
          getActivity().finish();
        }
        break;

    }
  }

}
