/*
 * Renders a contacts list that mixes section index rows with person rows, taking the row kind for
 * each item from ClassMember.getLayoutType. Type 2 rows inflate the index layout and show the
 * section text. Every other type inflates the person layout, and type 1 rows fill it with the head
 * icon, nickname, class name and first subject. getViewTypeCount reports three kinds, so recycled
 * views stay with their own type and the Holder read from a tag matches the layout.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter<T> extends BaseAdapter {

	private Context mContext;
	private ContactsAdapter<T>.Holder holder;
    private List<ClassMember> contacts = new ArrayList<ClassMember>();
    private DisplayImageOptions options;
    /**
     * Passed to setViewVisable to show or hide the padding and bottom views together.
     */
    private enum Visiable{show,gone};

	/**
	 * Suffix marking a head icon that names a local drawable: the text before the suffix is parsed
	 * as a resource id rather than loaded as a URL.
	 */
	public static final String LOCATION_IMG = "loc_img";

    /** 教学助手 */
    public static final int ACTION_ASSISTANT = 1;
    /** 育常关怀 */
    public static final int ACTION_KIDSCARE = 2;
    /** 群聊列表   */
    public static final int ACTION_GROUPCHAT = 3;

	public ContactsAdapter(Context context) {
		this.mContext = context;
		options = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
	}
    /**
     * Stores the given list reference as is and does not call notifyDataSetChanged itself.
     */
    public void setData(List<ClassMember> contacts){
        this.contacts = contacts;
    }
	
	@Override
	public int getCount() {
        return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The returned type must lie between 0 and 2 to match getViewTypeCount, so that the list
		// can recycle views by type.
		return contacts.get(position).getLayoutType();
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ContactsAdapter<T>.Holder holder;
		if(convertView==null){
			holder = new Holder();
			// Only the index layout sets indexName, and only the person layout sets the other
			// fields, so the binding below must use the fields that belong to its own type.
			if(type == 2){
				LayoutInflater sysInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView=sysInflater.inflate(R.layout.activity_contacts_index_view, null);
				holder.indexName = (TextView) convertView.findViewById(R.id.indexName);
			}else{
				LayoutInflater sysInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView=sysInflater.inflate(R.layout.activity_contacts_item_view, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.headIcon = (ImageView) convertView.findViewById(R.id.head_icon);
				holder.classs = (TextView) convertView.findViewById(R.id.classs);
				holder.duty = (TextView) convertView.findViewById(R.id.duty);
				holder.padding = (TextView) convertView.findViewById(R.id.padding);
				holder.bottom = (LinearLayout) convertView.findViewById(R.id.bottom);
			}
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		if(convertView!=null){
            ClassMember entity = (ClassMember)getItem(position);
			switch(type){
			case 1:
				// Cancelling any pending load on a recycled icon view stops an image requested for
				// an earlier row from landing here after the default head is set.
				ImageLoader.getInstance().cancelDisplayTask(holder.headIcon);
				holder.headIcon.setImageResource(R.drawable.default_image_head);
				if(entity.getUserIcon() != null&&entity.getUserIcon().length()>0){
					if(!entity.getUserIcon().endsWith(LOCATION_IMG)){
						setViewVisable(Visiable.show,holder);
                        ImageLoader.getInstance().displayImage(entity.getUserIcon(), holder.headIcon, options);
					}else{
						// For an icon of "123loc_img", indexOf finds the suffix at 3, substring
						// gives "123" and parseInt yields 123 as the drawable id. Rows like this
						// also hide the padding and bottom area.
						int iconID = Integer.parseInt((entity.getUserIcon().substring(0,entity.getUserIcon().indexOf(LOCATION_IMG))));
						holder.headIcon.setImageResource(iconID);
						setViewVisable(Visiable.gone,holder);
					}
					
				}else{
					setViewVisable(Visiable.show,holder);
					// If the sex matches neither string, the default head icon is shown.
					if(entity.getUserSex().equals(mContext.getResources().getString(R.string.male))){
						holder.headIcon.setImageResource(R.drawable.default_image_head_boy);
					}else if(entity.getUserSex().equals(mContext.getResources().getString(R.string.female))){
						holder.headIcon.setImageResource(R.drawable.default_image_head_girl);
					}
				}
				holder.name.setText(entity.getUserNickName());
				holder.classs.setText(entity.getClassName());
                // Only the first subject's name is shown. A null or empty subject list clears the
                // field, so a recycled row shows no stale text.
                if(entity.getSubjects() != null && entity.getSubjects().size()>0){
                    holder.duty.setText(entity.getSubjects().get(0).getSubjectName());
                }else{
                    holder.duty.setText("");
                }
				break;
			case 2:
				// A null section becomes empty text, so a recycled index row does not keep an old
				// heading.
				holder.indexName.setText(entity.getSections()!= null ? entity.getSections():"");
				break;
            default:
                break;
			}
			
		}
		return convertView;
	}
	
	private void setViewVisable(Visiable visiable,ContactsAdapter<T>.Holder holder){
		if(Visiable.show == visiable){
			holder.padding.setVisibility(View.VISIBLE);
			holder.bottom.setVisibility(View.VISIBLE);
		}else if(Visiable.gone == visiable){
			holder.padding.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.GONE);
		}
	}
	
	private class Holder{
		public ImageView headIcon;
		public TextView name;
		public TextView classs;
		public TextView duty;
		public TextView indexName;
		public TextView padding;
		public LinearLayout bottom;
	}

}
