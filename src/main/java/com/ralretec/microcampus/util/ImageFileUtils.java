/*
 * Collects static helpers for image and file work: decoding with sample sizes, re-encoding as
 * JPEG, saving and copying files, building paths under external storage, sizing and clearing
 * directories, and reading per-user files. convertToJpeg is the one asynchronous path. It hands
 * non-JPEG input to ImageConvertTask on TaskExecutor2 and gets the result back through
 * DialogHandler. The per-user methods share one path scheme: the user_file_dir string resource,
 * then the stored user id, then a file name resource. So saveUserFile, deleteUserFile,
 * userFileExists and getDigest all address the same file for a given id. Many helpers catch and
 * print their failures instead of throwing.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import com.ralretec.microcampus.api.HttpUtil;
import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ImageFileUtils {

	/**
	 * Receives the outcome of convertToJpeg; onSuccess gets the path of a JPEG file, which is
	 * either the input itself or a newly written copy.
	 */
	public interface ImageCallback {
		public void onSuccess(String imagePath);

		public void onFailure();
	}

	/**
	 * 转成jpeg格式的图片文件
	 * @param context
	 * @param imagePath
	 * @param callback
	 */
	public static void convertToJpeg(final Context context, String imagePath, ImageCallback callback) {
		// An empty path returns without calling either callback method.
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		// Bounds-only decoding reads the header and fills outMimeType without allocating pixels; a
		// null type means the file could not be decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		if (options.outMimeType == null) {
			callback.onFailure();
			return;
		}
		String mediaType = options.outMimeType.toLowerCase();
		if ("image/jpg".equals(mediaType) || "image/jpeg".equals(mediaType)) {//已经是jpg格式图片
			// JPEG input is reported synchronously with its own path, and no dialog is shown.
			callback.onSuccess(imagePath);
		} else {
			LoadingDialog loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
			//加载框
			DialogHandler dialogHandler = new DialogHandler(loadingDialog, callback);
			// DialogHandler binds to the calling thread's Looper, so this method must run on a
			// thread that has one, such as the UI thread that shows the dialog.
			ImageConvertTask imageConvertTask = new ImageConvertTask(imagePath, dialogHandler);
			// The callback fires later, when DialogHandler handles the message posted by the task.
			TaskExecutor2.getInstance().execute(imageConvertTask);
		}
	}

	/**
	 * 以"jpg"格式保存
	 * @param sourceFilePath
	 * @param targetFilePath
	 * @return
	 */
	public static boolean saveAsJpeg(String sourceFilePath, String targetFilePath) {
		boolean rvalue = false;
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(targetFilePath));
			Bitmap bitmap = BitmapFactory.decodeFile(sourceFilePath);
			// Returns compress's own result, so false also covers an encoder failure that raises
			// no exception; a null bitmap from decodeFile throws and is caught as false.
			rvalue = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			bitmap.recycle();
		} catch (Throwable t) {
			t.printStackTrace();
			rvalue = false;
		} finally {
			// Closing again here covers the paths where an exception skipped the explicit close.
			HttpUtil.closeQuietly(out);
		}
		return rvalue;
	}
	
	/**
	 * 由文件得到一个BitMap
	 * @param pathName
	 * @return
	 */
	public static Bitmap getBitmapFromFile(String pathName) {
		Bitmap bitmap = BitmapFactory.decodeFile(pathName);
		return bitmap;
	}
	
	/**
	 * 由文件得到一个缩放的BitMap
	 * @param filePath
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getBitmapFromFile(String filePath, int width, int height) {
		// The first pass reads only the dimensions, so the sample size is chosen before any pixels
		// are loaded.
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bitmapOptions);
		bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, width, height);
		bitmapOptions.inJustDecodeBounds = false;
		// RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, and it drops
		// alpha.
		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;
		return BitmapFactory.decodeFile(filePath, bitmapOptions);
	}

	/**
	 * Returns the smaller of the rounded height and width ratios, so the tighter side stays near
	 * the requested size. For example, 1200x900 with a 300x300 request gives a width ratio of 4
	 * and a height ratio of 3, so 3, which decodes to 400x300. An image already within both limits
	 * gives 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 用来判断外部sd是否可用
	 * @return
	 */
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each directory getter only builds a path under the external storage root that ends in a
	 * separator; none of them creates the directory.
	 */
	public static String getWelcomeImageDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getPath());
		sb.append("/Zhangshangxiyou/image/WelcomeImages/");
		return sb.toString();
	}
	
	public static String getHeadDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getPath());
		sb.append("/Zhangshangxiyou/image/Head/");
		return sb.toString();
	}
	
	public static String getHomepageBgDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getPath());
		sb.append("/Zhangshangxiyou/image/homepageBg/");
		return sb.toString();
	}

	public static String getSaveImageDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getPath());
		sb.append("/Zhangshangxiyou/image/SaveImage/");
		return sb.toString();
	}

	public static String getSdDataPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getPath());
		sb.append("/Zhangshangxiyou/");
		return sb.toString();
	}

	/**
	 * 得到文件夹大小
	 * @param dir
	 */
	public static long getDirSize(File dir) {
		// Sums recursively. A null or non-directory argument, or a listing that fails, yields 0.
		// Each subdirectory contributes both the length the file system reports for its entry and
		// the sum of its contents.
		long size = 0;
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files == null) {
				return size;
			}
			for (File file : files) {
				if (file.isFile()) {
					size += file.length();
				} else if (file.isDirectory()) {
					size += file.length();
					size += getDirSize(file);
				}
			}
		}
		return size;
	}

	/**
	 * Decodes the Base64 text and writes the bytes to user_file_dir + userId + "/" + the named
	 * file, creating the user directory first and replacing any existing file. Failures are only
	 * printed, so the caller cannot tell whether the write happened.
	 */
	public static void saveUserFile(Context context, int fileNameId, String base64Content) {
		try {
			UserPreferences userPreferences = UserPreferences.getInstance();
			String userId = userPreferences.getUserId();
			File userDir = new File(context.getString(R.string.user_file_dir) + userId);
			if (!userDir.exists()) {
				userDir.mkdirs();
			}
			File userFile = new File(context.getString(R.string.user_file_dir) + userId + "/"
					+ context.getString(fileNameId));
			FileOutputStream fos = new FileOutputStream(userFile);
			fos.write(Base64Codec.decodeToBytes(base64Content));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes the user's named file only when the user directory exists; errors are printed and
	 * ignored.
	 */
	public static void deleteUserFile(Context context, int fileNameId) {
		try {
			UserPreferences userPreferences = UserPreferences.getInstance();
			String userId = userPreferences.getUserId();
			File userDir = new File(context.getString(R.string.user_file_dir) + userId);
			if (userDir.exists()) {
				userDir.mkdirs();
				File userFile = new File(context.getString(R.string.user_file_dir) + userId + "/"
						+ context.getString(fileNameId));
				userFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false both when the file is absent and when building the path throws.
	 */
	public static boolean userFileExists(Context context, int fileNameId) {
		try {
			UserPreferences userPreferences = UserPreferences.getInstance();
			String userId = userPreferences.getUserId();
			File userFile = new File(context.getString(R.string.user_file_dir) + userId + "/"
					+ context.getString(fileNameId));
			return userFile.exists();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns the uppercase hex MD5 of the user's file, or an empty string when the file is
	 * missing or reading fails. MD5Utils.getMD5 leaves the stream open, so it is closed here.
	 */
	public static String getDigest(Context context, int userFileId) {
		try {
			UserPreferences userPreferences = UserPreferences.getInstance();
			String userId = userPreferences.getUserId();
			File userFile = new File(context.getString(R.string.user_file_dir) + userId + "/"
					+ context.getString(userFileId));
			FileInputStream fis = new FileInputStream(userFile);
			String digest = MD5Utils.getMD5(fis);
			fis.close();
			return digest;
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 把Bitmap保存成文件
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filepath, int quality) {
		// Returns false for a null bitmap or path, or on any exception, including a path with no
		// parent directory. It returns true once the stream closes without an exception, whatever
		// compress returns.
		boolean result = false;
		if (null == bitmap || null == filepath) {
			return result;
		}
		try {
			File file = new File(filepath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 按照用户设置的最大长度进行图片的压缩，并保存为jpeg图片
	 * @param sourceFilePath
	 * @param targetFilePath
	 * @param maxWidth
	 * @param maxHeight
	 * @param quality
	 * @return
	 */
	public static Bitmap decodeAndSaveScaled(final String sourceFilePath, String targetFilePath, final int maxWidth, final int maxHeight,
			final int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = null;
		BitmapFactory.decodeFile(sourceFilePath, options);
		// The bounds-only decode leaves the source size in outWidth and outHeight.
		final int width = options.outWidth;
		final int height = options.outHeight;
		// Sampling is driven only by the pixel budget maxWidth*maxHeight. For example, a 4000x3000
		// source with limits 800x600 gives a budget of 480000 and a raw factor of
		// ceil(sqrt(12000000/480000)) = 5, which rounds up to 8, so the bitmap decodes at 500x375.
		options.inSampleSize = computeSampleSize(options, -1, maxWidth * maxHeight);
		options.inJustDecodeBounds = false;

		// An OutOfMemoryError leaves bitmap null. Saving to a target then throws inside the try
		// below and the method returns null; without a target the null bitmap is returned.
		try {
			bitmap = BitmapFactory.decodeFile(sourceFilePath, options);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}

		// 当输出宽高小于用户设置 就把原始的图片拷贝给用户就好了
		if (Math.max(width, height) < maxWidth || Math.max(width, height) < maxHeight) {
			// Reached when the longer side is below either limit, e.g. 700x500 with limits
			// 800x600. The returned bitmap is decoded again with the same sample size; if that
			// decode throws, execution falls through to the save step.
			copyFile(sourceFilePath, targetFilePath);
			try {
				return BitmapFactory.decodeFile(sourceFilePath, options);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 保存图片
		if (null != targetFilePath) {
			// Reached only with a target path; without one the decoded bitmap is returned unsaved.
			FileOutputStream fos = null;
			try {
				File file = new File(targetFilePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(targetFilePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				HttpUtil.closeQuietly(fos);
			}
		}

		return bitmap;
	}

	/**
	 * 根据sourceFileName内容，生成targetFileName
	 * @param sourceFileName
	 * @param targetFileName
	 * @return
	 */
	public static boolean copyFile(String sourceFileName, String targetFileName) {
		// Creates missing parent directories and the target, then copies in 1024-byte chunks,
		// replacing earlier content. The result is true only after both streams close without an
		// exception.
		boolean result = false;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			File targetFile = new File(targetFileName);
			if (!targetFile.exists()) {
				if (!targetFile.getParentFile().exists()) {
					targetFile.getParentFile().mkdirs();
				}
				targetFile.createNewFile();
			}
			fis = new FileInputStream(sourceFileName);
			fos = new FileOutputStream(targetFileName);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			fis.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HttpUtil.closeQuietly(fos);
			HttpUtil.closeQuietly(fis);
		}
		return result;
	}

	/**
	 * 计算解码时的采样率
	 * 
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return The sample size value
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Rounds the raw factor up to a power of two when it is at most 8, and otherwise up to a
		// multiple of 8: raw 3 becomes 4, raw 5 becomes 8, and raw 10 becomes 16.
		int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private static int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels.
		// upperBound is the largest factor that keeps both sides at least minSideLength, or 128
		// with no side limit. A value of -1 disables either limit.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// With both limits disabled the factor is 1. Otherwise the bound for the limit that was
		// given wins, and upperBound wins when both are given.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 确保路径存在
	 * true : 存在 false : 不存在
	 */
	public static boolean ensureDirExists(String dir) {
		File file = new File(dir);
		// Also true when the path already exists as a regular file.
		return (file.exists() || file.mkdirs()) ? true : false;
	}

	public static boolean deleteDirectory(String dirName) {
		// Recurses into subdirectories without counting their results. allDeleted turns false only
		// for a missing directory or a direct file that fails to delete, and the directory itself
		// is removed only while it stays true.
		boolean allDeleted = true;
		File dir = new File(dirName);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file.getPath());
					} else {
						boolean deleted = file.delete();
						if (!deleted) {
							allDeleted = false;
						}
					}
				}
			}
		} else {
			allDeleted = false;
		}
		if (allDeleted) {
			dir.delete();
		}
		return allDeleted;
	}

	/**
	 * 清空文件内容 
	 */
	public static boolean clearDirectory(String dirName) {
		// A non-directory path is deleted outright. A directory keeps itself and its
		// subdirectories, whose contents are cleared recursively. Any exception, such as a failed
		// listing, is swallowed, and true is returned in every case.
		try {
			File dir = new File(dirName);
			if (!dir.isDirectory()) {
				dir.delete();
			} else if (dir.isDirectory()) {
				String[] files = dir.list();
				for (int j = 0; j < files.length; j++) {
					File delDir = new File(dirName + "/" + files[j]);
					if (!delDir.isDirectory()) {
						delDir.delete();
					} else if (delDir.isDirectory()) {
						clearDirectory(dirName + "/" + files[j]);
					}
				}
			}
		} catch (Exception e) {
		}
		return true;
	}
	
	/**
	 * 获取emoji文件列表
	 * @param context
	 * @return
	 */
	public static List<String> getEmojiFile(Context context) {
		// Reads the asset named emoji as UTF-8, one list entry per line in file order, and returns
		// null when the asset cannot be read. Closing the underlying stream in finally also ends
		// the reader built on it.
		InputStream in = null;
		try {
			List<String> list = new ArrayList<String>();
			in = context.getResources().getAssets().open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String oneEmoji = br.readLine();
			while (oneEmoji != null) {
				list.add(oneEmoji);
				oneEmoji = br.readLine();
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			HttpUtil.closeQuietly(in);
		}
		return null;
	}
	
	/**
	 * 按照比例将图片转换为指定宽度大小
	 * @param sourceFilePath
	 * @param targetFilePath
	 * @param maxWidth
	 * @param maxHeight
	 * @param quality
	 * @return
	 */
	public static Bitmap scaleBitmapToFile(String sourceFilePath, String targetFilePath, int maxWidth,
			int maxHeight, int quality){
		// Decodes at full size before deciding anything, so the whole source image must fit in
		// memory.
		Bitmap bitmap = BitmapFactory.decodeFile(sourceFilePath);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// 当输出宽高小于用户设置 就把原始的图片拷贝给用户就好了
		if (Math.max(width, height) < Math.min(maxWidth, maxHeight)) {
			// Copied unchanged when the longer side is below the smaller limit; the full-size
			// decoded bitmap is still returned.
			copyFile(sourceFilePath, targetFilePath);
		}else{
			// When the larger limit lies on the same axis as the longer side, the factor fits that
			// side to that limit. For example, 2000x1000 with limits 800x600 gives 800/2000 = 0.4,
			// producing 800x400.
			float scale = 1.0f;
			//宽度大于高度
			if(width > height){
				//宽度大
				if(maxWidth > maxHeight){
					scale = (float)maxWidth / width;
				}else{
					//高度大
					scale = (float) maxHeight / width;
				}
			}else{
				//高度大
				if(maxHeight > maxWidth){
					scale = (float)maxHeight / height;
				}else{
					//宽度大
					scale = (float) maxWidth / height;
				}
			}
			Matrix matrix = new Matrix(); 
			matrix.postScale(scale, scale);
			// Filtering smooths the scaled copy, which replaces the full-size bitmap in the
			// variable.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
			// 保存图片
			FileOutputStream fos = null;
			try {
				File file = new File(targetFilePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(targetFilePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A write failure returns null even though the scaled bitmap was created.
				return null;
			} finally {
				HttpUtil.closeQuietly(fos);
			}
		}
		return bitmap;
	}
}
