/*
 * Binds items of view type 5 into the shared member layout, showing a student's icon and name.
 * Tapping the icon opens a family-info screen, but only after setClassInfo has supplied a class.
 * The permission store must also grant "childManage" for that class's school. Otherwise the tap
 * does nothing. The school id, the class and the student are packed into a bundle for the router.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class ChildMemberItemDelegate implements ItemViewDelegate<BizMemberInfo> {

  /**
   * Null until setClassInfo is called. While null, icon taps are ignored.
   */
  private ClassInfo classInfo;

  private Context context;

  public ChildMemberItemDelegate(Context context) {
    this.context = context;
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_member;
  }

  @Override
  public boolean isForViewType(BizMemberInfo item, int position) {
    return 5 == item.getViewType();
  }

  public void setClassInfo(ClassInfo classInfo) {
    this.classInfo = classInfo;
  }

  @Override
  public void convert(RecyclerViewHolder holder, final BizMemberInfo entity, int position) {
    ImageView imageView = holder.getView(R.id.iv_icon);
    GlideImageDisplayer
        .displayImage(context, imageView, entity.getStudent().getChildIcon(), R.drawable.default_user_icon);
    holder.setText(R.id.tv_name, entity.getStudent().getChildName());
    // A new listener is attached on every bind, so a reused row opens the student it currently
    // shows.
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // classInfo is read when the click happens, not when the row is bound. A setClassInfo call
        // made after binding still takes effect.
        if (classInfo != null) {
          if (DBPermissionHelper.getInstance(context)
              .hasPermission("childManage", classInfo.getSchoolId())) {
            Bundle bundle = new Bundle();
            // The school id is taken from the class, not from the member item.
            bundle.putLong("schoolId", classInfo.getSchoolId());
            bundle.putParcelable("class_info", classInfo);
            bundle.putParcelable("transfer_data", entity.getStudent());
            Router.getInstance().navigate("yxb://baby_family_info", bundle);
          }
        }
      }
    });
  }

}
