/*
 * Shows one tab of a template center as a paged pull-to-refresh list, loading general templates
 * when index is 0 and the user's own templates otherwise, through a TemplatePresenter that answers
 * via the TemplateView callbacks. Loading starts the first time the tab becomes visible; pulling
 * from the top reloads page 1 and pulling from the bottom asks for the next page. Tapping a row
 * either opens a TemplateOperator dialog (index 0) or selects the template at once, then routes to
 * adding a contact book entry, choosing a child or choosing a class. A receiver registered for the
 * fragment's lifetime reloads the tab at index 1 after a template is added.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import com.torsalio.ui.activity.ChooseClassActivity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.util.ListUtils;
import com.renvovan.cicada.taglayout.FlowLayout;
import com.renvovan.cicada.taglayout.TagAdapter;
import com.renvovan.cicada.taglayout.TagFlowLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.homecontactbook.domain.ContactBookTemplate;
import com.torsalio.buisness.homecontactbook.domain.MessageTag;
import com.torsalio.buisness.homecontactbook.presenter.TemplatePresenter;
import com.torsalio.buisness.homecontactbook.util.ContactBookHelper;
import com.torsalio.buisness.homecontactbook.view.TemplateView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师 模板中心
 * */
public final class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener, TemplateView, TemplateOperator.OperationCallback {

    /**
     * Tab index read from the arguments or saved state; 0 selects general templates and the
     * TemplateOperator dialog, any other value selects own templates and direct selection.
     */
    private int index;
    private boolean userVisible;
    /**
     * Set once the first load has been started, so later visibility changes do not reload the tab.
     */
    private boolean loaded;

    /**
     * Page last requested; incremented before a load-more request and decremented again in
     * onLoadFailed if that request fails.
     */
    private int pageNumber = 1;

    private PullToRefreshListView listView;
    private TemplateAdapter adapter;
    /**
     * Starts as the same list the adapter holds; appends mutate it, while a full reload replaces
     * the reference and hands the new list to the adapter.
     */
    private List<ContactBookTemplate> templates = new ArrayList<>();

    private TemplatePresenter requester;
    private LinearLayout emptyView;

