package com.ralretec.microcampus.ui.common;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.microcampus.ui.homepage.find.FindRequest;
import com.ralretec.microcampus.ui.homepage.find.model.FindPhoto;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.MenuDialog;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;
import com.ralretec.microcampus.view.gestureimage.MyViewPager;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for web images. Extras: "image_urls" (comma-joined, trailing comma allowed),
 * "position" (the page to open), "type" ("photoWall" for the user's own photo wall, which may
 * delete photos) and "data" (the photo wall's photos as JSON). A tap closes the viewer, a long
 * press offers saving the picture and, on the own photo wall, deleting it.
 */
public class ShowWebImageActivity extends BaseActivity {

	private MyViewPager viewPager;
	TextView pageCounter;
	int pageCount;
	int currentPosition;
	/** Picture of each page by position; filled as the pager builds the pages. */
	GestureImageView[] pages;
	/** Whether each page's picture has finished loading. */
	boolean[] loadedFlags;
	PhotoPagerAdapter photoAdapter;
	private String type;
	private List<FindPhoto> photos;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentView(R.layout.show_web_image);
		List<String> imageUrls = new ArrayList<String>();
		String urls = getIntent().getStringExtra("image_urls");
		if (urls != null) {
			for (String url : urls.split(",")) {
				if (!TextUtils.isEmpty(url)) {
					imageUrls.add(url);
				}
			}
		}
		currentPosition = getIntent().getIntExtra("position", 0);
		type = getIntent().getStringExtra("type");
		String data = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(data)) {
			photos = JSON.parseArray(data, FindPhoto.class);
		}

		imageLoader = ImageLoaderConfig.initImageLoaderWithCache(this, imageLoader, ImageLoaderConfig.defaultName);
		displayOptions = ImageLoaderConfig.buildDefaultOptions(displayOptions);

		pageCounter = (TextView) findViewById(R.id.text_show_web_image_count);
		viewPager = (MyViewPager) findViewById(R.id.web_image_viewpager);
		photoAdapter = new PhotoPagerAdapter(imageUrls);
		pageCount = imageUrls.size();
		refreshPages();
		// Set after the first page is chosen: the listener resets the page it is told of, and
		// the pager builds that page only once it is laid out.
		viewPager.setOnPageChangeListener(new ShowWebImagePageListener(this));
	}

	/**
	 * Rebuilds the pages after the list changed and shows currentPosition; closes the viewer when
	 * no picture is left.
	 */
	final void refreshPages() {
		if (pageCount <= 0) {
			finish();
			return;
		}
		currentPosition = Math.max(0, Math.min(currentPosition, pageCount - 1));
		pages = new GestureImageView[pageCount];
		loadedFlags = new boolean[pageCount];
		viewPager.setGestureImages(pages);
		viewPager.setAdapter(photoAdapter);
		viewPager.setCurrentItem(currentPosition);
		pageCounter.setText((currentPosition + 1) + "/" + pageCount);
	}

	/**
	 * Menu of the long-pressed picture: save it, and on the user's own photo wall delete it.
	 */
	final void showLongClickMenu() {
		currentPosition = viewPager.getCurrentItem();
		MenuDialog menuDialog = new MenuDialog(this);
		menuDialog.setMenuTitle("图片");
		String[] items;
		if ("photoWall".equals(type) && photos != null) {
			items = new String[] { "保存图片", "删除图片" };
		} else {
			items = new String[] { "保存图片" };
		}
		menuDialog.setMenuItems(items, new LongClickMenuListener());
		menuDialog.show();
	}

	private void saveCurrentImage() {
		if (!loadedFlags[currentPosition]) {
			ToastUtils.getInstance().showMessage(this, "图片尚未加载完成");
			return;
		}
		if (!ImageFileUtils.isSdCardMounted()) {
			ToastUtils.getInstance().showMessage(this, "未找到SDCard");
			return;
		}
		Drawable drawable = pages[currentPosition].getDrawable();
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		String parentDir = ImageFileUtils.getSaveImageDir();
		String path = parentDir + System.currentTimeMillis() + ".jpg";
		if (ImageFileUtils.saveBitmap(bitmap, path, 100)) {
			ToastUtils.getInstance().showLongMessage(this, "图片已保存至" + parentDir);
			SystemUiUtils.scanMediaFile(path, this);
		} else {
			ToastUtils.getInstance().showMessage(this, "保存失败");
		}
	}

	/**
	 * Asks the server to drop the shown photo from the photo wall; DeletePhotoCallback removes
	 * the page when the server agrees.
	 */
	private void deleteCurrentPhoto() {
		FindPhoto photo = photos.get(currentPosition);
		showProgressDialog("正在删除...", false, true);
		RequestHeader header = new RequestHeader();
		// "21" deletes one photo of the current user's photo wall.
		header.getExtra().put("action", "21");
		header.getExtra().put("url", photo.getUrl());
		header.getExtra().put("createAt", String.valueOf(photo.getCreateAt()));
		new FindRequest().getPersonalPageInfoData(header, new DeletePhotoCallback(this));
	}

	private class LongClickMenuListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (which == 0) {
				saveCurrentImage();
			} else {
				deleteCurrentPhoto();
			}
		}
	}

	class PhotoPagerAdapter extends PagerAdapter {
		private List<String> imageUrls;
		private LayoutInflater inflater;

		PhotoPagerAdapter(List<String> imageUrls) {
			this.imageUrls = imageUrls;
			this.inflater = LayoutInflater.from(ShowWebImageActivity.this);
		}

		/**
		 * Drops the picture at position, and its photo wall entry.
		 */
		void removeItem(int position) {
			imageUrls.remove(position);
			if (photos != null && position < photos.size()) {
				photos.remove(position);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page is rebuilt after a change, so the positions stay in step with the list.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View layout = inflater.inflate(R.layout.web_image_item, container, false);
			GestureImageView imageView = (GestureImageView) layout.findViewById(R.id.image);
			ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.loading);
			imageView.setOnClickListener(new FinishActivityClickListener(ShowWebImageActivity.this));
			imageView.setOnLongClickListener(new ShowWebImageLongClickListener(ShowWebImageActivity.this));
			pages[position] = imageView;
			imageLoader.displayImage(imageUrls.get(position), imageView, displayOptions,
					new ShowWebImageLoadListener(ShowWebImageActivity.this, progressBar, position));
			container.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
