/*
 * Feeds a list view exactly one row that shows one user's profile fields and a one-row photo grid.
 * The host passes the profile and first photos to the constructor, then swaps or extends them with
 * setData, setPhotos and addPhotos, each calling notifyDataSetChanged so that getView rebuilds the
 * row. getView wraps the thumbnail URLs plus a trailing "more" cell in a FindImageAdapter and
 * attaches helper listeners that call back in: PhotoWallMoreListener asks the registered
 * PhotoWallListener for more data, and PhotoItemClickListener calls openPhotoWall.
 * setPhotoInterface must run before "more" is tapped, because that listener is used without a null
 * check.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindPhoto;
import com.ralretec.microcampus.ui.homepage.find.model.FindPhotos;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页适配器
 */
public class HomepageDataAdapter extends BaseAdapter {
	private ImageLoader displayOptions;
	private DisplayImageOptions imageLoader;
	Context context;
	/**
	 * Shared with PhotoItemClickListener and openPhotoWall; setPhotos replaces the reference held
	 * here and addPhotos appends to it.
	 */
	List<FindPhoto> photos = new ArrayList<FindPhoto>(); // 照片
	/**
	 * Rebuilt on every getView call, so it always holds one entry more than photos because of the
	 * trailing "more" marker.
	 */
	private List<String> miniPicUrls = new ArrayList<String>();
	private LayoutInflater inflater;
	private UserProfile userInfo;
	private long userId;
	/**
	 * Only setIsRequestOk sets this, and nothing here resets it to false.
	 */
	private boolean requestOk = false;
	/**
	 * The grid adapter made by the latest getView call that had photos; it stays null until then
	 * and is read by PhotoWallMoreListener.
	 */
	FindImageAdapter photoAdapter = null;

