/*
 * Shows a QR code for joining a school, or one of its classes, and shares a registration link.
 * initView reads the school argument and the optional class argument, sets the host's title, and
 * asks the presenter for the code, passing the class id or 0. The presenter answers through
 * showQrCodeUrl, which loads the image and reveals the layout. The share button does nothing until
 * that answer has stored a non-empty qrContent.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.QrCodeView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.share.ShareUtils;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;

/**
 * 入园二维码
 */

public class ShareQrCodeFragment extends BaseFragment implements View.OnClickListener,QrCodeView{

    @BindView(R.id.fr_share_qrcode_qr)
    ImageView qrBitmap;

    @BindView(R.id.fr_share_qrcode_addschool)
    ImageView iv_addSchool;

    @BindView(R.id.fr_share_qrcode_addclass)
    ImageView iv_addClass;

    @BindView(R.id.fr_share_qrcode_school)
    TextView school;

    @BindView(R.id.fr_share_qrcode_class)
    TextView tvClass;

    @BindView(R.id.fr_share_qrcode_rl_top)
    RelativeLayout rl_top;

    @BindView(R.id.fr_share_qrcode_tvshare)
    TextView tvShare;

    @BindView(R.id.fr_share_qrcode_rl_bottom)
    RelativeLayout rl_bottom;

    private SchoolManagementPresenter presenter;
    /**
     * Required: initView, showQrCodeUrl and onClick read its id or name without a null check.
     */
    private SchoolInfo schoolInfo;
    /**
     * Optional; null selects the school-wide code, which changes the title, the request, the
     * labels and the shared link.
     */
    private ClassInfo classInfo;
    /**
     * Set only by a non-empty showQrCodeUrl result; it stays null until then, so onClick does
     * nothing before that.
     */
    private String qrContent;


    public ShareQrCodeFragment() {
        super(R.layout.fr_share_qrcode);
    }

    @Override
    public void showQrCodeUrl(String qrContent) {

        // A null or empty result leaves the top and bottom sections as they are and keeps sharing
        // off.
        if (!TextUtils.isEmpty(qrContent)) {
            this.qrContent = qrContent;
            // The result is loaded as an image address, with the default user icon resource passed
            // along.
            GlideImageDisplayer.display(getContext(), qrBitmap, qrContent, R.drawable.default_user_icon);
            school.setText(schoolInfo.getSchoolName());
            if (classInfo != null) {
                tvClass.setText(classInfo.getFinalClassName());
                iv_addClass.setVisibility(View.VISIBLE);
            } else {
                tvClass.setVisibility(View.GONE);
                iv_addSchool.setVisibility(View.VISIBLE);
            }
            rl_top.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void initView() {

        schoolInfo = getArguments().getParcelable("school_info");
        classInfo = getArguments().getParcelable("class_info");
        // The host must be a CompontentActivity; any other activity throws a ClassCastException
        // here.
        CompontentActivity activity = (CompontentActivity) getActivity();
        if (classInfo != null) {
            activity.setViewTitle(getString(R.string.addclass_fromqrcode));
        } else {
            activity.setViewTitle(getString(R.string.addshcool_fromqrcode));
        }
        tvShare.setOnClickListener(this);
        presenter = new SchoolManagementPresenter(this);
        // A class sends its own id, for example 34; without a class, 0L is sent.
        presenter.showQrCode(schoolInfo.getSchoolId(), classInfo != null ? classInfo.getClassId().longValue() : 0L);
    }

    @Override
    public void onClick(View v) {

        if (!TextUtils.isEmpty(qrContent)) {
            // For schoolId 12 and classId 34 the link is getWebBaseUrl() +
            // "yxbAppWeb/happyPark/addChildApp.html?schoolId=12&classId=34". Without a class, the
            // classId parameter is left out.
            String link = classInfo != null ? StartupConfig.AppConfig.getWebBaseUrl() + ("yxbAppWeb/happyPark/addChildApp.html?schoolId=" + schoolInfo.getSchoolId() + "&classId=" + classInfo.getClassId()) : StartupConfig.AppConfig.getWebBaseUrl() + ("yxbAppWeb/happyPark/addChildApp.html?schoolId=" + schoolInfo.getSchoolId());

            // The share title is the school name followed by the registration suffix, and the
            // image argument is empty.
            ShareUtils.shareContent(getActivity(), schoolInfo.getSchoolName() + "-入园登记", "点击填写宝贝信息，完成入园登记", "", link);
        }


    }

}
