/*
 * Binds a plain labelled text entry, view type 0, with no extra behaviour. The field is filled
 * from the presenter's form value under the item's key, and each edit writes the text back and
 * posts EMsgCheckBtnEnable so the submit button state can be rechecked.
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
 * 只有title和EditText，没有其他任何额外的功能
 */
public class EditTextDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private AddTeacherChildPresenter presenter;

    public EditTextDelegate(Context context, AddTeacherChildPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AddMemberInfo addMemberInfo, int position) {
        holder.setVisible(R.id.tv_name, false);
        holder.setVisible(R.id.et_name, true);
        holder.setText(R.id.tv_key,addMemberInfo.getKey());

        final EditText editText = (EditText) holder.getView(R.id.et_name);
        // Free text is limited by the shared text filters with a limit of 16.
        editText.setFilters(InputFilterUtils.getTextFilters(16));
        // The watcher from this view's previous bind is kept in its tag and detached first;
        // without this, the setText below and later typing on a recycled row would also update the
        // old item's key.
        Object oldWatcher = editText.getTag(R.id.et_name);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Filled while no watcher is attached, so loading a stored value neither writes it back
        // nor posts an event.
        editText.setText((String)presenter.getFormValue(addMemberInfo.getKey()));
        editText.setHint(addMemberInfo.getHint());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.putFormValue(addMemberInfo.getKey(),s.toString());
                EventBus.getDefault().post(new EMsgCheckBtnEnable());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(watcher);
        // Remembered so the next bind of the same view can remove it.
        editText.setTag(R.id.et_name, watcher);
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {

        return item.getViewType() == 0;
    }
}
