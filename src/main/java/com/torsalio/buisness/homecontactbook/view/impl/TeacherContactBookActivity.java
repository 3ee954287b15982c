/*
 * Teacher's contact-book home screen. It shows a summary row of children with recent updates, plus
 * entries for the template center, all members and an about page. On each resume the presenter
 * fetches recent updates and calls back showRecentUpdates, which also writes the unread count and
 * unread child ids to ContactBookStore. The all-members entry asks the presenter for classes and
 * is answered through onClassesLoaded. The presenter must exist before onResume runs, which
 * onCreate ensures.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import com.torsalio.ui.activity.ChooseClassActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.homecontactbook.store.ContactBookStore;
import com.torsalio.buisness.homecontactbook.presenter.ContactBookPresenter;
import com.torsalio.buisness.homecontactbook.view.ContactBookView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ClickUtils;
import com.torsalio.utils.WebViewLauncher;

import java.io.Serializable;
import java.util.List;

public class TeacherContactBookActivity extends BaseActivity implements ContactBookView{
    @BindView(R.id.ll_recent_update_view)
    LinearLayout recentUpdateView;
    @BindView(R.id.ll_children_view)
    LinearLayout childrenView;
    @BindView(R.id.textViewCount)
    TextView textViewCount;
    @BindView(R.id.ll_template_center)
    LinearLayout templateCenterView;
    @BindView(R.id.ll_member_info)
    LinearLayout memberInfoView;

    private Context context;
    private ContactBookPresenter presenter;

    private DisplayImageOptions imageOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teacher_contact_book);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind, because it fills the bound entry views.
        setupHeaderAndEntries();
        context = this;
        presenter = new ContactBookPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume so the count and avatars update after returning from other
        // screens.
        presenter.getRecentUpdateChildren(false);
    }

    private void setupHeaderAndEntries() {
        setHeaderStyleWhiteWithoutLine();
        getHeaderTextViewTitle().setText(R.string.home_contact_book);
        ClickUtils.setupItem(templateCenterView, R.drawable.icon_template_center, getString(R.string.template_center), "", "", "", true);
        ClickUtils.setupItem(memberInfoView, R.drawable.icon_all_member, getString(R.string.all_member), "", "", "", true);
    }

    @OnClick(R.id.ll_template_center)
    public void onTempleteCenterClick(View view) {
        Intent intent = new Intent(this, TemplateCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.ll_member_info)
    public void onAllMemberClick(View view) {
        // Navigation happens later, in onClassesLoaded, once the class list arrives.
        presenter.getMyClass(true);
    }

    @Override
    public void showRecentUpdates(final List<UserChildInfo> children) {
        // if no recent updates, hide the recent update view
        if (!CollectionUtils.isNotEmpty(children)) {
            ContactBookStore.getInstance().setTeacherHCBUnReadCount(0);
            recentUpdateView.setVisibility(View.GONE);
            return;
        }
        //设置教师首页联系册消息条数
        ContactBookStore.getInstance().setTeacherHCBUnReadCount(0);
        // The stored count is the full list size, not the number of avatars shown.
        ContactBookStore.getInstance().setTeacherHCBUnReadCount(children.size());
        //设置老师首页联系册未读孩子ID
        ContactBookStore.getInstance().setTeacherHCBUnReadChildId(children);
        // Example: 8 children give a count label of 8 and avatars for the first 5, while 3
        // children show all 3; subList is a view over children, not a copy.
        List<UserChildInfo> childrenSubList = null;
        if(children.size()>5){
            //截取列表前5个
            childrenSubList = children.subList(0, 5);
        }else{
            childrenSubList = children;
        }
        recentUpdateView.setVisibility(View.VISIBLE);
        textViewCount.setText(children.size() + "");

        // Cleared first because this runs on every resume and would otherwise stack duplicate
        // avatars.
        childrenView.removeAllViews();

        for (UserChildInfo info : childrenSubList) {
            View item = View.inflate(this, R.layout.item_child_header, null);
            ImageView itemImage = (ImageView) item.findViewById(R.id.ItemImage);
            TextView itemText = (TextView) item.findViewById(R.id.ItemText);
            baseImageLoader.displayImage(info.getChildIcon(), itemImage, imageOptions);
            itemText.setText(info.getChildName());
            childrenView.addView(item);
        }
        // Replacing the listener on each call makes a tap pass the latest full list, not the
        // five-item sublist.
        recentUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecentUpdateChildrenActivity.class);
                // The cast requires the presenter's list to be Serializable;
                // RecentUpdateChildrenActivity reads it back under the same Children_List key.
                intent.putExtra("Children_List",(Serializable)children);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onClassesLoaded(final List<ClassInfo> classInfoList) {
        // An empty list or several classes go to class selection; exactly one class skips that
        // step and opens child selection for it. Example: 3 classes open ChooseClassActivity,
        // while 1 class opens ChooseChildActivity with that class.
        if (CollectionUtils.isEmpty(classInfoList) || classInfoList.size() > 1) {
            Intent intent = new Intent(this, ChooseClassActivity.class);
            intent.putExtra("class_list", (Serializable) classInfoList);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            ClassInfo classInfo = classInfoList.get(0);

            Intent intent = new Intent(this, ChooseChildActivity.class);
            intent.putExtra("class_info", (Serializable) classInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @OnClick(R.id.textViewAbout)
    public void onAboutClick(View view) {
        WebViewLauncher.openWebPage(this, AppConfig.getHelpWhatIsHomeContanctBookURL(), "关于家园联系册", 2, 1, false);
    }
}
