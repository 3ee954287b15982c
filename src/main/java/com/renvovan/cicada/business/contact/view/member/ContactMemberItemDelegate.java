/*
 * Binds view-type-3 contact rows: user icon, nickname, and name/icon taps that open the user's
 * homepage. Call and chat buttons are hidden on the signed-in user's own row. Otherwise they
 * appear only when the contact has a phone number. For rows not from the family home, the cached
 * login's customer type can hide them again. Calling opens the dialer, and first asks a presenter
 * to refresh the user if the local contact store has no entry for them. Chatting saves the user as
 * a chat user, then routes to the chat screen.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.presenter.ContactListPresenter;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CacheUtils;

public class ContactMemberItemDelegate implements ItemViewDelegate<BizMemberInfo> {

  private Context context;

  public ContactMemberItemDelegate(Context context) {
    this.context = context;
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_member;
  }

  @Override
  public boolean isForViewType(BizMemberInfo item, int position) {
    return 3 == item.getViewType();
  }

  @Override
  public void convert(RecyclerViewHolder holder, final BizMemberInfo entity, int position) {
    // The sub-name view is hidden even though its text is filled in a few lines below.
    holder.setVisible(R.id.tv_sub_name, false);
    ImageView imageView = holder.getView(R.id.iv_icon);
    GlideImageDisplayer
        .displayImage(context, imageView, entity.getUserInfo().getUserIcon(), R.drawable.default_user_icon);
    holder.setText(R.id.tv_name, entity.getUserInfo().getUserNickName());
    ((TextView) holder.getView(R.id.tv_name)).setEllipsize(TextUtils.TruncateAt.MIDDLE);
    holder.setText(R.id.tv_sub_name, entity.getUserInfo().getTeach());
    holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openUserHomepage(entity);
      }
    });
    holder.setOnClickListener(R.id.iv_icon, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openUserHomepage(entity);
      }
    });
    // The row's user id is compared with the signed-in user's stored id. On a match, neither
    // contact action is offered.
    if (AppPreferences.getInstance().getUserId() == entity.getUserInfo().getUserId()) {
      holder.setVisible(R.id.iv_call, false);
      holder.setVisible(R.id.iv_chat, false);
    } else {
      // The cached login is read before the phone check because the family-home rule below needs
      // it. It may be null.
      LoginResponse loginResponse = (LoginResponse) CacheUtils.readObject(context, "user_info");
      if (!TextUtils.isEmpty(entity.getUserInfo().getPhoneNum())) {
        holder.setVisible(R.id.iv_call, true);
        holder.setOnClickListener(R.id.iv_call, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // ACTION_DIAL only fills the number into the dialer; the user still has to place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + entity.getUserInfo().getPhoneNum()));
            // The dial proceeds either way. The refresh runs only when the store returns null for
            // this user id.
            if (DBContactsHelper.getInstance(context)
                .getUserInfoByUserId(String.valueOf(entity.getUserInfo().getUserId())) == null) {
              new ContactListPresenter(context)
                  .refreshUser(String.valueOf(entity.getUserInfo().getUserId()));
            }
            context.startActivity(intent);
          }
        });

        holder.setVisible(R.id.iv_chat, true);
        holder.setOnClickListener(R.id.iv_chat, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The chat title falls back to the user's real name when the nickname is empty or
            // null.
            String title = entity.getUserInfo().getUserNickName();
            if (TextUtils.isEmpty(title)) {
              title = entity.getUserInfo().getUserName();
            }
            Bundle bundles = new Bundle();
            bundles.putString("to_chat_id",
                String.valueOf(entity.getUserInfo().getUserId()));
            bundles.putString("to_chat_name", title);
            bundles.putInt("to_chat_type", 1);
            // The chat user is written to the contact store before navigation, so the store is
            // updated even if the chat screen fails to open.
            DBContactsHelper.getInstance(context)
                .insertOrReplaceChatUserInfo(new ChatUserInfo(entity.getUserInfo()));
            Router.getInstance().navigate("yxb://chat", bundles);
          }
        });
      } else {
        holder.setVisible(R.id.iv_call, false);
        holder.setVisible(R.id.iv_chat, false);
      }
      // Outside the family home, customer type can further restrict the phone check above. A type
      // above 1 keeps the buttons the phone check set. A lower type, or no cached login, hides both.
      if (!entity.isFromFamilyHome()) {
        // Example: with a cached customer type of 2 and a non-empty phone number, both buttons
        // stay visible. With type 1, both are hidden regardless of the number.
        if (loginResponse != null && 1 < loginResponse.getLiteUserContext()
            .getCustomerType()) {
          holder.setVisible(R.id.iv_chat, !TextUtils.isEmpty(entity.getUserInfo().getPhoneNum()));
          holder.setVisible(R.id.iv_call, !TextUtils.isEmpty(entity.getUserInfo().getPhoneNum()));
        } else {
          holder.setVisible(R.id.iv_chat, false);
          holder.setVisible(R.id.iv_call, false);
          holder.setVisible(R.id.iv_call, false);
        }
      }
    }
  }

  /**
   * The user info travels under "transfer_data". A null school id is sent as 0, so the homepage
   * always receives a long value.
   */
  private void openUserHomepage(BizMemberInfo entity) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("transfer_data", entity.getUserInfo());
    if (entity.getSchoolId() != null) {
      bundle.putLong("schoolId", entity.getSchoolId());
    } else {
      bundle.putLong("schoolId", 0L);
    }
    Router.getInstance().navigate("yxb://user_homepage", bundle);
  }
}
