/*
 * Lists the announcements of one account, given by the accountId and title intent extras, in a
 * pull-to-refresh list with paging. Each load goes through loadPage with action "4", and
 * AnnouncementDetailResponseHandler parses the reply into a map. isRefreshing, set by the caller
 * before the request, decides whether the page replaces the list or is appended. Pulling from the
 * start reloads page 1, while pulling from the end or tapping the footer calls getMoreInfos for
 * pageNo + 1; pageNo only advances when an appended page succeeds.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AnnouncementDao;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncMentDetailListActivity extends HeaderBaseActivity {

    PullToRefreshListView listView;
    TextView footerText;
    AnnouncementAdapter adapter;
    /**
     * True when the next result should replace the list (first load or pull from start), false
     * when it should be appended. It is read when the response arrives, not when the request is
     * sent.
     */
    boolean isRefreshing;
    /**
     * Last page successfully appended, reset to 1 by a pull from the start.
     */
    int pageNo = 1;

    private long accountId;
    private String title;
    private RequestHeader request;

    private View footerView;
    private ProgressBar footerProgress;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    
	@Override
	protected void initData(Bundle savedInstanceState) {
	    super.initData(savedInstanceState);
	    initViews();
	    AnnouncementDao.getInstance(this).clearUnread(accountId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.announcement_details_list_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// getIntents also stores accountId, which loadPage sends with every request.
		getIntents();
	    actionBar.setTitle(title);
	}
	
	public void getIntents(){
	    Intent it = this.getIntent();
	    if (it != null) {
	        // A missing accountId extra yields 0, and that value is then sent as the account id.
	        accountId = it.getLongExtra("accountId", 0);
	        title = it.getStringExtra("title");
	    }
	}

	private void initViews() {
	    imageLoader=ImageLoader.getInstance();
	    displayOptions =ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.pic_default);

	    listView = (PullToRefreshListView) findViewById(R.id.list_activity);
		// Blanks every label and the icon of the end loading layout; the footer row's own text,
		// driven by AnnouncementPullListener, shows load-more status instead.
		ILoadingLayout proxy = listView.getLoadingLayoutProxy(false, true);
        proxy.setLastUpdatedLabel("");
        proxy.setLoadingDrawable(null);
        proxy.setRefreshingLabel("");
        proxy.setReleaseLabel("");
        proxy.setPullLabel("");
        // Only pull-from-start is allowed until the first page arrives; onSuccess then switches
        // the mode to BOTH.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        
	    footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
	    footerText = (TextView) footerView.findViewById(R.id.load_more_textview);
	    footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
	    footerText.setText("上拉查看更多数据");
        
		setListViewListener();
		
		showProgressDialog("正在加载数据", false, true);
		// The first load replaces the list, so isRefreshing is set before page 1 is requested.
		isRefreshing = true;
		loadPage("4", pageNo);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}

	private void setListViewListener() {

		listView.setOnRefreshListener(new AnnouncementRefreshListener(AnnouncMentDetailListActivity.this));
        listView.setOnItemClickListener(new AnnouncementItemClickListener(AnnouncMentDetailListActivity.this));
		listView.setOnPullEventListener(new AnnouncementPullListener(AnnouncMentDetailListActivity.this));
		footerView.setOnClickListener(new AnnouncementFooterClickListener(AnnouncMentDetailListActivity.this));
	}

	final void getMoreInfos() {
	    // Loading more needs a list that already holds items; otherwise the call does nothing.
	    if (adapter != null && adapter.getData() != null && adapter.getCount() > 0) {
	        footerView.setClickable(false);
	        footerProgress.setVisibility(View.VISIBLE);
	        footerView.setClickable(false);
	        isRefreshing = false;
	        // Asks for the next page without changing pageNo, which onSuccess advances only when
	        // that page arrives, so a failed load asks for the same page again. Example: with
	        // pageNo 2 this requests page 3, and pageNo becomes 3 on success.
	        loadPage("4", pageNo + 1);
	    }
	}

	final void loadPage(String action, int pageNo) {
	    request = new RequestHeader();
	    // Every value goes into the extras as a string, including pageNo and accountId.
	    request.getExtra().put("pageNo", String.valueOf(pageNo));
	    request.getExtra().put("accountId", String.valueOf(accountId));
	    request.getExtra().put("action", action);

	    AnnouncementRequest requestTask = new AnnouncementRequest();
	    requestTask.requestAnnouncements(request, new AnnouncementDetailResponseHandler());
	}

	/**
	 * Restores the footer and ends the pull animation; both onSuccess and onFailure call it.
	 */
	private void onLoadComplete() {
		footerProgress.setVisibility(View.GONE);
		footerView.setClickable(true);
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	private class AnnouncementDetailResponseHandler extends RequestCallback {

		@Override
		protected Object onHandleResponse(ResponseBody response) {
		    String result = (String) response.getExtra().get("result");
            String message = response.getMessage();
            // message is always put in the map, but result is added only for a non-empty parsed
            // list, so onSuccess handles a missing, empty or unparseable result the same way.
            Map<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("message", message);
            try {
            	if (!TextUtils.isEmpty(result)) {
            		List<Announcement> resultList = com.alibaba.fastjson.JSON.parseArray(result, Announcement.class);
                
            		if (resultList != null && resultList.size() > 0) {
            			resultMap.put("result", resultList);
            		}
            	}
			} catch (Exception e) {
				// A parse error is printed and leaves the map without a result, so onSuccess shows
				// a toast with the server message.
				e.printStackTrace();
			}
			return resultMap;
		}

		@Override
		protected void onSuccess(Object handleResult) {
			footerText.setText("上拉查看更多数据");
		    dismissProgressDialog();
		    onLoadComplete();
		    footerView.setClickable(true);
		    
		    Map<String, Object> map = (Map<String, Object>) handleResult;
		    
		    String message = (String) map.get("message");
		    List<Announcement> result = (List<Announcement>) map.get("result");

		    if (result != null && result.size() > 0) {
		        // The choice is made when the reply arrives: a refresh replaces the data and a
		        // load-more appends.
		        if (isRefreshing) {
		            // The first non-empty page creates the adapter, enables pulling from both ends
		            // and adds the footer. Later refreshes reuse the adapter, so the footer is
		            // added only once.
		            if (adapter == null) {
		                adapter = new AnnouncementAdapter(AnnouncMentDetailListActivity.this, imageLoader,displayOptions, result);
		                listView.setAdapter(adapter);
		                listView.setMode(PullToRefreshBase.Mode.BOTH);

		                listView.getRefreshableView().addFooterView(footerView);
		            } else {
		                adapter.setAnnouncements(result);
		            }
		        } else {
		            // pageNo moves forward only here, after an appended page has arrived.
		            pageNo = pageNo + 1;
		            adapter.appendAnnouncements(result);
		        }
		    } else {
		        // An empty page, such as one past the last, leaves the list unchanged and shows
		        // the server's message.
		        ToastUtils.getInstance().showMessage(AnnouncMentDetailListActivity.this, message);
		    }
		}

		@Override
		protected void onFailure(AppExceptionHandler exceptionHandler) {
			super.onFailure(exceptionHandler);
			footerText.setText("上拉查看更多数据");
	        dismissProgressDialog();
	        onLoadComplete();
            exceptionHandler.showError();
		}

	}
}
