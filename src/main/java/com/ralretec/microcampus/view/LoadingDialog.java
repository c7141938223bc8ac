package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

/**
 * 自定义的ProgressDialog
 */
public class LoadingDialog extends Dialog {
	/**
	 * Static and overwritten by every create(). setTitile returns the most recently created
	 * dialog.
	 */
	private static LoadingDialog instance = null;
	private Context context = null;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog create(Context context) {
		instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		instance.setContentView(R.layout.custom_progress_dialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	/**
	 * Called on both gaining and losing focus. loadingImageView's background must be an
	 * AnimationDrawable, or the cast throws.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {

		if (instance == null) {
			return;
		}

		ImageView imageView = (ImageView) this
				.findViewById(R.id.loadingImageView);
		// A dialog built with new instead of create() has no spinner.
		if (imageView == null) {
			return;
		}
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}

	/**
	 * The title is not shown; returns the shared instance.
	 */
	public LoadingDialog setTitile(String strTitle) {
		return instance;
	}

	/**
	 * 提示内容
	 */
	public LoadingDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) this
				.findViewById(R.id.id_tv_loadingmsg);

		// If the text view is missing, the message is silently dropped.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}

}
