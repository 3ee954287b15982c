/*
 * Shows the children of one class in a five-column grid and lets the user either open a child's
 * details or enter a move mode to transfer checked children to another class. The class and school
 * come from the fragment arguments, and showChildList receives each list loaded through the
 * presenter. Move mode shares state across several methods: inMoveMode, checkedIds, targetClassId
 * and each ChildInfo's checked flag. Entering it happens in the right-title click handler, and
 * leaving it happens either in the cancel branch of onClick or in showChildList after a move.
 * EventBus events supply the chosen target class, added or removed children, and edited children.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.EMsClassEvent;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.ChildListView;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddChild;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 幼儿管理
 */
public class ClassChildInfoFragment extends BaseFragment implements ChildListView, BaseRecyclerAdapter2.OnItemClickListener2 {
  @BindView(R.id.fr_childmanage_capture_tv) TextView tv_capture;
  @BindView(R.id.fr_childmanage_childnum) TextView childNum;
  @BindView(R.id.fr_childmanage_line) View line;
  @BindView(R.id.fr_childmanage_ll_moveclass) LinearLayout ll_moveClass;
  @BindView(R.id.fr_childmanage_tvmoveclass) TextView tvMoveClass;
  @BindView(R.id.fr_childmanage_recyclerview) RecyclerView recyclerView;
  @BindView(R.id.fr_childmanage_capture) LinearLayout ll_capture;
  @BindView(R.id.fr_childmanage_addchild) LinearLayout ll_addChild;
  @BindView(R.id.fr_childmanage_bottomlay) LinearLayout ll_bottomlay;
  @BindView(R.id.fr_childmanage_ll_bottomove) LinearLayout ll_bottoMoveClass;
  @BindView(R.id.fr_childmanage_cancel) TextView cancel;
  @BindView(R.id.fr_childmanage_sure_moveclass) TextView sure_moveClass;
  /**
   * The host activity's title-bar view rather than a bound view, fetched in initView. It is the
   * entry into move mode, and it is hidden while in move mode and when the class has no children.
   */
  private TextView rightTitle;
  private SchoolManagementPresenter presenter;
  private boolean inMoveMode = false ;    // 是否显示调班相关布局
  private ChildAdapter childAdapter;
  private SchoolInfo schoolInfo;
  private ClassInfo classInfo;
  /**
   * Stays null until an EMsClassEvent arrives; null or a value of zero or less counts as no target
   * chosen.
   */
  private Long targetClassId;   //目标班级id
  /**
   * Kept in step with the checked flags in childList. remove(Long) resolves to
   * List.remove(Object), so an id is removed by value rather than by index.
   */
  private List<Long> checkedIds;   //选中学生id
  /**
   * Rebuilt from childList only when a move is confirmed, and cleared whenever move mode ends.
   */
  private List<ChildInfo> checkedChildren;  //被选中的学生
  /**
   * The same list instance is held by childAdapter, so it is cleared and refilled in place and
   * never reassigned.
   */
  private List<ChildInfo> childList;
  /**
   * Pixel size saved in initView, used to undo the larger size set when the class is empty.
   */
  private float defaultChildNumTextSize;
  public ClassChildInfoFragment() {
    super(R.layout.fr_childmanagement);
  }

