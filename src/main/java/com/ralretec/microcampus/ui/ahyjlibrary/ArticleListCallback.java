/*
 * Handles one page request for an article list. onHandleResponse stores the message, the
 * Base64-decoded result and the page number in fields, and onSuccess then reads them. Depending on
 * the action, it either builds a new ArticleAdapter or appends to the existing one. Both paths
 * hide the progress dialog and the load-more bar.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

/**
 * 请求列表数据回调方法
 * 
 */
class ArticleListCallback extends RequestCallback {
    final LibraryListItemActivity activity;
    private final String action;
    /**
     * These three fields are written by onHandleResponse and read afterwards in onSuccess, so that
     * order of calls is required.
     */
    String message;
    String result;
    String pageNumber;

    ArticleListCallback(LibraryListItemActivity libraryListItemActivity, String action) {
        this.activity=libraryListItemActivity;
        this.action = action;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        // 将从服务器端获取的信息取出
        message = response.getMessage();
        // The result extra is cast to String before decoding, so a non-string extra fails with a
        // ClassCastException.
        result = Base64Codec.decodeToString((String)response.getExtra().get("result"));
        //将页码取出来
        pageNumber = (String) response.getExtra().get("pageNumber");
        return null;
    }
    @Override
    protected void onSuccess(Object result) {
        //隐藏加载对话框
        activity.dismissProgressDialog();
        //检测是否取消
        if (activity.replyWanted) {
            // The bar was shown by LoadMoreClickListener for an append request, and it is hidden
            // once any reply arrives.
            if(activity.loadMoreBar.isShown()){
                activity.loadMoreBar.setVisibility(View.GONE);
            }
            // 将解码后的result解析成实体类Article.class。
            if (!TextUtils.isEmpty(this.result)) {
                // The page number is copied to the activity only when data came back, so the next
                // load-more sends the value from the last non-empty page.
                activity.pageNumber =this.pageNumber;
                List items = com.alibaba.fastjson.JSON.parseArray(this.result, Article.class);
                // Action "3" is the first load and replaces the adapter. Action "2" appends to the
                // existing adapter, which must already exist from a first load. Any other action
                // parses the data but shows nothing.
                if (action.equals("3")) {
                    //第一次加载
                    activity.adapter = new ArticleAdapter(activity, items);
                    //数据显示到列表中
                    activity.listView.setAdapter(activity.adapter);
                } else if (action.equals("2")){
                        //在原有的adapter的加入新的数据即可
                    activity.adapter.appendItems(items);
                    //数据改变刷新列表
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                //后台没有数据返回，显示message
                //message如果为空显示“无数据”
                if (TextUtils.isEmpty(message)) {
                    // An empty result with no message still gives the user a toast.
                    message = "无数据";
                }
                //提示message内容
                ToastUtils.getInstance().showMessage(activity, message);
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler exceptionHandler) {
        // Unlike onSuccess, this hides the load-more bar whether or not replyWanted is set.
        super.onFailure(exceptionHandler);
        activity.dismissProgressDialog();
        //如果网络没有正常传输数据，则显示错误信息
        if (activity.replyWanted) {
            exceptionHandler.showError();
        }
        if(activity.loadMoreBar.isShown()){
            activity.loadMoreBar.setVisibility(View.GONE);
        }
    }
}
