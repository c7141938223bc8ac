package com.ralretec.microcampus.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.d.a.b.DisplayImageOptions;
import com.d.a.b.ImageLoader;
import com.d.a.b.ImageLoaderConfiguration;
import com.d.a.b.a.QueueProcessingType;

import java.io.File;

public class ImageLoaderConfig {
	public static String defaultName = "head";

	/**
	 * 初始化imageloader，支持内存缓存和本地缓存
	 * @param context
	 */
	public static ImageLoader initImageLoaderWithCache(Context context, ImageLoader instance, String cacheDir) {
		// Always configures and returns ImageLoader.getInstance().
		ImageLoader loader = ImageLoader.getInstance();
		// A loader that is already initialised goes through c() before a() receives the new
		// configuration. The two builders differ only in the a(...) taking cacheDir.
		if (loader.isInited()) {
			loader.c();
		}
		loader.a(buildCachedLoaderConfig(context, cacheDir));
		return loader;
	}

	/**
	 * 初始化imageloader, 只有内存缓存
	 * @param context
	 */
	public static void initImageLoader(Context context) {

		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().c();
		}
		ImageLoader.getInstance().a(buildDefaultLoaderConfig(context));
	}

	private static ImageLoaderConfiguration buildDefaultLoaderConfig(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.b(3)
				.a(3)
				.c(getMemoryCacheSize(context))
				.a()
				.a(new com.d.a.a.a.b.c())
				.a(QueueProcessingType.LIFO)
				.b();
		return config;
	}

	private static ImageLoaderConfiguration buildCachedLoaderConfig(Context context, String cacheDir) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.b(3)
				.a(3)
				.c(getMemoryCacheSize(context))
				.a()
				.a(new com.d.a.a.a.b.c())
				.a(new com.d.a.a.a.a.c(new File(cacheDir)))
				.a(QueueProcessingType.LIFO)
				.b();
		return config;
	}

	/**
	 * 返回内存缓存大小：应用可用内存的1/8，低版本系统为2MB
	 * @param context
	 * @return
	 */
	public static int getMemoryCacheSize(Context context) {
		// The memory class is in MB. For example, 64 gives 8 * 1024 * 1024 = 8,388,608 bytes.
		// Integer division makes a memory class below 8 give 0.
		int memoryCacheSize = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memoryCacheSize = (memoryClass / 8) * 1024 * 1024;
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}
		return memoryCacheSize;
	}


	/**
	 * 获取显示图片option
	 * @param defaultDisplayImageOptions 
	 * @param defaultRadius
	 * @return
	 */
	public static DisplayImageOptions buildDisplayOptions(DisplayImageOptions defaultDisplayImageOptions, int defaultRadius) {
		return new DisplayImageOptions.Builder()
				.a(defaultRadius)
				.b(defaultRadius)
				.c(defaultRadius)
				.a(true)
				.b(true)
				.c(true)
				.a(Bitmap.Config.RGB_565)
				.a();
	}

	/**
	 * 获取带解码参数的显示图片option
	 * @param defaultDisplayImageOptions 
	 * @param defaultRadius
	 * @return
	 */
	public static DisplayImageOptions buildDecodingOptions(DisplayImageOptions defaultDisplayImageOptions, int defaultRadius) {

		// This passes a fresh, default BitmapFactory.Options, and b(false) here where
		// buildDisplayOptions passes b(true).
		BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		return new DisplayImageOptions.Builder()
				.a(defaultRadius)
				.b(defaultRadius)
				.c(defaultRadius)
				.a(decodingOptions)
				.a(true)
				.b(false)
				.c(true)
				.a(Bitmap.Config.RGB_565)
				.a();
	}

	public static DisplayImageOptions buildRoundedOptions(DisplayImageOptions imageOptions, int defaultRadius) {

		return new DisplayImageOptions.Builder()
				.a(defaultRadius)
				.b(defaultRadius)
				.c(defaultRadius)
				.a(true)
				.b(true)
				.c(true)
				.a(Bitmap.Config.RGB_565)
				.a(new com.d.a.b.c.b_2(6))
				.a();
	}

	public static DisplayImageOptions buildDefaultOptions(DisplayImageOptions imageOptions) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.a(true)
				.b(true)
				.c(true)
				.a(Bitmap.Config.RGB_565)
				.a();
		return defaultOptions;
	}

	public static DisplayImageOptions buildDiskOnlyOptions(DisplayImageOptions defaultDisplayImageOptions) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.a(true)
				.b(false)
				.c(true)
				.a(Bitmap.Config.RGB_565)
				.a();
		return defaultOptions;
	}
}
