/*
 * Downloads the apk on a worker thread, streaming it in 8 KB chunks into external storage while
 * posting progress texts to the handler. The handler is the only way results get back to the
 * caller, and a failure deletes the file.
 */
package com.app.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk at url to the sd card as filename.apk; tells the handler the progress
 * (901001, a text), the end (901002, the file path) or an error (901003)
 */
class DownloadTask implements Runnable {

	private Handler handler;
	private String url;
	private String filename;

	DownloadTask(Context context, Handler handler, String url, String filename) {
		this.handler = handler;
		this.url = url;
		this.filename = filename;
	}

	@Override
	public void run() {
		// The apk goes in the root of external storage, and FileOutputStream overwrites any
		// earlier file of the same name.
		File file = new File(Environment.getExternalStorageDirectory(), filename + ".apk");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(40000);
			// A non-200 answer becomes an IOException, so it takes the same path as a network
			// failure: the file is deleted and the error message is sent.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			// This is -1 when the server sends no length, which picks the KB branch below.
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			int done = 0;
			// Starting at -1 makes the first chunk always send a text, because every mark is at
			// least 0.
			int lastMark = -1;
			try {
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
					done += count;
					// a new text for each percent, or each 100 KB when the size is unknown
					int mark = total > 0 ? (int) (done * 100L / total) : done / (100 * 1024);
					if (mark != lastMark) {
						lastMark = mark;
						String text = total > 0 ? "正在下载..." + mark + "%"
								: "正在下载..." + (done / 1024) + "KB";
						handler.sendMessage(handler.obtainMessage(901001, text));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// This is sent only after both streams are closed, so the path names a finished file.
			handler.sendMessage(handler.obtainMessage(901002, file.getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			handler.sendMessage(handler.obtainMessage(901003));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
