/*
 * Long-press listener set on every row. It does nothing and returns false, so the long press is
 * not consumed.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

/**
 * 单元格长按监听器
 *
 */
class ItemLongClickListener implements View.OnLongClickListener {
	final FindInfoListAdapter adapter;

	ItemLongClickListener(FindInfoListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 单元格长按回调函数，不处理长按事件
	 * @param view 单元格
     * @return false
     */
	@Override
	public boolean onLongClick(View view) {
		return false;
	}
}
