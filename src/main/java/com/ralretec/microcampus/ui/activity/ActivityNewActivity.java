/*
 * Lists campus activities in a pull-to-refresh list. The first load sends requestType "1" with a
 * maxId parameter. getMoreInfos switches to "2" and sends the last shown article id as itemId. The
 * shared requestType field picks both the request parameter and, in ActivityListResponseHandler,
 * whether results go at the head or are appended. The footer and the pull-up mode are added only
 * after the first non-empty result creates the adapter. Praise counts returned in a result Intent
 * are written back into the matching item.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNewActivity extends HeaderBaseActivity {
    PullToRefreshListView  listView;
    ActivityListAdapter    listAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Rebuilt on every loadActivities call, so parameters from an earlier request never carry into
     * the next.
     */
    private RequestHeader request;

    private View        loadMoreView;
    private ProgressBar loadMoreProgress;
    TextView loadMoreText;

    /**
     * "1" means a head load, which uses the maxId parameter and places results at the top or
     * creates the adapter. "2" means load-more, which uses the itemId parameter and appends
     * results. The field is read again when the response arrives, so changing it before then also
     * changes where that response is placed.
     */
    String requestType;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_main_activity;
    }

    @Override
    protected void setTitleName(ActionBar titleBar) {

        titleBar.setTitle("校园活动");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);
        initViews();
    }

    private void initViews() {

        imageLoader = ImageLoader.getInstance();
        // Rounded image options with the default activity icon; they are passed to the list
        // adapter when it is created.
        displayOptions = ImageLoaderConfig.buildRoundedOptions(displayOptions, R.drawable.activity_default_icon);
        listView = (PullToRefreshListView)findViewById(R.id.list_activity);
        // The labels and drawable are blanked only for the end (footer) loading layout, because
        // the proxy is requested with (false, true).
        ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setLastUpdatedLabel("");             //上次更新时间提示
        loadingLayoutProxy.setLoadingDrawable(null);
        loadingLayoutProxy.setRefreshingLabel("");              //正在加载数据
        loadingLayoutProxy.setReleaseLabel("");                 //放开后加载提示
        loadingLayoutProxy.setPullLabel("");                    //下拉提示
        // Only pull-down is enabled until the first results arrive; onSuccess then switches the
        // mode to BOTH.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);             //下拉刷新

        //底部自定义"查看更多"

        loadMoreView = LayoutInflater.from(this) .inflate(R.layout.load_more, null);
        // The footer is inflated here but is attached to the list only when onSuccess first
        // creates the adapter.
        loadMoreText = (TextView)loadMoreView.findViewById(R.id.load_more_textview);    //设置为上滑加载数据
        loadMoreProgress = (ProgressBar)loadMoreView.findViewById(R.id.load_more_progressbar);
        loadMoreText.setText("上拉查看更多数据");

        setListViewListener();                                  //listview监听事件
        showProgressDialog("正在加载数据", false, true);
        // requestType must be set before loadActivities, which reads it to choose maxId.
        requestType="1";        //请求类型

        //获取活动数据
        loadActivities("4", "");
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * 设置监听
     */
    private void setListViewListener() {

        listView.setOnRefreshListener(new ActivityRefreshListener(this));
        listView.setOnItemClickListener(new ArticleItemClickListener(this));
        listView.setOnPullEventListener(new FooterPullListener(this));
        loadMoreView.setOnClickListener(new LoadMoreClickListener(this));

    }

    /**
     *上拉获取更多数据
     */
    final void getMoreInfos() {

        // With no loaded items there is nothing to page from, so the call returns without touching
        // the footer.
        if (listAdapter == null || listAdapter.getData() == null || listAdapter.getCount() <= 0) {
            return;
        }
        loadMoreView.setClickable(false);
        loadMoreProgress.setVisibility(View.VISIBLE);
        loadMoreView.setClickable(false);
        requestType="2";

        // The cursor for the next page is the article id of the last item: if the list ends with
        // article 120, the request sends itemId "120".
        ActivityItem activityItem = (ActivityItem)listAdapter.getData().get(listAdapter.getCount() - 1);
        String lastCheckCode = String.valueOf(activityItem.getArticleId());
        loadActivities("5", lastCheckCode);   //请求更多数据
    }

    /**
     * 跳转返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Only resultCode 0 is handled. data must then be non-null and carry numeric position and
        // praisenum extras, otherwise the parse throws. position must also be a valid index into
        // the adapter data.
        if (resultCode == 0) {
            if (listAdapter != null) {
                if (listAdapter.getCount() > 0) {
                    int i = Integer.valueOf(data.getStringExtra("position")).intValue();
                    int praimenum = Integer.valueOf(data.getStringExtra("praisenum")).intValue();
                    // A higher returned count marks the item praised and any other count clears
                    // the mark, and then the count is stored. With 5 stored, a return of 6 sets
                    // praised with count 6, while a return of 5 or 4 clears it.
                    if (praimenum > ((ActivityItem)listAdapter.getData().get(i)).getPraiseCount())
                        ((ActivityItem)listAdapter.getData().get(i)).setPraide(true);
                    else
                        ((ActivityItem)listAdapter.getData().get(i)).setPraide(false);
                    ((ActivityItem)listAdapter.getData().get(i)).setPraiseCount(praimenum);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 查询活动
     */
    final void loadActivities(String status, String textfield) {
        request = new RequestHeader();
        // textfield goes under maxId for head loads and under itemId for load-more; the first load
        // passes an empty string.
        if(requestType.equals("1")){
            request.getExtra().put("maxId", textfield);
        }else{
            request.getExtra().put("itemId",textfield);
        }
        request.getExtra().put("action", "1");  //活动列表请求，参数为1
        new ActivityRequest().requestActivities(request, new ActivityListResponseHandler());
    }

    private void onLoadComplete() {

        // Resets the footer and ends any running pull refresh. It runs on both success and
        // failure, so neither outcome leaves the list in a loading state.
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreView.setClickable(true);
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }
    private class ActivityListResponseHandler extends RequestCallback{
        @Override
        protected Object onHandleResponse(ResponseBody responseBody) {
            // The result extra is Base64 text that decodes to a JSON array of ActivityItem.
            String str = Base64Codec.decodeToString((String)responseBody.getExtra().get("result"));
            String message = responseBody.getMessage();
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("message",message);
            List<ActivityItem> activityItems = null;
            // A parse error is printed and swallowed, and an empty array is not stored either. In
            // both cases the map holds only message, so onSuccess shows the toast.
            try {
                if(!TextUtils.isEmpty(str) ){
                    activityItems = JSON.parseArray(str, ActivityItem.class);
                    if (activityItems != null && activityItems.size() > 0) {
                        map.put("result",activityItems);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }
        @Override
        protected void onSuccess(Object obj) {
            loadMoreText.setText("上拉查看更多数据");
            dismissProgressDialog();
            onLoadComplete();
            loadMoreView.setClickable(true);
            Map<String,Object> map = (Map<String,Object>)obj;
            String message = (String)map.get("message");
            List<ActivityItem> activityItems = (List<ActivityItem>)map.get("result");
            if (activityItems != null && activityItems.size() > 0) {
                // A head load creates the adapter on the first non-empty result, then enables
                // pull-up and attaches the footer. Later head loads insert the new items at the
                // top.
                if(requestType.equals("1")){
                    if (listAdapter == null) {
                        listAdapter = new ActivityListAdapter(ActivityNewActivity.this, activityItems, imageLoader, displayOptions);
                        listView.setAdapter(listAdapter);
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        ((ListView)listView.getRefreshableView()).addFooterView(loadMoreView);
                    } else {
                        listAdapter.insertDataAtHead(activityItems);
                    }
                }else{
                    // Reached only after getMoreInfos, which already required a non-null adapter
                    // with items.
                    listAdapter.appendData(activityItems);
                }
            }else{
                 // When no items came back, the server message is toasted instead.
                 ToastUtils.getInstance().showMessage(ActivityNewActivity.this, message);
            }
        }
        @Override
        protected void onFailure(AppExceptionHandler error) {
            super.onFailure(error);
            loadMoreText.setText("上拉查看更多数据");
            ActivityNewActivity.this.dismissProgressDialog();
            onLoadComplete();
            loadMoreView.setClickable(true);
            // After the footer and the dialog are reset, showing the error is left to the
            // exception object.
            error.showError();
        }
    }
}
