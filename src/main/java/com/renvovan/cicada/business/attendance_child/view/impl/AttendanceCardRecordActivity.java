/*
 * Shows one child's punch-card records for a day. initView reads the TransferDataAttendance extra,
 * sets the title to the child's name, builds the row adapter and asks AttendanceChildPresenter2 to
 * load records for that school, class, child and date. The presenter answers through
 * showChildCardRecords, which hands the list to the adapter.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import com.renvovan.cicada.business.attendance_child.domain.TransferDataAttendance;
import com.renvovan.cicada.business.attendance_child.presenter.AttendanceChildPresenter2;
import com.renvovan.cicada.business.attendance_child.view.AttendanceCardRecordView;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打卡记录
 */
public class AttendanceCardRecordActivity extends BaseActivity implements AttendanceCardRecordView {

    @BindView(R.id.listViewDataShow)
    RecyclerView listViewDataShow;

    private BaseRecyclerAdapter<ChildCardRecordDTO> adapter;
    /**
     * Starts as an empty list given to the adapter; showChildCardRecords later points it at the
     * presenter's list.
     */
    private List<ChildCardRecordDTO> cardRecords;

    private void initView() {
        cardRecords = new ArrayList<>();
        listViewDataShow.setAdapter(adapter);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // The activity requires the transfer_data extra; without it getChildName throws
        // NullPointerException.
        TransferDataAttendance data = getIntent().getParcelableExtra("transfer_data");
        setViewTitle(data.getChildName());
        adapter = new BaseRecyclerAdapter<ChildCardRecordDTO>(mContext, R.layout.activity_attendance_child_teacher_item, cardRecords) {
            @Override
            protected void convert(RecyclerViewHolder holder, final ChildCardRecordDTO item, int position) {

                holder.setVisible(R.id.iv_arrow, false);
                holder.setText(R.id.tv_name, item.getChildName());
                ImageView view = (ImageView) holder.getView(R.id.iv_avatar);
                GlideImageDisplayer.displayAvatar(context, view, item.getChildIcon(), R.drawable.default_user_icon);

                holder.setAlpha(R.id.iv_status, 0.6F);
                // A throwaway no-argument presenter is enough here because getAttendanceStatusIcon
                // reads no fields.
                holder.setImageResource(R.id.iv_status, new AttendanceChildPresenter2().getAttendanceStatusIcon(item.getAttendanceStatus()));

                ImageView imageView = (ImageView) holder.getView(R.id.iv_card_user);
                // INVISIBLE rather than GONE keeps the image's space, so rows without a photo keep
                // the same layout as rows that have one.
                if (TextUtils.isEmpty(item.getUserIcon())) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    String userIconTemp = item.getUserIcon();
                    if (TextUtils.isEmpty(userIconTemp)) {
                        userIconTemp = "";
                    }
                    // The icon string may hold several URLs split by an ASCII comma or, failing
                    // that, a full-width comma; otherwise it is one URL. Example: "a.jpg,b.jpg"
                    // gives [a.jpg, b.jpg], and only a.jpg is drawn in the row.
                    final List<String> userIcons = userIconTemp.contains(",") ? Arrays.asList(userIconTemp.split(","))
                            : userIconTemp.contains("，") ? Arrays.asList(userIconTemp.split("，"))
                            : Arrays.asList(userIconTemp);
                    GlideImageDisplayer.displayImage(context, imageView, userIcons.get(0), R.drawable.default_image
                    );
                    // Tapping the photo previews every URL from the list, starting at index 0.
                    holder.setOnClickListener(R.id.iv_card_user, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> images = new ArrayList<String>();
                            images.addAll(userIcons);
                            new ImageLauncher(context).previewImages(StartupConfig.getDeviceModel(), 0, images, images, false, false, null);
                        }
                    });
                }

                // The operator line is hidden only when both date and name are empty; if either is
                // set both text views are filled.
                if (TextUtils.isEmpty(item.getOpearteDate()) && TextUtils.isEmpty(item.getOperateName())) {
                    holder.setVisible(R.id.ll_record, false);
                } else {
                    holder.setVisible(R.id.ll_record, true);
                    holder.setText(R.id.tv_operate_Name, item.getOperateName());
                    holder.setText(R.id.tv_operate_Date, item.getOpearteDate());
                }
            }
        };
        listViewDataShow.setLayoutManager(new LinearLayoutManager(mContext));
        listViewDataShow.setAdapter(adapter);

        // Built with the card-record view constructor, which loadChildCardRecords requires.
        AttendanceChildPresenter2 presenter = new AttendanceChildPresenter2(this, this);
        presenter.loadChildCardRecords(
                data.getSchoolId(),
                data.getClassId(),
                data.getChildId(),
                data.getAttendanceDate()
        );
    }

    @Override
    public void showChildCardRecords(List<ChildCardRecordDTO> result) {
        // The list reference is replaced, so the empty list created in initView is dropped; the
        // adapter gets the new one through setData.
        this.cardRecords = result;
        adapter.setData(cardRecords);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_class_card_record);
        // initView uses views from this layout, so it must follow setContentView.
        initView();
    }
}
