/*
 * Downloads the welcome image for a WelcomeImageManager on whatever thread runs it. It reads the
 * manager's imageDir, imageFileName and imageUrl when it runs, so these must be set before the
 * task starts. Bytes go to a file with an added ".tmp" suffix, which is renamed to the final name
 * when reading ends. If the final file already exists, nothing is fetched. The downloading flag in
 * UserPreferences is raised once the connection is opened and is cleared at end of stream or on
 * any exception.
 */
package com.ralretec.microcampus.ui.welcome;

import com.ralretec.microcampus.api.HttpUtil;
import com.ralretec.microcampus.storage.UserPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask implements  Runnable {

	final WelcomeImageManager manager;
	
	ImageDownloadTask(WelcomeImageManager manager){
		this.manager = manager;
	}
	@Override
	public void run() {
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		HttpURLConnection connection = null;
		
		try {
			String fileFullName = manager.imageFileName;
			String tempFullName = (new StringBuilder(String.valueOf(manager.imageFileName))).append(".tmp").toString();
			String folderPath   = manager.imageDir;
			File file = new File(folderPath);
			if(!file.exists()){  
				file.mkdirs();  
			} 
			// The directory string is joined to the file name with no separator added, so imageDir
			// must already end with one.
			String fullPath     = (new StringBuilder(String.valueOf(folderPath))).append(fileFullName).toString();
			String tempPath     = (new StringBuilder(String.valueOf(folderPath))).append(tempFullName).toString();
			
			if(fullPath != null && !"".equals(fullPath)){
				File destFile = new File(fullPath);
				if(!destFile.exists()){
					File tempFile = new File(tempPath);
					int length =0;
					fos=new FileOutputStream(tempFile);

					URL url  = new URL(manager.imageUrl);
					connection = (HttpURLConnection)url.openConnection();
					UserPreferences.getInstance().setWelcomePicIsDownloading(true);

					bis=new BufferedInputStream(connection.getInputStream());
					byte[] buffer = new byte[1024];  

			        while (true) {  
			        	length = bis.read(buffer);
			        	// read returns -1 at end of stream, and the rename runs before the -1
			        	// check, so the file already has its final name when the method returns.
			        	if(length <= 0){
			        		tempFile.renameTo(destFile);
			        	}
			        	if(length==-1){
			        		fos.close();
			        		bis.close();
			        		UserPreferences.getInstance().setWelcomePicIsDownloading(false);
			        		return;
			        	}
			        	fos.write(buffer, 0, length);  
			        }  
				}
			}
			
		} catch (Exception e) {
			HttpUtil.closeQuietly(fos);
			HttpUtil.closeQuietly(bis);
			HttpUtil.disconnect(connection);
			UserPreferences.getInstance().setWelcomePicIsDownloading(false);
			e.printStackTrace();
		}

	}

}
