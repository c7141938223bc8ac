/*
 * On a click of the load-more footer, sets the loading text first and then asks the activity for
 * more infos.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

class LabelInfoLoadMoreClickListener implements View.OnClickListener {
	final LabelInfoActivity activity;

	LabelInfoLoadMoreClickListener(LabelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreText.setText("正在加载...");
		activity.getMoreInfos();
	}
}
