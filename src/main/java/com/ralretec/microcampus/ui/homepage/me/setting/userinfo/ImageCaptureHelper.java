/*
 * Lets the user pick a head image from the gallery or by taking a photo. The choice is offered
 * either as a bottom popup, where initPopup must run before showPopup, or as an AlertDialog
 * through capture. A gallery pick starts ACTION_PICK with requestCode. A camera shot starts
 * ACTION_IMAGE_CAPTURE with requestCode + 1 and writes into the static imagePath, which
 * getImagePath() returns. Results come back to the activity passed in, and the two sources are
 * told apart only by request code.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;
import java.io.IOException;

/**
 * 选择图片来源（相册或拍照）。相册以requestCode返回，拍照以requestCode + 1返回，
 * 拍照的图片写到getImagePath()。
 */
public class ImageCaptureHelper {

	// 拍照图片的保存路径，随最近创建的helper的目录而定
	private static String imagePath = ImageFileUtils.getHeadDir() + "tmp_image.jpg";

	private Activity activity;
	/**
	 * Base request code, 1 unless package code changes it; with the default, a gallery pick
	 * returns as 1 and a camera shot as 2.
	 */
	int requestCode = 1;

	private PopupWindow popupWindow;
	private View rootView;
	View maskView;
	private Animation showAnimation;
	Animation hideAnimation;

	public ImageCaptureHelper(Activity activity, String imageDir) {
		this.activity = activity;
		// The path is static, so each new helper sends every later camera shot and getImagePath()
		// result to its own directory, even for helpers created earlier.
		imagePath = imageDir + "tmp_image.jpg";
		showAnimation = AnimationUtils.loadAnimation(activity, R.anim.shadow_enter);
		hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.shadow_exit);
	}

	public static String getImagePath() {
		return imagePath;
	}

	/**
	 * 弹出框显示在rootView底部，maskView为弹出时显示的遮罩，可为null
	 */
	public void initPopup(View rootView, View maskView) {
		this.rootView = rootView;
		this.maskView = maskView;
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_capture_photo, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup is focusable and has a background drawable set, so touches outside it dismiss
		// it; the dismiss listener then receives this helper.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new CaptureDismissListener(this));
		// Options 0, 1 and 2 map to gallery, camera and cancel; cancel falls to the default branch
		// and only dismisses.
		view.findViewById(R.id.button_local_photo).setOnClickListener(new CaptureOptionListener(0));
		view.findViewById(R.id.button_take_photo).setOnClickListener(new CaptureOptionListener(1));
		view.findViewById(R.id.button_cancel).setOnClickListener(new CaptureOptionListener(2));
	}

	public void showPopup() {
		// initPopup must have run first, since popupWindow and rootView are set only there.
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		if (maskView != null) {
			maskView.setVisibility(View.VISIBLE);
			maskView.startAnimation(showAnimation);
		}
	}

	/**
	 * 以对话框选择图片来源
	 */
	public void capture() {
		new AlertDialog.Builder(activity)
				.setItems(new String[] { "本地相册", "拍照" }, new PhotoSourceListener(this))
				.show();
	}

	void setLocalPhoto(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	void setCameraPhoto(int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(imagePath);
		try {
			// The parent directory and an empty target file are created before the camera is told
			// through EXTRA_OUTPUT to write there; if creation throws, the camera is not started
			// and no result will arrive.
			if (!out.getParentFile().exists()) {
				out.getParentFile().mkdirs();
			}
			if (!out.exists()) {
				out.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The + 1 offset keeps camera results apart from gallery results that use the same base
		// code.
		activity.startActivityForResult(intent, requestCode + 1);
	}

	private class CaptureOptionListener implements View.OnClickListener {

		private int option;

		CaptureOptionListener(int option) {
			this.option = option;
		}

		@Override
		public void onClick(View v) {
			switch (option) {
			case 0:
				setLocalPhoto(requestCode);
				break;
			case 1:
				setCameraPhoto(requestCode);
				break;
			default:
				break;
			}
			// Every option, including cancel and any unknown value, closes the popup after its
			// action.
			popupWindow.dismiss();
		}
	}
}
