/*
 * Shows a view supplied by the caller as the whole content of a dialog styled with MyEditDialog,
 * which stays open when touched outside.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralretec.zhangshangxiyou.R;

public class ContentViewDialog extends Dialog {

	private View contentView;

	public ContentViewDialog(Context context,View contentView) {
		super(context,R.style.MyEditDialog);
		this.contentView = contentView;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is attached when the dialog is first created, not in the constructor.
		setContentView(contentView);
	}

}
