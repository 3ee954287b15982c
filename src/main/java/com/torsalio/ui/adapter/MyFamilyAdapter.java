/*
 * Backs a list in which each row shows one child (photo, name and class) above a strip of that
 * child's family members, each with an avatar, a relation label, a chat button and a phone button.
 * getView binds the child part through a recycled ViewHolder, then setFamilyMemberView rebuilds
 * the member strip by inflating one fresh view per member in getFamilyMemberView. Taps on the
 * child area and the add-family area open other screens with the child under "child_info". A
 * member's avatar or relation opens gotoPersonalHomePage, while chat and phone go through
 * ChatUtils and UiHelper. Every image loads through the shared ImageLoader with one set of display
 * options.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.FamilyInfo;
import com.torsalio.http.model.FamilyMember;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.activity.MyChildActivity;
import com.torsalio.buisness.family.view.impl.MyFamilyInviteActivity;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.utils.ChatUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyAdapter extends BaseAdapter {
	private Context mContext;
	
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter then works
	 * on that same list object.
	 */
	private List<FamilyInfo> familyInfos=new ArrayList<FamilyInfo>();
	
	private ImageLoader mImageLoader;// 网络图片下载
	private DisplayImageOptions mOptions;
	
	public MyFamilyAdapter(Context context, List<FamilyInfo> familyInfos,ImageLoader mImageLoader) {
		mContext = context;
		this.familyInfos=familyInfos;
		this.mImageLoader=mImageLoader;
		// Uses default_image_head as the placeholder for both child and member pictures.
		mOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head,1000);
	}
	
	/**
	 * Empties and refills the list held since construction, which is the caller's list, then
	 * notifies the view so visible rows are bound again.
	 */
	public void setData(List<FamilyInfo> children){
		this.familyInfos.clear();
		this.familyInfos.addAll(children);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return familyInfos!=null? familyInfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		return familyInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Row views are inflated once, and their child lookups are cached in a holder kept as the
		// view's tag, so a recycled row skips findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_my_family_item, null);
			holder.viewChildInfo = convertView.findViewById(R.id.viewChildInfo);
			holder.imageViewIcon = (ImageView)convertView.findViewById(R.id.imageViewIcon);
			holder.textViewName = (TextView)convertView.findViewById(R.id.textViewName);
			holder.textViewClass = (TextView)convertView.findViewById(R.id.textViewClass);
			holder.linearLayoutAddFamily = (LinearLayout)convertView.findViewById(R.id.linearLayoutAddFamily);
			holder.familyMemberLayout = (LinearLayout)convertView.findViewById(R.id.viewFamilyMember);
			holder.viewLine=convertView.findViewById(R.id.viewLine);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final FamilyInfo familyInfo=familyInfos.get(position);
		final UserChildInfo child = familyInfo.getChildInfo();
		
		// The divider shows only when there is exactly one child row. With two or more rows it is
		// hidden on every row.
		if(getCount()==1){
			holder.viewLine.setVisibility(View.VISIBLE);
		}else{
			holder.viewLine.setVisibility(View.GONE);
		}
		
		// Cancels any pending load on a recycled ImageView, so a late image from the row it last
		// showed cannot overwrite this child's picture.
		mImageLoader.cancelDisplayTask(holder.imageViewIcon);
		if(!TextUtils.isEmpty(child.getChildIcon())){
			mImageLoader.displayImage(child.getChildIcon(), holder.imageViewIcon, mOptions);
		}else{
			// When there is no icon URL, the default head is picked by comparing sex with the
			// localized female and male strings, ignoring case. Any other value gets the generic
			// head.
			if(child.getChildSex().equalsIgnoreCase(mContext.getResources().getString(R.string.female))){
				holder.imageViewIcon.setImageResource(R.drawable.default_image_head_girl);
			}else if(child.getChildSex().equalsIgnoreCase(mContext.getResources().getString(R.string.male))){
				holder.imageViewIcon.setImageResource(R.drawable.default_image_head_boy);
			}else{
				holder.imageViewIcon.setImageResource(R.drawable.default_image_head);
			}
		}
		holder.textViewName.setText(child.getChildName());
		holder.textViewClass.setText(child.getChildClassName());
		// Listeners are set again on every bind so the captured child matches the row now shown,
		// not the one the view was recycled from.
		holder.viewChildInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MyChildActivity.class);
				intent.putExtra("child_info", child);
				// CLEAR_TOP makes an existing instance of the target screen in the task come
				// forward, with the activities above it removed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		holder.linearLayoutAddFamily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MyFamilyInviteActivity.class);
				intent.putExtra("child_info", child);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		// The member strip is rebuilt on each bind because a recycled row may still hold another
		// child's members.
		setFamilyMemberView(familyInfo,holder.familyMemberLayout,familyInfo.getFamilyMembers());
		return convertView;
	}
	
	/**
	 * 填充家庭成员列表
	 * @param familyMemberView 家庭成员容器
	 * @param familyMembers 家庭成员列表
	 */
	private void setFamilyMemberView(final FamilyInfo familyInfo,LinearLayout familyMemberView,List<FamilyMember> familyMembers){
		// Clears old member views first, then adds one view per member in list order. An empty
		// member list leaves the strip empty.
		familyMemberView.removeAllViews();
		for (FamilyMember familyMember : familyMembers) {
			familyMemberView.addView(getFamilyMemberView(familyInfo,familyMember));
		}
	}
	
	/**
	 * 获取家庭成员视图
	 * @param familyMember 家庭成员信息
	 */
	private View getFamilyMemberView(final FamilyInfo familyInfo, final FamilyMember familyMember){
		// Each member gets a freshly inflated view; these views are not recycled.
		View view = View.inflate(mContext, R.layout.activity_my_family_member_item, null);
		ImageView imageViewIcon = ((ImageView)view.findViewById(R.id.imageViewIcon));
		TextView textViewRelation = ((TextView)view.findViewById(R.id.textViewRelation));
		mImageLoader.displayImage(familyMember.getUserIcon(), imageViewIcon, mOptions);
		textViewRelation.setText(familyMember.getRelation());
		// The chat icon shows only when the member is not the logged-in user and the child has a
		// non-empty class name. For example, with user id 5, member 7 with class "Class 2" is
		// shown, but member 5 is not. INVISIBLE keeps the icon's space so rows stay aligned.
		if(AppSharedPreferences.getInstance().getUserId().longValue()!=familyMember.getUserId()){
			if(!TextUtils.isEmpty(familyInfo.getChildInfo().getChildClassName())){
				view.findViewById(R.id.imageViewChat).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.imageViewChat).setVisibility(View.INVISIBLE);
			}
		}else{
			view.findViewById(R.id.imageViewChat).setVisibility(View.INVISIBLE);
		}
		// The chat title is the child's name joined directly to the relation, with no separator,
		// so "Amy" and "Mother" give "AmyMother".
		view.findViewById(R.id.imageViewChat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 进入聊天页面
				ChatUtils.gotoChatActivity(mContext, String.valueOf(familyMember.getUserId()), false, familyInfo.getChildInfo().getChildName() + familyMember.getRelation());
			}
		});
		view.findViewById(R.id.imageViewPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                UiHelper.startDialer(mContext,familyMember.getPhoneNum());
			}
		});
		// Tapping the avatar or the relation label does the same thing and opens the member's
		// page.
		imageViewIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoPersonalHomePage(familyMember);
			}
		});
		textViewRelation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoPersonalHomePage(familyMember);
			}
		});
		
		return view;
	}
	
	/**
	 * Passes the member's id and icon under MyMessageActivity's keys and, unlike the child
	 * screens, sets no intent flags.
	 */
	private void gotoPersonalHomePage(FamilyMember familyMember) {
		Intent intent = new Intent(mContext,MyMessageActivity.class);
		intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, familyMember.getUserId());
		intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, familyMember.getUserIcon());
		mContext.startActivity(intent);
	}
	
	private final class ViewHolder{
		View viewChildInfo;
		ImageView imageViewIcon;	//孩子头像
		TextView textViewName;	//孩子姓名
		TextView textViewClass;	//班级名称
		LinearLayout familyMemberLayout;
		LinearLayout linearLayoutAddFamily;
		View viewLine;
	}
}
