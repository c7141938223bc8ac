/*
 * Lists the users that a given user follows, or that user's fans, in a pull-to-refresh list that
 * pages by a createAt cursor. initData registers the broadcast receiver, builds the views and
 * sends the first request, then attaches the refresh and pull listeners. The "type" and "userId"
 * intent extras choose the list and the title. loadFollowList records whether the request is a
 * first load and sends action "18" with FollowAndFansResponseHandler as the callback.
 * Follow/unfollow progress is shown through the FollowActionListener callbacks, and a follow
 * broadcast triggers a refresh.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

public class FollowAndFansActivity extends HeaderBaseActivity implements FindFollowAdapter.FollowActionListener {

    PullToRefreshListView listView;
    FindFollowAdapter adapter;
    View loadMoreView;
    TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private long otherUserId;
    private UploadphotoBroadcastReceiver receiver;
    /**
     * Starts as "follow", but getIntentData overwrites it with the intent's "type" extra.
     */
    private String type = "follow";
    /**
     * Set by loadFollowList: true when createAt is 0 or less (first page), false for later pages.
     */
    boolean isFirstLoad = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Order matters: initViews creates listView and sends the first request, and
        // setListViewListener needs that listView.
        registerReceiver2();
        initViews();
        setListViewListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_homepage_activity;
    }

    public void loadFollowList(long createAt) {
        // For example, 0 marks a first load, while 1200 marks a request for the page after that
        // cursor.
        if (createAt > 0) {
            isFirstLoad = false;
        } else {
            isFirstLoad = true;
        }
        loadMoreProgress.setVisibility(View.VISIBLE);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.getExtra().put("action", "18");
        requestHeader.getExtra().put("type", type);
        requestHeader.getExtra().put("otherUserId", String.valueOf(otherUserId));
        requestHeader.getExtra().put("createAt", Long.toString(createAt));
        new FindRequest().getPersonalPageInfoData(requestHeader, new FollowAndFansResponseHandler(this));
    }

    private void setListViewListener() {
        listView.setOnRefreshListener(new FollowAndFansRefreshListener(this));
        listView.setOnPullEventListener(new FollowAndFansLoadMoreListener(this));
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        // Reads the intent here as well, so type is set before the title is chosen. "follow" gives
        // the following title; any other value gives the fans title.
        getIntentData();
        if (type.equals("follow")) {
            actionBar.setTitle("关注的人");
        } else {
            actionBar.setTitle("粉丝");
        }
    }

    public void initViews() {
        // Reads otherUserId and type again so both are set before the adapter is built and the
        // first request is sent.
        getIntentData();
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageLoaderConfig.buildDecodingOptions(displayOptions, R.drawable.avatar_find_default);
        listView = (PullToRefreshListView) findViewById(R.id.list_find_info);
        // As in the feed list, only the pull-up layout's labels and drawable are cleared.
        com.handmark.pulltorefresh.library.ILoadingLayout p = listView.getLoadingLayoutProxy(false, true);
        p.setLastUpdatedLabel("");
        p.setLoadingDrawable(null);
        p.setRefreshingLabel("");
        p.setReleaseLabel("");
        p.setPullLabel("");
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
        loadMoreText.setText("上拉查看更多数据");
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter starts empty; loadFollowList(0) below requests the first page.
        adapter = new FindFollowAdapter(this, new ArrayList<>(), imageLoader, displayOptions, type);
        adapter.setFollowInterface(this);
        listView.setAdapter(adapter);
        showProgressDialog("正在加载...", false, true);
        loadFollowList(0);
        loadMoreView.setOnClickListener(new FollowAndFansLoadMoreClickListener(this));
    }

    private void getIntentData() {
        Intent mIntent = getIntent();
        if (null != mIntent) {
            otherUserId = mIntent.getLongExtra("userId", 0);
            type = mIntent.getStringExtra("type");
        }
    }

    /**
     * Resets the footer spinner, footer clickability and pull header. It does not dismiss the
     * progress dialog.
     */
    final void hideLoadingState() {
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreView.setClickable(true);
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a repeated call does not unregister twice.
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }

    }

    @Override
    public void onFollowChanged(boolean followed) {
        // The text follows the current state: not followed shows the follow message, followed
        // shows the unfollow message.
        if (!followed) {
            showProgressDialog("正在关注...", false, true);
        } else {
            showProgressDialog("正在取消关注...", false, true);
        }
    }

    @Override
    public void onRequestFinished() {
        dismissProgressDialog();
    }

    private void registerReceiver2() {
        // Registers at most once per activity instance.
        if (null == receiver) {// 动态注册关注状态广播
            receiver = new UploadphotoBroadcastReceiver();
            IntentFilter uploadphoto = new IntentFilter();
            uploadphoto.addAction("com.ralretec.microcmapus.follow");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, uploadphoto, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, uploadphoto);
            }
        }
    }

    public class UploadphotoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with a "status" bundle starts a refresh; the bundle's contents are not
            // read.
            Bundle bundle = intent.getBundleExtra("status");
            if (bundle != null) {
                listView.setRefreshing();
            }
        }

    }
}
