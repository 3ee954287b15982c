/*
 * Presents a whole class info page as a single list row whose contents are filled in by the owner
 * rather than by the adapter. getView inflates the page layout once, caches its controls in a
 * public ViewHolder, and hands that holder to the registered ClassInfoHomePageInterface on every
 * bind. Without a registered handler, the page shows only its inflated defaults.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.renvovan.cicada.ui.view.CustomSwitchButton;

public class ClassInfoHomePageAdapter extends BaseAdapter {
    
    private Context mContext;
        
    public ClassInfoHomePageAdapter(Context context){
        mContext = context;
        
    }
    
    @Override
    public int getCount() {
        // There is always exactly one row, so position is always 0 and getItem has no backing data
        // to return.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        // Lookups run only when the page is first inflated; recycled views reuse the holder stored
        // in the tag.
        if(convertView == null){
            holder = new ViewHolder();
            
            convertView = View.inflate(mContext, R.layout.activity_my_class_info_homepage, null);
            
            // The member grid, count and container fields are bound to the views whose ids end in
            // Teacher.
            holder.customGridViewClassMember = (CustomGridView)convertView.findViewById(R.id.customGridViewTeacher);
            holder.textViewClassMemberCount = (TextView) convertView.findViewById(R.id.textViewCountTeacher);
            holder.linearLayoutClassMember = (LinearLayout)convertView.findViewById(R.id.linearLayoutTeacher);
            holder.textViewMessageAlert = (TextView)convertView.findViewById(R.id.textViewMessageAlert);
            holder.switchButtonMessageAlert = (CustomSwitchButton)convertView.findViewById(R.id.switchButtonMessageAlert);
            holder.viewMessageClearCache = convertView.findViewById(R.id.viewMessageClearCache);
            holder.viewSensitiveWord = convertView.findViewById(R.id.viewSensitiveWord);
            holder.viewMyNick = convertView.findViewById(R.id.viewMyNickName);
            holder.viewQRCode = convertView.findViewById(R.id.viewQRCode);
            holder.viewClassSubject = convertView.findViewById(R.id.viewClassSubject);
            holder.viewClassRole = convertView.findViewById(R.id.viewClassRole);
            holder.buttonQuitClass = (Button) convertView.findViewById(R.id.buttonQuitClass);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        
        // The handler runs on every getView call, not just the first one, so whatever it sets,
        // such as texts and listeners, must be safe to set again.
        if(classInfoHomePageInterface != null){
            classInfoHomePageInterface.handleHomePage(holder);
        }

        return convertView;
    }
    
    /**
     * Public so that the handler can reach each control directly.
     */
    public final class ViewHolder {
        public CustomGridView customGridViewClassMember;
        public TextView textViewClassMemberCount;
        public LinearLayout linearLayoutClassMember;
        public TextView textViewMessageAlert;
        public CustomSwitchButton switchButtonMessageAlert;
        public View viewMessageClearCache;
        public View viewSensitiveWord;
        public View viewMyNick;
        public View viewQRCode;
        public View viewClassSubject;
        public View viewClassRole;
        public Button buttonQuitClass;
        public LinearLayout linearLayoutClassInfo;
    }
    
    
    private ClassInfoHomePageInterface classInfoHomePageInterface;
    
    /**
     * Implemented by the screen that owns the page, to populate the controls and wire up their
     * actions.
     */
    public interface ClassInfoHomePageInterface{
        void handleHomePage(ViewHolder holder);
    }
    
    public void setClassInfoHomePageInterface(ClassInfoHomePageInterface classInfoHomePageInterface){
        this.classInfoHomePageInterface = classInfoHomePageInterface;
    }
}
