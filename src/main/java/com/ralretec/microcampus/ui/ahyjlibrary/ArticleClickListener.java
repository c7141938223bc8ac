/*
 * Opens the tapped article in WebViewActivity. It passes the category title from
 * LibraryListItemActivity as the page title and the article's content URL as the address.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

class ArticleClickListener implements AdapterView.OnItemClickListener {
    final LibraryListItemActivity activity;

    ArticleClickListener(LibraryListItemActivity libraryListItemActivity) {
        this.activity=libraryListItemActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        // The list view has no header rows, so the clicked position indexes the adapter's backing
        // list directly.
        String url =activity.adapter.getData().get(position).getContentUrl();
        Intent intent =new Intent(activity,WebViewActivity.class);
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", activity.title);
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", url);
        activity.startActivity(intent);
    }
}