	/**
	 * userInfo 用户信息；userId 用户ID；data 获取照片接口返回的数据
	 */
	public HomepageDataAdapter(Context context, UserProfile userInfo, ImageLoader displayOptions, DisplayImageOptions imageLoader, long userId, FindPhotos data) {
		super();
		this.userInfo = userInfo;
		this.userId = userId;
		// With null data the empty list from the field initializer is kept, so photos.size() works
		// in getView.
		if (data != null) {
			this.photos = data.getPhotos();
		}
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setIsRequestOk() {
		this.requestOk = true;
		notifyDataSetChanged();
	}

	/**
	 * 获取照片接口
	 */
	public interface PhotoWallListener {
		public void getPhotoWallData();
	}

	PhotoWallListener photoWallListener;

	public void setPhotoInterface(PhotoWallListener photoWallListener) {
		this.photoWallListener = photoWallListener;
	}

	public void setData(UserProfile data) {
		this.userInfo = data;
		notifyDataSetChanged();
	}

	/**
	 * 更改图片集合
	 */
	public void setPhotos(List<FindPhoto> photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so the list held must allow additions.
	 */
	public void addPhotos(List<FindPhoto> photos) {
		this.photos.addAll(photos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The whole page is one row, so getItem returns userInfo whatever the position.
		return 1;
	}

	@Override
	public UserProfile getItem(int position) {
		return userInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The holder is tagged on the new view so a recycled view skips the findViewById
			// lookups.
			convertView = inflater.inflate(R.layout.find_homepage_data, null);
			holder = new ViewHolder();
			holder.verifyStatusText = (TextView) convertView.findViewById(R.id.verifty_status_text);
			holder.campusText = (TextView) convertView.findViewById(R.id.campus_text);
			holder.facultyText = (TextView) convertView.findViewById(R.id.factulty_text);
			holder.classText = (TextView) convertView.findViewById(R.id.class_text);
			holder.yearText = (TextView) convertView.findViewById(R.id.year_text);
			holder.emotionText = (TextView) convertView.findViewById(R.id.emotion_text);
			holder.constellationText = (TextView) convertView.findViewById(R.id.constellation_text);
			holder.gridView = (GridView) convertView.findViewById(R.id.grid_view);
			holder.addButton = (Button) convertView.findViewById(R.id.add_btn);
			holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.photo_layout);
			holder.educationText = (TextView) convertView.findViewById(R.id.educationbg_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With a null profile the text views keep what the layout or the recycled view already
		// shows.
		if (userInfo != null) {
			holder.campusText.setText(userInfo.getCampusName());
			holder.facultyText.setText(userInfo.getFaclty());
			holder.classText.setText(userInfo.getClasses());
			holder.yearText.setText(userInfo.getEntranceYear());
			holder.emotionText.setText(userInfo.getEmotionStatus());
			holder.constellationText.setText(userInfo.getConstellation());
			holder.educationText.setText(userInfo.getEducationBg());
			// Verified only when the value is exactly "true"; null, empty or any other string
			// shows 未认证.
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getIsStudentVerify()) && userInfo.getIsStudentVerify().equals("true")) {
				holder.verifyStatusText.setText("已认证");
			} else {
				holder.verifyStatusText.setText("未认证");
			}
		}

		// 不为空设置照片墙
		if (photos.size() > 0) {
			holder.gridView.setVisibility(View.VISIBLE);
			// The field is reused across calls, so it is emptied before the URLs are added again.
			miniPicUrls.clear();
			for (FindPhoto mp : photos) {
				miniPicUrls.add(mp.getMiniPicUrl());
			}
			// The "more" marker becomes the last cell at index photos.size(), which
			// PhotoItemClickListener skips.
			miniPicUrls.add("more");
			photoAdapter = new FindImageAdapter(context, miniPicUrls, displayOptions, imageLoader);
			photoAdapter.setMoreClickInterface(new PhotoWallMoreListener(this)); // 绑定“更多”点击
			// Setting one column per cell keeps the grid to a single horizontal row.
			holder.gridView.setNumColumns(miniPicUrls.size());

			int perImageWidth = 80; // 设置每个图片宽度
			// Example: 3 photos give 4 cells, so 80 × 4 = 320 dp.
			int imageWidths = perImageWidth * miniPicUrls.size();

			holder.gridView.setAdapter(photoAdapter);
			// 获取屏幕密度
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Converts dp to pixels: 320 dp at density 2.0 gives 640 px. The context must be an
			// Activity, otherwise the cast above throws.
			int mImageSize = (int) (imageWidths * dm.density);
			// 设置GridView的params
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageSize, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.gridView.setLayoutParams(params);
			// NO_STRETCH keeps each column at its own width instead of spreading columns across
			// the computed width.
			holder.gridView.setStretchMode(GridView.NO_STRETCH);
		} else {
			holder.gridView.setVisibility(View.GONE);
		}

		holder.addButton.setOnClickListener(new AddPhotoClickListener(this));

		if (requestOk) {
			if (photoAdapter != null) {
				photoAdapter.setType(0);
			}
		}

		// 照片数为10的整数倍时允许加载更多
		if (photos.size() > 0 && photos.size() % 10 == 0) {
			if (photoAdapter != null) {
				photoAdapter.setType(0);
			}
		} else if (photoAdapter != null) {
			photoAdapter.setType(1);
		} // 否则不允许加载更多

		// The add button shows only on the current user's own page. For other users, the photo
		// section is hidden when they have no photos.
		if (userId == UserPreferences.getInstance().getCurrentUserId()) {
			holder.addButton.setVisibility(View.VISIBLE);
		} else {
			holder.addButton.setVisibility(View.GONE);
			if (photos.size() == 0) {
				holder.photoLayout.setVisibility(View.GONE);
			} else {
				holder.photoLayout.setVisibility(View.VISIBLE);
			}
		}
		// 点击照片打开照片浏览
		holder.gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		return convertView;
	}

	/**
	 * position is the grid cell index, which matches the photo index because the "more" cell comes
	 * last.
	 */
	void openPhotoWall(int position) {
		// 打开照片浏览
		StringBuffer imagesUrl = new StringBuffer();
		for (int i = 0; i < photos.size(); i++) {
			// Joins full image URLs with a trailing comma, e.g. two photos give "a,b,".
			imagesUrl.append(photos.get(i).getUrl()).append(",");
		}
		// An empty photo list leaves the buffer empty, so the viewer is not opened.
		if (!TextUtils.isEmpty(imagesUrl.toString())) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", imagesUrl.toString()); // 图片列表
			intent.putExtra("position", position); // 当前位置
			// The whole photo list goes along as JSON together with the URL string.
			intent.putExtra("data", JSON.toJSONString(photos)); // 照片数据
			// The viewer gets "photoWall" for the current user's own photos and "others" for
			// anyone else's.
			if (userId == UserPreferences.getInstance().getCurrentUserId()) {
				intent.putExtra("type", "photoWall");
			} else {
				intent.putExtra("type", "others");
			}
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * viewholder优化
	 */
	static class ViewHolder {
		TextView campusText;
		TextView facultyText;
		TextView classText;
		TextView yearText;
		TextView verifyStatusText;
		TextView emotionText;
		TextView constellationText;
		GridView gridView;
		Button addButton;
		LinearLayout photoLayout;
		TextView educationText;
	}
}
