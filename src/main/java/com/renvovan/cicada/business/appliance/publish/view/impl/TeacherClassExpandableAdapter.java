/*
 * Turns a list of SchoolClass into an expandable list, with one group per class and one child per
 * teacher in that class. A child checkbox click changes no state here: it posts a ClassMaterEvent
 * on the default EventBus with the teacher and group positions, the mode from setMode, a display
 * name and the user id. The checkbox then shows the teacher's own isSelected flag on the next
 * bind. Group rows hide their checkbox, but its click handler marks or unmarks the whole class and
 * its teachers and records them in selectedUserIds and selectedNames. Each bind copies the group's
 * expansion state into its SchoolClass.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.SchoolClass;

import java.util.LinkedList;
import java.util.List;

/**
 * 老师类型适配器
 */
public class TeacherClassExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<SchoolClass> classes;
    /**
     * An index supplied through setMode and forwarded unchanged in every ClassMaterEvent this
     * adapter posts.
     */
    private int mode;
    /**
     * Shared by every group, and reset on each group checkbox click from that checkbox's current
     * selected state.
     */
    private boolean groupSelected;
    /**
     * Added to and removed from together with selectedNames, one entry per teacher. A LinkedList
     * keeps duplicates, so a teacher in two selected classes appears twice, and each remove drops
     * only the first match.
     */
    private List<Long> selectedUserIds;
    private List<String> selectedNames;

    /**
     * 构造方法
     *
     * @param classes ,班级
     */
    public TeacherClassExpandableAdapter(List<SchoolClass> classes, Context context) {
        this.classes = classes;
        this.context = context;
        selectedUserIds = new LinkedList<>();
        selectedNames = new LinkedList<>();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // 得到子item需要关联的数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are the teachers of the class at groupPosition, read straight from the model on
        // each call.
        return classes.get(groupPosition).getTeachers().get(childPosition);
    }

    // 得到子item的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, which is why hasStableIds returns false.
        return childPosition;
    }

    // 得到子item的视图界面
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // The holder is kept as the row tag, so a reused child row only has its texts,
            // visibility, listener and selection refreshed.
            convertView = View.inflate(context, R.layout.act_chosetype_listitem_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.act_chosetype_listitem_name);
            holder.jobView = (TextView) convertView.findViewById(R.id.act_chosetype_listitem_job);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.act_chosetype_listitem_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.nameView.setText(classes.get(groupPosition).getTeachers().get(childPosition).getUserName());
        // The job label is shown only when the teacher has a role name, and is GONE otherwise.
        if (!TextUtils.isEmpty(classes.get(groupPosition).getTeachers().get(childPosition).getRoleName())) {
            holder.jobView.setText(classes.get(groupPosition).getTeachers().get(childPosition).getRoleName());
            holder.jobView.setVisibility(View.VISIBLE);
        } else {
            holder.jobView.setVisibility(View.GONE);
        }
        final ImageView checkBox = holder.checkBox;
        // A new listener replaces the one left from the view's previous position, so the posted
        // indices always match the row as it is now bound.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The display name is the user name alone, or the name followed by the role in
                // parentheses: user name "X" with role "Y" gives "X(Y)".
                String teacherName = "";
                if (TextUtils.isEmpty(classes.get(groupPosition).getTeachers().get(childPosition).getRoleName())) {
                    teacherName = classes.get(groupPosition).getTeachers().get(childPosition).getUserName();
                } else {
                    teacherName = classes.get(groupPosition).getTeachers().get(childPosition).getUserName()
                            + "(" + classes.get(groupPosition).getTeachers().get(childPosition).getRoleName() + ")";
                }
                // childPosition 点击的是班主任，groupPosition  点击班级
                org.greenrobot.eventbus.EventBus.getDefault().post(new ClassMaterEvent(childPosition, groupPosition, mode, teacherName
                        , classes.get(groupPosition).getTeachers().get(childPosition).getUserId(),false));
            }
        });
        // The checkbox mirrors the model's flag, so a click shows up only after the teacher's
        // selected flag is updated and the list redraws.
        holder.checkBox.setSelected(classes.get(groupPosition).getTeachers().get(childPosition).isSelected());
        return convertView;
    }

    // 得到子item的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return classes.get(groupPosition).getTeachers().size();
    }

    // 得到group关联的数据
    @Override
    public Object getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    // 得到group的个数
    @Override
    public int getGroupCount() {
        return classes.size();
    }

    // 得到group的ID
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 得到group的视图界面
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.act_chosetype_listitem, null);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.act_chosetype_listitem_name);
            groupHolder.jobView = (TextView) convertView.findViewById(R.id.act_chosetype_listitem_job);
            groupHolder.iconView = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            groupHolder.checkBox = (ImageView) convertView.findViewById(R.id.act_chosetype_listitem_checkbox);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // The cast requires the name view's parent to be a LinearLayout. The left margin of 40 is
        // in pixels and indents the class name.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupHolder.nameView.getLayoutParams();
        layoutParams.leftMargin = 40;
        groupHolder.nameView.setLayoutParams(layoutParams);
        groupHolder.nameView.setText(classes.get(groupPosition).getFinalClassName());
        // Hidden on every bind, while its selected state is still refreshed below from the class's
        // flag.
        groupHolder.checkBox.setVisibility(View.GONE);

        // The current expansion is written back into the SchoolClass, so the model's expanded flag
        // follows what the list shows.
        if (isExpanded) {
            groupHolder.iconView.setImageResource(R.drawable.arrow_down);
            classes.get(groupPosition).setExpanded(true);
        } else {
            groupHolder.iconView.setImageResource(R.drawable.icon_arrow_right);
            classes.get(groupPosition).setExpanded(false);
        }
        final ImageView checkBox = groupHolder.checkBox;
        groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the class: if the box is already selected, the click unselects the class
                // and all its teachers, otherwise it selects them.
                if (checkBox.isSelected()) {
                    groupSelected = false;
                } else {
                    groupSelected = true;
                }
                classes.get(groupPosition).setSelected(groupSelected);
                // Every teacher gets the class's new flag, and its id and display name are added
                // or removed. The name is built exactly as in getChildView, so a remove matches
                // the string added earlier.
                int size = getChildrenCount(groupPosition);
                for (int i = 0; i < size; i++) {
                    classes.get(groupPosition).getTeachers().get(i).setSelected(groupSelected);
                    if (groupSelected) {
                        selectedUserIds.add(classes.get(groupPosition).getTeachers().get(i).getUserId());
                        if (TextUtils.isEmpty(classes.get(groupPosition).getTeachers().get(i).getRoleName())) {
                            selectedNames.add(classes.get(groupPosition).getTeachers().get(i).getUserName());
                        } else {
                            selectedNames.add(classes.get(groupPosition).getTeachers().get(i).getUserName()
                                    + "(" + classes.get(groupPosition).getTeachers().get(i).getRoleName() + ")");
                        }
                    } else {
                        selectedUserIds.remove(classes.get(groupPosition).getTeachers().get(i).getUserId());
                        if (TextUtils.isEmpty(classes.get(groupPosition).getTeachers().get(i).getRoleName())) {
                            selectedNames.remove(classes.get(groupPosition).getTeachers().get(i).getUserName());
                        } else {
                            selectedNames.remove(classes.get(groupPosition).getTeachers().get(i).getUserName()
                                    + "(" + classes.get(groupPosition).getTeachers().get(i).getRoleName() + ")");
                        }
                    }
                }
                // Redraws so the child checkboxes, which read each teacher's isSelected, and the
                // group box show the new state.
                notifyDataSetChanged();
            }
        });
        groupHolder.checkBox.setSelected(classes.get(groupPosition).isSelected());
        return convertView;
    }

    // 子item是否可选中
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    // ID是否稳定
    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    private class GroupViewHolder {
        TextView nameView;
        TextView jobView;
        ImageView iconView;
        ImageView checkBox;
    }

    private class ChildViewHolder {
        TextView nameView;
        TextView jobView;
        ImageView checkBox;
    }


}
