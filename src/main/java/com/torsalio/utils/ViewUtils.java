/*
 * Wraps Activity.findViewById with casts to common widget types, fills a shared row layout, and
 * inserts or deletes text at an EditText cursor. The row layout's parent holds icon, title,
 * content, arrow and indicator views. The row helpers look up their children by fixed R.id values,
 * so the passed parent must contain each of them. The six-argument form delegates to the
 * seven-argument one with the indicator hidden.
 */
package com.torsalio.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;

/**
 * 
 * ViewUtils 简化界面控件查找
 */
public class ViewUtils {

	/**
	 * The cast is not checked at compile time, so a view of another type under viewId throws
	 * ClassCastException.
	 */
	public static final TextView findTextViewById(Activity activity, int viewId) {
		return (TextView) activity.findViewById(viewId);
	}

	public static final EditText findEditTextById(Activity activity, int viewId) {
		return (EditText) activity.findViewById(viewId);
	}

	public static final ImageView findImageViewById(Activity activity,
			int viewId) {
		return (ImageView) activity.findViewById(viewId);
	}

	public static final View findViewById(Activity activity, int viewId) {
		return activity.findViewById(viewId);
	}

	public static void loadPublicBarData(View viewParent, int viewIcon,
                                         String strTitle, String strContent, String contextHint,
                                         boolean showArrow) {
		loadPublicBarData(viewParent, viewIcon, strTitle, strContent,
				contextHint, showArrow, false);
	}

	public static void loadPublicBarData(View viewParent, int viewIcon,
                                         String strTitle, String strContent, String contextHint,
                                         boolean showArrow, boolean showIndicator) {
		ImageView imageViewIcon = (ImageView) viewParent
				.findViewById(R.id.imageViewIcon);
		TextView textViewTitle = (TextView) viewParent
				.findViewById(R.id.textViewTitle);
		TextView textViewContent = (TextView) viewParent
				.findViewById(R.id.textViewContent);
		ImageView imageViewArrow = (ImageView) viewParent
				.findViewById(R.id.imageViewArrow);
		ImageView imageViewIndicator = (ImageView) viewParent
				.findViewById(R.id.imageViewIndicator);

		// A hidden arrow is INVISIBLE and still takes its space, while a hidden indicator is GONE
		// and collapses.
		if (showArrow) {
			imageViewArrow.setVisibility(View.VISIBLE);
		} else {
			imageViewArrow.setVisibility(View.INVISIBLE);
		}

		if (showIndicator) {
			imageViewIndicator.setVisibility(View.VISIBLE);
		} else {
			imageViewIndicator.setVisibility(View.GONE);
		}

		// -1 means no icon and removes it from the layout; any other value is applied as a
		// background resource, not as an image source.
		if (viewIcon != -1) {
			imageViewIcon.setVisibility(View.VISIBLE);
			imageViewIcon.setBackgroundResource(viewIcon);
		} else {
			imageViewIcon.setVisibility(View.GONE);
		}

		textViewTitle.setText(strTitle);
		textViewContent.setText(strContent);
		// The hint shows only while the content text is empty.
		textViewContent.setHint(contextHint);
	}

	public static void loadPublicBarData(View viewParent, int viewIcon,
			String strTitle, String strContent, String contextHint,
			boolean showArrow, boolean showIndicator, int viewIconRight) {
		ImageView imageViewIcon = (ImageView) viewParent
				.findViewById(R.id.imageViewIcon);
		TextView textViewTitle = (TextView) viewParent
				.findViewById(R.id.textViewTitle);
		TextView textViewContent = (TextView) viewParent
				.findViewById(R.id.textViewContent);
		ImageView imageViewArrow = (ImageView) viewParent
				.findViewById(R.id.imageViewArrow);
		ImageView imageViewIndicator = (ImageView) viewParent
				.findViewById(R.id.imageViewIndicator);
		ImageView imageViewIconRight = (ImageView) viewParent
				.findViewById(R.id.imageViewIconRight);

		if (showArrow) {
			imageViewArrow.setVisibility(View.VISIBLE);
		} else {
			imageViewArrow.setVisibility(View.INVISIBLE);
		}

		if (showIndicator) {
			imageViewIndicator.setVisibility(View.VISIBLE);
		} else {
			imageViewIndicator.setVisibility(View.GONE);
		}

		if (viewIcon != -1) {
			imageViewIcon.setVisibility(View.VISIBLE);
			imageViewIcon.setBackgroundResource(viewIcon);
		} else {
			imageViewIcon.setVisibility(View.GONE);
		}

		// The right icon follows the same -1 rule as the left one.
		if (viewIconRight != -1) {
			imageViewIconRight.setVisibility(View.VISIBLE);
			imageViewIconRight.setBackgroundResource(viewIconRight);
		} else {
			imageViewIconRight.setVisibility(View.GONE);
		}

		textViewTitle.setText(strTitle);
		textViewContent.setText(strContent);
		textViewContent.setHint(contextHint);
	}

	/**
	 * 获取输入表情前EditText的Cursor的Index
	 */
	public static int getEditTextCursorIndex(EditText mEditText) {
		// A null EditText yields 0; otherwise the selection start is returned, which is the cursor
		// when nothing is selected.
		return mEditText != null ? mEditText.getSelectionStart() : 0;
	}

	/**
	 * 向输入框里添加表情
	 * */
	public static void insertText(EditText mEditText, String mText) {
		if (mEditText != null) {
			// Text goes in at the selection start, and any selected text stays in place.
			mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
		}

	}

	 /**
	 * 删除光标前的一个字符
	 *
	 */
	public static void deleteText(EditText mEditText) {
        // Deletes the one char just before the cursor, and only when the text is non-empty and the
        // cursor is past index 0; a cursor at 3 removes the range 2 to 3.
        if (mEditText != null && !TextUtils.isEmpty(mEditText.getText().toString()) && getEditTextCursorIndex(mEditText) > 0) mEditText.getText().delete(getEditTextCursorIndex(mEditText)-1,getEditTextCursorIndex(mEditText));
	}
}
