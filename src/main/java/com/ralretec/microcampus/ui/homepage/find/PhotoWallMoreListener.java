/*
 * Handles a tap on the grid's "more" cell by setting the grid adapter's type to 1, then asking the
 * registered PhotoWallListener for data.
 */
package com.ralretec.microcampus.ui.homepage.find;

/**
 * 点击“更多”时获取照片墙数据
 */
class PhotoWallMoreListener implements FindImageAdapter.MoreClickListener {
	final HomepageDataAdapter adapter;

	PhotoWallMoreListener(HomepageDataAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void getMore() {
		adapter.photoAdapter.setType(1);
		adapter.photoWallListener.getPhotoWallData();
	}
}
