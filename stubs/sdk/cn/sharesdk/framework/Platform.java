/*
 * Stand-in for ShareSDK's Platform: one share platform (Weibo, WeChat...). Nothing leaves the
 * machine. showUser authorises the account at once (a local token is kept in the PlatformDb) and
 * share accepts the content as shared; both end, on the main thread and after the call returns,
 * in onComplete of the listener the caller set. removeAccount drops the authorisation.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

	/** Action code of showUser. */
	public static final int ACTION_USER_INFOR = 8;
	/** Action code of share. */
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Whether an account is authorised. */
	public boolean isValid() {
		return db.get("token") != null;
	}

	public void removeAccount() {
		db.removeAll();
	}

	public void SSOSetting(boolean enabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Authorises the account if needed and answers with the profile kept for it.
	 *
	 * @param account the user asked for; null for the authorised user
	 */
	public void showUser(String account) {
		if (!isValid()) {
			db.put("token", UUID.randomUUID().toString());
			db.put("userID", String.valueOf(Math.abs(db.get("token").hashCode())));
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", account != null ? account : db.get("userID"));
		if (db.get("nickname") != null) {
			res.put("screen_name", db.get("nickname"));
		}
		complete(ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		if (params != null) {
			res.putAll(params.values);
		}
		complete(ACTION_SHARE, res);
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/**
	 * The content of a share.
	 */
	public static class ShareParams {

		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}
	}
}
