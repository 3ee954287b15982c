/*
 * A header with a title and a member count sits above a six-column grid of member icons, and
 * bindMembers fills it from a list of users. Every constructor inflates the layout first, so the
 * views exist before bindMembers runs. bindMembers caps how many users are shown. In editable mode
 * it appends add and remove marker entries. It then builds an adapter that sizes icons from
 * getIconSize and reports taps to the listener as a position plus an action code.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactMemberView extends RelativeLayout{

    /**
     * Tap callback. index is the adapter position; type is 0 for a member, 1 for the add marker
     * and 2 for the remove marker, as chosen in the click handler built in bindMembers.
     */
    interface OnMemberActionListener{

    	public void onMemberAction(int index,int type);
    }

    private View rootView;
    private Context context;

    RecyclerView memberList;
    TextView nameText;
    TextView countText;

    /**
     * Entries actually shown in the grid, including any markers; the adapter is built on this list
     * and convert reads icons from it by position.
     */
    private List<ContextUserInfo> members;


    public ContactMemberView(Context context) {
        super(context);
        initView(context);
    }

    public ContactMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContactMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ContactMemberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * The layout is inflated with no parent and then added as the only child with full width and
     * wrapped height, so these params replace any set on the inflated root.
     */
    private void initView(Context context){
        this.context = context;
        
        rootView = View.inflate(this.context, R.layout.view_contact_member, null);
        memberList = (RecyclerView)rootView.findViewById(R.id.recyclerview);
        nameText = (TextView)rootView.findViewById(R.id.tv_name);
        countText = (TextView)rootView.findViewById(R.id.tv_count);
        
        addView(rootView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
    
    
    public void bindMembers(String relation,List<ContextUserInfo> members,boolean editable,OnMemberActionListener listener){
    	this.members = new ArrayList<>();
		nameText.setText(relation);
		// The count shows the size of the list passed in, not the capped grid: 9 members print "9"
		// while only 6 icons appear.
		countText.setText(String.format(context.getString(R.string.member_count_family),String.valueOf(members.size())));

		//当展示的时候，只展示6个人
		if(members.size() > 6){
			this.members.addAll(members.subList(0, 6));
		}else{
			this.members.addAll(members);
		}
	
    	//当权限为编辑状态的时候展示4个人
    	if(editable){
			this.members  = new ArrayList<>();
    		if(members.size() > 4){
			    this.members.addAll(members.subList(0, 4));
    		}else{
			    this.members.addAll(members);
    		}

			if(CollectionUtils.isEmpty(this.members)){
				this.members = new ArrayList<>();
			}
			if (CollectionUtils.isNotEmpty(this.members)) {
				// Markers are ordinary ContextUserInfo objects tagged through the sex field;
				// convert and onClick recognise them by that string, ignoring case.
				ContextUserInfo add = new ContextUserInfo();
				add.setUserSex("add");
                this.members.add(add);
				ContextUserInfo remodev = new ContextUserInfo();
				remodev.setUserSex("remove");
				this.members.add(remodev);
			} else {
				ContextUserInfo add = new ContextUserInfo();
				add.setUserSex("add");
                this.members.add(add);
			}
    	}

        // Six columns fit both the read-only cap of 6 and the editable maximum of 4 members plus 2
        // markers.
        memberList.setLayoutManager(new GridLayoutManager(context, 6));
        // Computed once per bind and captured by the adapter, so every cell gets the same size.
        final int iconSize = getIconSize();

        BaseRecyclerAdapter<ContextUserInfo> adapter = new BaseRecyclerAdapter<ContextUserInfo>(context, R.layout.list_item_class_member, this.members) {
			@Override
			protected void convert(RecyclerViewHolder holder, final ContextUserInfo info, final int pos) {
				ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
				layoutParams.width = iconSize;
				layoutParams.height = iconSize;

				imageView.setLayoutParams(layoutParams);

				// This is the same object as info, because the adapter was handed this.members;
				// the icon URL comes from it.
				ContextUserInfo bizMember = ContactMemberView.this.members.get(pos);

				// Marker icons are only checked in editable mode, since the read-only list never
				// contains markers.
				if (editable) {
					if("remove".equalsIgnoreCase(info.getUserSex())) {
						imageView.setImageResource(R.drawable.icon_remove_member);
					}else if("add".equalsIgnoreCase(info.getUserSex())) {
						imageView.setImageResource(R.drawable.icon_add_member);
					}else{
						GlideImageDisplayer.displayImage(ContactMemberView.this.context, imageView, bizMember.getUserIcon(), R.drawable.default_user_icon);
					}
				} else {
					GlideImageDisplayer.displayImage(ContactMemberView.this.context, imageView, bizMember.getUserIcon(), R.drawable.default_user_icon);
				}

				// A fresh listener is set on each conversion, so pos and info always match the
				// item currently bound to this holder.
				holder.getConvertView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							if (editable) {
								if ("remove".equalsIgnoreCase(info.getUserSex())) {
									listener.onMemberAction(pos, 2);
								} else if("add".equalsIgnoreCase(info.getUserSex())) {
									listener.onMemberAction(pos, 1);
								} else {
									listener.onMemberAction(pos, 0);
								}
							} else {
								listener.onMemberAction(pos, 0);
							}


						}
					}
				});
			}
		};
		memberList.setAdapter(adapter);

    }
    
    /**
     * One eighth of the screen width in pixels; a 1080 px wide screen gives 135 px icons.
     */
    public int getIconSize() {
    	return ScreenUtils.getScreenWidth(context)/8;
    }
}
