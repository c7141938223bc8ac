/*
 * Downloads a preview image behind a cancelable loading dialog. On success it marks the preview as
 * loaded, records the image file name on the message record and saves the record. It then decodes
 * the file at PreviewActivity.imagePath with the given options into the gesture image view. On
 * failure it closes the dialog and shows a toast. It reads PreviewActivity's static
 * activityContext, imageFileName and imagePath, so these must be set before the request starts.
 */
package com.ralretec.microcampus.ui.tutor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;

class PreviewImageDownloadCallback extends ApiCallback {
	private final BitmapFactory.Options decodeOptions;
	private final GestureImageView imageView;
	private final MessageRecord record;
	/**
	 * Created in onStart; onSuccess dismisses it without a null check, while onFailure checks for
	 * null first.
	 */
	private LoadingDialog loadingDialog;

	PreviewImageDownloadCallback(MessageRecord record,BitmapFactory.Options options,GestureImageView imageView){
		this.record = record;
		this.decodeOptions = options;
		this.imageView = imageView;
	}

	@Override
	protected void onStart() {
		loadingDialog = new LoadingDialog(PreviewActivity.activityContext);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage("正在下载...");
		loadingDialog.show();
	}

	@Override
	protected void onSuccess(Object results) {
		loadingDialog.dismiss();
		PreviewActivity.loaded = true;
		record.setPreview(PreviewActivity.imageFileName);
		MessageRecordDbHelper.getInstance(PreviewActivity.activityContext).save(record);
		// decodeOptions controls how the bitmap is decoded; BitmapFactory returns null when the
		// file cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(PreviewActivity.imagePath,decodeOptions);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	protected void onFailure(ApiException e) {
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
		ToastUtils.getInstance().showMessage(imageView.getContext(), "下载失败，请稍后再试！");
	}

}
