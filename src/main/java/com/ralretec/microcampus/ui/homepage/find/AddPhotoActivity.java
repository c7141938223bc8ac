/*
 * Lets the user collect up to a few photos from the camera or an image picker, shows them as
 * thumbnails in a grid, and uploads them as a photo-wall moment. The "type" extra decides the
 * start: "1" opens the camera at once and "2" opens the picker with a limit of 9. Results come
 * back through onActivityResult. Picked images go to ImageProcessTask in the background. A camera
 * shot is sent to RotatingActivity with its EXIF angle, then re-encoded by getTemPath and added to
 * PhotoAdapter. Once an image has arrived, type becomes "0", so later cancels no longer close the
 * screen.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.HttpUtil;
import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;
import com.ralretec.microcampus.ui.homepage.more.MomentUploader;
import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.BitmapLoader;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ConnectivityUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 上传照片
 */
public class AddPhotoActivity extends HeaderBaseActivity {

	private ImageView cameraView;
	private ImageView pictureView;
	private ImageCaptureHelper imageCaptureHelper;
	/**
	 * "1" means the screen was opened only to take a photo, and "2" only to pick one; a cancel in
	 * that mode finishes the activity, and "0" turns that off.
	 */
	private String type = "";

	/**
	 * Request codes 3 (RotatingActivity) and 101 (deleted images) are handled as literals in
	 * onActivityResult.
	 */
	private final int requestCodeChoose = 1;
	private final int requestCodeCamera = 2;

