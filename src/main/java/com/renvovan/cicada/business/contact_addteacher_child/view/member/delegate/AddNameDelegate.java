/*
 * Binds the name entry row, used for items of view type 5, showing the editable field and hiding
 * the read-only label. Each bind fills the field from the presenter's form value under the item's
 * key. Every later keystroke writes the text back under that key and posts EMsgCheckBtnEnable on
 * the default EventBus so the submit button state can be rechecked.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgCheckBtnEnable;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.startup.common.util.InputFilterUtils;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加教师、小朋友的基础信息 名字输入框
 */
public class AddNameDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private AddTeacherChildPresenter presenter;

    public AddNameDelegate(Context context, AddTeacherChildPresenter presenter) {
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
        editText.setHint(logInfo.getHint());
        // Name input is limited through the shared name filters with a limit of 10.
        editText.setFilters(InputFilterUtils.getNameFilters(10));
        // Row views are recycled, so the watcher from the previous bind is kept in the field's tag
        // and removed here; otherwise the setText below and later typing would also write into the
        // previous item's key.
        Object oldWatcher = editText.getTag(R.id.et_name);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Runs before the new watcher is attached, so filling the field neither stores a value nor
        // posts an event.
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
        // Stored under the et_name id so the next bind of this recycled view can find and detach
        // it.
        editText.setTag(R.id.et_name, watcher);
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 5 == item.getViewType();
    }
}
