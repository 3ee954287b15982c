package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加教师、小朋友的基础信息 班级
 */
public class ClassChooseDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private ArrayList<ContextSchoolInfo> schoolList;
    private Bundle args;
    private AddTeacherChildPresenter presenter;
    /**
     * Upper bound on selectable classes, forwarded unchanged as "max_count".
     */
    private int maxCount;

    public ClassChooseDelegate(Context context, Bundle args, AddTeacherChildPresenter presenter, int maxCount) {
        this.context = context;
        // Read once from the launch arguments' "transfer_data" entry.
        schoolList = args.getParcelableArrayList("transfer_data");
        this.presenter = presenter;
        this.args = args;
        this.maxCount = maxCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AddMemberInfo logInfo, int position) {

        holder.setVisible(R.id.tv_name, true);
        holder.setVisible(R.id.et_name, false);
        holder.setText(R.id.tv_key,logInfo.getKey());

        final TextView textView = (TextView) holder.getView(R.id.tv_name);

        Object object = presenter.getFormValue(logInfo.getKey());
        if (object != null) {
            List<ClassInfo> list = (List<ClassInfo>) object;

            // Names are joined with a full-width comma, which is added only once the builder
            // already holds text; for classes A and B the label reads "A，B".
            StringBuilder sb = new StringBuilder();
            for (ClassInfo classInfo : list) {
                if(!TextUtils.isEmpty(sb.toString())){
                    sb.append("，");
                }
                sb.append(classInfo.getFinalClassName());
            }
            textView.setText(sb.toString());

        } else {
            // Clears text a recycled row may still show from an earlier item, so the hint can
            // appear.
            textView.setText("");
        }


        textView.setHint(logInfo.getHint());
        // Lets the joined class names wrap over up to ten lines.
        textView.setMaxLines(10);
        if(presenter.needsClassSelection(args)){
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard((Activity) context);
                    if (presenter.isSchoolSelected()) {
                        Bundle bundle = new Bundle();
                        // "from" is 1 in teacher mode and 0 otherwise, as decided by the presenter
                        // from the launch arguments.
                        if (presenter.isTeacherMode(args)) {
                            bundle.putInt("from", 1);
                        } else {
                            bundle.putInt("from", 0);
                        }
                        // The school is stored under the belong_school string resource as its key;
                        // the isSchoolSelected check above is relied on to mean this value is
                        // present before getSchoolId is called.
                        SchoolInfo schoolInfo = (SchoolInfo) presenter.getFormValue(context.getString(R.string.belong_school));
                        bundle.putLong("schoolId", schoolInfo.getSchoolId());
                        bundle.putInt("max_count", maxCount);

                        Router.getInstance().open("yxb://chooseClass", bundle);
                    } else {
                        ToastUtils.show(context, context.getResources().getString(R.string.choose_school_first), Toast.LENGTH_SHORT);
                    }
                }
            });
        }

    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 4 == item.getViewType();
    }
}
