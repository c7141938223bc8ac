/*
 * Builds configurations and display option sets for the Universal Image Loader singleton. The two
 * init methods discard any earlier setup and install a configuration with three worker threads, a
 * weak-reference memory cache sized by getMemoryCacheSize, and last-in-first-out task order. The
 * cached variant adds a disk cache under the given directory. The build methods return fresh
 * DisplayImageOptions that differ in placeholder images, memory caching, decoding options and
 * rounded corners. All of them cache on disk and decode as RGB_565.
 */
package com.ralretec.microcampus.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class ImageLoaderConfig {
	public static String defaultName = "head";

	/**
	 * 初始化imageloader，支持内存缓存和本地缓存
	 * @param context
	 */
	public static ImageLoader initImageLoaderWithCache(Context context, ImageLoader instance, String cacheDir) {
		ImageLoader loader = ImageLoader.getInstance();
		// A loader that is already initialised goes through destroy() before init() receives the new
		// configuration. The two builders differ only in the discCache(...) taking cacheDir.
		if (loader.isInited()) {
			loader.destroy();
		}
		loader.init(buildCachedLoaderConfig(context, cacheDir));
		return loader;
	}

	/**
	 * 初始化imageloader, 只有内存缓存
	 * @param context
	 */
	public static void initImageLoader(Context context) {

		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(buildDefaultLoaderConfig(context));
	}

	private static ImageLoaderConfiguration buildDefaultLoaderConfig(Context context) {
		// LIFO processes the most recently queued display request first;
		// denyCacheImageMultipleSizesInMemory keeps one cached size per image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.threadPoolSize(3)
				.memoryCacheSize(getMemoryCacheSize(context))
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		return config;
	}

	private static ImageLoaderConfiguration buildCachedLoaderConfig(Context context, String cacheDir) {
		// UnlimitedDiscCache puts no size cap on the files it keeps under cacheDir.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.threadPoolSize(3)
				.memoryCacheSize(getMemoryCacheSize(context))
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
				.discCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache(new File(cacheDir)))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		return config;
	}

	/**
	 * 返回内存缓存大小：应用可用内存的1/8，低版本系统为2MB
	 * @param context
	 * @return
	 */
	public static int getMemoryCacheSize(Context context) {
		// getMemoryClass reports the per-app heap limit in megabytes, and integer division drops
		// the remainder first. For example, 64 gives 8 MiB (8388608 bytes) and 20 gives 2 MiB.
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
		// The int argument is a drawable resource id shown while loading, for an empty URI and on
		// failure; the view is also reset before each load.
		return new DisplayImageOptions.Builder()
				.showStubImage(defaultRadius)
				.showImageForEmptyUri(defaultRadius)
				.showImageOnFail(defaultRadius)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 获取带解码参数的显示图片option
	 * @param defaultDisplayImageOptions 
	 * @param defaultRadius
	 * @return
	 */
	public static DisplayImageOptions buildDecodingOptions(DisplayImageOptions defaultDisplayImageOptions, int defaultRadius) {

		// This passes a fresh, default BitmapFactory.Options, and cacheInMemory(false) here where
		// buildDisplayOptions passes cacheInMemory(true).
		BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		return new DisplayImageOptions.Builder()
				.showStubImage(defaultRadius)
				.showImageForEmptyUri(defaultRadius)
				.showImageOnFail(defaultRadius)
				.decodingOptions(decodingOptions)
				.resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static DisplayImageOptions buildRoundedOptions(DisplayImageOptions imageOptions, int defaultRadius) {

		// The int argument is the placeholder drawable, as in buildDisplayOptions; the corner
		// radius is fixed at 6 pixels by RoundedBitmapDisplayer.
		return new DisplayImageOptions.Builder()
				.showStubImage(defaultRadius)
				.showImageForEmptyUri(defaultRadius)
				.showImageOnFail(defaultRadius)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(6))
				.build();
	}

	public static DisplayImageOptions buildDefaultOptions(DisplayImageOptions imageOptions) {
		// No placeholder images are set, but the view is still cleared before each load.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return defaultOptions;
	}

	public static DisplayImageOptions buildDiskOnlyOptions(DisplayImageOptions defaultDisplayImageOptions) {
		// Skips the memory cache, so each display loads from the disk cache or the source again.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return defaultOptions;
	}
}
