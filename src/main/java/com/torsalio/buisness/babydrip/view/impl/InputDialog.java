/*
 * A dialog with a title and two text fields whose confirm button hands both trimmed values to the
 * listener. Cancel closes the dialog without calling the listener, and confirming with a blank
 * field leaves it open.
 */
package com.torsalio.buisness.babydrip.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.R;

/**
 * 两项输入的对话框：两项都填了，点确定交给 OnInputDoneListener 并关闭。
 */
public class InputDialog extends Dialog {

	public interface OnInputDoneListener {
		void onInputDone(String inputOne, String inputTwo);
	}

	private OnInputDoneListener inputDoneListener;

	public InputDialog(Context context, String title, String hintOne, String hintTwo) {
		super(context);
		setContentView(R.layout.dialog_baby_drip_health_input);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		final EditText inputOne = (EditText) findViewById(R.id.et_input_one);
		final EditText inputTwo = (EditText) findViewById(R.id.et_input_two);
		inputOne.setHint(hintOne);
		inputTwo.setHint(hintTwo);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are trimmed first, so whitespace-only input counts as empty; entering
				// only spaces keeps the dialog open.
				String one = inputOne.getText().toString().trim();
				String two = inputTwo.getText().toString().trim();
				if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two)) {
					return;
				}
				// The dialog is dismissed before the listener runs; with no listener set,
				// confirming simply closes it.
				dismiss();
				if (inputDoneListener != null) {
					inputDoneListener.onInputDone(one, two);
				}
			}
		});
	}

	/**
	 * May be set after construction, because the listener is read only when confirm is pressed.
	 */
	public void setInputDoneListener(OnInputDoneListener inputDoneListener) {
		this.inputDoneListener = inputDoneListener;
	}
}
