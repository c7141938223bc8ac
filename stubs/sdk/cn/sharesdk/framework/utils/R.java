/*
 * Stand-in for ShareSDK's resource helper (cn.sharesdk.framework.utils.R): finds resource ids by
 * name and gives the SDK's cache folder.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;

public class R {

	/**
	 * Reads the static int field of that name from a generated R class (e.g. R.drawable.class).
	 *
	 * @return the id, or 0 when the class holds no such field
	 */
	public static int getResId(Class<?> rClass, String name) {
		if (rClass == null || name == null) {
			return 0;
		}
		try {
			Field field = rClass.getField(name);
			return field.getInt(null);
		} catch (NoSuchFieldException e) {
			return 0;
		} catch (IllegalAccessException e) {
			return 0;
		}
	}

	/**
	 * @return the id of the app's string resource of that name, or 0 when there is none
	 */
	public static int getStringRes(Context context, String name) {
		if (context == null || name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	/**
	 * The SDK's cache folder inside the app's cache, or a folder of that name in it; made if
	 * missing.
	 *
	 * @return its path, ending with a separator
	 */
	public static String getCachePath(Context context, String folder) {
		File dir = new File(context.getCacheDir(), "ShareSDK");
		if (folder != null) {
			dir = new File(dir, folder);
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
