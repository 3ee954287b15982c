/*
 * Lists every member except the signed-in user as candidates to receive the super administrator
 * role, showing an avatar, a nickname and position-based dividers. The member list is filtered
 * once in the constructor and there is no later data setter, so showing a new list requires a new
 * adapter. The adapter has no click handling of its own; getItem returns a typed ClassMember so
 * the caller can read the member for a tapped position.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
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
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 转让超级管理员适配器
 */
public class ClassInfoTransferHeadTeacherAdapter extends BaseAdapter {

	private Context mContext;
	private List<ClassMember> classMemberList = new ArrayList<ClassMember>();
	private ImageLoader baseImageLoader = null;// 图片加载工具
    private DisplayImageOptions mDisplayImageOptionsHead = null; //图片加载配置
	
	public ClassInfoTransferHeadTeacherAdapter(Context context, List<ClassMember> list, ImageLoader loader){
		mContext = context;
		baseImageLoader = loader;
        mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
		// Filtering here means that count, positions and dividers all refer to the filtered list,
		// never to the caller's list.
		handleTeacherClassMemberData(list);
	}

	/**
	 * 处理班主任数据，屏蔽自己
	 */
	private void handleTeacherClassMemberData(List<ClassMember> list) {
		// Builds a new list, so the caller's list is left untouched and the original order is
		// kept. With four members of whom one is the current user, the adapter shows three rows.
		List<ClassMember> classOtherMemberList = new ArrayList<ClassMember>();
		for (ClassMember classMember : list) {
			if (classMember.getUserId() != AppSharedPreferences.getInstance().getUserId()) {
				classOtherMemberList.add(classMember);
			}
		}
		classMemberList = classOtherMemberList;
	}
	
	@Override
	public int getCount() {
		return classMemberList.size();
	}

	@Override
	public ClassMember getItem(int position) {
		return classMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.activity_my_class_info_transfer_headteacher_item, null);
			
			holder = new ViewHolder();
			holder.textViewName = (TextView)convertView.findViewById(R.id.textViewName);
			holder.imageViewIcon = (ImageView)convertView.findViewById(R.id.imageViewIcon);
			holder.topLine = convertView.findViewById(R.id.topLine);
            holder.contentLine = convertView.findViewById(R.id.contentLine);
            holder.bottomLine = convertView.findViewById(R.id.bottomLine);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final ClassMember classMember = classMemberList.get(position);
		// Cancelling any pending load before binding keeps a late download for the previous member
		// out of this recycled row.
		baseImageLoader.cancelDisplayTask(holder.imageViewIcon);
		// Non-empty icons load with "!200" appended. Otherwise a sex of "女" (in any case) gets the
		// girl head, and all other values get the boy head.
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
		// The top line shows only on row 0, the bottom line only on the last row, and the inner
		// line on every other row. A single candidate therefore shows the top and bottom lines
		// with no inner line.
		if(position == 0){
			holder.topLine.setVisibility(View.VISIBLE);
		}else{
			holder.topLine.setVisibility(View.GONE);
		}
		if(position == classMemberList.size()-1){
            holder.contentLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.contentLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
		
		return convertView;
	}
	
	private class ViewHolder{
		public TextView textViewName;
		public ImageView imageViewIcon;
		public View topLine;
        public View contentLine;
        public View bottomLine;
	}

}
