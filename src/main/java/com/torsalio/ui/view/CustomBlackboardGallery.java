/*
 * Horizontal Gallery for blackboard items that lets steep drags reach its children and takes
 * mostly horizontal ones. Each fling becomes a one-item step, and a rightward fling also asks an
 * optional listener to load blackboard data.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomBlackboardGallery extends Gallery {
	public CustomBlackboardGallery(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		int actionType = ev.getAction();
		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
			// Records the start point for the drag test below. The DOWN is also fed to the
			// gallery's own touch handling, because the gallery does not intercept it.
			gTouchStartX = ev.getX();
			gTouchStartY = ev.getY();
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
			float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);
			// Intercepts only when horizontal travel exceeds twice the vertical. With dx 30 and dy
			// 10, 20 is less than 30, so the gallery takes the gesture.
			if (touchDistancesY * 2 >= touchDistancesX) {
				result = false;
			} else {
				result = true;
			}
			break;
		}
		return result;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e2.getX() > e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			if (null != loadBlackboardDataListener) {
				loadBlackboardDataListener.loadBlackboardData();
			}
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;

	}

	private float gTouchStartX;
	private float gTouchStartY;
	private LoadBlackboardDataListener loadBlackboardDataListener;

	public void setLoadBlackboardDataListener(LoadBlackboardDataListener loadBlackboardDataListener) {
		this.loadBlackboardDataListener = loadBlackboardDataListener;
	}

	public interface LoadBlackboardDataListener {
		void loadBlackboardData();
	}
}
