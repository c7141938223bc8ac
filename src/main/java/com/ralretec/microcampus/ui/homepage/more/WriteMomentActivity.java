/*
 * Screen for writing a share made of text up to 140 characters, up to 9 photos, one optional label
 * and a sync flag, sent through MomentUploader. The helper listeners in this package each hold the
 * activity and read or write its package-private fields directly. Photos come from the camera
 * through RotatingActivity or from the local picker through SaveImagesTask on a worker thread.
 * getTemPath re-encodes each photo into a timestamped JPEG in the app image dir before PicAdapter
 * shows it. The type extra can open the camera or picker at once, and cancelling that first step
 * closes the screen.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.HttpUtil;
import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.BitmapLoader;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.EmojiPanelHelper;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ConnectivityUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 写分享页面
 * 
 */
public class WriteMomentActivity extends HeaderBaseActivity {

	/**
	 * Remaining-character counter, written by CountTextWatcher.
	 */
	TextView countText;
	CatchPasteEditText editText;
	ImageView checkedView;
	GridView imageGrid;
	/**
	 * Created in setupViews and not replaced afterwards, so the listeners and result handling rely
	 * on it existing after setup.
	 */
	PicAdapter imageAdapter;
	private ImageCaptureHelper captureHelper;
	private LinearLayout checkedLayout;

	private ImageView cameraButton;
	private ImageView pictureButton;

	TextView labelText;
	RelativeLayout labelLayout;
	ImageView labelIcon;
	ImageView deleteLabelButton;

	/**
	 * labelName and labelId hold the chosen label; labelId 0 means none, and sendMoment sends a
	 * label only when both are set.
	 */
	String labelName;
	long labelId;
	/**
	 * "0" for a normal start, "1" to open the camera at once, "2" to open the picker at once; it
	 * returns to "0" once a photo is added, so later cancels no longer finish the activity.
	 */
	private String type = "0";

	/**
	 * Sent as the string "true" or "false" with the upload.
	 */
	boolean syncFlag = false;

	/**
	 * Emoji panel; the back key and the camera button hide it first.
	 */
	LinearLayout faceLayout;

	private final int REQUEST_LOCAL_PICTURE = 1;
	private final int REQUEST_CAMERA = 2;

	/**
	 * Receives SaveImagesTask results: message 1 with the list of written paths, message 2 when a
	 * conversion fails.
	 */
	Handler uiHandler = new WriteMomentHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_write_moment;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Read before setupViews, which branches on it.
		type = getIntent().getStringExtra("type");

