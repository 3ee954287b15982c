/*
 * Backs a simpler member list whose rows show an avatar and a nickname. It shares the avatar,
 * delete-mode, tap and long-press behaviour of the class member adapter, but has no section
 * headers, badges or intros. The caller provides the list and an ImageLoader, toggles delete mode
 * with setShowDeleteIcon, and receives delete requests through ClassMemberOoperationInterface; the
 * adapter never edits the list itself. Each row's divider depends on its position relative to the
 * list size, so separators change when rows are added or removed and setData is called.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.ClassMember;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.ui.view.CustomDialogOperationMenus;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员家长适配器
 */
public class ClassInfoClassMemberPatriarchAdapter extends BaseAdapter {
	
	private List<ClassMember> classMemberList = new ArrayList<ClassMember>();
	private Context mContext;
	/**
	 * Target of delete requests from both the icon and the long-press menu; nothing happens while
	 * it is unset.
	 */
	private ClassMemberOoperationInterface classMemberOoperationInterface;
	private ImageLoader baseImageLoader = null;// 图片加载工具
    private DisplayImageOptions mDisplayImageOptionsHead = null; //图片加载配置
    private boolean isHeader;          //是否是超级管理员
    boolean showDeleteIcon= false;    //是否显示删除图标
	
	public ClassInfoClassMemberPatriarchAdapter(Context context, List<ClassMember> list, ImageLoader loader,boolean isHeader){
		mContext = context;
		this.isHeader = isHeader;
		baseImageLoader = loader;
        mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
		classMemberList = list;
    }
	
	/**
	 * Stores the given list by reference and redraws; the last-row divider is recomputed from the
	 * list's size on every bind.
	 */
	public void setData(List<ClassMember> list){
        classMemberList = list;
        this.notifyDataSetChanged();
    }
	/**
	 * While true, shows the delete icon on every other user's row and disables tap navigation.
	 */
	public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
        this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return classMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return classMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Lookups are cached in the tag only for newly inflated rows, so each visibility and image
		// below must be set on every bind.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.activity_my_class_info_classmember_patriarch_item, null);
			
			holder = new ViewHolder();
			holder.textViewName = (TextView)convertView.findViewById(R.id.textViewName);
            holder.imageViewDelete = (ImageView)convertView.findViewById(R.id.imageViewDelete);
            holder.imageViewIcon = (ImageView)convertView.findViewById(R.id.imageViewIcon);
            holder.contentLine = convertView.findViewById(R.id.contentLine);
            holder.bottomLine = convertView.findViewById(R.id.bottomLine);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final ClassMember classMember = classMemberList.get(position);
		// Setting the default head and calling cancelDisplayTask first prevent a recycled row from
		// showing, or later receiving, another member's avatar.
		holder.imageViewIcon.setImageResource(R.drawable.default_image_head);
		baseImageLoader.cancelDisplayTask(holder.imageViewIcon);
		// Non-empty icons load with "!200" appended. Empty icons fall back to the girl head when
		// sex equals "女" ignoring case, and to the boy head otherwise.
		if (!TextUtils.isEmpty(classMember.getUserIcon())) {
			baseImageLoader.displayImage(classMember.getUserIcon()+"!200",
					holder.imageViewIcon, mDisplayImageOptionsHead);
		}else {
			if (!TextUtils.isEmpty(classMember.getUserSex())
					&& classMember.getUserSex().equalsIgnoreCase("女")) {
			    holder.imageViewIcon.setImageResource(R.drawable.default_image_head_girl);
			} else {
			    holder.imageViewIcon.setImageResource(R.drawable.default_image_head_boy);
			}
		}
        holder.textViewName.setText(classMember.getUserNickName());
        // The current user's own row never shows the delete icon.
        if(AppSharedPreferences.getInstance().getUserId() != classMember.getUserId() && showDeleteIcon ){
            holder.imageViewDelete.setVisibility(View.VISIBLE);
        }else {
            holder.imageViewDelete.setVisibility(View.GONE);
        }
        // The last row swaps the inner divider for the bottom one. With three members, rows 0 and
        // 1 show contentLine and row 2 shows bottomLine; a single member shows only bottomLine.
        if(position == classMemberList.size()-1){
            holder.contentLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.contentLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
		
		// Re-attached on each bind so the listeners act on this row's member after the view is
		// recycled.
		holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (classMemberOoperationInterface != null) {
					classMemberOoperationInterface.deleteClassMember(classMember);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Taps only navigate when delete mode is off.
			    if(!showDeleteIcon){
                    gotoPersonalHomePage(classMember);
                }
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
            	// The menu is offered only by a header-mode adapter and only on another user's
            	// row. Returning true consumes the press so that no click follows.
            	if (AppSharedPreferences.getInstance().getUserId()!=classMember.getUserId()&&isHeader) {
            		CustomDialogOperationMenus customDialogOperationMenus = new CustomDialogOperationMenus(mContext, position, false, false, true, false, false);
                    customDialogOperationMenus.setOperationInterface(new CustomDialogOperationMenus.OperationInterface() {


                        public void onOperationForwarding(int position) {

                        }

                        @Override
                        public void onOperationCopy(int position) {

                        }

                        @Override
                        public void onOperationEdit(int position) {

                        }

                        @Override
                        public void onOperationSave(int position) {

                        }

                        // Only delete is wired; the other menu callbacks are left empty.
                        @Override
                        public void onOperationDelete(int position) {
                            if (classMemberOoperationInterface != null) {
                            	classMemberOoperationInterface.deleteClassMember(classMember);
                            }
                        }
                    });
                    customDialogOperationMenus.show();
                    return true;
                }

                return false;
            }
        });
		
		return convertView;
	}
	
	private class ViewHolder{
		public TextView textViewName;
		public ImageView imageViewDelete;
		public ImageView imageViewIcon;
		public View contentLine;
		public View bottomLine;
	}
	
	/**
	 * Opens MyMessageActivity with the member's id, user name and icon. FLAG_ACTIVITY_CLEAR_TOP
	 * brings forward an existing instance in the task and clears the activities above it.
	 */
	private void gotoPersonalHomePage(ClassMember classMember) {
		// 进入成员个人主页
		Intent myMessageIntent = new Intent(mContext, MyMessageActivity.class);
		myMessageIntent.putExtra(MyMessageActivity.USER_ID_AFFERENT, classMember.getUserId());
		myMessageIntent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, classMember.getUserName());
		myMessageIntent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, classMember.getUserIcon());
		myMessageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(myMessageIntent);
	}
	
	public void setClassMemberOoperationInterface(ClassMemberOoperationInterface classMemberOoperationInterface){
		this.classMemberOoperationInterface = classMemberOoperationInterface;
	}
	
	/**
	 * The owning screen performs the removal; the adapter only reports which member was chosen.
	 */
	public interface ClassMemberOoperationInterface{
		void deleteClassMember(ClassMember classMember);
	}

}
