/*
 * Screen listing the articles of one category, with a tappable load-more footer. It reads the
 * category id and title from its intent, then requests page "3". ArticleListCallback later sets
 * the adapter and pageNumber. LoadMoreClickListener calls loadPage with action "2" to append
 * further pages, and ArticleClickListener opens an article.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class LibraryListItemActivity extends HeaderBaseActivity {

    ListView listView;
    ProgressBar loadMoreBar;
    ArticleAdapter adapter;
    /**
     * These fields are package-visible because the callback and both listeners read and write them
     * directly.
     */
    String title = "";
    String id = "";
    String pageNumber = "";
    /**
     *添加脚布局，即loadmore
     */
    private View footerView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This runs before super.initData and loadPage, so id and title hold the intent's values
        // by the time they are used.
        getIntentValue();
        super.initData(savedInstanceState);
        listView = (ListView) findViewById(R.id.list_view);
        initListView();
        // The first request sends an empty page number and shows the progress dialog.
        loadPage("3", id, pageNumber, true); // 获取列表数据

    }

    @Override
    protected int getLayoutId() {
        return R.layout.anhui_library_main;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle(title);
    }

    @Override
    protected void onDialogCancelled() {
        finish();
    }

    /**
     * 得到Intent传过来的
     */
    private void getIntentValue() {
        Intent intent =getIntent();
        if(intent!=null){
            // A missing id becomes "0". The title may be null if no extra was sent.
            id =String.valueOf(intent.getLongExtra("id", 0));
            title =intent.getStringExtra("title");
        }
    }
    /**
     * 初始化列表和加载更多
     */
    private void initListView() {
        listView.setDividerHeight(10);
        listView.setOnItemClickListener(new ArticleClickListener(this));
        footerView = View.inflate(this,R.layout.load_more,null);
        loadMoreBar =(ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
        footerView.setOnClickListener(new LoadMoreClickListener(this));
        // The footer is added here, before the callback sets the adapter, because older ListView
        // versions reject addFooterView after setAdapter.
        listView.addFooterView(footerView);
    }
    /**
     * 请求分类下指定页码的列表
     * @param action
     * @param id
     * @param pageNumber
     * @param showProgress
     */
    final void loadPage(String action,String id, String pageNumber, boolean showProgress) {
        this.pageNumber = pageNumber;
        // ArticleListCallback only touches the list when replyWanted is true, so it is set for
        // every request.
        replyWanted = true;
        if (showProgress) {
            showProgressDialog("正在查询...", false, true);
        }
        RequestHeader header = new RequestHeader();
        header.getExtra().put("action", action);
        header.getExtra().put("id", id);
        //传pageNumber到后台
        header.getExtra().put("pageNumber", this.pageNumber);
        // Each request gets its own callback that carries the action, so the reply knows whether
        // to replace or append.
        new LibraryService().sendRequest(header, new ArticleListCallback(this, action));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
