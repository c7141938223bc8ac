/*
 * Shows a swipeable, full-screen preview of local image files whose paths, start index and source
 * code arrive as intent extras. initData reads the extras before building the pager, because the
 * adapter sizes the shared static gestureImageViews array from the static path list, and the
 * action bar setup depends on the source code. Each page decodes its file directly, tags its view
 * with path and index, and stores its GestureImageView in that array, which the pager also
 * receives. Source 101 adds a delete button, and closing then returns the deleted paths.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.EqualsUtil;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;
import com.ralretec.microcampus.view.gestureimage.MyViewPager;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

/**
 * 本地图片预览
 */
public class MultiImagePreviewActivity extends HeaderBaseActivity {
	private TextView titleView;
	ImagePagerAdapter adapter;
	MyViewPager viewPager;
	/**
	 * Shared by the adapter, which fills slot i when page i is created, and the pager, which gets
	 * the same array reference; slots stay null for pages never instantiated.
	 */
	public static GestureImageView[] gestureImageViews;
	ArrayList<String> deletedPaths;

	/**
	 * Static so the nested adapter can size gestureImageViews from it.
	 */
	private static ArrayList<String> imagePaths;
	private int fromSource;
	private int currentPosition;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		getIntentValues();
		initViewPager();
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		if (intent != null) {
			// Any source other than 101, including the default 102, gives a read-only preview with
			// no delete button and no result.
			fromSource = intent.getIntExtra("from", 102);
			currentPosition = intent.getIntExtra("current_image_position", 0);
			imagePaths = intent.getStringArrayListExtra("image_file_path_list");
			if (fromSource == 101) {
				deletedPaths = new ArrayList<String>();
			}
		}
	}

	private void initViewPager() {
		initActionBar();
		viewPager = (MyViewPager) findViewById(R.id.web_image_viewpager);
		viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
		// The adapter must exist before setGestureImages below, since its constructor allocates
		// the array handed to the pager.
		adapter = new ImagePagerAdapter(this, imagePaths);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setEnabled(false);
		
		viewPager.setGestureImages(gestureImageViews); // 设置gestureImageView数组

		// Must run after initActionBar, which assigns titleView.
		updatePageIndicator();
	}

	final void updatePageIndicator() {
		// One-based index over the page count: current item 0 of 5 pages gives 1/5.
		titleView.setText(new StringBuilder().append(viewPager.getCurrentItem() + 1).append("/")
				.append(adapter.getCount()).toString());
	}

	/**
	 * 初始化Header上的actionbar
	 */
	private void initActionBar() {
		titleView = (TextView) findViewById(R.id.actionbar_title);

		View leftView = actionBar.findViewById(R.id.actionbar_back);
		// 左侧X
		leftView.setOnClickListener(new CloseClickListener(this));
		switch (fromSource) {
			case 101:
				actionBar.setRightView(R.drawable.icon_delete_selector, "", getDeleteClickListener());
				break;
			default:
				break;
		}
	}

	private View.OnClickListener getDeleteClickListener() {
		return new SelectImageClickListener(this);
	}

	/**
	 * Only source 101 sets a result, code -1 (RESULT_OK) with the deleted-path list; other sources
	 * finish without one.
	 */
	final void finishWithResult() {

		if (fromSource == 101) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("image_file_path_deleted", deletedPaths);
			setResult(-1, intent);
		}
		this.finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_multi_image_preview;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图片预览");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	static class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> imagePaths;
		private LayoutInflater inflater;
		private BitmapFactory.Options decodeOptions;
		private ImageLoader imageLoader;

		public ImagePagerAdapter(Context context, ArrayList<String> imagePaths) {

			inflater = LayoutInflater.from(context);
			gestureImageViews = new GestureImageView[MultiImagePreviewActivity.imagePaths.size()];
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDensity = context.getResources().getDisplayMetrics().densityDpi;
			decodeOptions.inPurgeable = true;
			decodeOptions.inInputShareable = true;
			// RGB_565 takes two bytes per pixel instead of four, halving decoded memory but
			// dropping alpha.
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			this.imagePaths = imagePaths;
			imageLoader = ImageLoaderConfig.initImageLoaderWithCache(context, imageLoader, ImageLoaderConfig.defaultName);
		}

		public String removeItem(int position) {

			String result = imagePaths.remove(position);

			// Makes the pager call getItemPosition for each live page, so pages whose index now
			// holds another path are rebuilt.
			notifyDataSetChanged();

			return result;
		}

		public String getItemAtPosition(int position) {
			return imagePaths.get(position);
		}

		/**
		 * Returns -1 (POSITION_UNCHANGED) only when the view's tagged index is still in range and
		 * still holds the same path, else -2 (POSITION_NONE) so the pager recreates it. Removing
		 * index 1 from [a, b, c]: page 0 still finds a and stays; page 1 now finds c, and page 2
		 * has index 2 beyond size 2, so both are rebuilt.
		 */
		@Override
		public int getItemPosition(Object object) {

			if (object != null) {
				View view = (View) object;
				if (view.getTag() != null) {
					ImageTag tag = (ImageTag) view.getTag();
					if ((tag.position < imagePaths.size())) {
						if (EqualsUtil.equalsNullSafe(tag.path, imagePaths.get(tag.position))) {
							return -1;
						}
					}
				}
			}

			return -2;
		}

		@Override
		public int getCount() {
			return imagePaths != null ? imagePaths.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			View imageLayout = inflater.inflate(R.layout.web_image_item, null);

			GestureImageView imageView = (GestureImageView) imageLayout.findViewById(R.id.image);
			ProgressBar loading = (ProgressBar) imageLayout.findViewById(R.id.loading);
			loading.setVisibility(View.GONE);
			final String path = imagePaths.get(position);
			// Decodes synchronously on the UI thread; if decoding fails the bitmap is null and the
			// page stays blank.
			Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}

			ImageTag tag = new ImageTag();
			tag.path = path;
			tag.position = position;
			imageLayout.setTag(tag);

			// Each re-creation overwrites the slot, so the array holds the latest view for each
			// index.
			gestureImageViews[position] = imageView;

			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private static class ImageTag {
		String path;

		int position;

		/**
		 * Hash and equality use only the position, ignoring the path; position 3 hashes to 34.
		 */
		@Override
		public int hashCode() {

			int hashcode = 31;

			hashcode += position;

			return hashcode;
		}

		@Override
		public boolean equals(Object obj) {

			if (this == obj) {

				return true;
			} else if (obj == null) {

				return false;
			} else if (getClass() != obj.getClass()) {

				return false;
			}

			ImageTag other = (ImageTag) obj;

			if (position != other.position) {

				return false;
			}

			return true;
		}
	}
}
