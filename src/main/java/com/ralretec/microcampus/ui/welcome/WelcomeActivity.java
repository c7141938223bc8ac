/*
 * Splash screen shown at launch. initData records the screen size and clears the push alias. It
 * sets the window background from a cached welcome image cropped and scaled to the screen, or from
 * the default drawable, and calls delCourseScores with 0. It then logs in again if an earlier
 * login succeeded, starts location, and posts SplashRunnable to run two seconds later.
 * getPrivateLetter, PrivateLetterCallback and handleRecentMessages together reconcile the stored
 * recent messages with the server's private letters.
 */
package com.ralretec.microcampus.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginManager;
import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.LocationHelper;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Filled from the display metrics in initData and used as the crop ratio and scale target in
	 * cropAndScale.
	 */
	private int screenWidth;
	private int screenHeight;

	private Bitmap backgroundBitmap;

	/**
	 * Set on back press and read by SplashRunnable, which then opens no screen.
	 */
	boolean exitPressed = false;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// 获取屏幕的实际宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		AppPreferences.getInstance().setDeviceWidth(screenWidth);
		AppPreferences.getInstance().setDeviceHeight(screenHeight);

		// 清除jpush的别名
		PushManager.setAlias(this, "");
		PushManager.setTags(this, true);

		// Runs after screenWidth and screenHeight are set, because cropAndScale divides by them.
		setBackgroundImage();

		DAOManager.getInstance().getCourseDAO(this).delCourseScores(Long.valueOf(0L));

		/*
		 * 登录过就自动登录
		 */
		if (UserPreferences.getInstance().getLoginSuccess()) {
			LoginManager.getInstance().login(this);
		}

		// 启动定位程序
		LocationHelper locationHelper = new LocationHelper(this);
		locationHelper.startLocation();

		// The runnable fires after 2000 ms on this thread's looper.
		new Handler().postDelayed(new SplashRunnable(this), 2000);
	}

	@SuppressWarnings("deprecation")
	public void getPrivateLetter() {
		// Asks for the letter list only for a user who has a tutor and a login name, and only
		// while the first-fetch flag is false; handleRecentMessages sets that flag to true in both
		// of its branches.
		if (UserPreferences.getInstance().getHasTutor().equals("1")
				&& !TextUtils.isEmpty(UserPreferences.getInstance()
						.getLoginName())
				&& !UserPreferences.getInstance().getIsFirstGetPrivateLetter()) {
			MessageApi.getPrivateLetterList(this, new PrivateLetterCallback(
					this));
		}
	}

	@SuppressWarnings("deprecation")
	public void handleRecentMessages(Context context,
			List<ChatMessage> chatMessages) {
		// An empty server list clears every recent message and chat table. A non-empty one removes
		// only the recent entries whose id matches no message's user id; for example, recents 3
		// and 7 against letters from users 3 and 9 delete recent 7 and its chat records.
		if (chatMessages.size() > 0) {
			// 删除私信列表中没有的最新消息数据
			for (RecentMessage recentMessage : MicroCampusApp.getInstance()
					.getRecentMessage()) {
				boolean flag = false;
				for (ChatMessage chatMessage : chatMessages) {
					if (recentMessage.getId() == chatMessage.getUserId()) {
						flag = true;
						break;
					}
				}

				if (!flag) {
					// 删除最新消息表的对应数据
					RecentMessageDao.getInstance(this).deleteMessage(
							recentMessage.getId());

					// 删除聊天记录表的对应数据
					MessageRecordDbHelper.getInstance().clearTable(
							recentMessage.getCategory(), recentMessage.getId());
				}
			}

			MicroCampusApp.getInstance().sortRecentMessages();

			// Both branches broadcast this action and set the first-fetch flag, so receivers of
			// the action can reload the list.
			Intent intent = new Intent();
			intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
			sendBroadcast(intent);

			UserPreferences.getInstance().setIsFirstGetPrivateLetter(true);

			System.gc();
		} else {
			// 删除最新消息表的数据
			RecentMessageDao.getInstance(this).clearAll();

			// 删除聊天记录表的数据
			MessageRecordDbHelper.getInstance().clearAllTables();

			Intent intent = new Intent();
			intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
			sendBroadcast(intent);

			UserPreferences.getInstance().setIsFirstGetPrivateLetter(true);
		}
	}

	/**
	 * 从内存文件或默认资源设置应用引导启动图
	 */
	@SuppressWarnings("deprecation")
	private void setBackgroundImage() {

		// The default drawable is used when there is no SD card or no cached image, when the
		// bitmap is null, when cropping returns null, or when an exception or out-of-memory error
		// occurs.
		if (ImageFileUtils.isSdCardMounted()) {
			// 先获取，再设置
			WelcomeImageManager.getInstance(this).fetchWelcomeImage();
			if (WelcomeImageManager.getInstance(this).hasCachedImage()) {

				try {
					backgroundBitmap = WelcomeImageManager
							.getInstance(WelcomeActivity.this)
							.getLocalWelcomeImage(WelcomeActivity.this);

					if (backgroundBitmap != null) {
						Bitmap cropScaledImage = cropAndScale(backgroundBitmap);
						if (cropScaledImage != null) {
							BitmapDrawable drawable = new BitmapDrawable(
									cropScaledImage);
							getWindow().setBackgroundDrawable(drawable);
						} else {
							setDefaultBackground();
						}
					} else {
						setDefaultBackground();
					}

				} catch (Exception e) {
					setDefaultBackground();
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					setDefaultBackground();
					e.printStackTrace();
				}

			} else {
				setDefaultBackground();
			}
		} else {
			setDefaultBackground();
		}

	}

	/**
	 * 设置默认的背影图
	 */
	@SuppressWarnings("deprecation")
	private void setDefaultBackground() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.welcome_default_bg);
		getWindow().setBackgroundDrawable(drawable);
	}

	/**
	 * 裁剪及压缩背影图
	 */
	private Bitmap cropAndScale(Bitmap original) {

		Bitmap croppedBitmap = null;
		Bitmap cropScaledBitmap = null;

		try {

			int widthOrg = original.getWidth();
			int heightOrg = original.getHeight();

			// The crop keeps the screen's aspect ratio around the image centre. For example, a
			// 1080x1920 screen gives a ratio of 0.5625 and a 1200x1600 image gives 0.75, so the
			// width becomes 0.5625*1600=900 and the crop starts at x=(1200-900)/2=150.
			float windowRatio = (float) screenWidth / (float) screenHeight;
			float bitmapRatio = (float) widthOrg / (float) heightOrg;

			if (windowRatio < bitmapRatio) { // 以bitmap的高为基准缩放
				int width = (int) (windowRatio * heightOrg);
				croppedBitmap = Bitmap.createBitmap(original,
						(widthOrg - width) / 2, 0, width, heightOrg);
			} else if (windowRatio > bitmapRatio) { // 以bitmap的宽为基准缩放
				// For example, a 900x2000 image (ratio 0.45) on the same screen gives a height of
				// 900/0.5625=1600, cropped from y=(2000-1600)/2=200.
				int height = (int) ((float) widthOrg / windowRatio);
				croppedBitmap = Bitmap.createBitmap(original, 0,
						(heightOrg - height) / 2, widthOrg, height);
			} else {
				// Equal ratios need no crop, so the original is used as it is.
				croppedBitmap = original;
			}

			// Scaling is skipped only when the crop already has the exact screen size.
			if (croppedBitmap.getWidth() == screenWidth
					&& croppedBitmap.getHeight() == screenHeight) {
				cropScaledBitmap = croppedBitmap;
			} else {
				cropScaledBitmap = Bitmap.createScaledBitmap(croppedBitmap,
						screenWidth, screenHeight, true);
			}

			// The result is drawn into a new ARGB_8888 bitmap, so the intermediate bitmaps can be
			// recycled before it is returned.
			Bitmap output = Bitmap.createBitmap(cropScaledBitmap.getWidth(),
					cropScaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, cropScaledBitmap.getWidth(),
					cropScaledBitmap.getHeight());

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);

			canvas.drawARGB(0, 0, 0, 0);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
			canvas.drawBitmap(cropScaledBitmap, rect, rect, paint);

			// 回收临时位图
			original.recycle();
			croppedBitmap.recycle();
			cropScaledBitmap.recycle();
			return output;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets exitPressed before finishing, so the pending SplashRunnable opens nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPressed = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the reference is dropped; a bitmap that went through cropAndScale was already
		// recycled there.
		if (backgroundBitmap != null) {
			backgroundBitmap = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		cn.jpush.android.api.JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cn.jpush.android.api.JPushInterface.onResume(this);
	}

}
