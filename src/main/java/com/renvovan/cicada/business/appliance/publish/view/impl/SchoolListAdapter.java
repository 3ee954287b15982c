/*
 * Lists schools in a plain list, and each row embeds a nested list built from that school's data.
 * In displayMode 1, the row's CustomListView gets a ChooseTypeAdapter over the school's classes
 * when listKind is 1, or over its masters otherwise. In any other display mode, the row's
 * CustomExpandableListView gets a TeacherClassExpandableAdapter with every class group expanded
 * and tap-collapsing blocked. getView reads displayMode, listKind, singleSelect and roleType each
 * time it runs, so changes take effect on the next redraw.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.publish.domain.AllMemberInfo;
import com.renvovan.startup.common.ui.view.CustomExpandableListView;
import com.renvovan.startup.common.ui.view.CustomListView;

import java.util.List;

/**
 * 学校列表适配器
 */
public class SchoolListAdapter extends BaseAdapter {

    private Context context;
    private List<AllMemberInfo> members;
    private int displayMode;
    private boolean singleSelect;
    private int listKind;
    private int roleType;
    /**
     * Reassigned on every row bind in displayMode 1, so it ends up holding the nested adapter of
     * the row bound last. It stays null in other display modes.
     */
    ChooseTypeAdapter childAdapter = null;


    /**
     * 构造方法
     *
     * @param context 上下文
     * @param members 数据
     */
    public SchoolListAdapter(Context context, List<AllMemberInfo> members) {
        this.context = context;
        this.members = members;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public int getListKind() {
        return listKind;
    }

    public void setListKind(int listKind) {
        this.listKind = listKind;
    }

    /**
     * Notifies only the nested adapter of the most recently bound row. childAdapter is null until
     * a row has been bound in displayMode 1, so calling this earlier throws NullPointerException.
     */
    public void refreshChildAdapter() {
        childAdapter.notifyDataSetChanged();
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes if members is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolViewHolder holder;
        // Row views are reused, and the holder kept as the view tag spares the four findViewById
        // lookups on later binds.
        if (convertView == null) {
            holder = new SchoolViewHolder();
            convertView = View.inflate(context, R.layout.act_chosemember_parent, null);
            holder.schoolNameView = (TextView) convertView.findViewById(R.id.act_chosetype_schoolname);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.act_chosetype_checkbox);
            holder.classList = (CustomExpandableListView) convertView.findViewById(R.id.act_chosetype_expandablelistview);
            holder.memberList = (CustomListView) convertView.findViewById(R.id.act_chosetype_listview);
            convertView.setTag(holder);
        } else {
            holder = (SchoolViewHolder) convertView.getTag();
        }
        if (1 == displayMode) {
            holder.memberList.setVisibility(View.VISIBLE);
            if (1 == listKind) {
                holder.schoolNameView.setText(members.get(position).getSchoolName());
                // In single-select mode the class names show a suffix, and roleType 1 picks name
                // mode 1 while any other value picks mode 2. Multi-select hides the suffix and
                // sets no name mode.
                if (singleSelect) {
                    childAdapter = new ChooseTypeAdapter(context, members.get(position).getClasses());
                    childAdapter.setShowSuffix(true);
                    if (1 == roleType) {
                        childAdapter.setFinalNameMode(1);
                    } else {
                        childAdapter.setFinalNameMode(2);
                    }
                } else {
                    childAdapter = new ChooseTypeAdapter(context, members.get(position).getClasses());
                    childAdapter.setShowSuffix(false);
                }
                childAdapter.setListType(1);
            } else {
                // For any other list kind, the school name comes from the nested school info, and
                // the nested list shows masters instead of classes.
                holder.schoolNameView.setText(members.get(position).getSchoolInfo().getSchoolName());
                childAdapter = new ChooseTypeAdapter(2, context, members.get(position).getMasters());
                childAdapter.setListType(2);
            }
            // The school's row index, not a fixed value, is handed in as the event type, so each
            // row's nested adapter gets its own value.
            childAdapter.setEventType(position);
            holder.memberList.setAdapter(childAdapter);
        } else {
            holder.schoolNameView.setText(members.get(position).getSchoolName());
            holder.classList.setVisibility(View.VISIBLE);
            TeacherClassExpandableAdapter classAdapter = new TeacherClassExpandableAdapter(members.get(position).getClasses(), context);
            // The row index becomes the class adapter's mode. That adapter sends it in every
            // ClassMaterEvent, so each event carries the school row it came from.
            classAdapter.setMode(position);
            holder.classList.setAdapter(classAdapter);
            // 设置分组项的点击监听事件
            holder.classList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // 返回 true，屏蔽分组的点击展开/收起
                    return true;
                }
            });
            // Every class group is expanded in code. Together with the blocked group click, this
            // keeps every teacher row visible.
            if (members.get(position).getClasses().size() > 0) {
                for (int i = 0; i < members.get(position).getClasses().size(); i++) {
                    holder.classList.expandGroup(i);
                }
            }
        }
        return convertView;
    }

    /**
     * SchoolViewHolder
     */
    private final class SchoolViewHolder {
        TextView schoolNameView;//学校名字
        ImageView checkBox;// 复选框
        CustomExpandableListView classList; // 班级ExpandableListView
        CustomListView memberList;//选择的成员
    }


}
