/*
 * Binds the gender row, view type 1, as a read-only label showing the String stored in the
 * presenter's form under the item's key. Tapping it hides the keyboard and shows an option picker,
 * anchored to the given view, with two gender options. Choosing one writes the chosen string into
 * the form, updates the label and posts EMsgCheckBtnEnable.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgCheckBtnEnable;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 添加教师、小朋友的基础信息 性别
 */
public class GenderDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private View anchorView;
    /**
     * Built on the first tap and reused after that, so the options list and its listener are set
     * up only once per delegate.
     */
    private OptionPicker dialog;
    private AddTeacherChildPresenter presenter;

    public GenderDelegate(Context context, View anchorView, AddTeacherChildPresenter presenter) {
        this.context = context;
        this.anchorView = anchorView;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AddMemberInfo logInfo, final int position) {
        holder.setVisible(R.id.tv_name,true);
        holder.setVisible(R.id.et_name,false);
        holder.setText(R.id.tv_key,logInfo.getKey());
        final TextView textView = (TextView) holder.getView(R.id.tv_name);
        textView.setHint(logInfo.getHint());
        // The form value is cast to String, so whatever is stored under this key must be a String
        // or null.
        textView.setText((String)presenter.getFormValue(logInfo.getKey()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity for this cast.
                KeyboardUtils.hideKeyboard((Activity) context);
                if (dialog == null) {
                    dialog = new OptionPicker(context);
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("男");
                    dataList.add("女");
                    dialog.init(anchorView,dataList);
                    dialog.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener(){
                        @Override
                        public void onOptionSelected(Object object) {
                            textView.setText((String)object);
                            presenter.putFormValue(logInfo.getKey(),object);
                            EventBus.getDefault().post(new EMsgCheckBtnEnable());
                        }
                    });
                }
                dialog.show();
            }
        });
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 1 == item.getViewType();
    }
}