    /**
     * Stores the index under the same key that onSaveInstanceState and onCreate use, so the value
     * survives recreation.
     */
    public static TemplateFragment newInstance(int index) {
        TemplateFragment fragment = new TemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TemplateFragment:Index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("TemplateFragment:Index", index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps templates, pageNumber and loaded across configuration
        // changes, while the saved index covers full recreation.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("TemplateFragment:Index");
        } else {
            index = getArguments().getInt("TemplateFragment:Index");
        }

        // Registered here and unregistered in onDestroy; register() calls getActivity(), which is
        // already attached because onAttach runs before onCreate.
        updateReceiver= new ManagerUpdateReceiver();
        updateReceiver.register();
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here rather than in onCreateView so that the list view from onCreateView already
        // exists when it is wired up.
        adapter = new TemplateAdapter(templates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The pull direction chooses the action: from the top resets to page 1, from the
                // bottom advances the page before loading it.
                if(refreshView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_START){
                    pageNumber=1;
                    refresh();
                }else if(refreshView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_END){
                    pageNumber++;
                    loadMore();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is attached by the fragment machinery.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contact_book_template,null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listViewDataShow);
        emptyView=(LinearLayout) view.findViewById(R.id.ll_no_data_view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        requester = new TemplatePresenter(getActivity(), this);
        // The activity field stays null when the host is any other activity type.
        if (activity instanceof TemplateCenterActivity) {
            this.activity=(TemplateCenterActivity) activity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after the superclass call, so userVisible always matches the
        // fragment's stored hint.
        if (getUserVisibleHint()) {
            userVisible = true;
            loadIfVisible();
        } else {
            userVisible = false;
        }
    }

    private void loadIfVisible() {
        if (userVisible && !loaded) {
            refresh();
            loaded = true;
        }
    }

    /**
     * When nothing is loaded yet there is no page to extend, so the pull indicator is simply
     * closed without a request.
     */
    private void loadMore() {
        if (index == 0) {
            if (ListUtils.isNotEmpty(templates)) {
                requester.requestTemplates(false, pageNumber);
            } else {
                listView.onRefreshComplete();
            }
        } else {
            if (ListUtils.isNotEmpty(templates)) {
                requester.requestCustomTemplates(false, pageNumber);
            } else {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Always asks for page 1 with the first argument true, whatever the current pageNumber.
     */
    private void refresh() {
        if (index == 0) {
            requester.requestTemplates(true, 1);
        } else {
            requester.requestCustomTemplates(true, 1);
        }
    }

    @Override
    public void onTemplatesLoaded(List<ContactBookTemplate> templates, boolean append) {
        // Closes the pull indicator first, whether this result answers a pull or the initial load.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        // An appended page keeps the current list and its empty-view state; only a full reload
        // re-decides between the list and the empty view.
        if (append) {
            this.templates.addAll(templates);
        } else {
            this.templates = templates;
            if(ListUtils.isEmpty(this.templates)){
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        // Needed in both branches: after a replace the adapter still points at the old list, and
        // after an append it must be notified.
        adapter.setData(this.templates);
    }

    @Override
    public void onLoadFailed() {
        // Only a result that arrives during a pull is rolled back; e.g. failing to load page 3
        // from the bottom returns pageNumber to 2 so the next pull asks for page 3 again.
        if (listView.isRefreshing()) {
            if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                pageNumber--;
            }
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onTemplateAdded() {
        // After a successful add, marks contact-book data for update and broadcasts ACTION so the
        // instance at index 1 reloads its first page.
        ContactBookHelper.update(getActivity());
        activity.sendBroadcast(new Intent(ManagerUpdateReceiver.ACTION));
    }

    @Override
    public void onTemplateAddFailed() {
    }

    @Override
    public void onMyClassesLoaded(List<ClassInfo> classInfos) {
        // Exactly one class skips the class chooser and goes straight to choosing a child; an
        // empty or multi-class result goes to ChooseClassActivity with the whole list.
        if (!ListUtils.isEmpty(classInfos) && classInfos.size() <= 1) {
            ClassInfo mClassInfo = classInfos.get(0);

            Intent intent=new Intent(getActivity(), ChooseChildActivity.class);
            intent.putExtra("class_info", mClassInfo);
            // selectedTemplate was stored by chooseTemplate before getMyClass was called, so this
            // callback depends on that order.
            intent.putExtra(ManagerUpdateReceiver.TEMPLATE_INFO, selectedTemplate);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }else{
            Intent intent=new Intent(getActivity(), ChooseClassActivity.class);
            intent.putExtra("class_list", (Serializable) classInfos);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ManagerUpdateReceiver.TEMPLATE_INFO, selectedTemplate);
            startActivity(intent);
        }
    }

    /**
     * Index 0 lets the dialog decide between choosing and adding the template through the
     * OperationCallback methods; other tabs choose immediately.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (index == 0) {
            TemplateOperator operator = new TemplateOperator(getActivity(), position);
            operator.setOperationInterface(this);
            operator.show();
        } else {
            chooseTemplate(position);
        }
    }

    private ManagerUpdateReceiver updateReceiver;

    @Override
    public void chooseTemplate(int position) {
        // The click position is one past the index into templates, e.g. tapping position 1 selects
        // templates.get(0).
        selectedTemplate = templates.get(position - 1);

        // With child info available from the host the entry screen opens directly; otherwise the
        // user's classes are fetched and onMyClassesLoaded continues the flow.
        UserChildInfo mUserChildInfo=activity.getChildInfo();
        if(mUserChildInfo!=null){
            Intent intent = new Intent(getActivity(), AddContactBookActivity.class);
            intent.putExtra(ManagerUpdateReceiver.TEMPLATE_INFO, selectedTemplate);
            intent.putExtra("child_info", mUserChildInfo);
            intent.putExtra("create_type", "create_type_use_template");
            intent.putExtra("come_from_teacher", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            requester.getMyClass(false);
        }
    }

    @Override
    public void requestTemplate(int position) {
        // Uses the same position minus one mapping as chooseTemplate.
        final ContactBookTemplate template = templates.get(position - 1);
        requester.addToMyTemplates(true,template.getTemplateId());
    }

    @Override
    public boolean isShouldHandleResponseData() {
        // Defers to the host when it is a BaseActivity; any other host makes presenter responses
        // be ignored.
        if(getActivity() instanceof BaseActivity){
            return  ((BaseActivity) getActivity()).isShouldHandleResponseData();
        }
        return false;
    }

    @Override
    public void showWaitDialog() {
    }

    @Override
    public void dismissWaitDialog() {
    }

    /**
     * Holds the template between chooseTemplate and onMyClassesLoaded.
     */
    private ContactBookTemplate selectedTemplate;

    private TemplateCenterActivity activity;

    /**
     * 设置字体替换
     */
    private String setReplaceStyle(String msg) {
        // Null or empty content yields an empty string; otherwise each occurrence of the two
        // placeholder strings is wrapped in a grey font tag for Html.fromHtml in getView.
        if (TextUtils.isEmpty(msg))
            return "";
        return msg
                .replace(getString(R.string.replace_tag_class), String.format("<font color=\"#9b9b9b\">%s</font>", getString(R.string.replace_tag_class)))
                .replace(getString(R.string.replace_tag_name), String.format("<font color=\"#9b9b9b\">%s</font>", getString(R.string.replace_tag_name)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context, matching where register() added the receiver.
        getActivity().getApplicationContext().unregisterReceiver(updateReceiver);
    }

// ------------------------------------------------------------------adapter---------------------------
    private class TemplateAdapter extends BaseAdapter {

        /**
         * Replaced wholesale by setData; the adapter keeps no copy of its own.
         */
        private List<ContactBookTemplate> templates;

        public TemplateAdapter(List<ContactBookTemplate> templates) {
            this.templates = templates;
        }

        public void setData(List<ContactBookTemplate> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public Object getItem(int position) {
            return templates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // Rows are recycled through the ViewHolder in the view tag, so lookups run only when a
            // new row is inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_contact_book_template, null);
                convertView.setTag(viewHolder);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_template_content);
                viewHolder.tagView = (TagFlowLayout) convertView.findViewById(R.id.template_tag_view);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ContactBookTemplate template = templates.get(position);
            viewHolder.title.setText(Html.fromHtml(setReplaceStyle(template.getTemplateContent())));

            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            // A new TagAdapter is set on every bind because each template carries its own tag
            // list, and a recycled row must not keep the previous row's tags.
            viewHolder.tagView.setAdapter(new TagAdapter<MessageTag>(template.getTags()) {

                @Override
                public View getView(FlowLayout parent, int position, MessageTag value) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_tag, viewHolder.tagView, false);
                    tv.setText(value.getTagName());
                    return tv;
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the two child views of a row so getView avoids repeated findViewById calls on
     * recycled rows.
     */
    static class ViewHolder {
        TextView title;
        TagFlowLayout tagView;
    }

    /**
     * Both action and extra-key constants are shared with the screens started from this fragment
     * through the TEMPLATE_INFO extra.
     */
    public class ManagerUpdateReceiver extends BroadcastReceiver {

        public static final String ACTION = "TemplateFragment:My_tag_update";
        public static final String TEMPLATE_INFO = "TemplateFragment:Template_Info";

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION);
            // Registered on the application context, so delivery does not depend on the hosting
            // activity being alive.
            getActivity().getApplicationContext().registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION)) {
                // Every tab registers a receiver, but only the own-template tab reloads, fetching
                // page 1 with the first argument false.
                if (index == 1) {
                    requester.requestCustomTemplates(false,1);
                }
            }
        }
    }
}