	Handler handler = new PhotoHandler(this);
	GridView gridView;
	PhotoAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_photo;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		setupViews();
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		Intent intent = getIntent();
		if (!TextUtils.isEmpty(intent.getStringExtra("tilte"))) {
			actionBar.setTitle(intent.getStringExtra("tilte"));
		} else {
			actionBar.setTitle("上传图片");
		}

	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		super.onActionBarReady(actionBar);
		actionBar.setRightView(R.drawable.actionbar_right, "上传",
				new ShareClickListener(this));
	}

	/**
	 * Without a network it shows the error and returns before any progress dialog. Otherwise it
	 * sends the adapter's paths (placeholder removed) with empty text as a photo-wall moment, and
	 * the result goes to UploadResultHandler.
	 */
	public void uploadPhotos() {
		try {
			ConnectivityUtils.ensureNetworkConnected();
		} catch (AppExceptionHandler ex) {
			ex.printStackTrace();
			ex.showError();
			return;
		}
		showProgressDialog("正在上传...", false, true);
		String shareContent = "";
		new MomentUploader().startUpload(UserPreferences.getInstance()
				.getUserId(), shareContent, "", adapter.getShareImageFileList(),
				"false", "", MomentUploader.photoWallType, "", new UploadResultHandler(this));
	}

	private void setupViews() {
		cameraView = (ImageView) this.findViewById(R.id.camera_iv);
		pictureView = (ImageView) this.findViewById(R.id.picture_iv);
		cameraView.setOnClickListener(new CameraClickListener(this));
		pictureView.setOnClickListener(new LocalPictureClickListener(this));
		gridView = (GridView) findViewById(R.id.grid_choosed_image);
		gridView.setOnItemClickListener(new AddPhotoItemClickListener(this));
		gridView.setOnLongClickListener(new PhotoLongClickListener(this));
		// A null list leaves the adapter holding only the add-button placeholder.
		adapter = new PhotoAdapter(this, null);
		gridView.setAdapter(adapter);
		imageCaptureHelper = new ImageCaptureHelper(this,
				MicroCampusApp.getInstance().getImageDir());
		imageCaptureHelper.initPopup(findViewById(R.id.root), null);

		// These compare against the extra read in initData, so setupViews must run after type is
		// set.
		if (type.equals("1")) {
			setCamera();
		} else if (type.equals("2")) {
			setLocalPicture(9);
		}
	}

	public void setCamera() {
		// The camera writes to the fixed path from ImageCaptureHelper.getImagePath(). Its folder
		// and file are created first. If that fails, the camera is not opened.
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		File cameraPthoto = new File(ImageCaptureHelper.getImagePath());
		try {
			if (!cameraPthoto.getParentFile().exists()) {
				cameraPthoto.getParentFile().mkdirs();
			}
			if (!cameraPthoto.exists()) {
				cameraPthoto.createNewFile();
			}
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cameraPthoto));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		startActivityForResult(getImageByCamera, requestCodeCamera);
	}

	public void setLocalPicture(int maxCount) {
		// When no SD card is mounted, only a toast is shown and no picker is launched, so no
		// result arrives.
		if (ImageFileUtils.isSdCardMounted()) {
			Intent intent = new Intent(this, ImageChooseActivity.class);
			Bundle bundle = new Bundle();
			// maxCount reaches ImageChooseActivity as "left_image_count".
			bundle.putInt("left_image_count", maxCount);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, requestCodeChoose);
		} else {
			ToastUtils.getInstance().showMessage(this, "请检查是否安装SD卡");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = "";
		switch (requestCode) {
		case requestCodeChoose:
			// A cancel from the picker closes this screen only when it was opened in pick mode
			// ("2"); in other modes it falls through with no selected set.
			if (data.getBooleanExtra("cancel", false) && type.equals("2")) {
				finish();
				break;
			}
			HashSet<ImageChooseActivity.SelectedImage> set = (HashSet<ImageChooseActivity.SelectedImage>) data.getSerializableExtra("selected_image_set");
			// A missing set leaves type unchanged, so a later cancel in pick mode still closes the
			// screen.
			if(set != null){
				processSelectedImages(set);
				type = "0";
			}
			break;
		case requestCodeCamera:
			// The EXIF orientation is mapped to a clockwise angle for RotatingActivity, for
			// example ORIENTATION_ROTATE_90 gives angle 90. A horizontal flip, any other tag, and
			// an unreadable file all give 0.
			if (resultCode == Activity.RESULT_OK) {
				String filename = ImageCaptureHelper.getImagePath();
				int degree = 0;
				try {
					// 从指定路径下读取图片，并获取其EXIF信息
					ExifInterface exifInterface = new ExifInterface(filename);
					// 获取图片的旋转角度
					int orientation = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:// 顺时针旋转90度
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:// 顺时针旋转180度
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:// 顺时针旋转270度
						degree = 270;
						break;
					default:// 其他方向不旋转
						break;
					}
				} catch (IOException e) {
					degree = 0;
					e.printStackTrace();
				}
				Intent intent = new Intent(this, RotatingActivity.class);
				intent.putExtra("src_file_path", filename);
				intent.putExtra("is_camera", true);
				// The rotated copy goes to a new moment_image path at quality 80, keeping the
				// shared camera file separate.
				intent.putExtra("dest_file_path", getImagePath());
				intent.putExtra("quality", 80);
				intent.putExtra("angle", degree);
				startActivityForResult(intent, 3);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Backing out of the camera closes the screen only in camera-only mode.
				if (this.type.equals("1"))
					finish();
			}
			break;
		// Result of RotatingActivity. Null data means no rotated file came back and is treated
		// like a cancel.
		case 3:
			if (data == null) {
				if (this.type.equals("1"))
					finish();
				break;
			}
			String output_file_path = data.getStringExtra("output_file_path");
			// Degree 0 makes getTemPath copy the image unrotated as a JPEG at quality 100 into a
			// fresh timestamped file. An empty return means failure, and nothing is added.
			path = getTemPath(output_file_path, 0);
			if (!TextUtils.isEmpty(path)) {
				adapter.addImage(path);
				gridView.setVisibility(View.VISIBLE);
				this.type = "0";
			}

			break;
		// Paths in "image_file_path_deleted" are dropped from the grid. A count of 1 afterwards
		// means only the placeholder is left, so the grid is hidden.
		case 101:
			if (data != null) {
				@SuppressWarnings("unchecked")
				ArrayList<String> deletedImages = data
						.getStringArrayListExtra("image_file_path_deleted");
				if (deletedImages != null && !deletedImages.isEmpty()) {
					adapter.removeImages(deletedImages);
					if (adapter.getCount() == 1)
						gridView.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the file at path with BitmapLoader and writes a copy named image dir + current
	 * millis + ".jpg", returning that path. It returns "" on a decode exception, on a null bitmap
	 * (after a toast), or when the output file can't be opened. A positive degree rotates through
	 * a Matrix first, so a 400x300 image at 90 comes out 300x400.
	 */
	final String getTemPath(String path, int degree) {
		BitmapLoader loader = new BitmapLoader(this, path);
		Bitmap bitmap = null;
		try {
			bitmap = loader.getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		if (bitmap == null)
			ToastUtils.getInstance().showMessage(this, "没有找到图片");
		else {
			String evid = new StringBuilder(String.valueOf(MicroCampusApp.getInstance().getImageDir()))
					.append(System.currentTimeMillis()).append(".jpg").toString();
			if (degree > 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				ImageFileUtils.saveBitmap(bitmap, evid, 100);
			} else {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(new File(evid));
					// The exception path above returns "" before this point, so the stream is
					// closed in finally on both paths.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return "";
				} finally {
					HttpUtil.closeQuietly(fos);
				}
			}
			return evid;
		}
		return "";
	}

	private void processSelectedImages(HashSet<ImageChooseActivity.SelectedImage> set) {
		// An empty set does nothing. Otherwise a progress dialog that can't be cancelled is shown
		// and the decoding runs off the UI thread in ImageProcessTask.
		if (!set.isEmpty()) {
			showProgressDialog("正在处理...", false, false);
			TaskExecutor2.getInstance()
					.execute(new ImageProcessTask(this, set));
		}
	}

	/**
	 * 生成旋转后图片的保存路径
	 */
	final String getImagePath() {
		// Like getTemPath, the name uses the current millisecond, so two calls within the same
		// millisecond return the same path.
		return new StringBuilder(String.valueOf(MicroCampusApp.getInstance().getImageDir())).append("moment_image")
				.append(System.currentTimeMillis()).append(".jpg").toString();
	}

	/**
	 * Holds image file paths, followed by a trailing "add_choose_button" placeholder that draws
	 * the add icon while fewer than 4 real images are held. getCount includes the placeholder, and
	 * getShareImageCount and getShareImageFileList leave it out.
	 */
	static class PhotoAdapter extends BaseAdapter {
		/**
		 * Thumbnails are decoded to this size (65dp in pixels) instead of full resolution.
		 */
		final int imageSize;
		private final String addButtonTag = "add_choose_button";
		private List<String> images;
		private LayoutInflater inflater;

		public PhotoAdapter(Context context, List<String> sharedImages) {
			inflater = LayoutInflater.from(context);
			updateImageList(sharedImages);
			imageSize = AppUiUtils.dpToPx(context, 65);
		}

		public void setImages(List<String> sharedImages) {
			updateImageList(sharedImages);
			notifyDataSetChanged();
		}

		/**
		 * Goes through setImages so the grid is notified of the change.
		 */
		public void addImage(String image) {
			List<String> tempList = new ArrayList<String>();
			tempList.add(image);
			setImages(tempList);
		}

		/**
		 * Ignores new paths once 4 real images are held. Otherwise it removes the placeholder,
		 * appends the new paths, and re-adds the placeholder only if fewer than 4 entries remain.
		 * For example, 2 images + placeholder plus 1 new gives 3 images + placeholder, and 3
		 * images + placeholder plus 1 new gives 4 images and no placeholder.
		 */
		private void updateImageList(List<String> sharedImages) {
			if (images == null)
				images = new ArrayList<String>();

			if (getShareImageCount() == 4)
				return;

			images.remove(addButtonTag);

			if (sharedImages != null)
				images.addAll(sharedImages);
			if (images.size() < 4)
				images.add(addButtonTag);
		}

		public int getShareImageCount() {
			return images == null ? 0 : images.contains(addButtonTag) ? images
					.size() - 1 : images.size();
		}

		public ArrayList<String> getShareImageFileList() {
			// Copied so that removing the placeholder doesn't touch the adapter's own list.
			ArrayList<String> lst = new ArrayList<String>(images);
			lst.remove(addButtonTag);
			return lst;
		}

		public void removeImages(ArrayList<String> images) {
			this.images.removeAll(images);
			// After a removal there is always room again, so the placeholder is appended at the
			// end if it is missing.
			if (!this.images.contains(this.addButtonTag))
				this.images.add(this.addButtonTag);
			this.notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			return images != null ? images.size() : 0;
		}

		@Override
		public String getItem(int position) {
			// An out-of-range position gives null, and getView then leaves the recycled view as it
			// was.
			return images != null && position >= 0 && position < images.size() ? images
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycled rows keep their ImageView in a ViewHolder tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.item_write_moment_pic, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.moment_pic);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String imageFilePath = this.getItem(position);
			if (imageFilePath != null) {
				// Matches the placeholder by the same literal as addButtonTag.
				if ("add_choose_button".equals(imageFilePath)) {
					viewHolder.imageView
							.setImageResource(R.drawable.selector_add_pic);
				} else {
					// Decoded again on each getView call, at imageSize on both sides.
					Bitmap bitmap = ImageFileUtils.getBitmapFromFile(
							imageFilePath, imageSize, imageSize);
					viewHolder.imageView.setImageBitmap(bitmap);
				}
			}
			return convertView;
		}

		static class ViewHolder {
			ImageView imageView;
		}
	}

}
