/*
 * Renders person rows (view type 3) with a name, an avatar and, outside child mode, a section
 * index header. Taps go either to a child's family page or to a user's home page. Child mode
 * decides which name is shown and hides the headers. The list passed in must match the adapter's
 * rows, because each header is compared with the previous row's section, and setList replaces that
 * list when the data changes. Both tap paths find a school id by scanning the stored context info
 * for the row's class id.
 */
package com.renvovan.cicada.business.contact.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.List;

public class UserContactDelegate implements ItemViewDelegate<BizContactInfo> {

    private Context context;

    /**
     * Read only to find the previous row's section, so it must be the same list, in the same
     * order, that the adapter binds.
     */
    private List<BizContactInfo> list;
    /**
     * When true, rows show child names or nicknames instead of user names and the section header
     * is hidden.
     */
    private boolean childMode = false;

    public UserContactDelegate(Context context, List<BizContactInfo> list, boolean isChild) {
        this.context = context;
        this.list = list;
        this.childMode = isChild;
    }

    /**
     * Checks schools and their classes in stored order and returns the school id of the first
     * class whose id equals classId as text. Returns null when there is no context info, no school
     * list or no match.
     */
    private Long findSchoolId(Long classId) {
        ContextInfo contextInfo = DBContactsHelper.getInstance(context).getContextInfo();
        if (contextInfo != null && CollectionUtils.isNotEmpty(contextInfo.getSchoolDetailList())) {
            List<ContextSchoolInfo> schoolList = contextInfo.getSchoolDetailList();
            for (ContextSchoolInfo school : schoolList) {
                for (ClassInfo classInfo : school.getClassInfoList()) {
                    // Comparing the string forms lets the Long argument match the class id
                    // whatever type getClassId declares.
                    if (TextUtils.equals(classInfo.getClassId() + "", classId + "")) {
                        return classInfo.getSchoolId();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_contact;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, final BizContactInfo item, int position) {
        viewHolder.setVisible(R.id.view_line_top, false);
        viewHolder.setVisible(R.id.view_line_bottom, false);
        final ContextUserInfo userInfo = item.getUserInfo();
        String name = null;
        // In child mode, a row with a child id shows the child's name. A child-mode row without
        // one shows the nickname, or the user name when the nickname is empty. Outside child mode
        // the user name is always shown.
        if (childMode) {
            if (userInfo.getChildId() != null) {
                name = userInfo.getChildName();
            } else {
                name = userInfo.getUserNickName();
                if (TextUtils.isEmpty(name)) {
                    name = userInfo.getUserName();
                }
            }
        } else {
            name = item.getUserInfo().getUserName();
        }
        viewHolder.setText(R.id.tv_name, name);
        ImageView imageView = viewHolder.getView(R.id.iv_icon);
        GlideImageDisplayer.displayImage(context, imageView, userInfo.getUserIcon(), R.drawable.default_user_icon);
        if (childMode) {
            viewHolder.setVisible(R.id.tv_index, false);
        } else {
            viewHolder.setText(R.id.tv_index, item.getUserInfo().getSections());
            String preSection = "";
            // A header shows only on the first row of each section: for sections A, A, B it shows
            // at positions 0 and 2 and is hidden at 1. Position 0, or a previous row without user
            // info, counts as an empty section, so the header shows unless this row's section is
            // empty too. Both visibility branches are set because view holders are recycled.
            if (position - 1 >= 0) {
                BizContactInfo bizContactInfo = list.get(position - 1);
                if (bizContactInfo.getUserInfo() != null) {
                    preSection = bizContactInfo.getUserInfo().getSections();
                }
            }
            if (item.getUserInfo().getSections().equalsIgnoreCase(preSection)) {
                viewHolder.setVisible(R.id.tv_index, false);
            } else {
                viewHolder.setVisible(R.id.tv_index, true);
            }
        }

        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Long schoolId;
                // A row with a child id opens the child's family page with a ClassInfo, a
                // ChildInfo and the school id. Any other row opens the user's home page with the
                // user info.
                if (userInfo.getChildId() != null) {
                    ClassInfo classInfo = new ClassInfo();
                    //家庭类型判断
                    String[] classIds = userInfo.getClassIds().split(",");
                    schoolId = 0l;
                    if (classIds.length > 0 && !TextUtils.isEmpty(classIds[0])) {
                        classInfo.setClassId(Long.valueOf(classIds[0]));
                        schoolId = findSchoolId(Long.valueOf(classIds[0]));
                        // An unmatched class falls back to school id 0, so unboxing the value
                        // later for putLong cannot fail on null.
                        if (schoolId == null) schoolId = 0l;
                        classInfo.setSchoolId(schoolId);
                    } else {
                        classInfo.setClassId((long) userInfo.getClassId());
                        schoolId = findSchoolId(Long.valueOf(userInfo.getClassId()));
                        if (schoolId == null) schoolId = 0l;
                        classInfo.setSchoolId(schoolId);
                    }
                    // A school that is missing from the database leaves the school name as an
                    // empty string rather than null.
                    BaseSchoolInfo baseSchoolInfo = DBContactsHelper.getInstance(context).getSchoolInfoBySchoolIdId(schoolId);
                    if (baseSchoolInfo != null) {
                        classInfo.setSchoolName(baseSchoolInfo.getSchoolName());
                    } else {
                        classInfo.setSchoolName("");
                    }
                    bundle.putParcelable("class_info", classInfo);

                    ChildInfo childInfo = new ChildInfo();
                    childInfo.setChildId(userInfo.getChildId());
                    childInfo.setChildName(userInfo.getChildName());
                    bundle.putParcelable("transfer_data", childInfo);
                    bundle.putLong("schoolId", schoolId);
                    Router.getInstance().open("yxb://baby_family_info", bundle);
                } else {
                    schoolId = findSchoolId(Long.valueOf(userInfo.getClassId()));
                    bundle.putParcelable("transfer_data", item.getUserInfo());
                    // A missing or non-positive school id is sent as 0.
                    if (schoolId != null && schoolId > 0) {
                        bundle.putLong("schoolId", schoolId);
                    } else {
                        bundle.putLong("schoolId", 0l);
                    }
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }
            }
        });
    }

    @Override
    public boolean isForViewType(BizContactInfo item, int position) {
        // Type 3 marks person rows in the contact list.
        return 3 == item.getViewType();
    }

    /**
     * Call this whenever the adapter's data list is replaced, so section headers compare against
     * the right previous row.
     */
    public void setList(List<BizContactInfo> list) {
        this.list = list;
    }
}
