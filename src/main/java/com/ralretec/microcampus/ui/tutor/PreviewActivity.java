/*
 * Shows a list of images full screen in a swipeable pager and saves the page in view to external
 * storage. initData reads the starting position and the path list from the launching intent, then
 * builds the pager. The pager's adapter fills a static array of GestureImageView pages, and the
 * pager is also given that array. Local paths are decoded directly, while paths containing "http"
 * start a download of the preview named by the intent's "message" record. Static fields hold the
 * intent, context and current page so the static saveImage and loadRemoteImage can reach them, and
 * onDestroy clears them.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.EqualsUtil;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;
import com.ralretec.microcampus.view.gestureimage.MyViewPager;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

/**
 * <p> 
 *[功能描述]：图片预览查看大图,支持多点触摸等功能<br/>
 *<p>
 *
 */

public class PreviewActivity extends HeaderBaseActivity{
	private MyViewPager viewPager;
	private ImagePagerAdapter adapter;
	private LinearLayout bottomLayout;
	/**
	 * Static so the adapter constructor can size the imageViews array from it before any page
	 * exists.
	 */
	private static ArrayList<String> imagePaths;
	private int currentPosition;
	/**
	 * Kept statically because the static loadRemoteImage reads the "message" and "position" extras
	 * from it.
	 */
	private static Intent intent;
	
	/**
	 * Context for the static toast, media-scan and download calls; it is set after initViews, and
	 * only the instance that set it clears it.
	 */
	static Context activityContext;
	static int messagePosition;
	/**
	 * Has one slot per path, filled by instantiateItem at the page's index; slots for pages never
	 * shown stay null.
	 */
	public static GestureImageView[] imageViews;
	static GestureImageView currentImage;
	static boolean loaded = false;
	
