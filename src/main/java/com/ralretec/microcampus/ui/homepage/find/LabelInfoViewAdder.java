/*
 * When a share result arrives, inflates the label info layout and shows the cached info in its
 * label container through the activity's homepageHelper. It then reveals the activity's shadow
 * overlay.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.LayoutInflater;
import android.view.View;

import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.zhangshangxiyou.R;

class LabelInfoViewAdder implements ShareResultListener {
	final LabelInfoActivity activity;

	LabelInfoViewAdder(LabelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(CachedInfo cachedInfo) {
		View address = LayoutInflater.from(activity).inflate(R.layout.find_label_info, null);
		activity.homepageHelper.show(address.findViewById(R.id.find_label_layout), cachedInfo);
		// The shadow layout becomes visible only after show has been called with the inflated
		// container.
		activity.shadowLayout.setVisibility(View.VISIBLE);
	}
}
