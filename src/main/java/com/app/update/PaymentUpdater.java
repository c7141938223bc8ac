/*
 * Checks that the separate payment client app is installed and current before launching its
 * payment screen with the caller's order data. checkVersion reads the installed client's version,
 * shows a progress dialog and runs UpdateRequest on a background thread; replies come back through
 * the UpdateHandler field, which opens upgrade or error dialogs. Those dialogs either call
 * download, whose progress also arrives at the handler and ends in installApk, or call
 * startPayment. The package-private fields are state that the handler and listener classes read
 * and write directly.
 */
package com.app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.ralretec.microcampus.util.ImageFileUtils;

import java.io.File;

/**
 * android 统一支付版本管理 支付插件
 * */
public class PaymentUpdater {

	/**
	 * Must be an Activity if startPayment is reached, since that method casts it to start the
	 * payment screen for a result.
	 */
	Context context;
	String versionName;
	ProgressDialog progressDialog;
	/**
	 * Set from the reply's ISOPTIONAL, or to "0" on a forced upgrade; "0" makes the upgrade dialog
	 * insist, and cancel then does nothing but close.
	 */
	String optional = "";
	/**
	 * Download address from the version reply, reused by each download retry.
	 */
	String url = "";
	private String productNo = "";
	
	private String partnerId ; // 商户号
    private String partnerName ; // 商户名称
    private String supplyOrgCode1 ;
    private String supplyOrgCode2 ;
    private String supplyOrgCode3 ;
    private String supplyOrgCode4 ;
    private String partnerOrderId ; // 代理商订单号
    private String orderId ; // 商户订单号
    private String txnAmount ;
    private String rating ;
    private String goodsName ;
    private String goodsCount ;
    private String sig ;
	/**
	 * Stays false when the client package is not found, which changes the dialog text and stops
	 * cancel from starting payment.
	 */
	boolean installed = false;
	/**
	 * Counts download attempts: failures while it is 1 or 2 each retry and increment, so the third
	 * failure shows the error dialog.
	 */
	int retryCount = 1;

	
	public PaymentUpdater(String partnerId,String partnerName,String supplyOrgCode1,String supplyOrgCode2,
			String supplyOrgCode3,String supplyOrgCode4,String productNo,String partnerOrderId,
			String orderId,String txnAmount,String rating,String goodsName,String goodsCount,
			String sig,Context context, int requestCode,int type) {
		this.partnerId = partnerId;
		this.partnerName = partnerName;
		this.supplyOrgCode1 = supplyOrgCode1;
		this.supplyOrgCode2 = supplyOrgCode2;
		this.supplyOrgCode3 = supplyOrgCode3;
		this.supplyOrgCode4 = supplyOrgCode4;
		this.productNo = productNo;
		this.partnerOrderId = partnerOrderId;
		this.orderId = orderId;
		this.txnAmount = txnAmount;
		this.rating = rating;
		this.goodsName = goodsName;
		this.goodsCount = goodsCount;
		this.sig = sig;
		this.context = context;
		this.requestCode = requestCode;
		this.type = type;
	}

	/**
	 * Created during construction, so it binds to the constructing thread's looper; that thread
	 * must have one, and its messages build dialogs.
	 */
	Handler handler = new UpdateHandler(this);

	/** 进入统一支付插件时，先检测版本是否为最新 */
	public void checkVersion() {
		try {
			versionName = context.getPackageManager().getPackageInfo(
					"com.chinatelecom.bestpayclientlite",
					16384).versionName.toString();
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing client is reported to the server as version 1.0.0, so the check still runs
			// and the reply decides what to show.
			versionName = "1.0.0";
			e.printStackTrace();
		}
		showProgress(false, "");
		UpdateRequest updateRequest = new UpdateRequest(context, handler,
				versionName);
		Thread thread = new Thread(updateRequest);
		thread.start();
	}

	void showProgress(boolean updateMsg, String msg) {
		// Each call makes a new dialog and replaces the reference without dismissing an earlier
		// one.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("");
		if (!updateMsg) {
			progressDialog.setMessage("请稍候...");
		} else {
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	final void showUpgradeDialog() {
		// Later checks override earlier ones: a missing client wins over a mandatory upgrade,
		// which wins over the default prompt.
		String reason = "检测到新版本，是否升级?";
		if (optional.equals("0")) {
			reason = "翼支付专业版有新版本，您需要升级后才能正常使用。";
		}
		if (!installed) {
			reason = "检测到您的手机尚未安装翼支付专业版，您需要下载安装后才能正常使用。";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本升級").setMessage(reason)
				.setNegativeButton("取消", new UpgradeCancelListener(this))
				.setPositiveButton("确定", new UpgradeConfirmListener(this));
		builder.create().show();
	}

	/** 下载 */
	public void download(String url, String filename) {
		// With no mounted card the download is dropped and only a notice is shown; retries from
		// UpdateHandler also pass through this check.
		if (ImageFileUtils.isSdCardMounted()) {
			DownloadTask downloadTask = new DownloadTask(context, handler, url,
					filename);
			Thread thread = new Thread(downloadTask);
			thread.start();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage("未检测到sd卡，更新取消")
					.setNegativeButton("确定", new SdCardAlertListener(this));
			builder.create().show();
		}

	}

	/** 安装应用 */
	final void installApk(String file) {
		File f = new File(file);
		Intent intent = new Intent();
		// Lets the installer start from any Context, not only an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** 进入翼支付专业版管理页面 */
	final void startPayment() {
		// Copies every order field under an upper-case key, plus TYPE as an int; the result
		// returns to the calling Activity's onActivityResult with requestCode.
		Bundle bundle = new Bundle();
		bundle.putString("PARTNERID", partnerId);
		bundle.putString("PARTNERNAME", partnerName);
		bundle.putString("SUPPLYORGCODE1", supplyOrgCode1);
		bundle.putString("SUPPLYORGCODE2", supplyOrgCode2);
		bundle.putString("SUPPLYORGCODE3", supplyOrgCode3);
		bundle.putString("SUPPLYORGCODE4", supplyOrgCode4);
		bundle.putString("PRODUCTNO", productNo);
		bundle.putString("PARTNERORDERID", partnerOrderId);
		bundle.putString("ORDERID", orderId);
		bundle.putString("TXNAMOUNT", txnAmount);
		bundle.putString("RATING", rating);
		bundle.putString("GOODSNAME", goodsName);
		bundle.putString("GOODSCOUNT", goodsCount);
		bundle.putString("SIG", sig);
		bundle.putInt("TYPE", type);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Explicit component in the client package, so the launch throws ActivityNotFoundException
		// if that package or activity is absent.
		ComponentName cn = new ComponentName("com.chinatelecom.bestpayclientlite", "com.chinatelecom.bestpayclientlite.PaymentActivity");
		intent.setComponent(cn);
		intent.putExtras(bundle);
    	((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	private int requestCode;
	private int type;
}
