/*
 * Lets the user pick images from the device's image folders and hands the picks back to the
 * caller. Folder listing and per-folder image loading are handed to TaskExecutor2 as runnables.
 * FolderPopup.updateFolderList takes a folder list and chooses which folder to open. setupGridView
 * builds a grid adapter over that folder's images. The selectedImages set is given to every grid
 * adapter, so picks are kept across folder switches, and finishWithResult returns the set as a
 * serializable extra. BitmapCache keeps bitmaps keyed by URL string as weak references inside an
 * LruCache.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.zhangshangxiyou.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

public class ImageChooseActivity extends Activity implements View.OnClickListener {

	private GridView gridView;// 显示图片列表
	private ImageGridAdapter imageAdapter;// 图片列表适配器
	private TextView btnAddCount;// 完成选择，且添加按钮
	private TextView textCount;
	private RelativeLayout bottomBar;// 底部图片选择项存放的布局
	/**
	 * Created in getIntentValues and passed by reference both to each ImageGridAdapter and to the
	 * result intent.
	 */
	HashSet<SelectedImage> selectedImages;// 已选中的图片
	private TextView backButton;// 返回按钮
	private TextView actionButton;// 右上角按钮
	private RelativeLayout titleLayout;// 标题布局
	TextView titleText;// 文件夹名称
	ImageView arrowIcon;// 文件夹名称后的点缀图标
	FolderPopup folderPopup;// 展示图片文件夹列表的弹窗
	AlbumListAdapter folderAdapter;// 弹窗中图片文件夹的适配器
	LayoutInflater inflater;// 布局解析工具
	RelativeLayout layoutRoot;
	Animation exitAnim;
	private Animation enterAnim;// 弹窗显示时阴影的动画
	LinearLayout shadowLayout;
	private final int maxCount = 9;// 默认最大可选图片张数
	private int leftImageCount;// 剩余可选图片数量
	/**
	 * 默认展示的文件夹名称
	 */
	private String defaultFolderName = "Camera";
	private final int requestCodeAlbum = 4;
	private final int requestCodePreview = 5;
	private final int requestCodeSingle = 1;
	private final int requestCodeMulti = 2;
	private final int requestCodeCrop = 3;

	/**
	 * 自定义的Handler类
	 */
	Handler handler = new ImageChooseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose);
		// Must run before initViews, which passes selectedImages to updateSelectedCount, and
		// before any setupGridView call, which hands the same set to the adapter.
		getIntentValues();
		initViews();
		loadFolders();
		initShadowView();
		// Provisional title; updateFolderList replaces it with the first folder's name when the
		// list has no Camera folder.
		titleText.setText(defaultFolderName);
	}

	/**
	 * Adds a full-size shadow layer over the root layout, kept hidden until FolderPopup.show makes
	 * it visible with enterAnim.
	 */
	private void initShadowView() {
		inflater = LayoutInflater.from(ImageChooseActivity.this);
		enterAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
		layoutRoot = (RelativeLayout) this.findViewById(R.id.layout_rl);
		shadowLayout = (LinearLayout) inflater
				.inflate(R.layout.shadow, null);
		LayoutParams shadowParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		shadowLayout.setLayoutParams(shadowParams);
		layoutRoot.addView(shadowLayout);
		shadowLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Releases the adapter only when the activity is really going away, so a plain pause such
		// as switching apps leaves it usable on return. The null check covers finishing before any
		// folder was loaded.
		if (isFinishing() && imageAdapter != null) {
			imageAdapter.release();
		}
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back sets a RESULT_OK result with the current selection and is_add_completed false
		// before the default key handling runs.
		case KeyEvent.KEYCODE_BACK:
			finishWithResult(false);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 解析Intent中传递过来的参数
	 */
	private void getIntentValues() {
		Intent i = getIntent();
		// leftImageCount falls back to maxCount (9) when the caller sends none, and is passed to
		// each ImageGridAdapter.
		if (i != null) {
			selectedImages = new HashSet<ImageChooseActivity.SelectedImage>();
			leftImageCount = i.getIntExtra("left_image_count", maxCount);
		}
	}

	/**
	 * 初始化视图。
	 */
	private void initViews() {
		gridView = (GridView) findViewById(R.id.grid_image_choose);
		btnAddCount = (TextView) findViewById(R.id.btn_add_image_count);
		textCount = (TextView) findViewById(R.id.text_count);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom);
		backButton = (TextView) findViewById(R.id.actionbar_back);
		actionButton = (TextView) findViewById(R.id.actionbar_action_view);
		titleText = (TextView) findViewById(R.id.actionbar_title);
		titleLayout = (RelativeLayout) findViewById(R.id.actionbar_title_layout);
		arrowIcon = (ImageView) findViewById(R.id.actionbar_title_side);
		arrowIcon.setBackgroundResource(R.drawable.arrow_down_icon_pressed);
		bottomBar.setOnClickListener(this);
		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		titleLayout.setOnClickListener(this);

		folderPopup = new FolderPopup(this);
		// Runs with the still-empty set, so the counter starts blank and the button reads 完成.
		updateSelectedCount(selectedImages);
	}

	@Override
	public void onClick(View v) {
		// This cancel intent is used only by the back and action buttons, which finish with result
		// code 101 instead of RESULT_OK and carry no selection.
		Intent intent = new Intent();
		intent.putExtra("cancel", true);
		switch (v.getId()) {
		case R.id.bottom:
			// 点击“完成”，返回选中结果并关闭。
			finishWithResult(true);
			break;
		case R.id.actionbar_back:
			setResult(101, intent);
			finish();
			break;
		case R.id.actionbar_action_view:
			setResult(101, intent);
			finish();
			break;
		case R.id.actionbar_title_layout:
			// Does nothing until updateFolderList has built the popup.
			folderPopup.show(titleLayout);
			break;

		default:
			break;
		}
	}

	/**
	 * 加载目录
	 */
	private void loadFolders() {
		// Hands a LoadAlbumsRunnable to the shared TaskExecutor2 instead of listing folders in
		// this method.
		TaskExecutor2.getInstance().execute(new LoadAlbumsRunnable(this));
	}

	void loadImagesInFolder(final String forderName) {
		TaskExecutor2.getInstance().execute(
				new LoadBucketImagesRunnable(this, forderName));
	}

	/**
	 * 更新已选中的图片张数
	 * 
	 * @param selectedImageSet
	 *            已选中的图片
	 */
	void updateSelectedCount(HashSet<SelectedImage> selectedImageSet) {
		if (selectedImageSet != null) {
			// 如果选择了图片就显示已选张数
			int selectedImageCount = selectedImageSet.size();
			// For 3 picks the label becomes (3) with the number in red through Html.fromHtml. At 0
			// the label is cleared and the button is reset to 完成 at size 16. A null set changes
			// nothing.
			if (selectedImageCount > 0) {
				String countText = "(<font size=12 color =#ff0000>"
						+ selectedImageCount + "</font>)";
				textCount.setText(Html.fromHtml(countText));
			} else {
				textCount.setText("");
				btnAddCount.setTextSize(16);
				btnAddCount.setText("完成");
			}
		}
	}

	/**
	 * 刷新图片列表
	 */
	void setupGridView(List<SelectedImage> imageSet) {
		// Builds a new adapter for each folder shown, always with the same selectedImages set, so
		// picks made in other folders stay in the set.
		imageAdapter = new ImageGridAdapter(this, leftImageCount,
				imageSet, selectedImages);
		imageAdapter
				.setOnSelectChangeListener(new SelectionChangeListener(this));
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		// Column width comes from the adapter so items tile with the zero spacing set above.
		gridView.setColumnWidth(imageAdapter.getItemViewWidth()); // 动态的设置每列的宽度
		gridView.setAdapter(imageAdapter);
	}

	/**
	 * 关闭页面并返回选中的图片。
	 * 
	 * @param isButtonComplete
	 *            是否是点击了“完成”按钮。
	 */
	private void finishWithResult(boolean isButtonComplete) {
		Intent intent = new Intent();
		// cancel is added only for an empty selection; the set itself is always attached, even
		// when empty.
		if (selectedImages.size() == 0) {
			intent.putExtra("cancel", true);
		}
		intent.putExtra("selected_image_set", selectedImages);
		Intent source = getIntent();
		// Copies the caller's camera extra back unchanged, or null when there is no launching
		// intent.
		intent.putExtra("camera", source != null ? source.getStringExtra("camera") : null);
		intent.putExtra("is_add_completed", isButtonComplete);
		// Both the done button and Back end here with RESULT_OK; is_add_completed tells them
		// apart.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Owns the folder-list popup. initView builds its list view once, while each updateFolderList
	 * call rebuilds the PopupWindow and chooses the folder to open.
	 */
	public class FolderPopup {
		private Context context;
		private LayoutInflater inflater;
		PopupWindow popupWindow;// 弹窗
		private ListView listView;// 弹窗布局中的子元素
		private View contentView;// 弹窗布局
		final ImageChooseActivity activity = ImageChooseActivity.this;

		public FolderPopup(Context c) {
			this.context = c;
			inflater = LayoutInflater.from(context);
			initView();
		}

		public void initView() {
			contentView = inflater.inflate(
					R.layout.activity_image_file_dir_list, null);
			listView = (ListView) contentView
					.findViewById(R.id.list_image_file_dir);
			listView.setOnItemClickListener(new AlbumItemClickListener(this));
		}

		void updateFolderList(List<ImageFolder> folders) {
			// The adapter lives on the outer activity and is created once; later lists replace its
			// data.
			if (folderAdapter == null) {
				folderAdapter = new AlbumListAdapter(context, folders);
				listView.setAdapter(folderAdapter);
			} else {
				folderAdapter.setData(folders);
			}
			listView.measure(0, 0);
			// With more than 5 folders the popup is capped at 400dp tall so the list scrolls; 5 or
			// fewer wrap their content.
			if (folders.size() > 5) {
				popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, AppUiUtils.dpToPx(context, 400), true);
			} else {
				popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
			}
			// A non-null background is set along with outside-touchable so a tap outside the popup
			// dismisses it.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow
					.setOnDismissListener(new AlbumPopupDismissListener(this));

			// Opens the Camera folder if the list has one and stops; otherwise opens the first
			// folder. An empty list loads nothing and leaves the title from onCreate.
			for (ImageFolder f : folders) {
				if (f.folderName.equals(defaultFolderName)) {
					loadImagesInFolder(defaultFolderName);
					titleText.setText(defaultFolderName);
					return;
				}
			}
			if (folders.size() > 0) {
				loadImagesInFolder(folders.get(0).folderName);
				titleText.setText(folders.get(0).folderName);
			}
		}

		/**
		 * 显示弹窗
		 * 
		 */
		public void show(View view) {
			// Null until the first updateFolderList call, so taps before the folders load are
			// ignored.
			if (popupWindow == null) {
				return;
			}
			// 点击后箭头向上
			arrowIcon.setBackgroundResource(R.drawable.arrow_up_icon_pressed);
			shadowLayout.setVisibility(View.VISIBLE);
			shadowLayout.setAnimation(enterAnim);

			// Centres a 220dp-wide box under the anchor. At density 3 that is 660px, and a 720px
			// anchor gives 360 − 330 = 30px to the right.
			int i = SystemUiUtils.dpToPx(context, 220);
			int j = view.getMeasuredWidth() / 2 - i / 2;
			popupWindow.showAsDropDown(view, j, 0);
		}
	}

	/**
	 * Summary of one folder for the popup list; folderName is also the value loadImagesInFolder
	 * receives.
	 */
	public class ImageFolder {
		public String folderName;// 文件夹名称
		public String firstImagePath;// 文件夹下第一张图片路径
		public int imageCount;// 文件夹下图片数量

		ImageFolder() {
		}
	}

	/**
	 * Serializable so the whole HashSet can travel in the result intent.
	 */
	public static class SelectedImage implements Serializable {
		public String imagePath;// 原图路径
		public String imageName;// 图片名称
		public String tag;// 附加的字符串数据
		/**
		 * Hash and equality use imagePath and imageName only. tag is ignored, so two entries that
		 * differ only in tag count as one in selectedImages. Null fields are allowed and match
		 * only null.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((imagePath == null) ? 0 : imagePath.hashCode());
			result = prime * result + ((imageName == null) ? 0 : imageName.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Compares exact classes, so a subclass instance never equals a SelectedImage.
			if (getClass() != obj.getClass())
				return false;
			SelectedImage other = (SelectedImage) obj;
			if (imagePath == null) {
				if (other.imagePath != null)
					return false;
			} else if (!imagePath.equals(other.imagePath))
				return false;
			if (imageName == null) {
				if (other.imageName != null)
					return false;
			} else if (!imageName.equals(other.imageName))
				return false;
			return true;
		}
	}

	/**
	 * ImageChooseActivity中使用的Bitmap缓存，缓存的值用WeakReference包装。
	 */
	public static class BitmapCache {

		/**
		 * 内存中的bitmap缓存，值用WeakReference包装，以便垃圾收集器能回收这部分内存。
		 */
		private LruCache<String, WeakReference<Bitmap>> cache;

		public BitmapCache(Context context) {
			// Capacity is half of ImageLoaderConfig.getMemoryCacheSize; the SizeAwareBitmapCache
			// subclass also receives this wrapper.
			cache = new SizeAwareBitmapCache(this,
					ImageLoaderConfig.getMemoryCacheSize(context) / 2);
		}

		/**
		 * 添加一个图片bmp到缓存中，url或bmp为空时忽略。
		 */
		public void put(String bmpUrl, Bitmap bmp) {
			// LruCache rejects null keys and values with NullPointerException, so nulls are
			// dropped here.
			if (bmpUrl != null && bmp != null) {
				cache.put(bmpUrl, new WeakReference<Bitmap>(bmp));
			}
		}

		/**
		 * 根据url从缓存中查找。
		 *
		 * @return 返回bitmap对象，找不到时返回null
		 */
		public Bitmap get(String url) {
			if (url != null) {
				WeakReference<Bitmap> bmpWeakReference = cache.get(url);
				if (bmpWeakReference != null) {
					// Can still return null when the bitmap has been collected but the entry
					// remains; callers must treat that as a miss.
					return bmpWeakReference.get();
				}
			}

			return null;
		}

		/**
		 * 清空缓存。
		 */
		public void clear() {
			try {
				// An exception during eviction is printed and swallowed, leaving any entries not
				// yet evicted in place.
				cache.evictAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