  @Override
  public void onItemClick(View itemView, RecyclerView.ViewHolder holder, Object o, int position) {
    try {
      if (inMoveMode) {  //调班模式
        if(childList.get(position).isChecked()){
          childList.get(position).setChecked(false);
          checkedIds.remove(childList.get(position).getChildId());
        }else{
          childList.get(position).setChecked(true);
          checkedIds.add(childList.get(position).getChildId());
        }
        childNum.setText(presenter.buildCountText("已选中 ",checkedIds.size()));
        childAdapter.notifyDataSetChanged();
        // The confirm button turns blue only when a target class is set and at least one child is
        // checked, which are the same two conditions the confirm branch of onClick checks.
        if (targetClassId != null && targetClassId > 0) {
          if (CollectionUtils.isNotEmpty(checkedIds)) {
            sure_moveClass.setBackgroundResource(R.drawable.gradient_horization_blue);
          } else {
            sure_moveClass.setBackgroundResource(R.drawable.gradient_horization_gray);
          }
        } else {
          sure_moveClass.setBackgroundResource(R.drawable.gradient_horization_gray);
        }
      } else {  //查看幼儿信息
        Bundle bundle = new Bundle();
        bundle.putParcelable("class_info", this.classInfo);
        bundle.putLong("schoolId", this.schoolInfo.getSchoolId());
        bundle.putParcelable("transfer_data", childList.get(position));
        Router.getInstance().navigate("yxb://baby_family_info", bundle);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returning false leaves long clicks unconsumed.
   */
  @Override
  public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int i) {
    return false;
  }

  @Override
  public void showChildList(List<ChildInfo> result) {
    ll_bottomlay.setVisibility(View.VISIBLE);
    if (this.inMoveMode) {
      for (ChildInfo child : result) {
        child.setChecked(false);
      }
      showToast("调班成功");
      inMoveMode = false;
      checkedChildren.clear();
      checkedIds.clear();
      targetClassId = null;
      tvMoveClass.setText("");
      rightTitle.setVisibility(View.VISIBLE);
      line.setVisibility(View.GONE);
      ll_moveClass.setVisibility(View.GONE);
      ll_bottoMoveClass.setVisibility(View.GONE);
      sure_moveClass.setBackgroundResource(R.drawable.gradient_horization_gray);
    }
    // Cleared before the check so that an empty result empties the grid instead of leaving the old
    // children.
    childList.clear();
    if (CollectionUtils.isNotEmpty(result)) {
      childList.addAll(result);
      rightTitle.setVisibility(View.VISIBLE);
      // Undoes the empty-state size: setTextSize(24) in the else branch uses scaled pixels, so the
      // saved value is restored with an explicit pixel unit.
      childNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultChildNumTextSize);
      rightTitle.setText(getString(R.string.moveclass));
      childNum.setText(presenter.buildCountText("全班幼儿 ", result.size()));
    } else {
      rightTitle.setVisibility(View.GONE);
      childNum.setText("本班级暂无幼儿");
      childNum.setTextSize(24);
    }
    childNum.setVisibility(View.VISIBLE);
    childAdapter.notifyDataSetChanged();
  }

  /**
   * Sticky, so the last posted event is also delivered when register runs in initView. A removal
   * drops the first child whose id matches, comparing longValue so that separate Long objects
   * match. An addition asks the presenter to reload the class.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void addOrRemoveChild(EMsgRemoveOrAddChild msg) {
    if (msg.isRemoveChild()) {
      for (int i = 0; i < childList.size(); i++) {
        if (childList.get(i).getChildId().longValue() == msg.getChildInfo().getChildId().longValue()) {
          childList.remove(i);
          break;
        }
      }
    } else {
      presenter.loadChildren(true, classInfo.getClassId());
    }
    childAdapter.notifyDataSetChanged();
    // Counts the current childList, so after a removal the count is already one lower.
    childNum.setText(presenter.buildCountText("全班幼儿 ", childList.size()));
  }

  @Override
  protected void initView() {
    // The lists must exist before the adapter is built, because the adapter is given childList
    // itself.
    this.childList = new ArrayList<ChildInfo>();
    this.checkedChildren = new ArrayList<ChildInfo>();
    this.checkedIds = new ArrayList<>();
    // The arguments must hold school_info and class_info, and the activity must be a
    // CompontentActivity, or the cast fails.
    this.schoolInfo = getArguments().getParcelable("school_info");
    this.classInfo = (ClassInfo)getArguments().getParcelable("class_info");
    CompontentActivity activity = (CompontentActivity)getActivity();
    activity.setViewTitle(classInfo.getFinalClassName());
    tv_capture.setText("扫码入班");
    // Read before any setTextSize call, so it holds the layout's own size in pixels.
    defaultChildNumTextSize = childNum.getTextSize();
    rightTitle = activity.getRightTitleView();
    // Five columns, matching the division by 5 in ChildAdapter.convert. The 20dp left and right
    // margins add up to the 40dp that convert subtracts from the screen width.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
    layoutParams.leftMargin = DisplayUtils.dip2px(getContext(),20);
    layoutParams.rightMargin = DisplayUtils.dip2px(getContext(),20);
    recyclerView.setLayoutParams(layoutParams);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    childAdapter = new ChildAdapter(getActivity(), R.layout.fr_person_item, childList);
    recyclerView.setAdapter(childAdapter);
    childAdapter.setOnItemClickListener(this);
    EventBus.getDefault().register(this);
    presenter = new SchoolManagementPresenter(this);
    presenter.loadChildren(true, classInfo.getClassId());
    // Entering move mode hides the bottom bar and the title action and shows the target-class row
    // and the cancel and confirm bar. The count normally reads zero here, because cancel and a
    // finished move both clear checkedIds.
    rightTitle.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        inMoveMode = true;
        childNum.setText("已选中 "+checkedIds.size() + "人");
        ll_bottomlay.setVisibility(View.GONE);
        rightTitle.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
        ll_moveClass.setVisibility(View.VISIBLE);
        ll_bottoMoveClass.setVisibility(View.VISIBLE);
        Analytics.getInstance().trackEvent(getActivity(),"幼儿管理·调班","幼儿管理·调班");
      }
    });
  }

  /**
   * Binds one grid cell: fixes its width to a fifth of the usable screen width, sets the name,
   * loads the avatar through Glide with a default icon as fallback, and shows the overlay and
   * checkbox only for checked children.
   */
  private class ChildAdapter extends BaseRecyclerAdapter<ChildInfo> {

    public ChildAdapter(Context context, int itemLayoutId, List<ChildInfo> data) {
      super(context, itemLayoutId, data);
    }
    @Override
    protected void convert(RecyclerViewHolder holder, ChildInfo model, int position) {
      LinearLayout layout = (LinearLayout) holder.getView(R.id.fr_person_item_lay);
      GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) layout.getLayoutParams();
      // Example: on a 1080 px wide screen where 40dp is 120 px, the width is (1080 − 120) / 5 = 192
      // px.
      layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context,40))/5;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      layout.setLayoutParams(layoutParams);
      holder.setText(R.id.fr_person_item_name, model.getChildName());
      ImageView imageView = (ImageView) holder.getView(R.id.fr_person_item_pic);
        GlideImageDisplayer.display(context, imageView, model.getChildIcon(), R.drawable.default_user_icon);
      // Both states are set explicitly because recycled holders keep the visibility from the
      // previous child they showed.
      if (model.isChecked()) {
        holder.setVisible(R.id.fr_person_item_layer, true);
        holder.setVisible(R.id.fr_person_item_checkbox, true);
      } else {
        holder.setVisible(R.id.fr_person_item_layer, false);
        holder.setVisible(R.id.fr_person_item_checkbox, false);
      }
    }
  }

  /**
   * Not sticky, so only a target chosen while this fragment is registered arrives here. It can
   * turn the confirm button blue but never back to gray.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getClassInfo(EMsClassEvent classEvent) {
    tvMoveClass.setText(classEvent.classInfo.getFinalClassName());
    targetClassId = classEvent.classInfo.getClassId();
    if (CollectionUtils.isNotEmpty(checkedIds)) {
      sure_moveClass.setBackgroundResource(R.drawable.gradient_horization_blue);
    }
  }

  @OnClick({R.id.fr_childmanage_tvmoveclass, R.id.fr_childmanage_addchild,R.id.fr_childmanage_capture,R.id.fr_childmanage_cancel,R.id.fr_childmanage_sure_moveclass})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fr_childmanage_tvmoveclass:   //跳班到哪？
        Bundle  bundle = new Bundle();
        // Forwards the "arraylist" argument this fragment received, unchanged, to the target-class
        // picker. The choice comes back as an EMsClassEvent.
        bundle.putParcelableArrayList("arraylist",getArguments().getParcelableArrayList("arraylist"));
        Router.getInstance().navigate("yxb://choose_target_class", bundle);
        break;
      case R.id.fr_childmanage_addchild:
                /* 添加幼儿 */
        bundle = new Bundle();
        bundle.putParcelable("school_info", this.schoolInfo);
        bundle.putParcelable("class_info", this.classInfo);
        Router.getInstance().navigate("yxb://addChild", bundle);
        Analytics.getInstance().trackEvent(getActivity(),"幼儿管理·添加幼儿","幼儿管理·添加幼儿");
        break;
      case R.id.fr_childmanage_capture:
                /*扫码添加幼儿*/
        bundle = new Bundle();
        bundle.putParcelable("school_info", this.schoolInfo);
        bundle.putParcelable("class_info", this.classInfo);
        Router.getInstance().navigate("yxb://addSchoolFromQrcode", bundle);
        Analytics.getInstance().trackEvent(getActivity(),"幼儿管理·扫码入班","幼儿管理·扫码入班");
        break;
      // Leaves move mode without reloading: clears the selection and target, unchecks every child
      // in place and restores the normal layout.
      case R.id.fr_childmanage_cancel:
        inMoveMode = false;
        checkedChildren.clear();
        checkedIds.clear();
        targetClassId = null;
        tvMoveClass.setText("");
        childNum.setText(presenter.buildCountText("全班幼儿 ",childList.size()));
        sure_moveClass.setBackgroundResource(R.drawable.gradient_horization_gray);
        for (ChildInfo info : childList) {
          info.setChecked(false);
        }
        childAdapter.notifyDataSetChanged();
        ll_bottomlay.setVisibility(View.VISIBLE);
        rightTitle.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);
        ll_moveClass.setVisibility(View.GONE);
        ll_bottoMoveClass.setVisibility(View.GONE);
        break;
      // Checks the target first, then the selection, so with no target and two checked children
      // the toast asks for a target. checkedChildren is then rebuilt in grid order from childList
      // by id before the presenter is asked to move them.
      case R.id.fr_childmanage_sure_moveclass:
        if (targetClassId != null && targetClassId > 0) {
          if (CollectionUtils.isNotEmpty(checkedIds)) {
            showWaitDialog();
            checkedChildren.clear();
            for (int i = 0; i < childList.size(); i++) {
              if (checkedIds.contains(childList.get(i).getChildId())) {
                checkedChildren.add(childList.get(i));
              }
            }
            presenter.moveChildren(schoolInfo.getSchoolId(), targetClassId, classInfo.getClassId(), checkedChildren);
          } else {
            showToast("请选择要调班的幼儿");
          }
        } else {
          showToast("请选择目标班级");
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (presenter != null) {
      presenter.detachView();
      presenter = null;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateChild(ChildInfo info) {
    for (int i = 0; i < childList.size(); i++) {
      if(childList.get(i).getChildId().longValue() == info.getChildId().longValue()){
        childList.set(i,info);
        break;
      }
    }
    childAdapter.notifyDataSetChanged();
  }

}
