/*
 * Shows a modal progress dialog and downloads the APK for a given version on a TaskExecutor worker
 * (DownloadTask). The worker fills the shared fields apkPath, totalSize and downloadedSize, then
 * posts numbered messages to DownloadProgressHandler, which updates the views and then installs or
 * deletes the file. The Cancel button sets the cancelled flag, which the worker checks between
 * buffer writes. Call start() first, so the views exist before any progress message arrives.
 */
package com.ralretec.microcampus.appupdate.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;

public class ApkDownloadDialog {
	Context context;
	AlertDialog dialog;

	/**
	 * url and version are set in the constructor. saveDir and apkPath stay empty until
	 * DownloadTask finds external storage mounted.
	 */
	String url = "";
	String version = "";
	String saveDir = "";
	String apkPath = "";

	int progress = 0;

	int totalSize = 0;
	int downloadedSize = 0;

	/**
	 * Written by CancelDownloadListener on the UI thread and read by the download loop after each
	 * write.
	 */
	boolean cancelled;
	/**
	 * 进度条
	 */
	ProgressBar progressBar;
	/**
	 * 进度条文本
	 */
	TextView progressText;
	/**
	 * 下载任务
	 */
	private Runnable downloadTask = new DownloadTask(this);
	/**
	 * Made with the no-argument Handler constructor, so it runs messages on the looper of the
	 * thread that builds this object.
	 */
	Handler handler = new DownloadProgressHandler(this);

	public ApkDownloadDialog(Context context, String url, String version) {
		this.context = context;
		this.url = url;
		this.version = version;
	}

	/**
	 * 开始下载
	 */
	public void start() {
		showProgressDialog();
	}

	private void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在下载新版本");
		// 创建进度视图
		View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		progressText = (TextView) view.findViewById(R.id.textview_update_progress);
		builder.setView(view);
		builder.setNegativeButton("取消", new CancelDownloadListener(this));
		// With setCancelable(false) the back key does not close the dialog, so only the Cancel
		// button or a handler message ends it.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
		progressText.setText("加载中...");
		// 开始下载
		startDownload();
	}

	/**
	 * 开始下载APK
	 */
	private void startDownload() {
		TaskExecutor.getInstance().execute(downloadTask);
	}

	/**
	 * 安装下载的APK文件
	 */
	final void installApk() {
		// Does nothing when the file is missing, for example after a cancel has deleted it.
		File file = new File(apkPath);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 删除下载的APK文件
	 */
	final void deleteApk() {
		File file = new File(apkPath);
		if (file.exists()) {
			file.delete();
		}
	}
}
