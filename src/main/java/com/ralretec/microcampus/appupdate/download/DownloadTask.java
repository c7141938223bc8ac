/*
 * Runs on a worker thread for ApkDownloadDialog. It chooses
 * MicroCampus/Update/MicroCampus_<version>.apk on external storage, streams the URL into that file
 * in 8 KB chunks and reports to owner.handler with codes 0 to 3. It writes saveDir, apkPath,
 * totalSize and downloadedSize on the owner, and the handler reads them on its own thread. If a
 * file with that name already exists, it is installed directly and not downloaded again.
 */
package com.ralretec.microcampus.appupdate.download;

import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
	final ApkDownloadDialog owner;

	DownloadTask(ApkDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			String filename = "MicroCampus_" + owner.version + ".apk";
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
				owner.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroCampus/Update/";
				File apkFileDir = new File(owner.saveDir);
				if (!apkFileDir.exists()) {
					apkFileDir.mkdirs();
				}
				owner.apkPath = owner.saveDir + filename;
			}
			// apkPath is still empty when storage is not mounted, and that leads to message 0
			// below.
			if (owner.apkPath != null && !owner.apkPath.equals("")) {
				File file = new File(owner.apkPath);
				if (!file.exists()) {
					FileOutputStream fileOutput = new FileOutputStream(file);
					HttpURLConnection urlConnection = null;
					BufferedInputStream inputStream = null;
					try {
						URL conn = new URL(owner.url);
						urlConnection = (HttpURLConnection) conn.openConnection();
						urlConnection.setConnectTimeout(40 * 1000);
						urlConnection.setReadTimeout(40 * 1000);
						urlConnection.connect();

						// getContentLength returns -1 when the server sends no length.
						owner.totalSize = urlConnection.getContentLength();

						inputStream = new BufferedInputStream(urlConnection.getInputStream());
						byte[] buffer = new byte[8192];
						int count = 0;
						while (true) {

							// read returns -1 at end of stream. A message 1 is posted for every
							// read, and the end-of-stream read also posts 2 so the handler
							// installs the file.
							count = inputStream.read(buffer);
							owner.downloadedSize += count;
							owner.handler.sendEmptyMessage(1);
							if (count <= 0) {
								owner.handler.sendEmptyMessage(2);
								break;
							}
							fileOutput.write(buffer, 0, count);
							// A cancel leaves the loop without posting 2, so no install follows.
							if (owner.cancelled) {
								break;
							}
						}
					} finally {
						// The nested finally blocks close the file, then the stream, then the
						// connection, so a throwing close does not skip the later ones.
						try {
							fileOutput.close();
						} finally {
							try {
								if (inputStream != null) {
									inputStream.close();
								}
							} finally {
								if (urlConnection != null) {
									urlConnection.disconnect();
								}
							}
						}
					}
				} else {
					owner.dialog.dismiss();
					owner.installApk();
				}
			} else {
				// 无法下载安装文件，请检查SD卡是否挂载
				owner.handler.sendEmptyMessage(0);
			}
		} catch (OutOfMemoryError e) {
			// Every caught failure, including OutOfMemoryError, becomes message 3 with the
			// throwable in obj.
			Message message = new Message();
			message.obj = e;
			message.what = 3;
			owner.handler.sendMessage(message);
			e.printStackTrace();
		} catch (IOException e) {
			Message message = new Message();
			message.obj = e;
			message.what = 3;
			owner.handler.sendMessage(message);
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Message message = new Message();
			message.obj = e;
			message.what = 3;
			owner.handler.sendMessage(message);
			e.printStackTrace();
		} catch (Exception e) {
			Message message = new Message();
			message.obj = e;
			message.what = 3;
			owner.handler.sendMessage(message);
			e.printStackTrace();
		}
	}
}
