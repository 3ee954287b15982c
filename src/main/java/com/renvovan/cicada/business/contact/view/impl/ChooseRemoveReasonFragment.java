/*
 * Lets a user pick a reason for removing a child and then confirm the removal. initView reads the
 * child and the school id from the fragment arguments, and the remove button starts disabled.
 * Tapping the reason label builds the reason list from the RemoveReason enum and shows a picker; a
 * choice sets the label text and selectedReason and enables the button. Tapping remove opens a
 * confirmation dialog, whose positive button sends the school id, child id and reason id to the
 * presenter. When setLoadingVisible is then called, the screen shows a success toast, posts an
 * EMsgRemoveOrAddChild event and closes its activity.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddChild;
import com.renvovan.cicada.business.contact.presenter.SchoolStaffPresenter;
import com.renvovan.cicada.business.contact.view.ContactToggleView;
import com.renvovan.cicada.business.contact_addteacher_child.domain.RemoveReason;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseRemoveReasonFragment extends BaseFragment implements ContactToggleView {

  @BindView(R.id.tv_remove_reason)
  TextView tvRemoveReason;
  @BindView(R.id.tv_remove)
  TextView tvRemove;

  /**
   * Stays null until the picker reports a choice. The remove button is enabled only after the
   * label has text, so the confirm handler reads this after a reason has been picked.
   */
  private RemoveReason selectedReason;

  private long schoolId;
  private List<RemoveReason> reasons;
  private ChildInfo childInfo;
  private SchoolStaffPresenter presenter;

  public ChooseRemoveReasonFragment() {
    super(R.layout.fragment_choose_remove_reason);
  }

  // Enables the remove button only once a reason has been chosen
  private void showNoUpdate() {
    if (!TextUtils.isEmpty(tvRemoveReason.getText().toString())) {
      // View.setAlpha exists only from API 11, so older devices get the enabled state without the
      // dimming.
      if (Build.VERSION.SDK_INT > 10) {
        tvRemove.setAlpha(1.0f);
      }
      tvRemove.setEnabled(true);
    } else {
      if (Build.VERSION.SDK_INT > 10) {
        tvRemove.setAlpha(0.6f);
      }
      tvRemove.setEnabled(false);
    }
  }


  /**
   * Names keep the order of reasons, so the picker shows them in enum order. The reasons list must
   * be filled before this runs, which onClick does just before calling it.
   */
  private ArrayList<String> getReasonNames() {
    ArrayList<String> names = new ArrayList<>();
    for (RemoveReason r : reasons) {
      names.add(r.getReason());
    }
    return names;
  }

  @Override
  protected void initView() {
    // Both values come from the fragment arguments. Bundle.getLong returns 0 when "schoolId" is
    // absent.
    childInfo = getArguments().getParcelable("transfer_data");
    schoolId = getArguments().getLong("schoolId");

    // Runs once with the empty label, so the button starts at 0.6 alpha and disabled.
    showNoUpdate();

    presenter = new SchoolStaffPresenter(this);
  }

  @Override
  public void setLoadingVisible(boolean loadingVisible) {
    // The flag is ignored: any call is treated as a completed removal and ends the screen.
    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.remove_success), Toast.LENGTH_SHORT);
    // ClassHomeActivity subscribes to this event and reloads its members and children.
    EventBus.getDefault().post(new EMsgRemoveOrAddChild(true, childInfo));
    getActivity().finish();
  }

  @OnClick({R.id.tv_remove_reason, R.id.tv_remove})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_remove_reason:
        // The list is rebuilt from the enum on every tap, so it always matches
        // RemoveReason.values().
        reasons = Arrays.asList(RemoveReason.values());
        OptionPicker picker = new OptionPicker(getActivity());
        picker.init(findView(R.id.mainLayout), getReasonNames());
        picker.setHeight(100);
        picker.setOnOptionSelectedListener(
            new OptionPicker.OnOptionSelectedListener() {
              @Override
              public void onOptionSelected(Object item) {
                tvRemoveReason.setText((String) item);

                // Maps the chosen label text back to its enum constant, whose id is sent on
                // confirm.
                selectedReason = RemoveReason.valueOfReason((String) item);
                showNoUpdate();
              }
            });
        picker.show();
        break;
      case R.id.tv_remove:
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
            .setMessage(getString(R.string.remove_resure))
            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Uses the reason chosen most recently, because each new pick overwrites
                // selectedReason.
                presenter.applyLeaveReason(true, schoolId, childInfo.getChildId(), selectedReason.getId());
              }
            }).create();
        // With both flags off, the dialog cannot be dismissed by an outside touch or the back key;
        // it is closed through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        break;
    }

  }
}
