/*
 * Shows a full-screen popup with add, delete and cancel buttons over a dimming shadow layer, and
 * reports the choice through OperationInterface. The constructor stores which buttons are visible
 * and their labels, and loads the shadow animations. initOperationPopup must then run with a
 * ViewGroup parent before operationPopupShow, which uses the popup and shadow it creates. A button
 * click dismisses the popup, whose dismiss listener hides the shadow, and then calls add or delete
 * on the listener set through setOperationInterface.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;

public class OperationHelper {

	private LayoutInflater mLayoutInflater;
	private PopupWindow mOperationPopup;
	private Animation mShadowEnter;
	private Animation mShadowExit;
	private LinearLayout mShadow;
	private View mParent;
	private Context mContext;
	private OperationInterface operationInterface; // 接口
	/**
	 * Only the two action buttons are toggled; cancel keeps its layout visibility.
	 */
	private boolean showDelete = false;
	private boolean showAdd = false;
	private String deleteTip;
	private String addTip;

	public OperationHelper(Context context, boolean showDelete,
			boolean showAdd, String deleteTip, String addTip) {
		this.showDelete = showDelete;
		this.showAdd = showAdd;
		this.deleteTip = deleteTip;
		this.addTip = addTip;
		this.mContext = context;

		mLayoutInflater = LayoutInflater.from(context);
		mShadowEnter = AnimationUtils.loadAnimation(context,
				R.anim.shadow_enter);
		mShadowExit = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}

	/**
	 * The view must be a ViewGroup because the shadow layer is added to it as a child.
	 */
	public void initOperationPopup(View view) {
		mParent = view;
		final View popupView = mLayoutInflater.inflate(
				R.layout.popup_operation, null);
		// The PopupWindow is created only on the first call; later calls keep it and its first
		// content view.
		if (mOperationPopup == null) {
			mOperationPopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		// A non-null background lets the popup close on an outside touch or the back key.
		mOperationPopup.setBackgroundDrawable(new BitmapDrawable());
		mOperationPopup.setOutsideTouchable(true);
		mOperationPopup.setAnimationStyle(R.style.popup_photo_animation);

		// The shadow fills the parent and stays hidden until the popup shows.
		mShadow = (LinearLayout) mLayoutInflater.inflate(R.layout.shadow, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(params);
		((ViewGroup) mParent).addView(mShadow);
		mShadow.setVisibility(View.GONE);

		mOperationPopup
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						mShadow.setVisibility(View.GONE);
						mShadow.startAnimation(mShadowExit);
					}
				});

		Button buttonAdd = (Button) popupView.findViewById(R.id.buttonAdd);
		Button buttonDelete = (Button) popupView
				.findViewById(R.id.buttonDelete);
		Button buttonCancle = (Button) popupView
				.findViewById(R.id.buttonCancle);

		buttonAdd.setText(addTip);
		buttonDelete.setText(deleteTip);

		buttonAdd.setOnClickListener(myOnClickListener);
		buttonDelete.setOnClickListener(myOnClickListener);
		buttonCancle.setOnClickListener(myOnClickListener);

		if (showDelete)
			buttonDelete.setVisibility(View.VISIBLE);
		else
			buttonDelete.setVisibility(View.GONE);

		if (showAdd)
			buttonAdd.setVisibility(View.VISIBLE);
		else
			buttonAdd.setVisibility(View.GONE);

	}

	public void operationPopupShow() {
		if (!mOperationPopup.isShowing()) {
			mOperationPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			int height = mOperationPopup.getContentView().getMeasuredHeight();
			// Shows the popup relative to mParent, shifted up by one pixel less than its measured
			// height; for example, a content height of 400 gives a y offset of -399.
			mOperationPopup.showAsDropDown(mParent, 0, -(height - 1));
			mOperationPopup.update();

			mShadow.setVisibility(View.VISIBLE);
			mShadow.startAnimation(mShadowEnter);
		}
	}

	/**
	 * Dismiss runs before the callback, so the shadow is already hidden when add or delete
	 * executes; cancel only dismisses.
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mOperationPopup != null) {
				mOperationPopup.dismiss();
			}
			if (v.getId() == R.id.buttonAdd) {
				if (operationInterface != null)
					operationInterface.add();
			} else if (v.getId() == R.id.buttonDelete) {
				if (operationInterface != null)
					operationInterface.delete();
			}
		}
	};

	public interface OperationInterface {
		void add();

		void delete();
	}

	public void setOperationInterface(OperationInterface operationInterface) {
		this.operationInterface = operationInterface;
	}
}
