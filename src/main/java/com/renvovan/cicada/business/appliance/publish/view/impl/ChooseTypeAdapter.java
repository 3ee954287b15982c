/*
 * Adapts either a list of school classes or a list of teachers into rows that each show a name, an
 * optional role line and a tappable check image. The listType field picks the source list for
 * getCount, getItem, getView and the click handler alike, so it must match the list that the
 * chosen constructor filled. Tapping a row's check image builds a display value and an id for that
 * row and posts a ClassMaterEvent on the default EventBus. The suffix, event type and name mode
 * setters shape both the shown text and the posted value, so they should be set before the list is
 * displayed.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.SchoolClass;
import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChooseTypeAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolClass> classes;
    private List<TeacherInfo> teachers;
    // 1 shows the class list, any other value the teacher list
    private int listType;
    /**
     * When true, class rows follow the position-0 and suffix rules in getView and onClick; when
     * false every class row uses just its final class name.
     */
    private boolean showSuffix;
    /**
     * Passed unchanged as the second argument of every posted ClassMaterEvent.
     */
    private int eventType;
    /**
     * Only the value 1 is tested: with showSuffix on, it makes rows after the first use the bare
     * final class name instead of the suffixed form.
     */
    private int finalNameMode;
    
    /**
     * Teacher constructor; classes stays null, so listType must be anything but 1 or getCount will
     * dereference a null list.
     */
    public ChooseTypeAdapter(int listType, Context context, List<TeacherInfo> teachers) {
        this.listType = listType;
        this.context = context;
        this.teachers = teachers;
    }
    
    /**
     * Class constructor; listType keeps its default of 0, which routes every method to the
     * still-null teacher list, so setListType(1) has to be called before the adapter is attached.
     */
    public ChooseTypeAdapter(Context context, List<SchoolClass> classes) {
        this.context = context;
        this.classes = classes;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setShowSuffix(boolean showSuffix) {
        this.showSuffix = showSuffix;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setFinalNameMode(int finalNameMode) {
        this.finalNameMode = finalNameMode;
    }

    @Override
    public int getCount() {
        if (1 == listType) {
            return classes.size();
        } else {
            return teachers.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (1 == listType) {
            return classes.get(position);
        } else {
            return teachers.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChooseTypeViewHolder holder;
        // No recycled row is available, so inflate one and cache its child views in a holder
        // stored as the tag; recycled rows then skip the findViewById lookups.
        if (null == convertView) {
            holder = new ChooseTypeViewHolder();
            convertView = View.inflate(context, R.layout.act_chosetype_listitem, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.act_chosetype_listitem_name);
            holder.jobView = (TextView) convertView.findViewById(R.id.act_chosetype_listitem_job);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.act_chosetype_listitem_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ChooseTypeViewHolder) convertView.getTag();
        }
        // Example with showSuffix on and finalNameMode 0: position 0 shows its plain class name, a
        // later row whose class name equals the fixed literal shows it unchanged, and any other
        // later row shows its final class name followed by the fixed suffix literal. With
        // finalNameMode 1, later rows show the final class name alone.
        if (1 == listType) {
            if (showSuffix) {
                if (0 == position) {
                    holder.nameView.setText(classes.get(position).getClassName());
                } else {
                    if (1 == finalNameMode) {
                        holder.nameView.setText(classes.get(position).getFinalClassName());
                    } else {
                        if (TextUtils.equals("全员教职工", classes.get(position).getClassName())) {
                            holder.nameView.setText(classes.get(position).getClassName());
                        } else {
                            holder.nameView.setText(classes.get(position).getFinalClassName() + "家长和老师");
                        }
                    }
                }
            } else {
                holder.nameView.setText(classes.get(position).getFinalClassName());
            }
        } else {
            holder.nameView.setText(teachers.get(position).getUserName());
            holder.jobView.setText(teachers.get(position).getRoleName());
            // Only teacher rows set the role line visible; class rows never change its visibility.
            holder.jobView.setVisibility(View.VISIBLE);
        }
        final ImageView checkBox = holder.checkBox;
        // A new listener is set on every bind so the captured position matches the row that the
        // recycled view now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long id;
                String value;
                boolean selected = false;
                // For class rows the new state is the inverse of the image's current selected flag
                // and is written into the model; the image itself changes only when getView next
                // runs over the stored flag. Teacher rows post selected as false and leave their
                // model untouched.
                if (1 == listType) {
                    if (checkBox.isSelected()) {
                        selected = false;
                    } else {
                        selected = true;
                    }
                    classes.get(position).setSelected(selected);
                    id = classes.get(position).getClassId();
                    if (showSuffix) {
                        // The value mirrors the text getView shows, except that position 0 posts
                        // the fixed literal rather than its class name.
                        if (0 == position) {
                            value = "全选";
                        } else {
                            if (1 == finalNameMode) {
                                value = classes.get(position).getFinalClassName();
                            } else {
                                if (TextUtils.equals("全员教职工", classes.get(position).getClassName())) {
                                    value = classes.get(position).getClassName();
                                } else {
                                    value = classes.get(position).getFinalClassName() + "家长和老师";
                                }
                            }
                        }
                    } else {
                        value = classes.get(position).getFinalClassName();
                    }
                } else {
                    id = teachers.get(position).getUserId();
                    // The user name followed by the role name in parentheses, so a name N with
                    // role R gives "N(R)".
                    value = teachers.get(position).getUserName() + "(" + teachers.get(position).getRoleName() + ")";
                }
                // Posts the position, eventType, a constant 0, the value, the id and the new
                // selected flag.
                EventBus.getDefault().post(new ClassMaterEvent(position, eventType, 0, value, id, selected));
            }
        });
        // Sync the image from the model on every bind, since a recycled view may still carry the
        // selected state of another row.
        if (1 == listType) {
            if (classes.get(position).isSelected()) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        } else {
            if (teachers.get(position).isSelected()) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        }
        return convertView;
    }

    /**
     * Holds the three child views looked up once per inflated row.
     */
    private final class ChooseTypeViewHolder {
        TextView nameView;
        TextView jobView;
        ImageView checkBox;
    }
}
