/*
 * Network checks built on the active network from ConnectivityManager, plus helpers for the SIM
 * operator name and URLConnection headers. Some methods get their context from
 * MicroCampusApp.getAppContext() and others take one from the caller. The two ensure methods throw
 * different exception types, AppExceptionHandler and ApiException, so callers must catch the one
 * that matches. getNetworkType combines the active network's type, the preferred APN provider's
 * "user" column and the network's extra info into a code. ensureNotWapOrCtnet turns that code into
 * a user-facing error. The header helpers walk header fields by index until a null value appears.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.ApiException;

import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectivityUtils {

	private static final String TAG = ConnectivityUtils.class.getSimpleName();

	/**
	 * Content URI that getNetworkType queries for the preferred APN row. It is public and not
	 * final, so assigning it changes what getNetworkType reads.
	 */
	public static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	/**
	 * ensure network connected
	 * 
	 * @throws AppExceptionHandler if no network is connected
	 */
	public static void ensureNetworkConnected() throws AppExceptionHandler {
		boolean isNetworkConnected;
		ConnectivityManager connectivityManager = (ConnectivityManager) MicroCampusApp
				.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network counts as disconnected, and the network must be both available and
		// connected before the call returns normally.
		isNetworkConnected = networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected();
		if (!isNetworkConnected) {
			throw AppExceptionHandler.networkError();
		}
	}

	/**
	 * 是否是CMWAP
	 * 
	 * @return 否是CMWAP 是：true
	 */
	public static boolean isCMWAP() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MicroCampusApp
				.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		}

		Log.d(TAG, "isCMWAP: " + networkInfo.getTypeName() + "+"
				+ networkInfo.getExtraInfo());
		// A null or empty extra info returns false before any comparison, so there is no
		// getExtraInfo() dereference on that path. Both comparisons ignore case.
		if (!TextUtils.isEmpty(networkInfo.getExtraInfo())) {
			return networkInfo.getTypeName().equalsIgnoreCase("mobile")
					&& networkInfo.getExtraInfo().equalsIgnoreCase("cmwap");
		} else {
			return false;
		}
	}

	/**
	 * 是否有网
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) MicroCampusApp
				.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			return false;
		}
		NetworkInfo info = mgr.getActiveNetworkInfo();
		// Only isConnected() is checked here, not isAvailable(), so this can return true where
		// ensureNetworkConnected would throw.
		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}

	public static boolean isWiFiActive() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MicroCampusApp
				.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
		// The type name is compared case-sensitively with "WIFI". A null active network returns
		// false before getTypeName() is called.
		return activeInfo != null && activeInfo.getTypeName().equals("WIFI")
				&& activeInfo.isConnected();
	}

	/**
	 * Determine whether the phone allow to 'Unknown Sources'
	 * 
	 * @return "true" Allow Unknown Sources "false" Disallow
	 */
	public static boolean isUnknownSourcesEnabled(Context context) {
		// A missing setting reads as the default 0 and so reports false. Any non-zero value
		// reports true.
		return Settings.Secure.getInt(context.getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0 ? true : false;
	}

	/**
	 * 获得网络供应商
	 */
	public static String getOperator() {
		TelephonyManager mTM = (TelephonyManager) MicroCampusApp
				.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		String mSimOperator = mTM.getSimOperator();
		String operator = "";

		// The SIM operator code is matched against fixed values to pick a fixed display name. An
		// unmatched or null code falls back to the name the TelephonyManager reports.
		if (mTM != null) {
			if (mSimOperator != null) {
				if (mSimOperator.equals("46000")
						|| mSimOperator.equals("46002")
						|| mSimOperator.equals("46007")) {
					operator = "中国移动";
				} else if (mSimOperator.equals("46001")) {
					operator = "中国联通";
				} else if (mSimOperator.equals("46003")) {
					operator = "中国电信";
				} else {
					operator = mTM.getSimOperatorName();
				}
			} else {
				operator = mTM.getSimOperatorName();
			}
		} else {
			operator = "";
		}
		return operator;
	}

	/**
	 * 获取返回Header
	 */
	public static Map<String, String> getResponseHeader(URLConnection conn) {
		// LinkedHashMap keeps the headers in the order the connection lists them. A repeated key
		// keeps its first position but takes the later value.
		Map<String, String> header = new LinkedHashMap<String, String>();
		int i = 0;
		for (;; i++) {
			String mine = conn.getHeaderField(i);
			// The scan stops at the first index whose value is null, so any fields after a gap are
			// never read.
			if (mine == null)
				break;
			header.put(conn.getHeaderFieldKey(i), mine);
		}
		return header;
	}

	/**
	 * 获取特定Header
	 */
	public static String getHeaderField(URLConnection conn, String key) {
		String value = null;

		int i = 0;
		for (;; i++) {
			String mine = conn.getHeaderField(i);
			if (mine == null)
				break;
			// The scan does not stop at a match, so the last field whose key equals the given key
			// (ignoring case) wins. A null key from the connection never matches, and the result
			// is null when nothing matches.
			if (key.equalsIgnoreCase(conn.getHeaderFieldKey(i)))
				value = mine;
		}
		return value;
	}

	/**
	 * Same check as ensureNetworkConnected, but it uses the caller's context and throws
	 * ApiException from createNetworkException instead.
	 */
	public static void ensureNetworkConnectedWithContext(Context context)
			throws ApiException {
		boolean isNetworkConnected;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		isNetworkConnected = networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected();
		if (!isNetworkConnected) {
			throw ApiException.createNetworkException();
		}
	}

	/**
	 * 判断网络接入点不是WAP
	 * @throws ApiException
	 */
	public static void ensureNotWapOrCtnet(Context context) throws ApiException {
		int type = getNetworkType(context);
		// Only codes 5 and 4 throw, each with its own message. Code 6, and anything else
		// getNetworkType returns, passes silently.
		switch (type) {
		case 5:
			throw ApiException.createMessageException("请将网络接入点切换为CTNET");
		case 4:
			throw ApiException.createMessageException("请将网络接入点由Wap切换为Net");
		}
	}
	
	public static boolean isCtwapNet(Context context) {
		boolean status = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Requires only isAvailable(), not isConnected(). Both the type name and the extra info
		// are compared case-sensitively.
		if (networkInfo != null && networkInfo.isAvailable()) {
			status = networkInfo.getTypeName().equals("mobile")
					&& networkInfo.getExtraInfo().equals("ctwap");
		}
		return status;
	}

	public static String getApnType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		String extraInfo = null;
		// Returns the raw extra info only when the type name is exactly "mobile". It returns null
		// for no network, other types, or a mobile network without extra info.
		if (networkInfo != null && networkInfo.getTypeName().equals("mobile")) {
			extraInfo = networkInfo.getExtraInfo();
		}

		return extraInfo;
	}

	public static int getNetworkType(Context context) {
		// 6 is the default result. It is returned for no network, an unavailable network, Wi-Fi,
		// other network types, a mobile network matching neither check below, and any exception.
		int netType = 6;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info == null || !info.isAvailable())
				return netType;
			int type = info.getType();
			// 1 and 0 are the values of ConnectivityManager.TYPE_WIFI and TYPE_MOBILE.
			if (type == 1) {
				netType = 6;
			} else if (type == 0) {
				Cursor c = null;
				try {
					c = context.getContentResolver().query(preferApnUri,
							null, null, null, null);
				} catch (SecurityException e) {
					Log.w(TAG, "preferred APN query not permitted", e);
				}
				if (c != null) {
					try {
						c.moveToFirst();
						// Reads the "user" column of the first row. A value starting with "ctwap"
						// returns 5 at once, and the finally block still closes the cursor before
						// the method returns.
						String user = c.getString(c.getColumnIndex("user"));
						if (!TextUtils.isEmpty(user)) {
							if (user.startsWith("ctwap")) {
								netType = 5;
								return netType;
							}
						}
					} finally {
						c.close();
					}
				}
				String extraInfo = info.getExtraInfo();
				if (extraInfo != null) {
					// Lower-casing makes the match ignore case, so "CMWAP" or "UniWap" both give
					// 4.
					String lower = extraInfo.toLowerCase();
					if (lower.equals("cmwap") || lower.equals("3gwap")
							|| lower.equals("uniwap")) {
						netType = 4;
					}
				}
			}
		} catch (Exception e) {
			// Any exception while querying yields 6, which ensureNotWapOrCtnet lets through. A
			// SecurityException from the APN provider query is handled above and does not reach here.
			e.printStackTrace();
			netType = 6;
		}
		return netType;
	}

}
