/*
 * Shows one school notice in a fragment built on the fr_schoolnotice_detail layout. initView binds
 * the views, creates the presenter and starts the load. The presenter then answers through
 * showNotice with the notice text and author, through showDetail with read counts and receipt
 * state, and through showNoUpdate once a receipt has gone out. The receipt button sends the stored
 * messageId with the user's custom type.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeDetail;
import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeInfo;
import com.renvovan.cicada.business.appliance.schoolnotice.presenter.SchoolNoticePresenter;
import com.renvovan.cicada.business.appliance.schoolnotice.view.SchoolNoticeView;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.DateUtils;

/**
 * One school notice (yxb://school_notice_detail, arguments schoolId and messageId): loads the
 * notice for the school and its classes, then who has read it; a notice that asks for a receipt
 * and is not confirmed yet shows the receipt button, which sends it.
 */
public class SchoolNoticeDetailFragment extends BaseFragment implements SchoolNoticeView {
    private SchoolNoticePresenter presenter;
    private String messageId;
    private TextView title;
    private TextView name;
    private TextView date;
    private TextView content;
    private TextView read;
    private Button receipt;

    public SchoolNoticeDetailFragment() {
        super(R.layout.fr_schoolnotice_detail);
    }

    @Override
    protected void initView() {
        title = (TextView) findView(R.id.fr_schoolnotice_detail_title);
        name = (TextView) findView(R.id.fr_schoolnotice_detail_name);
        date = (TextView) findView(R.id.fr_schoolnotice_detail_date);
        content = (TextView) findView(R.id.fr_schoolnotice_detail_content);
        read = (TextView) findView(R.id.fr_schoolnotice_detail_read);
        receipt = (Button) findView(R.id.fr_schoolnotice_detail_receipt);
        // The listener reads presenter and messageId, which are only assigned a few lines below;
        // this works because no click can arrive before initView returns.
        receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendReceipt(messageId, UserPreferences.getInstance().getCustomType());
            }
        });
        presenter = new SchoolNoticePresenter(this);
        // getLong returns 0 when the schoolId argument is missing, and getArguments must not be
        // null here.
        long schoolId = getArguments().getLong("schoolId");
        messageId = getArguments().getString("messageId");
        // The load takes school ids as a JSONArray, here holding just the one school, together
        // with the class ids the presenter finds for it.
        JSONArray schoolIds = new JSONArray();
        schoolIds.add(schoolId);
        showWaitDialog();
        presenter.loadNoticeInfo(messageId, schoolIds, presenter.getClassIdsBySchool(getContext(), schoolId));
    }

    @Override
    public void showNotice(SchoolNoticeInfo notice) {
        // A null notice leaves the screen unchanged.
        if (notice == null) {
            return;
        }
        title.setText(notice.getTitle());
        content.setText(notice.getContent());
        date.setText(DateUtils.formatDate(notice.getCreateDate()));
        if (notice.getUserInfo() != null) {
            name.setText(notice.getUserInfo().getUserName());
        }
    }

    @Override
    public void showDetail(SchoolNoticeDetail detail) {
        if (detail == null) {
            return;
        }
        read.setText("已读 " + detail.getReadTeacher() + " 未读 " + detail.getUnReadTeacher());
        // The button shows only while the detail says the receipt is not confirmed.
        receipt.setVisibility(detail.isConfirmStatus() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showNoUpdate() {
        receipt.setVisibility(View.GONE);
        showToast("已回执");
    }

    @Override
    public void onDestroy() {
        // presenter is assigned only in initView, so this check covers a fragment destroyed before
        // its views were set up.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
