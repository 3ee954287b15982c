/*
 * Edit-text dialog whose Builder collects a title, prefilled text, hint, button labels and click
 * listeners. create() inflates the edit layout and applies them, using the yes and cancel strings
 * when a label is empty. The Builder keeps the EditText it created, so the caller reads the typed
 * text from the Builder after create(). show() sets the window to 80% of the display width each
 * time before the dialog appears.
 */
package com.torsalio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;

public class CustomDialogEdit extends Dialog {
	public CustomDialogEdit(Context context, int theme) {
		super(context, theme);
	}

	private CustomDialogEdit(Context context) {
		super(context);
	}

	/**
	 * The width is applied on every show, before super.show() displays the window.
	 */
	@Override
	public void show() {
		setDialogWidth(this, 0.8f);
		super.show();
	}


	/**
	 * 设置弹出框的宽度
	 * @param dialog
	 * @param ration  [0.0 ~ 1.0]
	 */
	public static void setDialogWidth(Dialog dialog, float ration){
		// The width is ratio times the display width in pixels: 0.8 on a 1080-pixel display gives
		// 864. Only the width is changed, and the height keeps the window's own setting.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int)(dm.widthPixels * ration);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 内部构建类,作为设置对话框属性的入口，控制着dialog的显示
	 *
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String editTextContent;
		private String editTextHintContent;
		private String positiveBtContent;
		private String negativeBtContent;
		/**
		 * Assigned in create(). getEditTextContent reads it, so that getter may only be called
		 * after create().
		 */
		private EditText edit;

		/**
		 * When true, an empty or null title leaves the title view as the layout defines it. When
		 * false, the title view is hidden whatever title was set.
		 */
		private boolean hasTitle = true;

		private boolean isCancelable = true;
		/**
		 * The click handlers built in create() call these listeners directly with no null check,
		 * so each button the user can press needs a listener.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public boolean isHasTitle() {
			return hasTitle;
		}

		public void setHasTitle(boolean hasTitle) {
			this.hasTitle = hasTitle;
		}

		public String getEditTextContent() {
			return edit.getText().toString();
		}

		public void setEditTextContent(String editTextContent) {
			this.editTextContent = editTextContent;
		}

		public void setEditTextContent(int editTextContent) {
			this.editTextContent = (String) context.getText(editTextContent);

		}

		public String getEditTextHintContent() {
			return editTextHintContent;
		}

		public void setEditTextHintContent(String editTextHintContent) {
			this.editTextHintContent = editTextHintContent;
		}

		public void setEditTextHintContent(int editTextHintContent) {
			this.editTextHintContent = (String) context.getText(editTextHintContent);
		}

		public String getPositiveBtContent() {
			return positiveBtContent;
		}

		public void setPositiveBtContent(String positiveBtContent) {
			this.positiveBtContent = positiveBtContent;
		}

		public void setPositiveBtContent(int positiveBtContent) {
			this.positiveBtContent = (String) context.getText(positiveBtContent);
		}

		public String getNegativeBtContent() {
			return negativeBtContent;
		}

		public void setNegativeBtContent(String negativeBtContent) {
			this.negativeBtContent = negativeBtContent;
		}

		public void setNegativeBtContent(int negativeBtContent) {
			this.negativeBtContent = (String) context.getText(negativeBtContent);
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeBtContent = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeBtContent = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveBtContent = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveBtContent = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}



		/**
		 * Each call inflates a new layout and replaces edit, so getEditTextContent follows the
		 * most recently created dialog.
		 */
		public CustomDialogEdit create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialogEdit dialog = new CustomDialogEdit(context,
					R.style.MyDialog);
			View layout = inflater.inflate(R.layout.dialog_edit_view,null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if(hasTitle){
				if(!TextUtils.isEmpty(title)){
					((TextView) layout.findViewById(R.id.textViewTitle)).setVisibility(android.view.View.VISIBLE);
					((TextView) layout.findViewById(R.id.textViewTitle)).setText(title);
				}
			}else{
				((TextView) layout.findViewById(R.id.textViewTitle)).setVisibility(android.view.View.GONE);
			}
			// set the edit text content
			edit = ((EditText) layout.findViewById(R.id.editText));
			if(!TextUtils.isEmpty(editTextHintContent )){
				edit.setHint(editTextHintContent);
			}

			if(!TextUtils.isEmpty(editTextContent)){
				edit.setText(editTextContent);
				// Puts the cursor after the prefilled text so that typing appends to it.
				edit.setSelection(editTextContent.length());
			}
			// set positive button
			Button positiveButton = ((Button) layout.findViewById(R.id.dialog_ok));
			// An empty or null label falls back to the yes string, and the negative button below
			// falls back to cancel.
			if (!TextUtils.isEmpty(positiveBtContent)) {
				positiveButton.setText(positiveBtContent);
			} else {
				positiveButton.setText(context.getResources().getString(R.string.yes));
			}
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Does not dismiss the dialog; the positive listener decides whether it
					// closes.
					positiveButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_POSITIVE);

				}
			});
			// set negative button
			Button negativeButton = (Button) layout.findViewById(R.id.dialog_cancel);
			if (!TextUtils.isEmpty(negativeBtContent)) {
				negativeButton.setText(negativeBtContent);
			} else {
				negativeButton.setText(context.getResources().getString(R.string.cancel));
			}
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_NEGATIVE);
					// The negative button closes the dialog itself, right after its listener has
					// run.
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			// isCancelable decides whether the back key can cancel the dialog.
			dialog.setCancelable(isCancelable);
			return dialog;
		}
	}

}
