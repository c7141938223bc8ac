/*
 * Turns a span of text into a link that opens WebViewActivity on the given URL. A fixed title and
 * a fixed recommendation text go along as extras.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewActivity;

public class WebLinkSpan extends ClickableSpan {

	private String url;
	private Context context;

	public WebLinkSpan(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Draws the link in a fixed color with an underline, instead of the theme's link style.
		ds.setColor(0xFF6D95D6);
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// The title and URL go under keys prefixed with the WebViewActivity name; minititle
		// carries the fixed recommendation text.
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "详情");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", url);
		intent.putExtra("minititle", "我在示例校园里使用[发现]功能，推荐你使用，赶快到应用市场下载“示例校园”试试吧。");
		context.startActivity(intent);
	}
}
