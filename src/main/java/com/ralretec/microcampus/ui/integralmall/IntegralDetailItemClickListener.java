/*
 * Row tap listener for the point record list of IntegralDetailActivity; it keeps a reference to
 * that activity, and its onItemClick body runs no code.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.view.View;
import android.widget.AdapterView;

/**
 * listView item 点击监听
 */
class IntegralDetailItemClickListener implements AdapterView.OnItemClickListener{


	final IntegralDetailActivity activity;

	IntegralDetailItemClickListener(IntegralDetailActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
}
