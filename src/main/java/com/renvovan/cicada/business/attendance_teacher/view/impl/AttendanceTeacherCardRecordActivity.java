/*
 * Shows one person's card-punch records for a day as a RecyclerView list. initView creates
 * AttendanceTeacherPresenter2 with the list-view constructor, reads the TransferDataAttendance
 * extra, builds the adapter and starts loadAttendanceList. The reply comes back through
 * showTeachers, which replaces the adapter's data. Each row shows a name, an avatar, the punch
 * status, an optional card photo that opens a preview when tapped, and an optional operation
 * record.
 */
package com.renvovan.cicada.business.attendance_teacher.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacher;
import com.renvovan.cicada.business.attendance_teacher.presenter.AttendanceTeacherPresenter2;
import com.renvovan.cicada.business.attendance_teacher.view.AttendanceTeacherListView;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttendanceTeacherCardRecordActivity extends BaseActivity implements AttendanceTeacherListView {

    @BindView(R.id.listViewDataShow)
    RecyclerView listViewDataShow;
    /**
     * Read from the "transfer_data" intent extra; it supplies the title, school id, date, child id
     * and state for the request.
     */
    private TransferDataAttendance transferData;
    private BaseRecyclerAdapter<AttendanceTeacher> adapter;
    private AttendanceTeacherPresenter2 presenter;
    /**
     * Starts empty so the adapter has a list before the first reply arrives; showTeachers swaps it
     * for the presenter's list.
     */
    private List<AttendanceTeacher> teachers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_class_card_record);

        initView();
    }

    private void initView() {
        StatusBarUtils.setColor(this, Color.WHITE);

        presenter = new AttendanceTeacherPresenter2(mContext, this);
        teachers = new ArrayList<>();
        listViewDataShow.setAdapter(adapter);

        // initParam must run before initAdapter, because initAdapter reads transferData to issue
        // the request and would throw on null.
        initParam();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new BaseRecyclerAdapter<AttendanceTeacher>(mContext, R.layout.activity_attendance_child_teacher_item, teachers) {
            @Override
            protected void convert(RecyclerViewHolder holder, AttendanceTeacher item, int position) {
                holder.setVisible(R.id.iv_arrow, false);
                holder.setText(R.id.tv_name, item.getUserName());
                ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
                GlideImageDisplayer.displayAvatar(mContext,ivAvatar, item.getUserPic(), R.drawable.default_user_icon);
                // The status icon is drawn at 60% opacity, and the presenter chooses the punched
                // or unpunched image.
                holder.setAlpha(R.id.iv_status, 0.6f);
                holder.setImageResource(R.id.iv_status, presenter.getAttendanceIcon(item.isAttendance()));

                ImageView ivCardUser = (ImageView) holder.getView(R.id.iv_card_user);
                // The card photo is optional: when getUserIcon is empty, the image keeps its space
                // but is hidden.
                if (TextUtils.isEmpty(item.getUserIcon())) {
                    ivCardUser.setVisibility(View.INVISIBLE);
                } else {
                    ivCardUser.setVisibility(View.VISIBLE);
                    String imgUrl = item.getUserIcon();
                    if (TextUtils.isEmpty(imgUrl)) {
                        imgUrl = "";
                    }
                    String[] urls;
                    // getUserIcon may hold several URLs separated by an ASCII comma or a
                    // full-width comma, and the ASCII comma is checked first. For "a.jpg,b.jpg"
                    // the thumbnail shows a.jpg and a tap previews both images.
                    if (imgUrl.contains(",")) {
                        urls = imgUrl.split(",");
                    }
                    else if (imgUrl.contains("，")) {
                        urls = imgUrl.split("，");
                    } else {
                        urls = new String[] {imgUrl};
                    }
                    // Arrays.asList gives a fixed-size view of the array; the click handler copies
                    // it into a new ArrayList for previewImages.
                    final List<String> smalls = Arrays.asList(urls);
                    GlideImageDisplayer.displayImage(mContext, ivCardUser, smalls.get(0), R.drawable.default_image);
                    holder.setOnClickListener(R.id.iv_card_user, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.addAll(smalls);
                            // The preview opens at index 0 and passes the same list for both
                            // image-list arguments.
                            new ImageLauncher(mContext).previewImages(StartupConfig.getDeviceModel(), 0, arrayList, arrayList, false, false, null);
                        }
                    });
                }

                // The record row is hidden only when both the operation date and the description
                // are empty; if either one is set, both texts are written.
                if (TextUtils.isEmpty(item.getOpearteDate()) && TextUtils.isEmpty(item.getOperateDes())) {
                    holder.setVisible(R.id.ll_record, false);
                } else {
                    holder.setVisible(R.id.ll_record, true);
                    holder.setText(R.id.tv_operate_Name, item.getOperateDes());
                    holder.setText(R.id.tv_operate_Date, item.getOpearteDate());
                }
            }
        };
        listViewDataShow.setLayoutManager(new LinearLayoutManager(mContext));
        listViewDataShow.setAdapter(adapter);

        // The arguments fill loadAttendanceList(schoolId, requestDate, state, type), so childId
        // takes the state slot, which the presenter sends as teacherId.
        presenter.loadAttendanceList(transferData.getSchoolId(), transferData.getAttendanceDate(), transferData.getChildId(), transferData.getState());
    }

    private void initParam() {
        transferData = getIntent().getParcelableExtra("transfer_data");
        setViewTitle(transferData.getChildName());
    }

    /**
     * 显示老师考勤信息
     */
    @Override
    public void showTeachers(List<AttendanceTeacher> teachers) {
        // The field is replaced by the presenter's list and then handed to the adapter, so later
        // reads see the latest reply.
        this.teachers = teachers;
        adapter.setData(this.teachers);
    }


}
