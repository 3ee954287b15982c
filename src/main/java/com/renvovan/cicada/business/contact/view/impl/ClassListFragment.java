/*
 * Lists the contacts of one school, taken from a ContextSchoolInfo passed in the fragment
 * arguments. ContactListPresenter builds the list and SelectContactAdapter renders it. As the list
 * scrolls, the host activity's title switches between the school name and an empty string. This
 * needs a "transfer_data" argument and a host activity that is a CompontentActivity.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.presenter.ContactListPresenter;
import com.renvovan.startup.common.ui.base.BaseFragment;

import java.util.List;

public class ClassListFragment extends BaseFragment {
    /**
     * Assigned by the generated binding before initView runs, so initView can use it directly.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    public ClassListFragment() {
        super(R.layout.fragment_contact_class_list);
    }

    @Override
    protected void initView() {
        // Captured as final because the scroll listener reads the school name from it on every
        // scroll.
        final ContextSchoolInfo contextSchoolInfo = getArguments().getParcelable("transfer_data");
        ContactListPresenter presenter = new ContactListPresenter(getContext());
        // The list is built once here; later data changes do not reach the adapter.
        List<BizContactInfo> list = presenter.schoolContacts(contextSchoolInfo);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        SelectContactAdapter adapter = new SelectContactAdapter(getActivity(), list, false);
        recyclerview.setAdapter(adapter);
        // setOnScrollListener keeps a single listener, replacing any set earlier.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    linearLayoutManager.findLastVisibleItemPosition();
                    // The first visible index drives the title: at index 0 the header row is on
                    // screen and the title is blank; at index 1 or more it shows the school name.
                    int itemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // The cast fails if the fragment is hosted by any other activity type.
                    CompontentActivity fragment = (CompontentActivity) getActivity();
                    // Show the school name in the title once the list has scrolled past the top
                    if (itemPosition >=1) {
                        fragment.setViewTitle(contextSchoolInfo.getSchoolInfo().getSchoolName());
                    } else {
                        fragment.setViewTitle("");
                    }
                }
            }
        });
    }

}
