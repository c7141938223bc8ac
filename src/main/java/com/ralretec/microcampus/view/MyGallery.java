/*
 * Shows a looping, auto-advancing image carousel built on Gallery, with images loaded from a URL
 * list through ImageLoader or from drawable resource ids. init builds one ImageView per image, and
 * the adapter repeats them by index modulo the image count across a near-endless position range. A
 * row of indicator dots in _ciLayout marks the current image, and its highlight moves in
 * onItemSelected. A Timer schedules GalleryTimerTask, and touching the view stops that timer until
 * the finger lifts or the touch is cancelled. init must run before the other public methods, since
 * it creates the lists and the adapter that they use.
 */
package com.ralretec.microcampus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MyGallery extends Gallery implements View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private List<String> _imgUrlList;

	private int[] _imgRes;

	/**
	 * Auto-switch interval in milliseconds, used both as the first delay and as the period; zero
	 * or a negative value keeps auto scroll from starting.
	 */
	private int _picDelayed;

	private LinearLayout _ciLayout;

	private GalleryItemClickListener callback;

	private Context mContext;

	/**
	 * Prebuilt views, one per image; the adapter hands these same instances out for every position
	 * that maps to them.
	 */
	private List<View> _imagesList;

	private int _currentItem = 0;
	/**
	 * Dot index that was highlighted last, so onItemSelected can restore its plain background.
	 */
	private int _lastPosition = 0;

	private int _ciLocked;

	private int _ciUnLocked;

	/**
	 * Non-null exactly while auto scroll is scheduled; isRunning, startAutoScroll and
	 * stopAutoScroll all key off this.
	 */
	private Timer _autoSwitchTimer;

	private GalleryAdapter adapter;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new GalleryHandler(this);

	public void init(Context context, List<String> imgUrlList,
			int[] imgResArray, int picDelayed, LinearLayout ciLayout,
			int ciUnLocked, int ciLocked, ImageLoader imageLoader,
			DisplayImageOptions options) {
		mContext = context;
		_imgUrlList = imgUrlList;
		_imgRes = imgResArray;
		_picDelayed = picDelayed;
		_ciLayout = ciLayout;
		_ciLocked = ciUnLocked;
		_ciUnLocked = ciLocked;
		this.imageLoader = imageLoader;
		this.options = options;

		// Replaces the caller's options with ones built by ImageLoaderConfig, passing the loading
		// drawable.
		this.options = ImageLoaderConfig.buildDisplayOptions(options,
				R.drawable.young_image_loading);

		createImageList();
		adapter = new GalleryAdapter();
		setAdapter(adapter);
		this.setOnItemClickListener(this);
		this.setOnTouchListener(this);
		this.setOnItemSelectedListener(this);

		this.setSoundEffectsEnabled(false);
		this.setAnimationDuration(700);
		this.setUnselectedAlpha(1);
		this.setSpacing(0);

		// Starts in the middle of the range at a position that maps to image 0, so the user can
		// scroll both ways; with 3 images, 2147483647 / 2 = 1073741823, / 3 = 357913941, * 3 =
		// 1073741823, and 1073741823 % 3 = 0. With one image the count is 1, so this gives 0.
		if (!_imagesList.isEmpty())
			this.setSelection(getCount() / 2 / _imagesList.size()
					* _imagesList.size());

		this.setFocusableInTouchMode(true);

		initCi();

		startAutoScroll();
	}

	public boolean isRunning() {
		return _autoSwitchTimer == null ? false : true;
	}

	public void setImages(final List<String> imgUrlList) {

		if (this._imgUrlList != imgUrlList)
			this._imgUrlList.clear();
		this._imgUrlList = imgUrlList;

		createImageList();

		adapter.notifyDataSetChanged();

		initCi();

		// A single image cannot be switched, so a running timer is stopped; this method never
		// starts one for a larger list.
		if (_imagesList != null && _imagesList.size() == 1
				&& _autoSwitchTimer != null)
			stopAutoScroll();

	}

	/**
	 * Clears the current images; the given list is not used.
	 * 
	 * @param imgUrlList
	 */
	public void setRefreshImages(final List<String> imgUrlList) {
		// Before init the adapter is null, so the call does nothing.
		if (adapter != null) {
			this._imagesList.clear();
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Builds one ImageView per URL, or per resource id when there is no URL list. URL images come
	 * from imageLoader with the options built in init.
	 */
	private void createImageList() {

		this._imagesList = new ArrayList<View>();

		// A non-null URL list takes precedence; otherwise _imgRes supplies the count and must not
		// be null.
		int imgCount = _imgUrlList != null ? _imgUrlList.size()
				: _imgRes.length;

		this._imagesList.clear();

		for (int i = 0; i < imgCount; i++) {
			ImageView sm = new ImageView(mContext);
			sm.setScaleType(ImageView.ScaleType.CENTER_CROP);
			sm.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			if (_imgUrlList != null)
				imageLoader.displayImage(_imgUrlList.get(i), sm, options);
			else
				sm.setImageResource(_imgRes[i]);
			_imagesList.add(sm);
		}
	}

	private void initCi() {
		if (_ciLayout != null)
			this._ciLayout.removeAllViews();
		// Fewer than two images need no indicator, so the row is hidden rather than removed.
		if (_ciLayout != null && _imagesList.size() < 2) {
			_ciLayout.setVisibility(View.INVISIBLE);
			return;
		} else if (_ciLayout != null) {
			_ciLayout.setVisibility(View.VISIBLE);
		} else {
			return;
		}

		// Dot size and side margin scale with the row height; at height 20 each dot is 14x14 px
		// with 4 px on each side.
		int ml = (int) (_ciLayout.getLayoutParams().height * 0.7);
		int mr = (int) (_ciLayout.getLayoutParams().height * 0.2);
		int mb = 0;
		LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(
				ml, ml);
		entryParams.setMargins(mr, 0, mr, mb);
		for (int i = 0; i < _imagesList.size(); i++) {
			View entry = new View(mContext);
			entry.setLayoutParams(entryParams);
			entry.setBackgroundResource(_ciUnLocked);
			_ciLayout.addView(entry);
		}

		// The first dot starts highlighted, matching the initial selection of image 0.
		_ciLayout.getChildAt(0).setBackgroundResource(_ciLocked);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Turns any fling into a single one-item step instead of a momentum scroll, and returns
		// true so Gallery does not fling as well.
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;

	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True only when the finger moved right by more than 50 px, which steps to the previous
		// item; down at 100 and up at 160 gives left, while up at 140, or any leftward move, gives
		// right.
		return e2.getX() > e1.getX() + 50;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
		// Returning false lets Gallery still handle the touch for scrolling and clicks.
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Maps the virtual position back to a real image index; with 3 images, position 1073741825
		// gives 2.
		_currentItem = position % _imagesList.size();
		if (_ciLayout != null && _imagesList.size() > 1) {
			try {
				_ciLayout.getChildAt(_lastPosition).setBackgroundResource(
						_ciUnLocked);
				_ciLayout.getChildAt(_currentItem).setBackgroundResource(
						_ciLocked);

				_lastPosition = _currentItem;
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (null != callback)
			callback.onItemChosen(_currentItem);
	}

	public void setGalleryItemClickListener(GalleryItemClickListener itemClick) {
		callback = itemClick;
	}

	public interface GalleryItemClickListener {
		void onItemChosen(int choosePostion);
	}

	public class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Two or more images report Integer.MAX_VALUE items so the carousel appears endless;
			// zero or one image reports the real count, so it does not wrap.
			return _imagesList.size() < 2 ? _imagesList.size() : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Ignores convertView and returns the shared prebuilt view for this image index.
			View view = _imagesList.get(position % _imagesList.size());
			return view;
		}
	}

	public void stopAutoScroll() {
		if (null != this._autoSwitchTimer) {
			this._autoSwitchTimer.cancel();
			this._autoSwitchTimer = null;
		}
	}

	public void startAutoScroll() {
		// Guards against a second timer, and needs at least two images and a positive delay.
		if (null != this._autoSwitchTimer || _imagesList.size() <= 1
				|| this._picDelayed <= 0) {
			return;
		}

		this._autoSwitchTimer = new Timer();
		// Timer.schedule runs the task after _picDelayed ms and then every _picDelayed ms on the
		// timer's own thread.
		this._autoSwitchTimer
				.schedule(new GalleryTimerTask(this), this._picDelayed,
						this._picDelayed);
	}
	
	
	
	
}
