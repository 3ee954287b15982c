/*
 * Shows a full-screen, focusable popup below an anchor view that offers ways to join a class:
 * scanning a code, entering a class code and, when enabled, creating a class. Call initPopup
 * before show or dismiss, because both use the window it creates. initPopup also stores the anchor
 * and the come-from value that the click handlers read later. Each option starts an activity and
 * then dismisses the window. When isFromMainMe is set, the labels and icons change, and the scan
 * and class-code options open other activities without passing come_from or child_id.
 */
package com.torsalio.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.ui.activity.ClassJoinAddClassActivity;
import com.torsalio.ui.activity.ClassJoinCreateClassActivity;
import com.torsalio.ui.activity.ClassJoinWithClassCodeActivity;
import com.torsalio.zxing.client.CaptureActivity;

public class AddPopUpWindowHelper {
	private PopupWindow popUpWindow;
	private Context mContext;
	private View mStartView;

	/**
	 * Copied into the come_from extra by the scan, class-code and create handlers on their
	 * non-main-me paths, and overwritten on each initPopup call.
	 */
	private int addClassComeFrom = 0;
	private View popupView = null;

	public AddPopUpWindowHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * childId and isFromMainMe are final because the anonymous click listeners below capture them.
	 * Each call inflates a fresh content view, so visibility changes and listeners from an earlier
	 * call do not carry over.
	 */
	public void initPopup(View view, int comeFrom, final long childId,
			boolean showCreateClassView, final boolean isFromMainMe) {
		addClassComeFrom = comeFrom;
		mStartView = view;

		popupView = View.inflate(mContext, R.layout.popup_addclass, null);

		// The window is built only on the first call; later calls reuse it, swap in the new
		// content view and reset the settings below.
		if (popUpWindow == null) {
			popUpWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
		} else {
			popUpWindow.setContentView(popupView);
		}

		popUpWindow.setBackgroundDrawable(new BitmapDrawable());
		popUpWindow.setOutsideTouchable(false);

		popUpWindow.setAnimationStyle(R.style.popup_photo_animation);

		// The create row and its divider line are shown or hidden together, so the divider never
		// sits beside a hidden row.
		if (showCreateClassView) {
			popupView.findViewById(R.id.linearLayoutAddClassWithCreate)
					.setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.viewLineBetweenCaptureAndCreate)
					.setVisibility(View.VISIBLE);
		} else {
			popupView.findViewById(R.id.linearLayoutAddClassWithCreate)
					.setVisibility(View.GONE);
			popupView.findViewById(R.id.viewLineBetweenCaptureAndCreate)
					.setVisibility(View.GONE);
		}

		// 从主页-我  跳转添加班级
		if (isFromMainMe) {

			// Only the text and icons change here; the click handlers below test the same flag to
			// choose their target activities.
			ImageView imageViewCapture = (ImageView) popupView
					.findViewById(R.id.imageViewCapture);
			ImageView imageViewAddClass = (ImageView) popupView
					.findViewById(R.id.imageViewAddClass);
			TextView textViewCapture = (TextView) popupView
					.findViewById(R.id.textViewCapture);
			TextView textViewAddClass = (TextView) popupView
					.findViewById(R.id.textViewAddClass);

			textViewAddClass.setText(mContext.getResources().getString(
					R.string.activity_main_me_addclass));
			textViewCapture.setText(mContext.getResources().getString(
					R.string.activity_main_me_capture));
			imageViewAddClass.setImageResource(R.drawable.icon_add_class);
			imageViewCapture
					.setImageResource(R.drawable.icon_addclass_capture);

		}

		popupView.findViewById(R.id.linearLayoutAddClassWithBarCode)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (isFromMainMe) {
							Intent captureIntent = new Intent(mContext,
									CaptureActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
							// instance of the target in the task and brings that instance forward
							// instead of stacking a second one.
							captureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(captureIntent);
						} else {
							// On this path the AppManager business stack is cleared first, and
							// then the scanner receives the come_from and child_id extras.
							AppManager.getInstance().clearBussinessStack();
							Intent captureIntent = new Intent(mContext,
									CaptureActivity.class);
							captureIntent.putExtra("come_from",
									addClassComeFrom);
							captureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							captureIntent.putExtra("child_id", childId);
							mContext.startActivity(captureIntent);
						}
						// Every handler dismisses the window after starting its activity,
						// whichever branch ran.
						popUpWindow.dismiss();
					}
				});

		popupView.findViewById(R.id.linearLayoutAddClassWithClassCode)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (isFromMainMe) {
							Intent intent = new Intent(mContext,
									ClassJoinAddClassActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);
						} else {
							AppManager.getInstance().clearBussinessStack();
							Intent intent = new Intent(mContext,
									ClassJoinWithClassCodeActivity.class);
							intent.putExtra("come_from",
									addClassComeFrom);
							intent.putExtra("child_id", childId);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);
						}
						popUpWindow.dismiss();
					}
				});

		popupView.findViewById(R.id.linearLayoutAddClassWithCreate)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The create option has no main-me variant: it always clears the business
						// stack and passes both extras.
						AppManager.getInstance().clearBussinessStack();
						Intent intent = new Intent(mContext,
								ClassJoinCreateClassActivity.class);
						intent.putExtra("come_from",
								addClassComeFrom);
						intent.putExtra("child_id", childId);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
						popUpWindow.dismiss();
					}
				});

		// A touch on the popup that no child row consumes reaches this listener and closes the
		// window. Returning false leaves the event unconsumed by the listener.
		popupView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				popUpWindow.dismiss();
				return false;
			}
		});

	}

	/**
	 * Displays the window directly below mStartView with no offset. It does nothing while the
	 * window is already showing, so repeated calls do not re-show it.
	 */
	public void show() {
		if (!popUpWindow.isShowing()) {
			popUpWindow.showAsDropDown(mStartView, 0, 0);
			popUpWindow.update();
		}
	}

	public void dismiss() {
		popUpWindow.dismiss();
	}
}
