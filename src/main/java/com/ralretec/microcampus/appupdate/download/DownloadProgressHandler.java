/*
 * Runs DownloadTask's messages on the handler's thread. Code 0 reports missing storage, 1 redraws
 * progress, 2 closes the dialog and opens the installer, and 3 deletes the file and shows a toast
 * chosen by the exception type in msg.obj.
 */
package com.ralretec.microcampus.appupdate.download;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.util.ToastUtils;

import java.io.IOException;

class DownloadProgressHandler extends Handler {

	final ApkDownloadDialog owner;

	DownloadProgressHandler(ApkDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 无法下载安装文件，请检查SD卡是否挂载
			owner.dialog.dismiss();
			ToastUtils.getInstance().showMessage(owner.context, "无法下载安装文件，请检查SD卡是否挂载");
			break;
		case 1:
			// 更新进度
			owner.progress = (int) (((float) owner.downloadedSize / owner.totalSize) * 100);
			owner.progressBar.setProgress(owner.progress);
			owner.progressText.setText((owner.downloadedSize / 1024) + "KB/" + (owner.totalSize / 1024) + "KB");
			break;
		case 2:
			// 下载完毕后，关闭对话框
			owner.dialog.dismiss();
			owner.installApk();
			break;
		case 3:
			owner.deleteApk();
			owner.dialog.dismiss();
			// 下载出现异常
			Throwable e = (Throwable) msg.obj;
			// Other throwables, such as OutOfMemoryError, get no toast and only print their stack
			// trace.
			if (e instanceof IOException) {
				// 磁盘空间不足，清理垃圾后重试
				ToastUtils.getInstance().showLongMessage(owner.context, "磁盘空间不足，清理垃圾后重试");
			} else if (e instanceof IllegalStateException) {
				// 出现未知异常，请稍后重试
				ToastUtils.getInstance().showLongMessage(owner.context, "出现未知异常，请稍后重试");
			}
			e.printStackTrace();
			break;
		}
	}
}
