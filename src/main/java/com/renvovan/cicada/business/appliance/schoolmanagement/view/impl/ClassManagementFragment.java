/*
 * Lists a school's classes, loaded through the presenter for the schoolId argument, and opens the
 * create-class screen either blank or with a tapped class for editing. The class data is held
 * twice: classes backs the adapter, and classList is the list passed to the create and edit
 * screens. showClassList fills both lists in place, while the sticky UpdateClassEvent refills
 * classes and gives classList a fresh copy. The wait dialog is opened in initView and closed
 * through onResult(false) in showClassList and showMessageWithTitle.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.UpdateClassEvent;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.StaffView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassManagementFragment extends BaseFragment  implements StaffView {
  @BindView(R.id.fr_classmanagement_recyclerview) RecyclerView recyclerView;
  @BindView(R.id.fr_classmanagement_createclass) TextView createClass;
  @BindView(R.id.fr_classmanagement_back) ImageView back;
  private SchoolManagementPresenter presenter;
  private Long schoolId;
  private ClassAdapter classAdapter;
  /**
   * The same instance is held by classAdapter, so it is only cleared and refilled, never
   * reassigned.
   */
  private List<ClassInfo> classes;    // 班级数据
  /**
   * The list passed to the create/edit screens. updateClass replaces it with a copy of the event's list.
   */
  private ArrayList<ClassInfo> classList; //初始班级数据

  public ClassManagementFragment() {
    super(R.layout.fr_classmanagement);
  }

  @Override
  public void showStaff(Staff staff) {
  }

  @Override
  public void showClassList(ArrayList<ClassInfo> result) {
    // Closes the wait dialog before the destroyed check, so it is dismissed even if the result
    // arrives after destruction.
    onResult(false);
    if (destroyed) {
      return;
    }
    // An empty result leaves both lists and the grid as they were instead of clearing them.
    if (CollectionUtils.isNotEmpty(result)) {
      classList.clear();
      classList.addAll(result);
      classes.clear();
      classes.addAll(result);
      classAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onResult(boolean showWait) {
    if(showWait) {
      showWaitDialog();
    }else {
      dismissWaitDialog();
    }
  }

  @Override
  protected void initView() {
    this.classes = new ArrayList<ClassInfo>();
    classList = new ArrayList<>();
    // Read with getLong, so if the argument is absent schoolId becomes 0 rather than null.
    this.schoolId = getArguments().getLong("schoolId");
    LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The adapter is built before EventBus.register, because a sticky UpdateClassEvent can be
    // delivered during register and updateClass calls classAdapter.
    classAdapter = new ClassAdapter(getActivity(), R.layout.fr_classmanage_listitem, classes);
    recyclerView.setAdapter(classAdapter);
    EventBus.getDefault().register(this);
    presenter = new SchoolManagementPresenter(this);
    showWaitDialog();
    presenter.loadClasses(this.schoolId);
  }


  private class ClassAdapter extends BaseRecyclerAdapter<ClassInfo> {

    public ClassAdapter(Context context, int itemLayoutId, List<ClassInfo> data) {
      super(context, itemLayoutId, data);
    }
    @Override
    protected void convert(RecyclerViewHolder holder, final ClassInfo model, int position) {
      holder.setText(R.id.fr_classmanagement_classname, model.getFinalClassName());
      holder.setOnClickListener(R.id.fr_classmanagement_classname, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putParcelableArrayList("arraylist",classList);
          bundle.putLong("schoolId", schoolId);
          // transfer_data carries the tapped class, while the create button in onClick uses the
          // same route without it.
          bundle.putParcelable("transfer_data", model);
          Router.getInstance().navigate("yxb://createClass", bundle);
        }
      });
    }
  }

  @Override
  public void showMessage(String message) {
    showToast(message);
  }

  @Override
  public void showMessageWithTitle(String title, String message) {
    onResult(false);
    showToast(message);
  }

  @OnClick({R.id.fr_classmanagement_back,R.id.fr_classmanagement_createclass})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fr_classmanagement_back:
        getActivity().finish();
        break;
      case R.id.fr_classmanagement_createclass:
        Bundle  bundle = new Bundle();
        bundle.putParcelableArrayList("arraylist",classList);
        bundle.putLong("schoolId",schoolId);
        Router.getInstance().navigate("yxb://createClass", bundle);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    // Unregisters before the superclass teardown, so no event is delivered to a fragment that is
    // partly destroyed.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Sticky, so the last posted event is also delivered on register. classes receives a copy, and
   * classList becomes a new copy of the event's list, which a later showClassList clears and refills.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void updateClass(UpdateClassEvent event) {
    classes.clear();
    classes.addAll(event.classList);
    classList = new ArrayList<>(event.classList);
    classAdapter.notifyDataSetChanged();
  }

}
