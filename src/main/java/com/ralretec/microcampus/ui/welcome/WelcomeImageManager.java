/*
 * Decides which welcome image to show and fetches it when it is not on disk. fetchWelcomeImage
 * sends the request, and its handler passes the decoded JSON to handleResponse. handleResponse
 * picks a file name, stores a dated ad in the "welcome_image_data" preference and queues
 * ImageDownloadTask when the file is missing. The task reads imageDir, imageFileName and imageUrl
 * from this object. getLocalWelcomeImage uses the name last set by hasCachedImage or
 * handleResponse, so one of those must run first.
 */
package com.ralretec.microcampus.ui.welcome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.ImageFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class WelcomeImageManager {
	
	private Runnable downloadTask = new ImageDownloadTask(this);
	private Activity activity;

	String imageFileName;
	String imageDir="";
	String imageUrl;
	
	static WelcomeImageManager instance = null;

	private WelcomeAd imageInfo;
	
	public WelcomeImageManager(Activity activity) {
		imageDir = ImageFileUtils.getWelcomeImageDir();		
		this.activity = activity;
	}
	
	/**
	 * Keeps the first Activity it is given; later calls return that same instance whatever
	 * Activity they pass.
	 */
	public static synchronized WelcomeImageManager getInstance(Activity activity)
	{
	    if (instance == null)
	      instance = new WelcomeImageManager(activity);
	    return instance;
	}
	
	public void fetchWelcomeImage(){
		new WelcomeImageRequest().sendWelcomeRequest(new RequestHeader(), new WelcomeImageHandler(this));
	}
	
	/**
	 * Sets imageFileName as a side effect. It uses the stored ad's name when the ad is inside its
	 * show window, the name is plain and the file exists; otherwise it uses the campus-code name.
	 * The result says whether the chosen file exists.
	 */
	public Boolean hasCachedImage(){
		String imageData = AppPreferences.getInstance().getJsonObjectText("welcome_image_data");
		if(!TextUtils.isEmpty(imageData)){
			imageInfo = JSON.parseObject(imageData, WelcomeAd.class);
			if(isImageLegaled()){
				String fileName = imageInfo.getImageName() + ".png";
				if(isPlainFileName(fileName)){
					imageFileName = fileName;
					if(imageFileExists()){
						return true;
					}
				}
			}
		}
		imageFileName= UserPreferences.getInstance().getCampusCode()+".png";
		return imageFileExists()?true:false;
	}

	final void handleResponse(String result) {
		imageInfo = JSON.parseObject(result, WelcomeAd.class);
		
		if(!ImageFileUtils.isSdCardMounted()){
			return;
		}
		// Type "0" uses the campus-code file with no date check and is not saved to preferences.
		// Any other type must not be past its deadline and must have a plain name before its JSON
		// is stored.
		if(imageInfo.getImageType().equals("0")){
			imageFileName = UserPreferences.getInstance().getCampusCode()+".png";
			
			if(!imageFileExists()){
				downloadImage();
			}
		}else{
			if(isImagePast()){
				return;
			}
			
			String fileName = imageInfo.getImageName() + ".png";
			if(!isPlainFileName(fileName)){
				return;
			}
			
			AppPreferences.getInstance().setStringPreference("welcome_image_data", result);
			
			imageFileName = fileName;
			if(!imageFileExists()){
				downloadImage();
			}
		}
	}

	/**
	 * Rejects names containing either slash, the platform separator or NUL, so the file sits
	 * directly inside imageDir.
	 */
	private boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0;
	}

	private void downloadImage() {
		// imageUrl is stored before the task is queued because the task reads it from this object.
		// No task is queued while UserPreferences reports a download in progress.
		imageUrl = imageInfo.getImageUrl();
		if(!UserPreferences.getInstance().isWelcomePicDownloading()){
			TaskExecutor.getInstance().execute(downloadTask);
		}
	}
	
	public Bitmap getLocalWelcomeImage(Activity activity){
		String imagePath = imageDir + imageFileName;
		File file = new File(imagePath);
		Bitmap bitmap = null;
		if(file.exists()){
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDensity = (int) dm.density;
			bitmap =  BitmapFactory.decodeFile(imagePath);
		}
		return bitmap;

	}
	
	/**
	 * True once the current time is past the deadline, on the same scale as getDate.
	 */
	private Boolean isImagePast(){
		Date deadline = getDate(imageInfo.getDeadline());
		return (deadline == null || getCurDate().after(deadline)) ? true:false;
	}
	
	/**
	 * True only when both dates parse and the current time is strictly after showDate and strictly
	 * before deadline; a missing or unparsable date gives false.
	 */
	private Boolean isImageLegaled(){
		Date deadline = getDate(imageInfo.getDeadline());
		Date showDate = getDate(imageInfo.getShowDate());
		Date curDate = getCurDate();
		return (deadline != null && showDate != null
				&& curDate.before(deadline) && curDate.after(showDate)) ? true:false;
	}
	
	@SuppressWarnings("deprecation")
	private Boolean imageFileExists(){
		String imagePath = imageDir + imageFileName;
		File file = new File(imagePath);
		return file.exists() ? true:false;
	}
	
	/**
	 * Returns the current time on getDate's scale. getDate converts the year and the 1-based
	 * month for Date(int,int,int), so "2015-03-10" becomes March 10, 2015.
	 */
	private Date getCurDate(){
		return new Date();
	}
	
	@SuppressWarnings({ "deprecation", "unused" })
	private Date getDate(String date){
		if(date == null){
			return null;
		}
		String[] dates = date.split("-");
		if(dates.length < 3){
			return null;
		}
		
		return new Date(Integer.parseInt(dates[0]) - 1900, Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
	}
	
	private InputStream getImageStream(String path) throws IOException {  
		URL url = new URL(path);		  
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
		conn.setConnectTimeout(5 * 1000);  
		conn.setRequestMethod("GET");  
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
			InputStream inputStream = conn.getInputStream();  
			return inputStream;  		  
		}  	   

		return null;  

	}

}
