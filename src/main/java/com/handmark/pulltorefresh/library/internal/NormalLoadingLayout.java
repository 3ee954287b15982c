/*
 * Supplies a pull-to-refresh indicator whose look depends on which end it sits at. At the start
 * end it shows an image, which becomes a running frame animation while refreshing, and hides the
 * progress view. At the end end it hides the image and shows the progress view. The constructor
 * stores the mode in curMode, and each state hook reads it. onLoadingDrawableSet makes the image
 * view square and centres the drawable, so that a rotation turns it about its middle.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

@SuppressLint("ViewConstructor")
public class NormalLoadingLayout extends LoadingLayout {
	/**
	 * Copy of the constructor's mode. The state hooks compare it only against PULL_FROM_START and
	 * PULL_FROM_END, so any other value leaves both views as they were.
	 */
	private PullToRefreshBase.Mode curMode;

	public NormalLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                               PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		curMode = mode;
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_flip;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();

			/**
			 * We need to set the width/height of the ImageView so that it is
			 * square with each side the size of the largest drawable dimension.
			 * This is so that the drawable's rotate around the centre
			 */
			final ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();
			// Taking the larger side leaves room for a quarter-turn: for example, a 40x20 drawable
			// gets a 40x40 view.
			lp.width = lp.height = Math.max(dHeight, dWidth);
			mHeaderImage.requestLayout();

			/**
			 * Now we can assign the drawable. We set the matrix of the
			 * ImageView's which will offset/rotate the drawable
			 */

			final Matrix matrix = new Matrix();
			// The translation runs before the rotation so the drawable is already centred when it
			// turns. For 40x20 it moves by (0, 10), then rotates about (20, 20).
			matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);
			matrix.postRotate(getDrawableRotationAngle(), lp.width / 2f, lp.height / 2f);
			mHeaderImage.setImageMatrix(matrix);
		}
	}

	/**
	 * Pull distance changes nothing in this layout; only the state hooks alter the views.
	 */
	@Override
	protected void onPullImpl(float scaleOfLayout) {

	}

	@Override
	protected void pullToRefreshImpl() {
		if (curMode == PullToRefreshBase.Mode.PULL_FROM_START) {
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setImageResource(R.drawable.progress_top_refresh1);
			mHeaderProgress.setVisibility(View.GONE);
		} else if (curMode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void refreshingImpl() {
		if (curMode == PullToRefreshBase.Mode.PULL_FROM_START) {
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderImage.setImageResource(R.drawable.progress_start_refreshing);
			// The cast requires progress_start_refreshing to be an animation-list drawable,
			// otherwise it throws ClassCastException. start is called after the resource is set,
			// so it runs the new drawable.
			AnimationDrawable anim = (AnimationDrawable) mHeaderImage.getDrawable();
			anim.start();
		} else if (curMode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void releaseToRefreshImpl() {
		if (curMode == PullToRefreshBase.Mode.PULL_FROM_START) {
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setImageResource(R.drawable.progress_top_refresh1);
			mHeaderProgress.setVisibility(View.GONE);
		} else if (curMode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void resetImpl() {
		if (curMode == PullToRefreshBase.Mode.PULL_FROM_START) {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setImageResource(R.drawable.progress_top_refresh1);
		} else if (curMode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns 270 only for a start-side layout that scrolls horizontally, and 0 in every other
	 * case. Unlike the state hooks, it reads the base class's mMode rather than curMode.
	 */
	private float getDrawableRotationAngle() {
		float angle = 0f;
		switch (mMode) {
			case PULL_FROM_START:
				if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
					angle = 270;
				}
				break;
			case PULL_FROM_END:
				break;
		}
		return angle;
	}

	@Override
	protected PullToRefreshBase.AnimationStyle getAnimStyle() {
		return PullToRefreshBase.AnimationStyle.NORMAL;
	}

}
