/*
 * Shows one row per child in a class's attendance list. Each row has the child's name, a round
 * avatar, a status icon, the operator and time of the last check when known, and an arrow when
 * card records exist. Data arrives through the constructor or setData(), and updateAttendance()
 * swaps in one refreshed record. Tapping a row's status icon opens an AttendanceCheckUtil picker
 * anchored to anchorView. The chosen state is written into the shared TransferDataAttendance from
 * setTransferData() and handed to the presenter's updateAttendanceState together with that row's
 * record.
 */
package com.torsalio.buisness.attendance_class.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.renvovan.cicada.business.attendance_child.presenter.AttendanceCheckUtil;
import com.renvovan.cicada.business.attendance_child.view.AttendanceIndexSelectListener;
import com.torsalio.buisness.attendance_class.presenter.AttendanceClassPresenter;

import java.util.ArrayList;
import java.util.List;

public class ClassAttendanceAdapter extends BaseAdapter {
    private Context context;

    /**
     * Receives the status changes picked in a row. getView() builds a separate, throwaway
     * presenter only to map a status to an icon.
     */
    private AttendanceClassPresenter presenter;

    /**
     * Built once per adapter and reused for every row's avatar, with the default head image as
     * placeholder.
     */
    private DisplayImageOptions avatarOptions = DisplayOptionsFactory.createRoundedOptions(
            R.drawable.default_image_head, 1000);

    // 传递的验证请求的相关数据
    private TransferDataAttendance transferData;
    /**
     * The view the status picker is anchored to, passed to AttendanceCheckUtil unchanged.
     */
    private View anchorView;

    // 整合数据源
    private List<AttendanceInfo> attendanceList;

    /**
     * The list is kept exactly as given, with no null substitution; setData() is the path that
     * turns null into an empty list.
     */
    public ClassAttendanceAdapter(Context context, List<AttendanceInfo> attendanceList, AttendanceClassPresenter presenter, View anchorView) {
        this.context = context;
        this.attendanceList = attendanceList;
        this.presenter = presenter;
        this.anchorView = anchorView;

    }

    /**
     * A null list becomes an empty one so that getCount() and getView() always have a list to
     * read. A non-null list is kept as the same object, so the adapter reads from the caller's
     * list.
     */
    public void setData(List<AttendanceInfo> attendanceList) {
        this.attendanceList = attendanceList;
        if (this.attendanceList == null) {
            this.attendanceList = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    public void setTransferData(TransferDataAttendance transferData) {
        this.transferData = transferData;
    }

    /**
     * 用新的考勤信息替换同一孩子的旧记录
     */
    public void updateAttendance(AttendanceInfo attendanceInfo) {

        // Scans from the end and replaces, in place, only the last entry whose child id matches,
        // so row order is kept. For example, [A(1), B(2), C(3)] with new info for child 2 becomes
        // [A, B', C]. With no match the list is unchanged, but the view is still refreshed.
        for (int i = attendanceList.size() - 1; i >= 0; i--) {
            AttendanceInfo oldAttendance = attendanceList.get(i);
            if (attendanceInfo.getChildId() == oldAttendance.getChildId()) {
                attendanceList.remove(i);
                attendanceList.add(i, attendanceInfo);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @see BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        return attendanceList.size();
    }

    /**
     * @see BaseAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return attendanceList.get(position);
    }

    /**
     * @see BaseAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the
        // record.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a new row is inflated, and its holder stored as the tag, only when no
        // old view is offered. A reused row gets its holder back from the tag, which is why every
        // field below is set again on each call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_attendance_class_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final AttendanceInfo info = attendanceList.get(position);
        holder.tvName.setText(info.getChildName());

        // Used only to map the status code to a drawable; it is not the presenter that handles
        // updates.
        AttendanceClassPresenter statusPresenter = new AttendanceClassPresenter();
        int resId = statusPresenter.getAttendanceStatusRes(info.getAttendanceStatus());
        holder.ivStatus.setImageResource(resId);//状态
        ImageLoader.getInstance().displayImage(info.getChildIcon(), holder.ivAvatar, avatarOptions);//头像

        // The record line hides only when both operator name and date are empty. If either one is
        // present, both TextViews are set, and the other may show empty text.
        if (TextUtils.isEmpty(info.getOperateName()) && TextUtils.isEmpty(info.getOpearteDate())) {
            holder.llRecord.setVisibility(View.GONE);
        } else {
            holder.llRecord.setVisibility(View.VISIBLE);
            holder.tvOperateName.setText(info.getOperateName());//考勤人姓名
            holder.tvOperateDate.setText(info.getOpearteDate());//考勤时间
        }

        // INVISIBLE keeps the arrow's space, so rows line up whether or not card records exist.
        if (info.isIfHasCardRecord()) {
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.INVISIBLE);
        }


        // A fresh listener is set on each bind and replaces the one left on a recycled row, so
        // info always refers to the child now shown.
        holder.ivStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //状态更改
                new AttendanceCheckUtil(context, anchorView, new AttendanceIndexSelectListener() {
                    @Override
                    public void onIndexSelected(int stateId) {
                        transferData.setChildId(info.getChildId());
                        transferData.setChildName(info.getChildName());
                        transferData.setState(stateId);
                        presenter.updateAttendanceState(transferData, info);
                    }
                }, info.getAttendanceStatus()).show();

            }
        });


        return view;
    }

    /**
     * Non-static holder for one row's views, filled by ButterKnife when the row is first inflated.
     */
    class ViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.tv_operate_Name)
        TextView tvOperateName;
        @BindView(R.id.tv_operate_Date)
        TextView tvOperateDate;
        @BindView(R.id.ll_record)
        LinearLayout llRecord;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }


    }

}
