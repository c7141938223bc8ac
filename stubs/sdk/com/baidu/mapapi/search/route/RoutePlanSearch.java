/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch. There is no map server: a transit search is
 * answered, on the main thread and after the call returns, with the routes of core/SearchData
 * between the city's places at its start and end, or with RESULT_NOT_FOUND when there is none.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		if (destroyed || option == null) {
			return false;
		}
		List<TransitRouteLine> routes = SearchData.routes(option.city, option.from.location, option.to.location);
		final TransitRouteResult result = routes.isEmpty()
				? new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, routes);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}
