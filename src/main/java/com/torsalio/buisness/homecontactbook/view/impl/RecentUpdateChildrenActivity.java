/*
 * Lists children with recent contact-book updates and opens a child's contact book when one is
 * tapped. The list starts from the Children_List extra sent by the teacher screen. It is then
 * replaced on every resume when the presenter calls back showRecentUpdates. The adapter and the
 * click handler both read the same children field, so a row position always indexes the same list.
 * Tapping a child also removes that child's id from the store's unread set.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.homecontactbook.store.ContactBookStore;
import com.torsalio.buisness.homecontactbook.presenter.ContactBookPresenter;
import com.torsalio.buisness.homecontactbook.view.ContactBookView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 有最近更新的孩子
 */
public class RecentUpdateChildrenActivity extends BaseActivity implements ContactBookView{
    @BindView(R.id.lv_children_list)
    ListView childrenListView;
    /**
     * Backing list read by both the adapter and the item click handler; set from the intent extra,
     * then replaced by showRecentUpdates.
     */
    private List<UserChildInfo> children;
    private ChildAdapter childrenAdapter;
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
    private ContactBookPresenter presenter;
    /**
     * Activity reference for the anonymous click listener; it is assigned after the list is set up
     * but only read when an item is clicked.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contact_book_choose_child);
        ButterKnife.bind(this);
        // Must run before setupList, because ListView.setAdapter asks the adapter for getCount and
        // that needs a list to size.
        readChildrenExtra();
        setupList();
        context = this;
        // Created last; onResume always follows onCreate and is the first to use it.
        presenter = new ContactBookPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume; the result arrives through showRecentUpdates and replaces the
        // list taken from the intent.
        presenter.getRecentUpdateChildren(true);
    }

    private void readChildrenExtra() {
        final Intent intent = getIntent();
        // Without the extra the screen starts with an empty list, so getCount returns 0 until the
        // presenter responds.
        if (intent.getSerializableExtra("Children_List") != null) {
            // Unchecked cast: the extra must be a Serializable List of UserChildInfo, as
            // TeacherContactBookActivity sends it; any other element type fails only later, when
            // an element is read.
            children = (List<UserChildInfo>) intent.getSerializableExtra("Children_List");
        }else{
            children = new ArrayList<UserChildInfo>();
        }
    }

    private void setupList() {
        setHeaderStyleWhiteWithoutLine();
        getHeaderTextViewTitle().setText("最近更新");

        childrenAdapter = new ChildAdapter();
        childrenListView.setAdapter(childrenAdapter);
        childrenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the children index because getItem reads the same
                // field and no header rows are added here.
                UserChildInfo info = children.get(position);
                Intent intent = new Intent(context, ContactBookActivity.class);
                intent.putExtra("child_info", info);
                intent.putExtra("come_from_teacher", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                // The unread id is removed as the child's page opens; ids are kept as strings, so
                // the numeric child id is converted first.
                ContactBookStore.getInstance().removeUnReadChildId(String.valueOf(info.getChildId()));
            }
        });
    }

    @Override
    public void showRecentUpdates(List<UserChildInfo> children) {
        this.children = children;
        // The adapter keeps no copy of its own, so swapping the field and notifying is enough to
        // redraw.
        childrenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onClassesLoaded(List<ClassInfo> classInfoList) {

    }

    private class ChildAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ChildViewHolder holder;

            // Recycled rows carry their holder in the tag, so findViewById runs only when a row is
            // first inflated.
            if (view == null) {
                holder = new ChildViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.activity_contact_book_choose_child_item, null);
                holder.iconView = (ImageView) view.findViewById(R.id.imageViewIcon);
                holder.nameView = (TextView) view.findViewById(R.id.textViewName);
                holder.classView = (TextView) view.findViewById(R.id.textViewClass);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }

            UserChildInfo info = children.get(position);
            // Every field is rebound on each call, so a recycled row shows the current child
            // rather than the one it last held.
            ImageLoader.getInstance().displayImage(info.getChildIcon(), holder.iconView, imageOptions);
            holder.nameView.setText(info.getChildName());
            holder.classView.setText(info.getChildClassName());
            return view;
        }
    }

    /**
     * Holds the three row views, looked up once per inflated row.
     */
    static class ChildViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView classView;
    }
}
