/*
 * Shows a list of schools or of classes for the user to pick, and on confirm posts the picks as an
 * EMsgChooseSchoolOrClass event and closes the host activity. initView reads the "from", "title"
 * and "schoolId" arguments, gets rows from ChooseSchoolAndClassPresenter, and wires up the adapter
 * and its click listener. showSchoolClasses lets the presenter replace the rows later. Each
 * accepted click stores the row in currentInfo and then either replaces the selection with that
 * one row (rows with a school info) or toggles it (other class rows). updateSureButton then
 * refreshes the confirm button from selectedInfos.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseSchoolOrClass;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.ChooseSchoolAndClassPresenter;
import com.renvovan.cicada.business.contact_addteacher_child.view.SchoolClassView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolAndClassFragment extends BaseFragment implements SchoolClassView {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    private ChooseSchoolAndClassPresenter presenter;
    private ChooseSchoolAndClassAdapter adapter;
    private List<ChooseSchoolAndClassInfo> infos;
    /**
     * Row of the last accepted click. markCurrentSelected and toggleSelection both read it, so it
     * must be set before either runs.
     */
    private ChooseSchoolAndClassInfo currentInfo = null;
    private int selectedIndex = 0;
    /**
     * Rows the confirm button will post. It is created in initView and stays null until then.
     */
    private List<ChooseSchoolAndClassInfo> selectedInfos;


    public ChooseSchoolAndClassFragment() {
        super(R.layout.fragment_contact_choose_school_class);
    }

    /**
     * Single-choice marking: among rows with an empty title, only the one whose school ID (school
     * mode) or class ID (class mode) equals currentInfo's stays selected. Class rows without a
     * class info are left as they are. IDs are compared through longValue() because == on two Long
     * objects would compare references. The selection is then reset to just currentInfo, so
     * clicking school 7 after school 3 leaves selectedInfos holding only school 7's row. Requires
     * currentInfo to be set and, in school mode, every untitled row to carry a school info.
     */
    private void markCurrentSelected() {
        for (ChooseSchoolAndClassInfo info : infos) {
            if (TextUtils.isEmpty(info.getTitle())) {
                if (currentInfo.isChooseSchool()) {
                    if (info.getSchoolInfo().getSchoolId().longValue() == currentInfo.getSchoolInfo().getSchoolId().longValue()) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                } else {
                    if (info.getClassInfo() != null) {
                        if (info.getClassInfo().getClassId().longValue() == currentInfo.getClassInfo().getClassId().longValue()) {
                            info.setSelected(true);
                        } else {
                            info.setSelected(false);
                        }
                    }
                }
                selectedInfos.clear();
                selectedInfos.add(currentInfo);
                adapter.setData(infos);
            }
        }
    }

    /**
     * Multi-choice: flips the row at position and keeps selectedInfos in step with it. The
     * contains checks mean currentInfo is never added twice and never removed when absent. Assumes
     * currentInfo is the row at position, which the click listener arranges.
     */
    private void toggleSelection(int position) {
        if (infos.get(position).isSelected()) {
            infos.get(position).setSelected(false);
            if (selectedInfos.contains(currentInfo)) {
                selectedInfos.remove(currentInfo);
            }
        } else {
            infos.get(position).setSelected(true);
            if (!selectedInfos.contains(currentInfo)) {
                selectedInfos.add(currentInfo);
            }
        }
        adapter.notifyDataChanged();
    }

    /**
     * With anything picked, the button is enabled at full opacity with a count label; two picks,
     * for example, format sure_with_count with 2. With nothing picked it dims to 0.6 and stays
     * clickable only when "from" is 1, which lets that caller confirm an empty list.
     */
    private void updateSureButton() {
        if (CollectionUtils.isNotEmpty(selectedInfos)) {
            tvSure.setAlpha(1.f);
            tvSure.setEnabled(true);
            tvSure.setText(String.format(getString(R.string.sure_with_count), selectedInfos.size()));
        } else {
            tvSure.setAlpha(0.6f);
            if (1 == getArguments().getInt("from")) {
                tvSure.setEnabled(true);
            } else {
                tvSure.setEnabled(false);
            }
            tvSure.setText(getString(R.string.sure));
        }
    }

    /**
     * Presenter callback that replaces the rows both here and in the adapter. In the from == 1
     * class branch initView assigns no list itself, so the rows there come from this call.
     */
    @Override
    public void showSchoolClasses(List<ChooseSchoolAndClassInfo> infos) {
        this.infos = infos;
        adapter.setData(this.infos);
    }

    @Override
    protected void initView() {
        presenter = new ChooseSchoolAndClassPresenter(getActivity(), this);
        int type = getArguments().getInt("from");
        final String title = getArguments().getString("title");
        long schoolId = getArguments().getLong("schoolId");

        // Mode is chosen by text: a title equal, ignoring case, to the choose_school string means
        // school mode, and anything else means class mode. The "title" argument must be present,
        // or this line throws.
        final boolean isSchool = title.equalsIgnoreCase(getResources().getString(R.string.choose_school));

        selectedInfos = new ArrayList<>();

        if (isSchool) {
            infos = presenter.loadSchools(title, type);
        } else {
            // For caller 1, classes come from fetchClasses on a school info taken from the
            // arguments, or on a new one carrying only schoolId when none is found. Other callers
            // get classes from loadClassesFromDb by title and school ID.
            if (1 == type) {
                SchoolInfo schoolInfo = presenter.extractSchoolInfo(getArguments());
                if (schoolInfo == null) {
                    schoolInfo = new SchoolInfo();
                    schoolInfo.setSchoolId(schoolId);
                }
                presenter.fetchClasses(schoolInfo, 1);
            } else {
                infos = presenter.loadClassesFromDb(title, schoolId);
            }
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChooseSchoolAndClassAdapter(getActivity(), infos, isSchool);
        recyclerview.setAdapter(adapter);
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    linearLayoutManager.findLastVisibleItemPosition();
                    int i = linearLayoutManager.findFirstVisibleItemPosition();
                    // The cast requires the host activity to be a CompontentActivity; any other
                    // host makes scrolling throw ClassCastException.
                    CompontentActivity compontentActivity = (CompontentActivity) getActivity();
                    // Show the title in the toolbar once the list header scrolled away
                    if (i >= 1) {
                        compontentActivity.setViewTitle(title);
                    } else {
                        compontentActivity.setViewTitle("");
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                ChooseSchoolAndClassInfo item = (ChooseSchoolAndClassInfo) o;
                // A click counts only on an untitled school row with a school info, or on a
                // class-mode row with a class info. Class rows skip the title check, while a
                // titled header in school mode is ignored.
                final boolean enable = (TextUtils.isEmpty(item.getTitle()) && item.isChooseSchool() &&
                        item.getSchoolInfo() != null) || (!item.isChooseSchool() && item.getClassInfo() != null);
                if (!enable) {
                    return;
                }

                currentInfo = item;
                // Rows carrying a school info take the single-choice path; rows without one are
                // toggled, which allows several classes to be picked.
                if (item.getSchoolInfo() != null) {
                    markCurrentSelected();
                } else {
                    toggleSelection(position);
                }
                updateSureButton();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        // Sets the button's state before any click, so for callers other than 1 it starts dimmed
        // and disabled.
        updateSureButton();
    }

    @OnClick({R.id.tv_sure})
    public void onClick() {
        // Posts the current selection on the default EventBus for its subscribers, then finishes
        // the host activity. When "from" is 1 this can post an empty list.
        EventBus.getDefault().post(new EMsgChooseSchoolOrClass(selectedInfos));
        getActivity().finish();

    }

}
