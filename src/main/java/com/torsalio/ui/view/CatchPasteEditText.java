/*
 * Intercepts the context-menu paste of this EditText and sends the clipboard text one of three
 * ways. Text of the form previewPath_copy_image_thumbPath, where the preview file decodes as a
 * JPEG, opens a dialog with a downsampled preview. Other text goes to sendCopyedText when the host
 * is a MessageDetailActivity, and otherwise falls through to the standard paste. isJpg reads only
 * the image header, and decodeFile picks a sample size that scales the preview down toward 220
 * pixels on its long side.
 */
package com.torsalio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.torsalio.ui.activity.MessageDetailActivity;
import com.torsalio.utils.ClipboardManagerUtil;
import com.torsalio.utils.UiHelper;

import java.io.File;

/**
 * EditText that takes over the context-menu paste. Non-empty text with the "_copy_image_" marker
 * and a JPEG preview path opens a send-image dialog. Plain text goes to the hosting
 * MessageDetailActivity; in any other host it is pasted into this field as usual.
 */
public class CatchPasteEditText extends EditText {

	private static final String TAG = CatchPasteEditText.class.getSimpleName();
	
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
	}
	
	public CatchPasteEditText(Context context) {
		super(context);
	}

	public CatchPasteEditText(Context context, AttributeSet attrs) {
		// Passes the platform EditText style as the default style, as inflating a plain EditText
		// from XML does, so this view keeps the standard look.
		super(context, attrs, android.R.attr.editTextStyle);
	}

	public CatchPasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean onTextContextMenuItem(int id) {
		switch (id) {
		case android.R.id.paste:
				// handle paste
				CharSequence text = ClipboardManagerUtil.getClipboardText(getContext());
				Log.d(TAG, "paste..."+text);
				if(TextUtils.isEmpty(text)){
					// An empty clipboard consumes the paste and leaves the field unchanged.
					return true;
				}
				//含有_copy_image_标记的文本视为复制的图片路径
				if(text.toString().contains("_copy_image_")){
					//判断大小图是否附带
					String[] imgNames = text.toString().split("_copy_image_");
					// split drops trailing empty pieces, so "a.jpg_copy_image_" gives one element
					// and falls through to the default paste below. Exactly two pieces are needed.
					if(imgNames != null && imgNames.length == 2){
						File previewFile = new File(imgNames[0]);
						File thumbFile = new File(imgNames[1]);
						if(previewFile.exists() && previewFile.isFile() && isJpg(previewFile.getPath())){
							// A missing or non-JPEG thumbnail still lets the preview dialog open,
							// with null passed for the thumbnail.
							if(thumbFile.exists() && thumbFile.isFile() && isJpg(thumbFile.getPath())) {
								showSendCopiedImageDialog(previewFile, thumbFile);
							}else{
								showSendCopiedImageDialog(previewFile, null);
							}
							return true;
						}else{
							// The marker is present but the preview is not a JPEG file, so the
							// text is sent as plain text in a MessageDetailActivity and pasted
							// normally anywhere else.
							if(getContext() instanceof MessageDetailActivity){
								((MessageDetailActivity)getContext()).sendCopyedText(text);
								return true;
							}
						}
					}
				}else{
					if(getContext() instanceof MessageDetailActivity){
						((MessageDetailActivity)getContext()).sendCopyedText(text);
						return true;
					}
					// Any other host gets the default paste into this field.
				}
			break;
		default:
			break;
		}

		// Reached for every other menu item and for any paste not consumed above.
		return super.onTextContextMenuItem(id);
	}

	private void showSendCopiedImageDialog(File filePreview, File fileThumb) {
		/**显示复制图片的dialog*/
		final Dialog dialog = new Dialog(getContext(),R.style.MyDialog);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_image_copied, null);
		dialog.setContentView(view);
		
		// 按220x220采样解码预览图
		final Bitmap bitmapPreview = decodeFile(filePreview.getPath(),220,220);
		ImageView ivPreview = (ImageView) view
				.findViewById(R.id.image_show_image_copied);
		ivPreview.setImageBitmap(bitmapPreview);

		view.findViewById(R.id.buttonSure).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bitmapPreview.recycle();
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.buttonCancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bitmapPreview.recycle();
				dialog.dismiss();
			}
		});
		
		dialog.setCanceledOnTouchOutside(true);
		// Back-key and outside-touch cancels bypass both buttons, so this listener recycles the
		// bitmap on those paths too.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				bitmapPreview.recycle();
				dialog.dismiss();
			}
		});
		
		UiHelper.setDialogWidth(dialog, 0.9f);

		dialog.show();
	}
	
	/**
	 * 判断是否为jpg格式
	 */
	private boolean isJpg(String path){
		boolean isJpg = false;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only the bounds are decoded, so no pixel memory is allocated. outMimeType stays null
		// when the decoder does not recognise the file as an image.
		BitmapFactory.decodeFile(path,options);
		if(options.outMimeType == null){
			return false;
		}
		String mimeType = options.outMimeType.toLowerCase();
		if(mimeType.equals("image/jpeg") || mimeType.equals("image/jpg")){
			isJpg = true;
		}else{
			isJpg = false;
		}
		return isJpg;
	}
	
	/**
	 * 根据输入的文件宽度和高度，转换成图片
	 */
	private Bitmap decodeFile(String pathName, int desireWidth,
			int desireHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		// Divides the longer image side by the larger desired side. For example, a 1000x600
		// preview with 220x220 takes the width branch and the else case, so nSample =
		// ceil(1000/220) = 5.
		int nSample = 0;
		if(outWidth > outHeight){
			if(desireWidth > desireHeight){
				nSample = (int)Math.ceil((double) (outWidth) * 1
						/ (double) desireWidth);
			}else{
				nSample = (int)Math.ceil((double) (outWidth) * 1
						/ (double) desireHeight);
			}
		}else{
			if(desireHeight > desireWidth){
				nSample = (int)Math.ceil((double) (outHeight) * 1
						/ (double) desireHeight);
			}else{
				nSample = (int)Math.ceil((double) (outHeight) * 1
						/ (double) desireWidth);
			}
		}
		// A failed bounds decode leaves outWidth and outHeight at -1, which gives ceil(-1/220) =
		// 0, so the sample size is clamped to 1.
		if (nSample <= 0) {
			nSample = 1;
		}

		options.inJustDecodeBounds = false;
		// The decoder rounds inSampleSize down to a power of two, so 5 decodes a 1000x600 file at
		// 1/4, about 250x150.
		options.inSampleSize = nSample;
		options.inInputShareable = true;
		options.inPurgeable = true;

		return BitmapFactory.decodeFile(pathName, options);
	}
}
