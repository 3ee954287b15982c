/*
 * Binds the birthday row, view type 6, as a read-only label that opens a date picker anchored to
 * the given view. The form keeps the birthday as epoch milliseconds in a Long under the item's
 * key, and the label shows it as yyyy-MM-dd when it is positive. Picking a date stores the new
 * millis, updates the label and posts EMsgCheckBtnEnable so the submit button state can be
 * rechecked.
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
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.ui.DatePicker;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加教师、小朋友的基础信息 生日
 */
public class BirthdayDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private View anchorView;
    /**
     * Created lazily on the first tap, then reused for every later tap handled by this delegate.
     */
    private DatePicker dialog;
    private AddTeacherChildPresenter presenter;

    public BirthdayDelegate(Context context, View anchorView, AddTeacherChildPresenter presenter) {
        this.context = context;
        this.anchorView = anchorView;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AddMemberInfo logInfo, int position) {
        holder.setVisible(R.id.tv_name,true);
        holder.setVisible(R.id.et_name,false);
        holder.setText(R.id.tv_key,logInfo.getKey());
        final TextView textView = (TextView) holder.getView(R.id.tv_name);
        Object object = presenter.getFormValue(logInfo.getKey());
        // A missing or non-positive value leaves the label's text untouched; only positive millis
        // are formatted.
        if(object != null){
            Long l = (Long) object;
            if(l > 0){
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(l)));
            }
        }
        textView.setHint(logInfo.getHint());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard((Activity) context);
                if (dialog == null) {
                    dialog = new DatePicker(context);
                    dialog.init(anchorView,0,0,0);
                    dialog.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int month, int day) {
                            // The form keeps the millis computed by DateUtils from the picked
                            // parts, while the label shows the parts themselves.
                            long date = DateUtils.getTimeInMillis(year, month, day);
                            // The month is shown plus one and no part is zero padded, so this text
                            // can differ in shape from the yyyy-MM-dd form shown when the row is
                            // bound again.
                            String dateString = year + "-" + (month + 1) + "-" + day;
                            textView.setText(dateString);
                            presenter.putFormValue(logInfo.getKey(),date);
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
        return 6 == item.getViewType();
    }
}
