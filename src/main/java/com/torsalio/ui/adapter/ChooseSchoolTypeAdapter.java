/*
 * Supplies the rows of a list of school types, each showing the type's name above a divider line.
 * The divider is hidden on the final row, so the list ends without a trailing separator. Rows
 * reuse recycled views through a holder kept in the view's tag.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.SchoolType;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolTypeAdapter extends BaseAdapter {

	
	private Context mContext;
	private List<SchoolType> schoolTypes = new ArrayList<SchoolType>();
	
	public ChooseSchoolTypeAdapter(Context context, List<SchoolType> schoolTypes) {
		this.mContext = context;
		this.schoolTypes = schoolTypes;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		if (this.schoolTypes != null) {
			return this.schoolTypes.size();
		}
		
		return 0;
	}

	@Override
	public SchoolType getItem(int position) {
		return this.schoolTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only when no recycled view is passed in. Otherwise the
		// holder stored as the tag at first inflation is reused, which skips the findViewById
		// calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.mContext, R.layout.activity_choose_schooltype_item, null);
			
			holder.textViewSchoolType = (TextView) convertView.findViewById(R.id.textViewSchoolType);
			holder.viewLine = convertView.findViewById(R.id.viewLine);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because a recycled view may come from the last row
		// with its line hidden. With 3 types, position 2 hides the line and positions 0 and 1 show
		// it.
		if (position == (this.schoolTypes.size() - 1)) {	//the last line
			holder.viewLine.setVisibility(View.GONE);
		} else {
			holder.viewLine.setVisibility(View.VISIBLE);
		}
		
		holder.textViewSchoolType.setText(this.schoolTypes.get(position).getSchoolTypeName());
		
		return convertView;
	}
	
	private final class ViewHolder {
		TextView textViewSchoolType;
		View viewLine;
	}
}
