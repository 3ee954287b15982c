/*
 * Shows a child's relatives, passed in as arguments, below a title header, lets the user pick one,
 * and forwards that choice to a confirmation screen. initView builds the list and the adapter.
 * Item clicks set selectedInfo, mark the matching rows as chosen and rebuild relations. The
 * confirm button is enabled only while selectedInfo is set, and its click routes the phone number,
 * child id and relations onward. The activity stays in App.activities from initView until
 * onDestroy.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.verifybabyinfo.domain.BizVerifybabyInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.ArrayList;
import java.util.List;

public class VerifybabyPhoneFragment extends BaseFragment {

  @BindView(R.id.recyclerview) RecyclerView recyclerview;
  @BindView(R.id.tv_sure) TextView tvSure;
  private VerifybabyPhoneAdapter adapter;
  private List<BizVerifybabyInfo> infoList;
  /**
   * Rebuilt by showNoUpdate on each selection, so it is null until the first relative is picked;
   * the confirm button is disabled until then.
   */
  private ArrayList<String> relations;
  private BizVerifybabyInfo selectedInfo = null;
  String title;

  public VerifybabyPhoneFragment() {
    super(R.layout.fragment_verify_baby_phone);
  }

  /**
   * 选择亲属内置打钩
   */
  private void showNoUpdate() {
    relations = new ArrayList<>();
    for (BizVerifybabyInfo info : infoList) {
      if (info.getRelativesBean() != null) {
        // Matching is case-insensitive on the relation text, so every row sharing the picked
        // relation is marked and all others are cleared.
        if (info.getRelativesBean().getRelation().equalsIgnoreCase(selectedInfo.getRelativesBean().getRelation())) {
          info.getRelativesBean().setSelected(true);
        } else {
          info.getRelativesBean().setSelected(false);
        }
        adapter.setData(infoList);
        // Each row with a relatives bean adds its relation in list order, duplicates kept,
        // whichever row was picked; for rows "Mother" and "Father" the list is ["Mother",
        // "Father"].
        relations.add(info.getRelativesBean().getRelation());
      }
    }
  }

  /**
   * 选及按钮刷新
   */
  private void refreshSureButton() {
    if (selectedInfo != null) {
      // View.setAlpha exists only from API 11, so older devices get the enabled state without the
      // dimming.
      if (Build.VERSION.SDK_INT > 10) {
        tvSure.setAlpha(1.0f);
      }
      tvSure.setEnabled(true);
    } else {
      if (Build.VERSION.SDK_INT > 10) {
        tvSure.setAlpha(0.6f);
      }
      tvSure.setEnabled(false);
    }
  }

  @Override protected void initView() {
    // The list comes from the "transfer_data" parcelable argument and is modified in place below.
    infoList = getArguments().getParcelableArrayList("transfer_data");
    title = getResources().getString(R.string.verify_baby_phone);
    // No relative is chosen yet, so the button starts disabled and dimmed to 0.6.
    refreshSureButton();
    BizVerifybabyInfo info = new BizVerifybabyInfo(title);
    // The header takes position 0 and shifts the relatives to position 1 onward, which the scroll
    // listener's position check depends on.
    infoList.add(0, info);
    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new VerifybabyPhoneAdapter(getActivity(), infoList);
    recyclerview.setAdapter(adapter);
    recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
          LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
          layoutManager.findFirstCompletelyVisibleItemPosition();
          int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
          CompontentActivity compontentActivity = (CompontentActivity) getActivity();

          // show the title once the header item has scrolled away
          if (firstVisiblePosition >= 1) {
            compontentActivity.setViewTitle(title);
          } else {
            compontentActivity.setViewTitle("");
          }
        }
      }
    });
    adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
      @Override public void onItemClick(View view, RecyclerView.ViewHolder vh, Object item, int position) {
        // Clicks on rows without a relatives bean, such as the header, leave the current selection
        // unchanged.
        if (((BizVerifybabyInfo) item).getRelativesBean() != null) {
          selectedInfo = (BizVerifybabyInfo) item;
          showNoUpdate();
          refreshSureButton();
        }
      }

      @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, Object item, int position) {
        return false;
      }
    });
    App.activities.add(getActivity());
  }

  @OnClick(R.id.tv_sure) public void onClick() {
    Bundle bundle = new Bundle();
    // selectedInfo is non-null here because refreshSureButton keeps this button disabled until a
    // relative is chosen.
    bundle.putString("phone", selectedInfo.getRelativesBean().getPhoneNum());
    bundle.putLong("childId", selectedInfo.getChildId());
    bundle.putStringArrayList("relation", relations);
    Router.getInstance().route("yxb://verify_baby_info_comfirm_info", bundle);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    App.activities.remove(getActivity());
  }
}
