/*
 * Receives results from the background version check and from downloads on the handler's thread
 * and turns them into UI steps on the shared PaymentUpdater. 11026 carries a parsed reply, 11027
 * to 11029 mark a failed request and offer a retry, and 901001 to 901003 report download progress,
 * completion and failure.
 */
package com.app.update;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final PaymentUpdater owner;

	UpdateHandler(PaymentUpdater payUpdate) {
		owner = payUpdate;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 901002:// 下载完成
			System.out.println("download end");
			if (owner.progressDialog != null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss();
			owner.installApk((String) msg.obj);
			break;
		case 901001:// 下载中...
			// No null check here: relies on showProgress having already created the dialog, as
			// checkVersion does.
			if (!owner.progressDialog.isShowing())
				owner.showProgress(true, (String) msg.obj);
			else
				owner.progressDialog.setMessage((String) msg.obj);
			System.out.println("downloading....");
			break;
		case 901003:// 下载错误
			// Retries with the same address and file name; see retryCount for how many attempts
			// this allows.
			if(owner.retryCount<3){
				owner.download(owner.url, "bestpay");
				owner.retryCount++;
				break;	
			}
			AlertDialog.Builder builder3 = new AlertDialog.Builder(
					owner.context);
			builder3.setTitle("提示").setMessage("下载失败！")
					.setNegativeButton("确定", new DownloadErrorListener(this));
			builder3.create().show();
			break;
		case 11026:
			if (owner.progressDialog!=null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss(); // 发送完成
			Bundle bundle = msg.getData();
			// "000000" is success; any other code, including an HTTP status set by HttpRequester
			// or 090004 from a parse failure, goes to the error dialog.
			if (bundle.getString("ERRORCODE").equals("000000")) {
				String FORCEUPGRADE = bundle.getString("FORCEUPGRADE");
				owner.optional = bundle.getString("ISOPTIONAL");
				owner.url = bundle.getString("URL");
				String newVer = bundle.getString("VERSION");
				boolean updateflag = VersionUtil.isNewVersion(owner.context,
						newVer, owner.versionName);
				// A forced upgrade ignores the version comparison and marks the upgrade as
				// mandatory before the dialog reads optional.
				if (FORCEUPGRADE.equals("1")) {// 强制更新
					owner.optional = "0";
					owner.showUpgradeDialog();
				} else if (updateflag) {
					if (owner.optional.equals("0"))
						owner.showUpgradeDialog();
					else
						owner.showUpgradeDialog();
				} else {// 已经是最新的版本
					// Only an up-to-date client skips the dialog and goes straight to payment.
					System.out.println("没有新版本更新！");
					owner.startPayment();
				}
			} else {
				AlertDialog.Builder builder2 = new AlertDialog.Builder(
						owner.context);
				builder2
						.setTitle("提示")
						.setMessage(
								msg.getData().getString("ERRORMSG") + "("
										+ msg.getData().getString("ERRORCODE")
										+ ")").setNegativeButton("确定",
								new ErrorDismissListener(this));
				builder2.create().show();
			}
			break;
		case 11027:
		case 11028:
		case 11029:
			if (owner.progressDialog!=null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss();
			// Retry reruns the request through RetryListener; cancel only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			builder.setTitle("提示").setMessage(
					msg.getData().getString("ERRORMSG") + "("
							+ msg.getData().getString("ERRORCODE") + ")")
					.setNegativeButton("重试", new RetryListener(this))
					.setPositiveButton("取消", new CancelListener(this));
			builder.create().show();
		default:
			break;
		}
	}
}
