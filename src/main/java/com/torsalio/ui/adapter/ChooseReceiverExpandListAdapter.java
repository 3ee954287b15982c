/*
 * Drives an ExpandableListView whose groups are ClassInfoAndMembers entries and whose children are
 * their UserBaseInfo members, each row with a checkbox. All selection state lives in the model
 * objects: each group keeps a status (all, none or half) and a selected count, and each member
 * keeps its own selected flag. Tapping a group row flips it between all and none and writes every
 * member flag. Tapping a member flips its flag, and updateClassInfoAndMembersStatus then recounts
 * the group and derives its status. Both paths call the optional UpdateReceiverInterface after the
 * model changes, then notifyDataSetChanged, so rows are redrawn from the new state.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.buisness.classinfo.domain.ClassInfoAndMembers;
import com.torsalio.http.model.UserBaseInfo;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class ChooseReceiverExpandListAdapter extends BaseExpandableListAdapter {
    private Context            mContext;
    /**
     * Supplied by the caller and used for both class icons and member avatars.
     */
    private ImageLoader        mImageLoader        = null;
    /**
     * Avatar options give member rows the default head image as placeholder; the class options
     * below use the class placeholder instead.
     */
    private DisplayImageOptions mAvatarOptions     = null;
    private DisplayImageOptions mClassOptions      = null;

    /**
     * Selection and expansion flags are written straight into these elements, so whoever holds the
     * same list sees them without any copying.
     */
    private List<ClassInfoAndMembers> classInfoAndMembers = null;

    /**
     * Group status codes stored through setSelectedStatus. A group tap treats any value other than
     * SELECTALL as a request to select all, so a half-selected group becomes fully selected on the
     * first tap.
     */
    public final static int SELECT_STATUS_SELECTHALF = -1;
    public final static int SELECT_STATUS_SELECTALL = 0;
    public final static int SELECT_STATUS_SELECTNONE = 1;

    /**
     * Optional listener; each call site checks it for null, so leaving it unset only skips the
     * notification.
     */
    private UpdateReceiverInterface updateReceiverInterface = null;
    
    /**
     * A null list is replaced with an empty one so getGroupCount returns 0 on the first layout.
     */
    public ChooseReceiverExpandListAdapter(Context context, List<ClassInfoAndMembers> classInfoAndMembers, ImageLoader imageLoader) {
        this.mContext = context;
        this.classInfoAndMembers = classInfoAndMembers;
        
        if(this.classInfoAndMembers == null) {
            this.classInfoAndMembers = new ArrayList<ClassInfoAndMembers>();
        }
        this.mImageLoader = imageLoader;

        mAvatarOptions = DisplayOptionsFactory
                .createOptions(R.drawable.default_image_head, 1000);
        mClassOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_class);
    }

    /**
     * Stores the list reference as given and redraws every row from it.
     */
    public void setData(List<ClassInfoAndMembers> classInfoAndMembers) {
        this.classInfoAndMembers = classInfoAndMembers;
        notifyDataSetChanged();
    }
    
    @Override
    public int getGroupCount() {
        return classInfoAndMembers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's member list, so each group needs a non-null
        // member list.
        return classInfoAndMembers.get(groupPosition).getUserBaseInfos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classInfoAndMembers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return classInfoAndMembers.get(groupPosition).getUserBaseInfos().get(childPosition);
    }

    /**
     * Group and child ids are their positions, which hasStableIds reports as stable.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    /**
     * Caches the group row's views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    class GroupViewHolder {
        TextView    textViewClassName;
        TextView textViewClassCount;
        ImageView imageViewClassLogo;
        ImageView   imageViewIndicator;
        ImageView imageViewCheckBox;
        FrameLayout frameLayoutIndicator;
        LinearLayout linearLayoutContent;
        View viewLine;
    }
    
    
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        // Fetched first so the click listeners below can capture this position's group as a final
        // value.
        final ClassInfoAndMembers classInfoAndMember = classInfoAndMembers.get(groupPosition);
        GroupViewHolder groupViewHolder = null;
        if(convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_message_send_choose_receiver_group, null);
            
            groupViewHolder.textViewClassName = (TextView)convertView.findViewById(R.id.textViewClassName);
            groupViewHolder.textViewClassCount = (TextView)convertView.findViewById(R.id.textViewClassCount);
            groupViewHolder.imageViewClassLogo = (ImageView)convertView.findViewById(R.id.imageViewClassLogo);
            groupViewHolder.imageViewIndicator = (ImageView)convertView.findViewById(R.id.imageViewIndicator);
            groupViewHolder.imageViewCheckBox = (ImageView)convertView.findViewById(R.id.imageViewCheckBox);
            groupViewHolder.frameLayoutIndicator = (FrameLayout)convertView.findViewById(R.id.frameLayoutIndicator);
            groupViewHolder.linearLayoutContent = (LinearLayout)convertView.findViewById(R.id.linearLayoutContent);
            groupViewHolder.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder)convertView.getTag();
        }
        
        // Copies the list's current expansion state into the model on every draw of this group.
        classInfoAndMember.setExpand(isExpanded);
        
        // Listeners are attached on every bind because a recycled row may have shown another group
        // before; each listener holds the group captured for this bind.
        groupViewHolder.linearLayoutContent.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Example: a group of 3 members in half state with 1 selected goes to SELECTALL
                // with count 3 and all flags true; a tap from SELECTALL goes to SELECTNONE with
                // count 0 and all flags false.
                if(classInfoAndMember.getSelectedStatus() == SELECT_STATUS_SELECTALL){
                    classInfoAndMember.setSelectedStatus(SELECT_STATUS_SELECTNONE);
                    classInfoAndMember.setSelectedCount(0);
                    setChildViewSelectedAll(classInfoAndMember, false);
                } else {
                    classInfoAndMember.setSelectedStatus(SELECT_STATUS_SELECTALL);
                    classInfoAndMember.setSelectedCount(classInfoAndMember.getUserBaseInfos().size());
                    setChildViewSelectedAll(classInfoAndMember, true);
                }
                
                // The members already carry the new state when the caller is told, before the
                // redraw.
                if(updateReceiverInterface != null) {
                    updateReceiverInterface.updateReceiver();
                }
                notifyDataSetChanged();
            }
        });
        
        // An open group shows the divider and the up arrow; a closed group removes the divider
        // without keeping its space.
        if(isExpanded) {
            groupViewHolder.viewLine.setVisibility(View.VISIBLE);
            groupViewHolder.imageViewIndicator.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_up);
        } else {
            groupViewHolder.viewLine.setVisibility(View.GONE);
            groupViewHolder.imageViewIndicator.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_down);
        }

        groupViewHolder.textViewClassName.setText(classInfoAndMember.getClassName());
        // The text joins the localized prefix, the selected count and the person word, e.g.
        // prefix, 2, suffix for two selected members; at zero it is INVISIBLE, so the row keeps
        // its layout.
        groupViewHolder.textViewClassCount.setText(mContext.getResources().getString(R.string.activity_messagesend_choosereceiver_seleted_pre) + classInfoAndMember.getSelectedCount() + mContext.getResources().getString(R.string.person));

        if(classInfoAndMember.getSelectedCount() > 0) {
            groupViewHolder.textViewClassCount.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.textViewClassCount.setVisibility(View.INVISIBLE);
        }
        
        // A class with no members hides the arrow but keeps its space, since there is nothing to
        // expand.
        if(classInfoAndMember.getUserBaseInfos().size() > 0) {
            groupViewHolder.imageViewIndicator.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.imageViewIndicator.setVisibility(View.INVISIBLE);
        }
        // A fixed suffix is appended to the class icon address before loading; the class
        // placeholder shows until the image arrives.
        mImageLoader.displayImage(classInfoAndMember.getClassIcon() + "!200", groupViewHolder.imageViewClassLogo, mClassOptions);
        
        // Drawing a group in all or none state rewrites every member's selected flag to match.
        // Half leaves member flags alone. A group tap also sets member flags itself before the
        // caller is told.
        if(classInfoAndMember.getSelectedStatus() == SELECT_STATUS_SELECTALL){
            groupViewHolder.imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_down);
            setChildViewSelectedAll(classInfoAndMember, true);
        } else if(classInfoAndMember.getSelectedStatus() == SELECT_STATUS_SELECTNONE){
            groupViewHolder.imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_nor);
            setChildViewSelectedAll(classInfoAndMember, false);
        } else {
            groupViewHolder.imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_half);
        }
        
        // Expands or collapses based on isExpanded as captured at bind time; the list then redraws
        // the group, which binds a fresh listener with the new value. The parent is cast to
        // ExpandableListView, so this adapter must be hosted by one.
        groupViewHolder.frameLayoutIndicator.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(isExpanded) {
                    ((ExpandableListView)parent).collapseGroup(groupPosition);
                } else {
                    ((ExpandableListView)parent).expandGroup(groupPosition);
                }
            }
        });
                
        return convertView;
    }

    /**
     * Sets every member flag to the given value but leaves the group's status and count unchanged,
     * so callers set those themselves.
     */
    public void setChildViewSelectedAll(ClassInfoAndMembers classInfoAndMember, boolean selectedAll) {
        for(UserBaseInfo userBaseInfo : classInfoAndMember.getUserBaseInfos()){
            userBaseInfo.setSelected(selectedAll);
        }
    }
    
    /**
     * Holder for a member row, cached in the row's tag like the group holder.
     */
    class ChildViewHolder {
        TextView textViewUserName;
        ImageView imageViewUserIcon;
        ImageView imageViewCheckBox;
    }
    
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        
        ChildViewHolder childViewHolder = null;
        if(convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_message_send_choose_receiver_child, null);
            
            childViewHolder.textViewUserName = (TextView)convertView.findViewById(R.id.textViewUserName);
            childViewHolder.imageViewUserIcon = (ImageView)convertView.findViewById(R.id.imageViewUserIcon);
            childViewHolder.imageViewCheckBox = (ImageView)convertView.findViewById(R.id.imageViewCheckBox);
            
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        
        // Group and member are looked up from the positions on each bind, so a recycled row shows
        // current data.
        ClassInfoAndMembers classInfoAndMember = classInfoAndMembers.get(groupPosition);
        final UserBaseInfo userBaseInfo = classInfoAndMembers.get(groupPosition).getUserBaseInfos().get(childPosition);
        
        childViewHolder.textViewUserName.setText(userBaseInfo.getUserName());
        mImageLoader.displayImage(userBaseInfo.getUserIcon(), childViewHolder.imageViewUserIcon, mAvatarOptions);

        // A group in ALL or NONE state decides the child checkbox whatever the member's own flag
        // says; only a half group reads per-member flags.
        if(classInfoAndMember.getSelectedStatus() == SELECT_STATUS_SELECTALL){
            childViewHolder.imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_down);
        } else if(classInfoAndMember.getSelectedStatus() == SELECT_STATUS_SELECTNONE){
            childViewHolder.imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_nor);
        } else if(userBaseInfo.isSelected()){
            childViewHolder.imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_down);
        } else {
            childViewHolder.imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_nor);
        }
        
        // Flips this member, then recounts the group before redrawing, so both the group header
        // and this checkbox reflect the new count.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userBaseInfo.setSelected(!userBaseInfo.isSelected());
                updateClassInfoAndMembersStatus(groupPosition);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Recomputes a group from its member flags. Example: 4 members with 2 selected give count 2
     * and SELECTHALF, 4 selected give SELECTALL and 0 give SELECTNONE. With no members, 0 equals
     * the size 0, so the first branch yields SELECTALL.
     */
    private void updateClassInfoAndMembersStatus(int groupPosition) {
        ClassInfoAndMembers classInfoAndMember = classInfoAndMembers.get(groupPosition);
        
        int selectedCount = 0;
        for(UserBaseInfo userBaseInfo : classInfoAndMember.getUserBaseInfos()) {
            if(userBaseInfo.isSelected()) {
                selectedCount ++;
            }
        }
        
        classInfoAndMember.setSelectedCount(selectedCount);
        
        if(selectedCount == classInfoAndMember.getUserBaseInfos().size()) {
            classInfoAndMember.setSelectedStatus(SELECT_STATUS_SELECTALL);
        } else if(selectedCount == 0) {
            classInfoAndMember.setSelectedStatus(SELECT_STATUS_SELECTNONE);
        } else {
            classInfoAndMember.setSelectedStatus(SELECT_STATUS_SELECTHALF);
        }
        
        // The caller is notified after count and status are stored; the child click redraws only
        // after this returns.
        if(updateReceiverInterface != null) {
            updateReceiverInterface.updateReceiver();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Passing null turns the notifications off.
     */
    public void setUpdateReceiverInterface(UpdateReceiverInterface updateReceiverInterface) {
        this.updateReceiverInterface = updateReceiverInterface;
    }
    
    /**
     * Fired after any selection change, with the models already updated; it carries no arguments,
     * so the receiver reads the state from the shared list.
     */
    public interface UpdateReceiverInterface {
        public void updateReceiver();
    }
}
