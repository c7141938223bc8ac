/*
 * Shows a paged list of on-the-job training items fetched with command 54. initData builds the
 * list and its load-more footer, then requestList sends action "1" for the first page, and the
 * footer's JobLoadMoreListener later sends action "2" with the page number the server last
 * returned. JobResponseHandler passes each response to handleResponse, which stores message,
 * pageNumber and the decoded result in fields. onSuccess then hands those fields to handleResult,
 * which either builds a new JobAdapter or appends to the existing one. requestTask doubles as an
 * in-flight flag: requestList sets it and both callbacks clear it, so only one request runs at a
 * time.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class JobActivity extends HeaderBaseActivity {

	/**
	 * Created when a first-page result arrives and read by JobItemClickListener and
	 * JobLoadMoreListener; it stays null until a non-empty first page has been shown.
	 */
	JobAdapter adapter;

	private ListView listView;
	private LoadingDialog progressDialog3;

	private String result;
	private String message;
	/**
	 * Starts empty, so the first request sends an empty page number; afterwards it holds the value
	 * the server returned, which the next action "2" request sends back.
	 */
	String pageNumber = "";
	RequestHeader request;

	/**
	 * Spinner in the footer row; JobLoadMoreListener shows it, and every result or failure hides
	 * it again.
	 */
	ProgressBar loadMoreProgress;

	@Override
	protected void initData(Bundle savedInstanceState) {

		super.initData(savedInstanceState);

		initViews();
		requestList("1", pageNumber, true);
	}

	private JobRequest requestTask;

	@Override
	protected int getLayoutId() {
		return R.layout.job_main;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("在职培训");
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.job_list_view);
		listView.setOnItemClickListener(new JobItemClickListener(this));
		
		View loadMoreView = View.inflate(this, R.layout.load_more, null);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
		loadMoreView.setOnClickListener(new JobLoadMoreListener(this));
		listView.addFooterView(loadMoreView);
	}

	/**
	 * Each call made while no request is in flight builds a fresh request and task. request is kept
	 * so that onSuccess can read back the action that was sent.
	 */
	void requestList(String action, String pageNo, boolean showDialog) {
		// Ignores the call while an earlier request has not yet reached onSuccess or onFailure, so
		// a second footer tap cannot start a parallel load.
		if (requestTask != null) {
			return;
		}
		request = new RequestHeader();
		requestTask = new JobRequest();
		request.getExtra().put("pageNumber", pageNo);

		request.getExtra().put("action", action);
		request.setCommand(54);
		showProgress(showDialog);
		requestTask.execute2(request, new JobResponseHandler());
	}

	public class JobResponseHandler extends RequestCallback {

		@Override
		protected Object onHandleResponse(ResponseBody response) {
			// Fills the result, message and pageNumber fields. onSuccess reads those fields
			// afterwards, because the value returned here is always null.
			JobActivity.this.handleResponse(response);
			return null;
		}

		@Override
		protected void onSuccess(Object handleResult) {
			super.onSuccess(handleResult);

			dismissProgress();
			// Cleared before handleResult runs, so a new request can be started again from this
			// point on.
			requestTask = null;
			handleResult((String) request.getExtra().get("action"), result, message, pageNumber);
		}

		@Override
		protected void onFailure(AppExceptionHandler exceptionHandler) {
			super.onFailure(exceptionHandler);
			dismissProgress();
			requestTask = null;
			hideLoadMoreProgress();
		}

	}

	public void hideLoadMoreProgress() {

		if (loadMoreProgress != null) {
			loadMoreProgress.setVisibility(View.INVISIBLE);
		}

	}

	public void handleResult(String action, String result, String message, String pageNumber) {
		hideLoadMoreProgress();
		// An empty or null result covers both the end of the list and a server error. The toast
		// then shows the server message, or a fixed "no data" text when the message is empty too.
		if (!TextUtils.isEmpty(result)) {
			JobActivity.this.pageNumber = pageNumber;
			List<JobItem> items = com.alibaba.fastjson.JSON.parseArray(
					result,
					JobItem.class);

			// Action "1" builds a new adapter for the list, and action "2" appends to the existing
			// one, so a first page must already be loaded. Any other action only hides the footer
			// spinner.
			if (action.equals("1")) {
				adapter = new JobAdapter(JobActivity.this, items);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (action.equals("2")) {
				adapter.setOldData(items);// 设置数据源
				adapter.notifyDataSetChanged();// 更新适配器
			}
		} else {
			if (!TextUtils.isEmpty(message)) {
				ToastUtils.getInstance().showMessage(JobActivity.this, message);
			} else {
				ToastUtils.getInstance().showMessage(JobActivity.this, "没有数据");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void handleResponse(ResponseBody response) {
		switch (response.getCommand()) {
		case 54:
			message = response.getMessage();
			// Overwritten on every command-54 response, so the next load-more request sends
			// whatever page value the server returned.
			pageNumber = (String) response.getExtra().get("pageNumber");
			String base64DecodedJsonString = (String) response.getExtra().get("result");
			// The result extra holds Base64 text; decodeToString turns it into the JSON array that
			// handleResult parses into JobItem objects.
			result = Base64Codec.decodeToString(base64DecodedJsonString);
			break;
		default:
			break;
		}
	}

	/**
	 * A new dialog is built on every call, even when showDialog is false, so dismissProgress
	 * always has the latest dialog to close. Load-more requests pass false and show the footer
	 * spinner instead.
	 */
	public void showProgress(boolean showDialog) {
		progressDialog3 = LoadingDialog.create(JobActivity.this);
		progressDialog3.setMessage(getString(R.string.download_status_doing));
		progressDialog3.setCanceledOnTouchOutside(false);
		if (showDialog) {
			progressDialog3.show();
		}

	}

	public void dismissProgress() {
		if (progressDialog3 != null) {
			progressDialog3.dismiss();
		}

	}
}
