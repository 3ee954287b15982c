/*
 * Binds the phone number entry row, view type 2, with a phone keyboard and an eleven-character
 * cap. The field is filled from the presenter's form value under the item's key. Each edit stores
 * the text back and posts EMsgCheckBtnEnable so the submit button state can be rechecked.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgCheckBtnEnable;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加教师、小朋友的基础信息 手机号
 */
public class PhoneDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private AddTeacherChildPresenter presenter;

    public PhoneDelegate(Context context, AddTeacherChildPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AddMemberInfo logInfo, int position) {
        holder.setVisible(R.id.tv_name,false);
        holder.setVisible(R.id.et_name,true);
        holder.setText(R.id.tv_key,logInfo.getKey());
        final EditText editText = (EditText) holder.getView(R.id.et_name);
        // AddNameDelegate, EditTextDelegate and this class all store a TextWatcher under the
        // et_name tag, so this direct cast holds. The old watcher is detached so that filling the
        // field or typing on a recycled row does not update the previous item's key.
        TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.et_name);
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher);
        }
        // Replaces any filters a previous bind set on this shared layout, such as the name or text
        // filters, with a plain 11-character limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint(logInfo.getHint());
        // Set before the new watcher is attached, so a stored number is not written back and does
        // not trigger an event.
        editText.setText((String)presenter.getFormValue(logInfo.getKey()));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.putFormValue(logInfo.getKey(),s.toString());
                EventBus.getDefault().post(new EMsgCheckBtnEnable());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_name, watcher);
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 2 == item.getViewType();
    }
}
