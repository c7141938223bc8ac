/*
 * Loads a downsampled, possibly rotated copy of the source image, shows it in a CropImageView and
 * passes it to a CropController that reports back through handler. getIntentValue must run before
 * loadBitmap, which reads srcFilePath and isCamera. A failed decode shows a toast and finishes at
 * once. saveChanges writes sourceBitmap back over the source file, and startSaveTask hands a
 * bitmap to a SaveBitmapTask on the shared TaskExecutor.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;

import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.CropController;
import com.ralretec.microcampus.view.CropImageView;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;

/**
 * 裁剪图片。输入：src_file_path 原图，dest_file_path 裁剪结果的保存路径，long_side_length
 * 读入原图时长边的大致像素，quality 保存质量，angle 原图需要旋转的角度，is_camera 是否拍照所得。
 * 保存成功后返回 dest_file_name 与 output_file_path。
 */
public class CropImageActivity extends BaseActivity {

	CropController cropView;
	private CropImageView imageView;
	/**
	 * Created during field initialization, before initData, so it already exists when
	 * CropController receives it.
	 */
	Handler handler = new CropImageHandler(this);
	LoadingDialog progressDialog;

	private String srcFilePath;
	String destFileName;
	String outputFilePath;
	int quality;
	private boolean isCamera;
	private Bitmap sourceBitmap;
	// 拍照所得的原图已按angle摆正，关闭时写回原图
	boolean hasChanges = false;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentView(R.layout.crop_image_activity);
		getIntentValue();
		bindViews();

		sourceBitmap = loadBitmap(srcFilePath, getIntent().getIntExtra("long_side_length", 300),
				getIntent().getIntExtra("angle", 0));
		if (sourceBitmap == null) {
			ToastUtils.getInstance().showMessage(this, "图片加载失败，请重试");
			finish();
			return;
		}
		imageView.setImageBitmapResetBase(sourceBitmap, true);
		cropView = new CropController(this, imageView, handler);
		cropView.setBitmap(sourceBitmap);
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		srcFilePath = intent.getStringExtra("src_file_path");
		outputFilePath = intent.getStringExtra("dest_file_path");
		// dest_file_path must be present, because new File(null) throws NullPointerException.
		destFileName = new File(outputFilePath).getName();
		// Defaults to 80 when the caller passes no quality, as UserInfoActivity does.
		quality = intent.getIntExtra("quality", 80);
		isCamera = intent.getBooleanExtra("is_camera", false);
	}

	private void bindViews() {
		imageView = (CropImageView) findViewById(R.id.crop_image);
		findViewById(R.id.crop_close).setOnClickListener(new CropCloseListener(this));
		findViewById(R.id.crop_cancel).setOnClickListener(new CropFinishListener(this));
		findViewById(R.id.crop_rotate_left).setOnClickListener(new RotateLeftListener(this));
		findViewById(R.id.crop_rotate_right).setOnClickListener(new RotateRightListener(this));
		findViewById(R.id.crop_save).setOnClickListener(new SaveCropListener(this));
		progressDialog = LoadingDialog.create(this);
		progressDialog.setMessage("正在保存...");
		// Not cancelable, so the back key cannot dismiss it.
		progressDialog.setCancelable(false);
	}

	/**
	 * 按2的幂缩小读入，使长边不小于longSide，再旋转angle度
	 */
	private Bitmap loadBitmap(String path, int longSide, int angle) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Example: a long side of 4000 with longSide 300 doubles the sample to 8, because 4000/16
		// = 250 would fall below 300, so the decode has a long side of 500; a longSide of 0 or
		// less keeps sample 1.
		while (longSide > 0 && side / (sample * 2) >= longSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A failed decode or a whole-turn angle such as 0 or 360 returns the decode unrotated and
		// leaves hasChanges false.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// Only a rotated camera shot sets hasChanges; album images are never marked for
		// write-back.
		hasChanges = isCamera;
		return rotated;
	}

	/**
	 * 把摆正后的拍照原图写回原路径
	 */
	final void saveChanges() {
		ImageFileUtils.saveBitmap(sourceBitmap, srcFilePath, quality);
		// Cleared after the write, so one call to saveChanges writes the file only once.
		hasChanges = false;
	}

	final void startSaveTask(Bitmap bitmap) {
		TaskExecutor.getInstance().execute(new SaveBitmapTask(this, bitmap));
	}
}
