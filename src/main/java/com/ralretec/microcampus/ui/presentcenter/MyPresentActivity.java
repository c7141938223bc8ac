/*
 * Shows the user's prizes in a list that can only be pulled up, and pages through them from the
 * server. initData builds the views, sends the first-page request (action 1) and then attaches the
 * listeners. A pull from the end runs getPrizeInfoMore, which asks for the page after the last
 * loaded prize (action 2). The callback and listener classes read and change the package-private
 * view fields directly. Their names and types must therefore stay in step with those classes.
 */
package com.ralretec.microcampus.ui.presentcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class MyPresentActivity extends HeaderBaseActivity {
    PullToRefreshListView listView;
    PrizeListAdapter adapter;
    private View loadMoreView;
    TextView loadMoreText;
    ProgressBar loadMoreProgress;
    RelativeLayout emptyLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initViews must run first, because it creates the adapter and the list that the listeners
        // and callbacks use.
        initViews();
        setListListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.present_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("我的奖品");
    }

    private void initViews(){
        emptyLayout = (RelativeLayout) findViewById(R.id.no_content_ll);
        listView = (PullToRefreshListView) findViewById(R.id.listview_awrad);
        // Only the end-side loading layout is blanked out. The footer row added below shows the
        // load-more text and progress in its place.
        ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setLastUpdatedLabel("");
        loadingLayoutProxy.setLoadingDrawable(null);
        loadingLayoutProxy.setRefreshingLabel("");
        loadingLayoutProxy.setReleaseLabel("");
        loadingLayoutProxy.setPullLabel("");
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        loadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadMoreText = (TextView) loadMoreView
                .findViewById(R.id.load_more_textview);
        loadMoreText.setText("上拉查看更多数据");
        loadMoreProgress = (ProgressBar) loadMoreView
                .findViewById(R.id.load_more_progressbar);

        // The adapter keeps this list as its backing store, so every later page is appended into
        // it.
        List<Prize> prizeList = new ArrayList<Prize>();

        adapter = new PrizeListAdapter(this,prizeList);
        listView.setAdapter( adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ((ListView)listView.getRefreshableView()).addFooterView(loadMoreView);
        getPrizeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取更多
     */
    final void getPrizeInfoMore() {
        // Nothing is requested while the list is empty, because the next page is keyed on the last
        // prize's id. For example, with three prizes loaded, the third prize's id is sent.
        if(adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            requestMorePrizes(adapter.getData().get(adapter.getData().size() - 1).getPrizeId());
        }
    }

    /**
     * 获取奖品列表数据
     */
    private void getPrizeInfo() {
        // PrizeInfoCallback dismisses this dialog on both success and failure.
        showProgressDialog("正在加载数据", false, true);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.getExtra().put("action", "1");
        PrizeRequest prizeRequest = new PrizeRequest();
        prizeRequest.requestPrizeList(requestHeader,new PrizeInfoCallback(this));
    }

    /**
     * 更多奖品列表data
     */
    private void requestMorePrizes(String moreId) {
        // MorePrizeCallback hides this spinner again, whichever way the request ends.
        loadMoreProgress.setVisibility(View.VISIBLE);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.getExtra().put("action", "2");
        requestHeader.getExtra().put("oldPrizeId", moreId);
        PrizeRequest prizeRequest = new PrizeRequest();
        prizeRequest.requestPrizeList(requestHeader,new MorePrizeCallback(this));
    }

    /**
     *new-pull-list监听事件
     */
    private void setListListener(){
        listView.setOnItemClickListener(new PrizeItemClickListener(this));
        listView.setOnRefreshListener(new PrizeRefreshListener(this));
        listView.setOnPullEventListener(new PrizePullEventListener(this));
    }
}
