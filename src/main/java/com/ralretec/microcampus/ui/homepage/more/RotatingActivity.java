/*
 * Lets the user turn an image left or right by 90 degrees and then save or discard it. initData
 * reads source, destination and options from the intent, then hands loading of the bitmap to a
 * background task on TaskExecutor2 together with a handler bound to this activity. Rotation runs
 * on the UI thread and replaces currentBitmap, while saving and deleting run as further background
 * tasks that receive the activity itself. The progress dialog is shown before the save task
 * starts.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class RotatingActivity extends HeaderBaseActivity implements View.OnClickListener {

	ImageView imageView;

	String srcFilePath;
	String destFileName = null;
	String destFilePath = null;

	int quality;
	boolean isCamera = false;
	int angle;
	Bitmap currentBitmap;

	int retryCount = 2;

	Handler handler = new RotationResultHandler(this);

	ProgressDialog progressDialog6;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
		progressDialog6 = new ProgressDialog(this);
		progressDialog6.setMessage("正在保存修改...");

		Intent intent = getIntent();
		srcFilePath = intent.getStringExtra("src_file_path"); // 待旋转图片路径
		destFileName = intent.getStringExtra("dest_file_name"); // 写的文件名称
		destFilePath = intent.getStringExtra("dest_file_path"); // 旋转完图片存储路径
		isCamera = intent.getBooleanExtra("is_camera", false);
		quality = intent.getIntExtra("quality", 100); // 图片质量
		angle = intent.getIntExtra("angle", 0); // 角度
		// Read as the long-side length but passed as both width and height limit; default 1024.
		int shortLength = intent.getIntExtra("long_side_length", 1024);
		compressImage(srcFilePath, shortLength, shortLength, 100);
	}

	private void compressImage(String srcFilePath, int widthLimit, int heightLimit, int quality) {
		RotateBitmapHandler rotateBitmapHandler = new RotateBitmapHandler(this);
		TaskExecutor2.getInstance().execute(new LoadRotatedBitmapRunnable(this, widthLimit, heightLimit, rotateBitmapHandler));
	}

	private void initViews() {

		imageView = (ImageView) findViewById(R.id.image_rotating);

		Button delete = (Button) findViewById(R.id.button_rotating_delete);
		Button left = (Button) findViewById(R.id.button_rotating_turn_left);
		Button right = (Button) findViewById(R.id.button_rotating_turn_right);
		Button sure = (Button) findViewById(R.id.button_rotating_sure);

		sure.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);

		delete.setOnClickListener(this);

	}

	/**
	 * Builds a filtered, rotated copy, shows it at once and recycles the source when a new bitmap
	 * was made, so callers must replace their reference with the return value; an 800x600 bitmap
	 * turned by 90 becomes 600x800. A null input returns null, so turn clicks before a bitmap is
	 * set do nothing.
	 */
	private Bitmap rotateBitmap(Bitmap origin, int angle) {
		if (origin == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
		imageView.setImageBitmap(newBitmap);
		// createBitmap can hand back the source itself, which must stay alive because it is now on
		// screen.
		if (origin != newBitmap) {
			origin.recycle();
		}
		return newBitmap;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.rotating_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图片预览");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		super.onActionBarReady(actionBar);
		actionBar.setBackView(R.drawable.actionbar_back, "", new BackPressClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager mnotifyMgr = getInstance(getApplicationContext());
		// Runs on every return to the foreground, cancelling notification id 1.
		mnotifyMgr.cancel(1);

	}

	private synchronized NotificationManager getInstance(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		return manager;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_rotating_delete: // 删除
				// Only camera images are deleted; for others the screen just closes.
				if (isCamera) {
					deleteImage();
				}
				this.finish();
				this.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
				break;
			case R.id.button_rotating_turn_left: // 左转
				this.currentBitmap = rotateBitmap(currentBitmap, -90);
				break;
			case R.id.button_rotating_turn_right: // 右转
				this.currentBitmap = rotateBitmap(currentBitmap, 90);
				break;
			case R.id.button_rotating_sure: // 确定
				// The dialog is shown on the UI thread before the background save begins.
				progressDialog6.show();
				saveBitmap();
				break;
		}
	}

	public void saveBitmap() {
		TaskExecutor2.getInstance().execute(new SaveBitmapRunnable(this));
	}

	final void deleteImage() {
		TaskExecutor2.getInstance().execute(new DeleteImageRunnable(this));
	}

	@Override
	protected void onDestroy() {
		// Recycles the bitmap held by the image view's drawable, after detaching the drawable's
		// callback from the view.
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();

			imageView.setBackgroundResource(0);
			bd.setCallback(null);

			bd.getBitmap().recycle();
		}
		super.onDestroy();
	}

}