	static String imageFileName;
	static String imagePath;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The intent must be read first, because initViews hands imagePaths to the adapter and
		// currentPosition to the pager.
		getIntentValues();
		initViews();
		activityContext = this;
	}
	
	private void getIntentValues() {
		intent = getIntent();
		if(intent != null) {
			// Defaults to the first page when the extra is absent.
			currentPosition = intent.getIntExtra("current_image_position", 0);
			imagePaths = intent.getStringArrayListExtra("image_file_path_list");
		}
	}
	
	private void initActionBar(){
		actionBar.findViewById(R.id.actionbar_back).setOnClickListener(new PreviewCancelClickListener(this));
		actionBar.setTitle("图片预览");
	}
	
	private void initViews(){
		initActionBar();
		viewPager = (MyViewPager) findViewById(R.id.web_image_viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		// Building the adapter creates the imageViews array, so it has to come before
		// setGestureImages below; otherwise the pager would get a null or stale array.
		adapter = new ImagePagerAdapter(this, imagePaths);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		// Keeps one page alive on each side of the visible one, so at most three pages hold
		// decoded bitmaps at a time.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setEnabled(false);
		viewPager.setGestureImages(imageViews);
		
		bottomLayout = (LinearLayout) findViewById(R.id.layout_preview_bottom2);
		bottomLayout.setOnClickListener(new PreviewConfirmClickListener(this));
	}
	
	final void closeActivity(){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Only the instance that last set the static state clears it, so destroying an older
		// preview does not wipe the fields of a newer one still on screen.
		if (activityContext == this) {
			activityContext = null;
			imageViews = null;
			currentImage = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Saves the bitmap of currentImage, which is the page the pager currently shows. The
	 * drawable must be a BitmapDrawable or the cast throws.
	 */
	static void saveImage(){
		if (ImageFileUtils.isSdCardMounted()) {
		
			Bitmap bitmap = ((BitmapDrawable)currentImage.getDrawable()).getBitmap();
			String parentDir = ImageFileUtils.getSaveImageDir();
			// The file name is the current time in milliseconds, so each save produces a distinct
			// file in the same directory.
			String tempPath =parentDir + System.currentTimeMillis() + ".jpg";
			boolean success =ImageFileUtils.saveBitmap(bitmap, tempPath,100);
				
			if (success) {
				ToastUtils.getInstance().showLongMessage( activityContext,"图片已保存至" + parentDir);
				// Scanning the new file lets the media store and gallery apps list it right away.
				SystemUiUtils.scanMediaFile(tempPath,activityContext);
			}
		} else {
			ToastUtils.getInstance().showMessage(activityContext,"未找到SDCard");
		}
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
			// Finishes the activity and still passes the key on to the superclass.
			closeActivity();
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	private static class ImagePagerAdapter extends PagerAdapter {
		private DisplayImageOptions displayOptions = null;
		private LayoutInflater inflater;
		private BitmapFactory.Options decodeOptions;
		private ArrayList<String> imagePaths;
		private ImageLoader imageLoader;
		
		
		public ImagePagerAdapter(Context context, ArrayList<String> imagePathList) {
			inflater = LayoutInflater.from(context);
			// Sized from the static list rather than from the constructor argument; when called
			// from initViews, both are the same list.
			imageViews = new GestureImageView[PreviewActivity.imagePaths.size()];
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDensity = context.getResources().getDisplayMetrics().densityDpi;
			// The purgeable flags let older Android releases drop pixel memory under pressure and
			// decode it again from the shared input.
			decodeOptions.inPurgeable = true;
			decodeOptions.inInputShareable = true;
			// RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory for images
			// without transparency.
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			imagePaths = imagePathList;
			imageLoader = ImageLoaderConfig.initImageLoaderWithCache(context,imageLoader,ImageLoaderConfig.defaultName);
			displayOptions = ImageLoaderConfig.buildDefaultOptions(displayOptions);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returns POSITION_UNCHANGED (-1) when the tag still matches the path now at its
			// index, and POSITION_NONE (-2) otherwise, which makes the pager recreate the page.
			// Example: a page tagged position 2 with path "a.jpg" stays only if imagePaths.get(2)
			// is still "a.jpg"; if the list shrank to two entries, the page is dropped.
			if(object!= null){
				View view = (View)object;
				if(view.getTag()!=null){
					ImageTag it = (ImageTag)((View)object).getTag();
					if(it.position<imagePaths.size()){
						if(EqualsUtil.equalsNullSafe(it.path, imagePaths.get(it.position))){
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
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			
			View layout = inflater.inflate(R.layout.web_image_item, null);
			GestureImageView imageView = (GestureImageView)layout.findViewById(R.id.image);
			
			final ProgressBar spinner = (ProgressBar) layout.findViewById(R.id.loading);
			spinner.setVisibility(View.GONE);
			
			String path = imagePaths.get(position);
			
			// Any path containing "http" counts as remote, and the download then uses the preview
			// of the intent's message record, not this path.
			if(path.contains("http")){
				loadRemoteImage(imageView,decodeOptions);
			}else{
				Bitmap bitmap = BitmapFactory.decodeFile(path,decodeOptions);
				if(bitmap!=null)imageView.setImageBitmap(bitmap);
			}
			// Points at the newest page until setPrimaryItem moves it to the page in view.
			currentImage = imageView;
			ImageTag it = new ImageTag();
			it.path = path;
			it.position = position;
			// The tag lets getItemPosition tell whether this page still shows the path at its
			// index.
			layout.setTag(it);
			imageViews[position] = imageView;
			view.addView(layout);
			return layout;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Runs as the pager settles on a page, so saveImage acts on the page the user is
			// looking at.
			currentImage = imageViews[position];
		}
		
    }
	/**
	 * Tags a page with its index and path; equals and hashCode compare only the position and
	 * ignore the path.
	 */
	private static class ImageTag{
		int position;
		String path;
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + position;
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ImageTag other = (ImageTag) obj;
			if (position != other.position)
				return false;
			return true;
		}
	}
    
    private static String loadRemoteImage(final GestureImageView imageView,final BitmapFactory.Options options){
    	// The download target is named from the current time inside the app's image directory, and
    	// both names are kept in the static fields.
    	imageFileName = "chat_friend_preview"+System.currentTimeMillis() +".jpg";
		imagePath = MicroCampusApp.getInstance().getImageDir() + imageFileName;
		Parcelable mr = intent.getParcelableExtra("message");
		// Defaults to -1 when the launching intent gives no position.
		messagePosition = intent.getIntExtra("position", -1);
		MessageRecord record = (MessageRecord)mr;
		// The callback receives the record, the decode options and the target view;
		// instantiateItem ignores the returned path.
		MessageApi.postRequest(activityContext,record.getPreview(), imagePath, new PreviewImageDownloadCallback(record,options,imageView));
		return imagePath;
	}
}
