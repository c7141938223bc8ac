/*
 * Stand-in for the Baidu search SDK's PoiSearch. There is no map server: a search in a city is
 * answered from the places of core/SearchData, on the main thread and after the call returns. The
 * keyword, less the city name it may start with, is looked for in the names and tags of the city's
 * places; they are paged 10 to a page. A page with no place is answered RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {

	private static final int PAGE_SIZE = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (option == null) {
			return false;
		}
		String word = option.city != null && option.keyword.startsWith(option.city)
				? option.keyword.substring(option.city.length()) : option.keyword;
		List<PoiInfo> places = SearchData.places(option.city, word);
		List<PoiInfo> page = places.subList(Math.min(places.size(), option.pageNum * PAGE_SIZE),
				Math.min(places.size(), (option.pageNum + 1) * PAGE_SIZE));
		final PoiResult result = new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
				: SearchResult.ERRORNO.NO_ERROR, option.pageNum, (places.size() + PAGE_SIZE - 1) / PAGE_SIZE, page);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
