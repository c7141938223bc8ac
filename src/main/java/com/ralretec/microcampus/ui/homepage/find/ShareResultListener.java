/*
 * Single-method callback handed the CachedInfo tied to a share result.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.storage.CachedInfo;

/**
 * 分享返回结果
 */
public interface ShareResultListener{
	public void onResult(CachedInfo data);
}
