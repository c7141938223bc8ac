package com.app.update;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Http client that goes through the network's proxy when the network has one
 */
class ContextHttpClient extends DefaultHttpClient {

	ContextHttpClient(Context context) {
		HttpHost proxy = HttpRequester.getProxy(context);
		if (proxy != null) {
			getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}
}
