/*
 * Runs one parcel-tracking lookup: query shows a cancellable loading dialog and hands a
 * DeliveryQueryTask to the shared TaskExecutor. The task builds its URL with getApiUrl, stores the
 * raw reply in result and posts a message to handler, and DeliveryQueryHandler then closes the
 * dialog and passes the text to notifyResult. The cancelled flag is shared by all three:
 * DeliveryCancelListener sets it, the task turns it into an exception, and the handler clears it.
 * Callers must set company, number and which before query.
 */
package com.ralretec.microcampus.ui.delivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;

public class DeliveryQuery {
	static final String TAG = DeliveryQuery.class.getSimpleName();

	/**
	 * Must be the activity named by which, since notifyResult casts it; it also builds the dialog
	 * and supplies its text.
	 */
	protected Context context = null;

	private final int successCode = 0;
	private final int errorCode = -1;

	/**
	 * Selects the activity that receives the result: 1 for DeliveryActivity, 2 for
	 * DeliveryHistoryRecordActivity, and any other value drops it.
	 */
	private int which;
	ProgressDialog progressDialog = null;
	private LoadingDialog progressDialog2;
	private String statusText = "";
	/**
	 * Written by the listener on the dialog's thread and by the handler, read by the task on a
	 * worker thread.
	 */
	boolean cancelled = false;
	/**
	 * Filled by the task with the whole response body before it posts the success message.
	 */
	String result = "";

	private final String appId = "YOUR_ICKD_API_ID";

	private String company = "";
	private String number = "";

	private String status = "";
	private String note = "";

	public String getmCompany() {
		return company;
	}

	public void setmCompany(String company) {
		this.company = company;
	}

	public String getmNumber() {
		return number;
	}

	public void setmNumber(String number) {
		this.number = number;
	}

	/**
	 * Starts a new lookup with the current company and number; each call opens a new dialog and
	 * queues a new task.
	 */
	public void query() {
		startQuery();
	}

	public void setWhich(int which) {
		this.which = which;
	}

	/**
	 * A field initializer, so the no-argument Handler binds to the looper of the thread that
	 * builds this query, and handleMessage runs there; that thread must have a looper or
	 * construction throws.
	 */
	Handler handler = new DeliveryQueryHandler(this);

	public DeliveryQuery(Context context) {
		super();
		this.context = context;
	}

	/**
	 * For example, which == 2 casts context to DeliveryHistoryRecordActivity and calls its
	 * showQueryResult; a mismatched context throws ClassCastException.
	 */
	final void notifyResult(String result) {
		if (which == 1) {
			((DeliveryActivity) context).showQueryResult(result);
		}
		if (which == 2) {
			((DeliveryHistoryRecordActivity) context).showQueryResult(result);
		}
	}

	/**
	 * 开始查询
	 */
	private void startQuery() {
		// The dialog and its cancel listener are set up before the task is queued, so a cancel
		// cannot come before the listener exists.
		showProgress();
		TaskExecutor.getInstance().execute(new DeliveryQueryTask(this));
	}

	/**
	 * 显示进度
	 */
	private void showProgress() {
		this.progressDialog2 = LoadingDialog.create(context);
		this.progressDialog2.setMessage(context
				.getString(R.string.query_status_doing));
		// The back key can cancel the dialog, which fires DeliveryCancelListener, but a touch
		// outside it cannot.
		this.progressDialog2.setCanceledOnTouchOutside(false);
		this.progressDialog2.setCancelable(true);
		this.progressDialog2
				.setOnCancelListener(new DeliveryCancelListener(this));
		this.progressDialog2.show();

	}

	/**
	 * 关闭进度
	 */
	final void dismissProgress() {
		// The null check covers the case where no dialog was ever created for this query.
		if (progressDialog2 != null && progressDialog2.isShowing()) {
			progressDialog2.dismiss();
		}
	}

	/**
	 * Called by the task on its worker thread; for company abc and number 123 it yields the server
	 * URL plus /ickd/?com=abc&nu=123&id=…&type=json&encode=utf8&ord=asc, with the values appended
	 * unencoded.
	 */
	final String getApiUrl() {
		StringBuilder uri = new StringBuilder(
				com.ralretec.microcampus.storage.AppPreferences.getInstance().getLocalServerUrl() + "/ickd/?");
		uri.append("com=" + company);
		uri.append("&nu=" + number);
		uri.append("&id=" + appId);
		uri.append("&type=json");
		uri.append("&encode=utf8");
		uri.append("&ord=asc");
		// 日志中不输出接口id
		Logger.i(TAG, "请求的api url====="+uri.toString().replace(appId, "***"));
		return uri.toString();
	}
}
