/*
 * Backs a list of class members where each row shows an avatar, a nickname, an optional admin
 * badge, an optional first subject, and a section header above the first row of each run of equal
 * sections. The owning screen supplies the list and an ImageLoader, switches delete mode through
 * setShowDeleteIcon, and registers a ClassMemberOperationInterface to receive delete requests. The
 * adapter itself never removes anything from the list. Tapping a row opens MyMessageActivity for
 * that member unless delete mode is on. A long press offers a delete menu only when the adapter
 * was built with isHeader true and the row is not the current user.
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
import com.torsalio.http.model.ClassMember;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.ui.view.CustomDialogOperationMenus;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员适配器
 */
public class ClassInfoClassMemberAdapter extends BaseAdapter {
    
    /**
     * Receives delete requests from both the delete icon and the long-press menu; while it is
     * null, both requests are silently ignored.
     */
    private ClassMemberOperationInterface   classMemberOperationInterface;
    private List<ClassMember>   classMemberList = new ArrayList<ClassMember>();
    private Context mContext;
    private ImageLoader baseImageLoader = null;// 图片加载工具
    private DisplayImageOptions mDisplayImageOptionsHead = null; //图片加载配置
    private boolean isHeader;          //是否是超级管理员
    boolean showDeleteIcon= false;    //是否显示删除图标
    
    public ClassInfoClassMemberAdapter(Context context,List<ClassMember> list, ImageLoader loader,boolean isHeader){
        mContext = context;
        this.isHeader = isHeader;
        classMemberList = list;
        baseImageLoader = loader;
        // Shared display options for every remote avatar load, built with the default head
        // drawable as their first argument.
        mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
    }

    /**
     * Keeps the caller's list by reference rather than copying it, then redraws. getView compares
     * each item's section with the previous item's, so the list should already be ordered by
     * section for the headers to group correctly.
     */
    public void setData(List<ClassMember> list){
        classMemberList = list;
        this.notifyDataSetChanged();
    }
    
    /**
     * Toggles delete mode for all rows at once. The icon appears on every row except the current
     * user's, and row taps stop navigating while the mode is on.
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
        
        // View lookups are cached in the row's tag only when a row is first inflated. Recycled
        // rows reuse the holder, so every image, visibility and text below must be set explicitly
        // on each call.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.activity_my_class_info_classmember_item, null);
            
            holder = new ViewHolder();
            holder.textViewTip = (TextView)convertView.findViewById(R.id.textViewTip);
            holder.textViewName = (TextView)convertView.findViewById(R.id.textViewName);
            holder.linearLayoutTop = (LinearLayout)convertView.findViewById(R.id.linearLayoutTop);
            holder.imageViewDelete = (ImageView)convertView.findViewById(R.id.imageViewDelete);
            holder.imageViewIcon = (ImageView)convertView.findViewById(R.id.imageViewIcon);
            holder.textViewIntro = (TextView)convertView.findViewById(R.id.textViewIntro);
            holder.viewLine = convertView.findViewById(R.id.viewLine);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        final ClassMember classMember = classMemberList.get(position);
        // Resetting to the default head and cancelling any pending load before binding stops a
        // recycled row from briefly showing, or later receiving, the previous member's avatar.
        holder.imageViewIcon.setImageResource(R.drawable.default_image_head);
        baseImageLoader.cancelDisplayTask(holder.imageViewIcon);
        if (!TextUtils.isEmpty(classMember.getUserIcon())) {
            // Only non-empty icon URLs are loaded, with the literal suffix "!200" appended.
            // Otherwise a sex value equal to "女" (ignoring case) picks the girl default head, and
            // anything else, including an empty value, picks the boy one.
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
        // The current user's own row never gets a delete icon, even in delete mode.
        if(AppSharedPreferences.getInstance().getUserId() != classMember.getUserId() && showDeleteIcon ){
            holder.imageViewDelete.setVisibility(View.VISIBLE);
        }else {
            holder.imageViewDelete.setVisibility(View.GONE);
        }
        //对"当前"控件初始化
        String currentStr = classMember.getSections();
        String previousStr;
        //注意，容错判断，之前条项的初始值；
        if(position-1 >= 0){
            // Position 0 is compared against "", so the first row gets a header unless its own
            // section is also empty.
            previousStr = classMemberList.get(position-1).getSections();
        }else{
             previousStr = "";
        }
        // Example with sections A, A, B: row 0 shows header A and no divider, row 1 hides the
        // header and shows the divider, and row 2 shows header B. Matching ignores case, so "a"
        // after "A" continues the same group.
        if(!previousStr.equalsIgnoreCase(currentStr)){
            //如果当前控件与之前不同，当前控件工具栏显示，并初始化
            holder.linearLayoutTop.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.GONE);
            holder.textViewTip.setText(currentStr);
        }else {
            //隐藏当前控件工具栏，修改分隔线
            holder.linearLayoutTop.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        holder.textViewName.setText(classMember.getUserNickName());
        // The else branch clears the badge so that a recycled row that last showed an admin does
        // not keep the icon.
        if (classMember.getIsHeader() == 1)
        {
            holder.textViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_admin, 0);
        }else {
            holder.textViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Only members whose user type is 1 get an intro: the first subject's name, or an empty
        // string when the subject list is empty.
        if (classMember.getUserType() == 1){
            holder.textViewIntro.setText(classMember.getSubjects().size() > 0?classMember.getSubjects().get(0).getSubjectName():"");
        }else {
            holder.textViewIntro.setText("");
        }

        // Listeners are re-attached on every bind so they capture this position's member rather
        // than whichever member the recycled view showed last.
        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (classMemberOperationInterface != null) {
                    classMemberOperationInterface.deleteClassMember(classMember);
                }
            }
        });
        
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // In delete mode a row tap does nothing, which leaves the delete icon as the only
                // action.
                if(!showDeleteIcon){
                    gotoPersonalHomePage(classMember);
                }
            }
        });
        
        
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so the row's click listener does not also
                // fire. Returning false leaves normal click handling in place.
                if (AppSharedPreferences.getInstance().getUserId()!=classMember.getUserId()&&isHeader) {
                    CustomDialogOperationMenus customDialogOperationMenus = new CustomDialogOperationMenus(mContext, position, false, false, true, false, false);
                    // Of the menu callbacks, only delete does anything; it routes to the same
                    // interface as the delete icon.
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

                        @Override
                        public void onOperationDelete(int position) {
                            if (classMemberOperationInterface != null) {
                                    classMemberOperationInterface.deleteClassMember(classMember);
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
        public TextView textViewTip;
        public TextView textViewName;
        public LinearLayout linearLayoutTop;
        public ImageView imageViewDelete;
        public ImageView imageViewIcon;
        public TextView textViewIntro;//简介
        public View viewLine;
    }
    
    /**
     * Passes the member's id, user name (not the nickname) and icon. FLAG_ACTIVITY_CLEAR_TOP means
     * that if MyMessageActivity is already in the task, it is brought forward and the activities
     * above it are cleared.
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

    public void setClassMemberOperationInterface(ClassMemberOperationInterface classMemberOperationInterface){
        this.classMemberOperationInterface = classMemberOperationInterface;
    }
    
    /**
     * Implemented by the owning screen to actually remove a member; the adapter only reports which
     * member was chosen.
     */
    public interface ClassMemberOperationInterface{
        void deleteClassMember(ClassMember classMember);
    }
    
    
}
