/*
 * Shows the about screen with the installed version name, an update button and a service link.
 * initView fills the version label and starts a version check with the wait dialog. The
 * presenter's answer lands in showUpdate, which stores the model and swaps the label for the
 * button; showNoUpdate leaves the screen as it is. onClick reads the stored model.
 */
package com.renvovan.cicada.business.about.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.about.presenter.AboutPresenter;
import com.renvovan.cicada.business.about.view.AboutView;
import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.update.UpdateHelper;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.util.ToastUtils;

/**
 * 关于信息界面.
 */
public class AboutFragment extends BaseFragment implements AboutView {
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    /**
     * Stays null until showUpdate runs; the version row and the update button both read it.
     */
    private VersionUpdate update;

    public AboutFragment() {
        super(R.layout.fragment_about);
    }

    @Override
    public void showNoUpdate() {

    }

    @Override
    public void showUpdate(VersionUpdate model) {
        update = model;
        // Shows the label when there is nothing to install and the button otherwise, so the button
        // is visible only while update holds an installable model.
        if (model == null || model.getUpdateType() == 0) {
            tvVersionName.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);
        } else {
            tvVersionName.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        tvVersionName.setText(ScreenUtils.getVersionName(App.getInstance()) + "");

        AboutPresenter presenter = new AboutPresenter(getActivity(), this);
        presenter.checkVersion(true);
    }

    @OnClick(value = {R.id.tv_version_name, R.id.btn_update, R.id.textViewService, R.id.ll_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_version: {
                // Tapping the version row shows the no-new-version toast only while no model is
                // stored; with one stored, the tap does nothing.
                if (update == null) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.no_new_version), Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.btn_update: {
                // The button is made visible only by showUpdate with a non-null, non-zero model,
                // so that model is what the helper receives.
                UpdateHelper downloadDialog = new UpdateHelper(getActivity());
                downloadDialog.startUpdate(update);
                break;
            }
            case R.id.textViewService: {
                // The page arguments go into an inner bundle stored under bundle_key_args, with
                // refresh turned off, before the hybrid route is opened.
                Bundle bundle = new Bundle();
                bundle.putString("load_url", ApiUrls.getServiceAgreementUrl());
                bundle.putBoolean("has_refresh", false);
                bundle.putString("title", "晨星服务协议");
                Bundle bd = new Bundle();
                bd.putBundle("bundle_key_args", bundle);
                Router.getInstance().open("yxb://hybrid", bd);
                break;
            }
            // Clicks on the version label also arrive here and end in this branch.
            default:
                break;
        }
    }
}
