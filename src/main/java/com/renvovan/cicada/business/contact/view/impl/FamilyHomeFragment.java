/*
 * The family page lists children horizontally and adult members vertically. FamilyPresenter loads
 * them either for the current user or for a JSON array of child ids passed as "child_id_list". The
 * add and remove buttons record a pending action and open the matching screen once ownership is
 * known. If isOwner is still null, they ask the presenter with loadChildStatus(1, ...), and
 * setEditable opens the action when it is called. Reloads also follow RefreshBabyData events and
 * an OK result from the remove screen. Pulling down on the scroll view at its top stretches the
 * header image, which animates back on release.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRefreshContact;
import com.renvovan.cicada.business.contact.domain.FamilyInfo;
import com.renvovan.cicada.business.contact.domain.RefreshBabyData;
import com.renvovan.cicada.business.contact.presenter.FamilyPresenter;
import com.renvovan.cicada.business.contact.view.FamilyView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyHomeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, FamilyView {


	@BindView(R.id.familyhomepage_back)
	ImageView back;
	@BindView(R.id.familyhomepage_topiv)
	ImageView topBg;
	@BindView(R.id.familyhomepage_ll_content)
	LinearLayout ll_content;
	@BindView(R.id.familyhomepage_familyphoto)
	ImageView familyPhoto;
	@BindView(R.id.familyhomepage_familename)
	TextView familyName;
	@BindView(R.id.familyhomepage_babyrecyclerview)
	RecyclerView babyRecyclerView;
	@BindView(R.id.familyhomepage_parentrecyclerview)
	RecyclerView parentRecyclerView;
	@BindView(R.id.familyhomepage_addremove_line)
	View line;
	@BindView(R.id.familyhomepage_addremove_line2)
	View line2;
	@BindView(R.id.familyhomepage_add_member)
	TextView addMember;
	@BindView(R.id.familyhomepage_remove_member)
	TextView removeMember;
	@BindView(R.id.familyhomepage_exit_family)
	TextView exitFamily;
	@BindView(R.id.familyhomepage_scrollview)
	NestedScrollView scrollView;

	/**
	 * Raw JSON array text of child ids from the arguments. When empty, reloads use loadFamily;
	 * otherwise the text is parsed again on every reload.
	 */
	private String childIds;
	private int screenWidth;
	private RelativeLayout.LayoutParams topBgParams;
	private RelativeLayout.LayoutParams photoParams;
	private int photoTopMargin;
	/**
	 * Null until setEditable runs. While null, add and remove clicks ask the presenter for status
	 * instead of acting.
	 */
	private Boolean isOwner;
	/**
	 * Y position where the current pull began; 0 means no pull is under way for ACTION_UP to
	 * animate back.
	 */
	private float touchStartY = 0;
	private Boolean dragging = false;

	private FamilyPresenter presenter;
	private final int requestCode = 10;

	private List<BizMemberInfo> babyMembers;
	private List<BizMemberInfo> parentMembers;
	private MemberListAdapter babyAdapter;
	private MemberListAdapter parentAdapter;

	/**
	 * Action waiting on ownership: 0 none, 1 remove screen, 2 add screen. openPendingAction resets
	 * it to 0.
	 */
	private int pendingAction = 0;
	/**
	 * Relation and phone of each adult, in list order, rebuilt on every showFamilyInfo and handed
	 * to the add screen.
	 */
	private ArrayList<String> relations;
	private ArrayList<String> phones;

	public FamilyHomeFragment() {
		super(R.layout.fr_contact_homepage);
	}


	@Override
	protected void initView() {
		// Paired with EventBus.getDefault().unregister(this) in onDestroy. onRefreshBabyData is the
		// subscriber method.
		EventBus.getDefault().register(this);
		// Requires arguments; a fragment created without a bundle fails here.
		childIds = getArguments().getString("child_id_list");
		String childName = getArguments().getString("childName");
		presenter = new FamilyPresenter(this);
		back.setOnClickListener(this);
		removeMember.setOnClickListener(this);
		addMember.setOnClickListener(this);
		exitFamily.setOnClickListener(this);
		screenWidth = DisplayUtils.getScreenWidth(getActivity());
		topBgParams = (RelativeLayout.LayoutParams) topBg.getLayoutParams();
		photoParams = (RelativeLayout.LayoutParams) familyPhoto.getLayoutParams();
		scrollView.setOnTouchListener(this);

		relations = new ArrayList<>();
		phones = new ArrayList<>();

		babyMembers = new ArrayList<>();
		// The adapters keep these list objects, so later loads update them in place with clear and
		// addAll followed by notify, rather than replacing them.
		babyAdapter = new MemberListAdapter(getActivity(), babyMembers, null);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		babyRecyclerView.setNestedScrollingEnabled(false);
		babyRecyclerView.setLayoutManager(mLayoutManager);
		babyRecyclerView.setItemAnimator(new DefaultItemAnimator());
		babyRecyclerView.setAdapter(babyAdapter);

		parentMembers = new ArrayList<>();
		parentAdapter = new MemberListAdapter(getActivity(), parentMembers, null);
		LinearLayoutManager parentLayoutManager = new LinearLayoutManager(getActivity());
		parentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		parentRecyclerView.setNestedScrollingEnabled(false);
		parentRecyclerView.setLayoutManager(parentLayoutManager);
		parentRecyclerView.setItemAnimator(new DefaultItemAnimator());
		parentRecyclerView.setAdapter(parentAdapter);
		if (TextUtils.isEmpty(childName)) {
			familyName.setText("我的家庭");
		} else {
			familyName.setText(childName);
		}
		// Content stays hidden behind the wait dialog until showFamilyInfo receives non-null data.
		ll_content.setVisibility(View.GONE);
		onResult(true);
		if (TextUtils.isEmpty(childIds)) {
			presenter.loadFamily();
		} else {
			JSONArray array = JSON.parseArray(childIds);
			presenter.loadFamilyByChildIds(array);
		}
	}

	@Override
	public void onResult(boolean isShow) {
		if (isShow) showWaitDialog();
		else dismissWaitDialog();
	}

	@Override
	public void showMessage(String message) {
		showToast(message);
	}

	@Override
	public void showMessageWithTitle(String title, String message) {
		onResult(false);
		showMessage(message);
		// On an error while showing the current user's own family, the exit button is hidden.
		if (TextUtils.isEmpty(childIds)) {
			exitFamily.setVisibility(View.GONE);
		}
	}

	@Override
	public void showFamilyInfo(FamilyInfo info) {
		onResult(false);
		if (info != null) {
			// Lists are cleared before refilling, so repeated loads from events or activity
			// results do not duplicate entries. A null info leaves the old lists and hidden
			// content unchanged.
			babyMembers.clear();
			babyAdapter.notifyDataSetChanged();
			ll_content.setVisibility(View.VISIBLE);

			if (info.getChildInfoList() != null && !info.getChildInfoList().isEmpty()) {
				babyRecyclerView.setVisibility(View.VISIBLE);
				List<BizMemberInfo> memberInfoList = new ArrayList<>();

				for (ChildInfo childInfo : info.getChildInfoList()) {
					BizMemberInfo bizMemberInfo = new BizMemberInfo(6);
					bizMemberInfo.setStudent(childInfo);
					memberInfoList.add(bizMemberInfo);
				}
				babyMembers.addAll(memberInfoList);
				babyAdapter.notifyDataSetChanged();
			}
			// Status is requested with code 0 only when no add or remove is waiting; a waiting
			// click already requested it with code 1.
			if(pendingAction == 0 ){
				presenter.loadChildStatus(0,collectChildIds());
			}

			parentMembers.clear();
			parentAdapter.notifyDataSetChanged();
			relations.clear();
			phones.clear();
			if (info.getFamilyMemberList() != null && !info.getFamilyMemberList().isEmpty()) {
				parentRecyclerView.setVisibility(View.VISIBLE);
				List<BizMemberInfo> memberInfoList = new ArrayList<>();

				for (ContextUserInfo contextUserInfo : info.getFamilyMemberList()) {
					relations.add(contextUserInfo.getRelation());
					phones.add(contextUserInfo.getPhoneNum());
					BizMemberInfo bizMemberInfo = new BizMemberInfo(3);
					bizMemberInfo.setUserInfo(contextUserInfo);
					bizMemberInfo.setFromFamilyHome(true);
					memberInfoList.add(bizMemberInfo);
				}
				parentMembers.addAll(memberInfoList);
				parentAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void showNoUpdate() {
		// Signals a contact refresh, then closes the host activity.
		EventBus.getDefault().post(new EMsgRefreshContact(true));
		onResult(false);
		getActivity().finish();
	}

	@Override
	public void setEditable(boolean editable) {
		onResult(false);
		isOwner = editable;
		// Owners keep add and remove, lose the exit button, and any waiting action opens at once.
		// Non-owners see exit, while add, remove and their divider lines are hidden.
		if(isOwner){
			exitFamily.setVisibility(View.GONE);
			openPendingAction();
		}else{
			exitFamily.setVisibility(View.VISIBLE);
			addMember.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			removeMember.setVisibility(View.GONE);
		}
	}

	/**
	 * Called on release. Over 200 ms it interpolates the header from its stretched size back to
	 * screen width by 120 dp, and the photo margin from photoTopMargin to 80 dp. For example, at
	 * fraction 0.5 a 1280 px width on a 1080 px screen becomes 1180.
	 */
	public void animateHeader() {
		final float startWidth = topBg.getLayoutParams().width;
		final float startHeight = topBg.getLayoutParams().height;
		final float endWidth = screenWidth;
		final float endHeight = DisplayUtils.dip2px(getActivity(), 120);
		ValueAnimator animator = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (float) animation.getAnimatedValue();
				topBgParams.width = (int) (startWidth - (startWidth - endWidth) * fraction);
				topBgParams.height = (int) (startHeight - (startHeight - endHeight) * fraction);
				topBg.setLayoutParams(topBgParams);

				int endMargin = DisplayUtils.dip2px(getActivity(), 80);
				photoParams.topMargin = (int) (photoTopMargin - (photoTopMargin - endMargin) * fraction);
				familyPhoto.setLayoutParams(photoParams);
			}
		});
		animator.start();

	}


	/**
	 * Grows the header width and height by the same offset and places the photo so it straddles
	 * the header's bottom edge. For example, height 360 + 40 = 400 and a 160 px photo give
	 * topMargin 320. The resulting photoTopMargin is where animateHeader starts.
	 */
	private void resizeHeader(int marginOffset) {
		topBgParams.width = screenWidth + marginOffset;
		topBgParams.height = DisplayUtils.dip2px(getActivity(), 120) + marginOffset;
		topBg.setLayoutParams(topBgParams);
		photoTopMargin = topBgParams.height - photoParams.height / 2;
		photoParams.topMargin = photoTopMargin;
		familyPhoto.setLayoutParams(photoParams);
	}

	/**
	 * The remove screen is started for a result, so its RESULT_OK with requestCode 10 triggers a
	 * reload in onActivityResult. The add screen is started without a result.
	 */
	private void openPendingAction(){
		if(1 == pendingAction){
			Intent intent = new Intent(getActivity(), RemoveMemberActivity.class);
			Bundle bundle = new Bundle();
			// These casts hold because both lists are created as ArrayList in initView.
			bundle.putParcelableArrayList("baby", (ArrayList<? extends Parcelable>) babyMembers);
			bundle.putParcelableArrayList("parent", (ArrayList<? extends Parcelable>) parentMembers);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
		}else if(2 == pendingAction){
			Intent intent = new Intent(getActivity(), AddMemberActivity.class);
			intent.putStringArrayListExtra("relation", relations);
			intent.putStringArrayListExtra("phoneList", phones);
			intent.putParcelableArrayListExtra("baby", (ArrayList<? extends Parcelable>) babyMembers);
			startActivity(intent);
		}
		pendingAction = 0;
	}

	/**
	 * Child ids in babyMembers order. This relies on every entry having a student set, which
	 * showFamilyInfo does for each child it adds.
	 */
	private JSONArray collectChildIds(){
		JSONArray childIds = new JSONArray();
		for (int i = 0; i < babyMembers.size(); i++) {
			Long childId = babyMembers.get(i).getStudent().getChildId();
			childIds.add(childId);
		}
		return childIds;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 10, the remove screen, is handled, matching the requestCode field.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 10: {
					if(TextUtils.isEmpty(childIds)) {
						presenter.loadFamily();
					}else{
						JSONArray array =  JSON.parseArray(childIds);
						presenter.loadFamilyByChildIds(array);
					}
				}
				break;
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.familyhomepage_back:
				getActivity().finish();
				break;
			case R.id.familyhomepage_remove_member:
				// Remove needs at least one adult listed; otherwise it shows a message and no
				// action is recorded.
				if(parentMembers.isEmpty()){
					showMessage("暂无可移除的家庭成员");
				}else{
					pendingAction = 1;
					if(isOwner != null) {
						if (isOwner) {
							openPendingAction();
						}else{
							showMessage("您无权进行此操作");
						}
					}else{
						presenter.loadChildStatus(1,collectChildIds());
					}
				}
				break;
			case R.id.familyhomepage_add_member:
				pendingAction = 2;
				if(isOwner != null) {
					if (isOwner) {
						openPendingAction();
					}else{
						showMessage("您无权进行此操作");
					}
				}else{
					presenter.loadChildStatus(1,collectChildIds());
				}
				break;
			case R.id.familyhomepage_exit_family:
				// Exit does nothing when no children are listed, since the confirm request is
				// built from child ids.
				if(!babyMembers.isEmpty()) {
					presenter.confirmExitFamily(getContext(),collectChildIds());
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if(presenter != null){
			presenter.detachView();
			presenter = null;
		}
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshBabyData(RefreshBabyData data){
		if(TextUtils.isEmpty(childIds)) {
			presenter.loadFamily();
		}else{
			JSONArray array = JSON.parseArray(childIds);
			presenter.loadFamilyByChildIds(array);
		}
	}

	/**
	 * Pull-to-stretch handling. A downward drag, scaled by 0.4, resizes the header and consumes
	 * the event; a 100 px drag grows it by 40 px. Upward moves give a negative offset and fall
	 * through to normal scrolling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// A pull only starts when the content is scrolled to the top; until then the start
				// Y is reset on each move, so the first offset is 0.
				if (!dragging) {
					if (scrollView.getScrollY() != 0) {
						break;
					}
					touchStartY = event.getY();
				}
				float dragY;
				dragY = event.getY() - touchStartY;

				int marginOffset = (int) (dragY * 0.4);
				if (marginOffset >= 0) {
					dragging = true;
					resizeHeader(marginOffset);
					return true;
				}

				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				// A start Y above 0 marks that a pull began; a pull that started at exactly y 0
				// skips the snap-back.
				if (touchStartY > 0) {
					animateHeader();
					touchStartY = 0;
				}
				break;
		}
		return false;
	}
}