		setupViews();
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		// The title comes from the "tilte" extra when present, else the default.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("tilte"))) {
			mActionBar.setTitle(getIntent().getStringExtra("tilte"));
		} else {
			mActionBar.setTitle("发分享");
		}
	}

	@Override
	protected void onActionBarReady(ActionBar mActionBar) {
		super.onActionBarReady(mActionBar);
		// This is the send button; SendClickListener validates before calling sendMoment.
		mActionBar.setRightView(R.drawable.actionbar_right, "发布", new SendClickListener(this));
	}

	/**
	 * Checks connectivity, shows the progress dialog and starts the upload; UploadCallbackImpl
	 * receives the outcome and dismisses the dialog.
	 */
	public void sendMoment() {

		try {
			// Throws when offline; the exception's showError is called and nothing is uploaded.
			ConnectivityUtils.ensureNetworkConnected();
		} catch (AppExceptionHandler e1) {
			e1.printStackTrace();
			e1.showError();
			return;
		}

		showProgressDialog("正在上传...", false, true);
		String isSync = "false";
		if (syncFlag) {
			isSync = "true";
		}

		String label = "";
		// Builds a label only when both name and id are set, as a one-element JSON array of
		// FindLabel; otherwise the label stays "".
		if (!TextUtils.isEmpty(labelName) && labelId != 0) {
			List<FindLabel> labels = new ArrayList<>();
			FindLabel findLabel = new FindLabel();
			findLabel.setLabelId(labelId);
			findLabel.setName(labelName);
			labels.add(findLabel);
			label = JSON.toJSONString(labels);
		}
		MomentUploader uploader = new MomentUploader();
		// Sends the user id, the raw text, the photo paths without the add tile, the sync string
		// and the label JSON.
		uploader.startUpload(UserPreferences.getInstance().getUserId(), editText.getText().toString(), "", imageAdapter.getShareImageFileList(), isSync, label, MomentUploader.shareType, "", new UploadCallbackImpl(
				this));
	}

	/**
	 * Binds the views, puts the label row in its empty state, wires every listener, and opens the
	 * camera or picker at the end when type asks for it.
	 */
	private void setupViews() {

		cameraButton = (ImageView) findViewById(R.id.camera_iv);
		pictureButton = (ImageView) findViewById(R.id.picture_iv);

		checkedLayout = (LinearLayout) findViewById(R.id.checked_ll);

		labelText = (TextView) findViewById(R.id.add_label);
		labelLayout = (RelativeLayout) findViewById(R.id.add_label_rl);
		labelIcon = (ImageView) findViewById(R.id.label_image);
		deleteLabelButton = (ImageView) findViewById(R.id.delete_label);
		// This starting state of the label row matches what ClearLabelClickListener restores.
		deleteLabelButton.setVisibility(View.GONE);
		labelIcon.setImageResource(R.drawable.actionbar_add);
		labelText.setText("添加标签");
		labelText.setTextColor(getResources().getColor(R.color.black_text));
		faceLayout = (LinearLayout) findViewById(R.id.ll_facechoose);

		labelLayout.setOnClickListener(new AddLabelClickListener(this));
		deleteLabelButton.setOnClickListener(new ClearLabelClickListener(this));
		cameraButton.setOnClickListener(new CameraClickListener(this));
		pictureButton.setOnClickListener(new AddPictureClickListener(this));
		countText = (TextView) findViewById(R.id.count);
		editText = (CatchPasteEditText) findViewById(R.id.edit);
		checkedView = (ImageView) findViewById(R.id.checked);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_contains);
		EmojiPanelHelper.setupEmojiPanel(this, editText, pager);
		
		findViewById(R.id.btn_chat_add_face).setOnClickListener(new KeyboardToggleClickListener(this));
		editText.setOnClickListener(new HidePanelClickListener(this));
		checkedLayout.setOnClickListener(new CheckboxClickListener(this));

		editText.addTextChangedListener(new CountTextWatcher(this));

		imageGrid = (GridView) findViewById(R.id.grid_choosed_image);
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
		imageGrid.setOnLongClickListener(new ImageLongClickListener(this));

		// Starting with null pics gives a list that holds only the add tile.
		imageAdapter = new PicAdapter(this, null);
		imageGrid.setAdapter(imageAdapter);

		captureHelper = new ImageCaptureHelper(this, MicroCampusApp.getInstance().getImageDir());
		captureHelper.initPopup(findViewById(R.id.root), null);

		// Runs last so every view and the adapter exist before a result comes back.
		if (type.equals("1")) {
			this.setCamera();
		} else if (type.equals("2")) {
			// A direct picker start offers all 9 slots.
			this.setLocalPicture(9);
		}
	}

	/**
	 * 调用照相机
	 */
	public void setCamera() {

		// The output file is created ahead of time so the camera writes to the fixed path that
		// onActivityResult reads back. On IOException the camera is not started.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(ImageCaptureHelper.getImagePath());
		try {
			if (!out.getParentFile().exists()) {
				out.getParentFile().mkdirs();
			}

			if (!out.exists()) {
				out.createNewFile();
			}
			Uri uri = Uri.fromFile(out);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 从本地选择图片
	 */
	public void setLocalPicture(int maxSize) {

		// The picker needs external storage; without it only a toast is shown.
		if (ImageFileUtils.isSdCardMounted()) {
			// 有SD卡
			Intent intent = new Intent(this, ImageChooseActivity.class);
			Bundle bundle = new Bundle();
			// left_image_count tells the picker how many more images may be chosen.
			bundle.putInt("left_image_count", maxSize);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, REQUEST_LOCAL_PICTURE);
		} else {
			// 没有SD卡
			ToastUtils.getInstance().showMessage(this, "请检查是否安装SD卡");
		}

	}

	/**
	 * Dispatches on the request code: 0 label picker, 1 local picker, 2 camera, 3
	 * RotatingActivity, 101 image preview; resultCode is checked only for the camera.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		int rotateAngle = 0;

		switch (requestCode) {
		case 0:
			// Without data the current label is left as it was.
			if (data != null) {
				labelIcon.setVisibility(View.VISIBLE);
				labelIcon.setImageResource(R.drawable.icon_label);
				deleteLabelButton.setVisibility(View.VISIBLE);
				labelId = data.getLongExtra("labelId", 0L);
				labelName = data.getStringExtra("labelName");
				labelText.setText(labelName);
				labelText.setTextColor(getResources().getColor(R.color.label_selected));
				// The row ignores taps until ClearLabelClickListener makes it clickable again.
				labelLayout.setClickable(false);
			}
			break;

		case REQUEST_LOCAL_PICTURE: {
			// 本地读取图片
			if (data.getBooleanExtra("cancel", false) && type.equals("2")) {
				finish();
				return;
			}
			HashSet<ImageChooseActivity.SelectedImage> selectedImages = (HashSet<ImageChooseActivity.SelectedImage>) data.getSerializableExtra("selected_image_set");

			if (selectedImages != null) {
				// Processing continues in SaveImagesTask; type returns to "0" so a later cancel
				// keeps the screen open.
				processSelected(selectedImages);
				type = "0";
			}

			break;
		}

		case REQUEST_CAMERA:
			// 相机拍摄
			if (resultCode == RESULT_OK) {
				String imagePath = ImageCaptureHelper.getImagePath();

				// 计算角度
				try {
					// The EXIF orientation sets the angle; if reading fails the angle stays 0.
					ExifInterface exifInterface = new ExifInterface(imagePath);

					int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

					switch (orientation) {
					// e.g. ORIENTATION_ROTATE_90 gives 90, while flips and any other value leave
					// 0.
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotateAngle = 90;

						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotateAngle = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotateAngle = 270;
						break;

					case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					default:
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// RotatingActivity gets a new moment_image destination and quality 80, and its
				// result comes back under request code 3.
				Intent rotateIntent = new Intent(this, RotatingActivity.class);

				rotateIntent.putExtra("src_file_path", imagePath);
				rotateIntent.putExtra("is_camera", true);
				rotateIntent.putExtra("dest_file_path", getImagePath());
				rotateIntent.putExtra("quality", 80);
				rotateIntent.putExtra("angle", rotateAngle);

				startActivityForResult(rotateIntent, 3);

			} else if (resultCode == RESULT_CANCELED && type.equals("1")) {
				finish();
			}

			break;

		case 3:
		case 101:

			// Missing data from RotatingActivity ends a camera-first start; missing data from the
			// preview is ignored.
			if (data == null) {
				if (requestCode == 3 && type.equals("1")) {
					finish();
				}

				break;
			} else if (requestCode == 3) {
				String imgPath = data.getStringExtra("output_file_path");

				// Angle 0 is passed here because the EXIF angle was already handed to
				// RotatingActivity.
				final String newPath = getTemPath(imgPath, 0);

				if (!TextUtils.isEmpty(newPath)) {
					imageAdapter.addImage(newPath);
					imageGrid.setVisibility(View.VISIBLE);
					type = "0";
				}
				break;
			}

			// From here on only the preview result, request code 101, is handled.
			final ArrayList<String> imagePathList = data.getStringArrayListExtra("image_file_path_deleted");

			if (imagePathList == null || imagePathList.isEmpty()) {
				return;
			}

			imageAdapter.removeImages(imagePathList);

			// A count of 1 means only the add tile remains, so the empty grid is hidden.
			if (imageAdapter.getCount() == 1) {
				imageGrid.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the file and writes it as a JPEG at quality 100 to a new file in the image dir,
	 * stamped with the time. Returns "" if decoding throws or gives null, or if the new file cannot
	 * be opened. The null case also shows
	 * a toast.
	 */
	final String getTemPath(String path, int rotateAngle) {
		BitmapLoader bitmapLoader = new BitmapLoader(this, path);
		Bitmap bitmap = null;
		String newPath = "";
		try {
			bitmap = bitmapLoader.getBitmap();

		} catch (Exception e) {
			e.printStackTrace();
			return newPath;
		}

		if (bitmap == null) {
			ToastUtils.getInstance().showMessage(this, "没有找到图片");
		} else {
			newPath = MicroCampusApp.getInstance().getImageDir() + System.currentTimeMillis() + ".jpg";
			// Only a positive angle rotates; 0 or a negative value writes the decoded bitmap
			// unchanged.
			if (rotateAngle > 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotateAngle);
				// createBitmap makes a new bitmap with the rotation applied and filtering on,
				// which is then saved at quality 100.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				ImageFileUtils.saveBitmap(bitmap, newPath, 100);
			} else {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(new File(newPath));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Clearing the path keeps callers from listing a file that was never written.
					newPath = "";
				} finally {
					// Closed in finally whether or not compress succeeded; fos may still be null
					// here.
					HttpUtil.closeQuietly(fos);
				}
			}
		}

		return newPath;
	}

	/**
	 * An empty set returns before the dialog is shown; otherwise the dialog is shown and
	 * SaveImagesTask runs on TaskExecutor2.
	 */
	private void processSelected(HashSet<ImageChooseActivity.SelectedImage> selectedImages) {
		if (selectedImages.isEmpty()) {
			return;
		}

		showProgressDialog("正在处理", false, false);

		TaskExecutor2.getInstance().execute(new SaveImagesTask(this, selectedImages));
	}

	/**
	 * Destination for converted and rotated images: image dir, then moment_image, then the current
	 * millisecond time and .jpg.
	 */
	final String getImagePath() {
		return MicroCampusApp.getInstance().getImageDir() + "moment_image" + System.currentTimeMillis() + ".jpg";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the emoji panel and is consumed; only the next press reaches the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && faceLayout.getVisibility() == View.VISIBLE) {
			faceLayout.setVisibility(View.GONE);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inserts an emoji code at the cursor, then re-renders the whole text through EmojiManager so
	 * every code is shown as its image.
	 */
	public void insertExpression(CharSequence expression) {
		int index = editText.getSelectionStart();

		Editable editable = editText.getText();

		editable.insert(index, expression);

		String pattern = editable.toString();

		SpannableStringBuilder spanString = EmojiManager.getInstace().getExpressionString(this, pattern, 1);

		editText.setText(spanString);

		// setText replaces the content and moves the cursor, so it is set again after the insert;
		// e.g. index 5 and a 4-character code give 9.
		editText.setSelection(index + expression.length());
	}

	/**
	 * Grid adapter over photo paths plus a trailing add_choose_button tile, kept while fewer than
	 * 9 photos are held; getShareImageCount and getShareImageFileList leave the tile out.
	 */
	static class PicAdapter extends BaseAdapter {
		private List<String> images;
		private LayoutInflater inflater;
		private final String addTag = "add_choose_button";
		final int thumbSize;

		public PicAdapter(Context context, List<String> pics) {
			super();
			inflater = LayoutInflater.from(context);
			mergeImages(pics);
			// 65 dp converted to pixels for the current screen.
			thumbSize = AppUiUtils.dpToPx(context, 65);

		}

		public void setImages(List<String> pics) {
			mergeImages(pics);
			notifyDataSetChanged();
		}

		public void addImage(String imagePath) {
			List<String> list = new ArrayList<>();
			list.add(imagePath);
			this.setImages(list);
		}

		/**
		 * Appends pics before the add tile and keeps the tile only while the list stays under 9;
		 * with 9 photos it adds nothing, e.g. 7 photos plus tile: adding 1 gives 8 plus tile,
		 * adding 2 gives 9 with no tile.
		 */
		private void mergeImages(List<String> pics) {
			if (images == null) {
				images = new ArrayList<>();
			}

			if (getShareImageCount() != 9) {

				images.remove(addTag);

				if (pics != null) {
					images.addAll(pics);
				}

				if (images.size() < 9) {
					images.add(addTag);
				}
			}
		}

		public int getShareImageCount() {
			if (images == null) {
				return 0;
			}

			return images.contains(addTag) ? images.size() - 1 : images.size();

		}

		public ArrayList<String> getShareImageFileList() {
			// A copy without the tile, so callers can change it without touching the adapter.
			ArrayList<String> tmpImages = new ArrayList<>(images);
			tmpImages.remove(addTag);
			return tmpImages;
		}

		/**
		 * After removal the tile is appended again if missing, e.g. removing 2 of 9 photos leaves
		 * 7 plus the tile.
		 */
		public void removeImages(final ArrayList<String> imagePaths) {
			images.removeAll(imagePaths);

			if (!images.contains(addTag)) {
				images.add(addTag);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return images != null ? images.size() : 0;
		}

		@Override
		public String getItem(int position) {
			return images != null && position >= 0 && position < images.size() ? images.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			PicHolder holder;
			if (convertView == null) {
				// Inflated without a parent; the holder stored as the tag lets recycled views skip
				// findViewById.
				convertView = inflater.inflate(R.layout.item_write_moment_pic, null);
				holder = new PicHolder();
				holder.picView = (ImageView) convertView.findViewById(R.id.moment_pic);

				convertView.setTag(holder);
			} else {
				holder = (PicHolder) convertView.getTag();
			}

			final String path = getItem(position);

			if (path != null) {

				if (addTag.equals(path)) {
					holder.picView.setImageResource(R.drawable.selector_add_pic);
				} else {
					// Each bind decodes the file at full size through BitmapFactory.
					Bitmap bitmap = decodeImage(path);
					holder.picView.setImageBitmap(bitmap);
				}

			}

			return convertView;
		}

		public static Bitmap decodeImage(String path) {
			return BitmapFactory.decodeFile(path);
		}

		static class PicHolder {
			ImageView picView;
		}
	}

}
