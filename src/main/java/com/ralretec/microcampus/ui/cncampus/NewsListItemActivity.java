/*
 * Shows the headline list for one category id received by intent, and pages through it. The first
 * load (action "2") and each load-more (action "3", sent by LoadMoreClickListener) both send
 * command 52 through NewsRequester with a ListResponseCallback. The callback stores the decoded
 * result and message in fields. handleResponse then reads the action of whatever request is in the
 * request field to choose between showing a fresh list and appending to the adapter. Each send
 * overwrites request, and each response overwrites the result fields.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewsListItemActivity extends HeaderBaseActivity {
	private static final String TAG=NewsListItemActivity.class.getSimpleName();
	
	private View loadMoreView;
	
	/**
	 * Package-visible so LoadMoreClickListener can replace it; the callbacks read its action to
	 * route each response.
	 */
	RequestHeader request;	
	/**
	 * Stays null until the first non-empty page arrives.
	 */
	NewsListAdapter adapter;
	
	String newsId="";
	String title="";
	
    private ListView listView;
	
	ProgressBar loadMoreProgressBar;
	
	private String responseResult="";
	private String responseMessage="";
	private List<NewsItem> items;	
	
	private LoadingDialog loadingDialog;	
	
	@Override
	protected void setTitleName(ActionBar bar) {
		Intent intent=getIntent();
		if(intent!=null){
			title=intent.getStringExtra("title");
		}
		bar.setTitle(title);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		// The id must be read before requestNewsList uses it, and the views must exist before any
		// response reaches displayList.
		getIntentValue();
		initViews();
		showLoading(true);
		requestNewsList();
	}
	
	private void getIntentValue() {
		Intent intent=getIntent();
		if(intent!=null){
			newsId=intent.getStringExtra("id");
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list_view);
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		loadMoreProgressBar = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);

		listView.setOnItemClickListener(new ItemClickListener(this));
		loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
		// The footer row holds the spinner that LoadMoreClickListener shows and hideLoadMore
		// hides.
		listView.addFooterView(loadMoreView);
	}

	public void requestNewsList() {
		request = new RequestHeader();
		NewsRequester service = new NewsRequester();
		request.getExtra().put("id", newsId);
		request.getExtra().put("action", "2");
		request.setCommand(52);
		service.sendRequest(request, new ListResponseCallback());
	}

	public class ListResponseCallback extends RequestCallback {

		@Override
		protected Object onHandleResponse(ResponseBody response) {
			switch (response.getCommand()) {
			case 52:
				// The result is decoded with Base64Codec before parsing. A non-empty message later
				// replaces the list update with a toast.
				responseResult = Base64Codec.decodeToString((String) response.getExtra().get("result"));
				responseMessage = response.getMessage();
				break;
			default:
				break;
			}
			return null;
		}

		@Override
		protected void onSuccess(Object obj) {
			super.onSuccess(obj);
			dismissLoading();
			NewsListItemActivity.this.handleResponse();
		}

		@Override
		protected void onFailure(AppExceptionHandler ex) {
			super.onFailure(ex);
			// Only a failed load-more needs its footer spinner hidden; the loading dialog is
			// dismissed in both cases.
			if(((String)request.getExtra().get("action")).equals("3")){
				hideLoadMore();
			}
			dismissLoading();
		}
	}
	
	protected void handleResponse() {
		if(((String)request.getExtra().get("action")).equals("2")){
			displayList(responseResult,responseMessage);
		}else if(((String)request.getExtra().get("action")).equals("3")){
			appendList(responseResult,responseMessage);
			hideLoadMore();
		}
	}

	public void displayList(String responseResult, String responseMessage) {
		if(!TextUtils.isEmpty(responseMessage)){
			Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
		}else{
			 items=JSON.parseArray(responseResult, NewsItem.class);
			 // An empty first page hides the footer and leaves adapter null.
			 if(items.size()==0){
				 loadMoreView.setVisibility(View.INVISIBLE);
			 }else{
				 adapter=new NewsListAdapter(this, items);
				 listView.setAdapter(adapter);
			 }
		}
	}
	
	public void appendList(String responseResult, String responseMessage) {
		hideLoadMore();
		if(!TextUtils.isEmpty(responseMessage)){
			Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
		}else{
			 items=JSON.parseArray(responseResult, NewsItem.class);
			 // Items are appended to the adapter's own list, then notifyDataSetChanged redraws the
			 // rows.
			 adapter.addItems(items);
			 adapter.notifyDataSetChanged();
		}
	}
	
	public void hideLoadMore() {
		loadMoreProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.infos_news_detail_main;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so MobclickAgent records the page session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void showLoading(boolean isCancelable) {
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.setMessage(getString(R.string.download_status_doing));
		loadingDialog.setCanceledOnTouchOutside(false);
		// A new dialog is created on each call but shown only when the flag is true.
		if (isCancelable) {
			loadingDialog.show();
		}
	}

	public void dismissLoading() {
		// Guards calls made before showLoading ever ran.
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	
}
