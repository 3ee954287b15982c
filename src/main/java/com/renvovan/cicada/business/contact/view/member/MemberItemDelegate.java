/*
 * Binds member rows of view type 0: user icon, name, an optional sub-name, and name/icon taps that
 * open the user's homepage. Call and chat availability depends on the viewer. The signed-in user's
 * own row gets neither. When the stored custom type is 1, a principal's row gets neither and other
 * rows get chat but never call. For other custom types, chat is always shown and call only when a
 * phone number exists.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.presenter.ContactListPresenter;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class MemberItemDelegate implements ItemViewDelegate<BizMemberInfo> {

  private Context context;

  public MemberItemDelegate(Context context) {
    this.context = context;
  }

  @Override public int getLayoutId() {
    return R.layout.list_item_member;
  }

  @Override public boolean isForViewType(BizMemberInfo item, int position) {
    return item.getViewType() == 0;
  }

  @Override public void convert(RecyclerViewHolder holder, final BizMemberInfo entity, int position) {
    ImageView imageView = holder.getView(R.id.iv_icon);
    GlideImageDisplayer.displayImage(context, imageView, entity.getUserInfo().getUserIcon(), R.drawable.default_user_icon);
    holder.setText(R.id.tv_name, entity.getUserInfo().getUserName());
    // Both branches set the sub-name's visibility, so a reused row never keeps the previous
    // member's state.
    if (TextUtils.isEmpty(entity.getUserInfo().getTeach())) {
      holder.setVisible(R.id.tv_sub_name, false);
    } else {
      holder.setText(R.id.tv_sub_name, entity.getUserInfo().getTeach());
      holder.setVisible(R.id.tv_sub_name, true);
    }
    holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openUserHomepage(entity);
      }
    });
    holder.setOnClickListener(R.id.iv_icon, new View.OnClickListener() {
      @Override public void onClick(View v) {
        openUserHomepage(entity);
      }
    });
    if (AppPreferences.getInstance().getUserId() == entity.getUserInfo().getUserId()) {
      holder.setVisible(R.id.iv_call, false);
      holder.setVisible(R.id.iv_chat, false);
    } else if (1 == UserPreferences.getInstance().getCustomType()
        && isPrincipal(entity.getUserInfo())) {
      holder.setVisible(R.id.iv_call, false);
      holder.setVisible(R.id.iv_chat, false);
    } else {
      if (!TextUtils.isEmpty(entity.getUserInfo().getPhoneNum())) {
        // Custom type 1 suppresses the call button even when a phone number exists.
        if (1 == UserPreferences.getInstance().getCustomType()) {
          holder.setVisible(R.id.iv_call, false);
        } else {
          holder.setVisible(R.id.iv_call, true);
        }
      } else {
        holder.setVisible(R.id.iv_call, false);
      }
      holder.setVisible(R.id.iv_chat, true);
      // The call listener is attached even when the button is hidden. A hidden view receives no
      // taps, so it only matters once the button is shown.
      holder.setOnClickListener(R.id.iv_call, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(Intent.ACTION_DIAL,
              Uri.parse("tel:" + entity.getUserInfo().getPhoneNum()));
          // The dial goes ahead either way. A refresh is requested only when the local store has
          // no entry for this user id.
          if (DBContactsHelper.getInstance(context)
              .getUserInfoByUserId(String.valueOf(entity.getUserInfo().getUserId())) == null) {
            new ContactListPresenter(context)
                .refreshUser(String.valueOf(entity.getUserInfo().getUserId()));
          }
          context.startActivity(intent);
        }
      });

      holder.setOnClickListener(R.id.iv_chat, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The nickname is preferred as chat title, with the real name as fallback when it is
          // empty or null.
          String title = entity.getUserInfo().getUserNickName();
          if (TextUtils.isEmpty(title)) {
            title = entity.getUserInfo().getUserName();
          }
          Bundle bundles = new Bundle();
          bundles.putString("to_chat_id",
              String.valueOf(entity.getUserInfo().getUserId()));
          bundles.putString("to_chat_name", title);
          bundles.putInt("to_chat_type", 1);
          // The chat user is saved before the router call, in the same order as the call flow
          // above.
          DBContactsHelper.getInstance(context)
              .insertOrReplaceChatUserInfo(new ChatUserInfo(entity.getUserInfo()));
          Router.getInstance().navigate("yxb://chat", bundles);
        }
      });
    }
  }

  private void openUserHomepage(BizMemberInfo entity) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("transfer_data", entity.getUserInfo());
    // A null school id is sent as 0, so the homepage bundle always carries a long.
    if (entity.getSchoolId() != null) {
      bundle.putLong("schoolId", entity.getSchoolId());
    } else {
      bundle.putLong("schoolId", 0L);
    }
    Router.getInstance().navigate("yxb://user_homepage", bundle);
  }

  // Header level 3 or the principal role name marks a principal
  private boolean isPrincipal(ContextUserInfo userInfo) {
    // The emptiness check runs before equalsIgnoreCase, so a null role name yields false instead
    // of throwing. The role match ignores letter case.
    return 3 == userInfo.getIsHeader() || (!TextUtils
        .isEmpty(userInfo.getRoleName()) && userInfo.getRoleName()
        .equalsIgnoreCase("\u56ed\u957f"));
  }

}
