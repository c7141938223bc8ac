/*
 * Sends a form-encoded POST for the version check and turns each outcome into a string for
 * UpdateRequest to parse. The network state from NetworkUtil decides the path: states 1 and 2 send
 * the request, and any other state returns a no-network error JSON without touching the network. A
 * non-200 reply becomes an error JSON whose ERRORCODE is the HTTP status, or the proxy code when
 * state 1 has a default proxy set. Transport failures are not caught here and reach the caller as
 * IOException.
 */
package com.app.update;

import android.content.Context;
import android.net.Proxy;
import android.util.Log;

import com.ralretec.microcampus.storage.AppPreferences;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Http Transport
 */
public class HttpRequester {

	public static boolean debugEnabled = false;

	public static String errorCodeServer = "990001";

	public static String errorCodeNoNetwork = "990002";

	public static String errorCodeHttp = "990003";

	/**
	 * Used as ERRORCODE when a non-200 reply arrives in state 1 while getProxy finds a proxy.
	 */
	public static String errorCodeProxy = "707";///代理

	public static String request(String url, List<NameValuePair> params,
			Context context) throws IOException {
		String result = null;
		if (NetworkUtil.getState_Bestpay(context)==2
				|| NetworkUtil.getState_Bestpay(context)==1) {
			// the request goes to the billing endpoint under the local server URL setting; the url argument is not used
			Log.d("bestpay", "bestpay_request:" + params.toString());
			Log.d("bestpay", new StringBuilder("bestpay_url:").append("https://client.bestpay.com.cn:8091/MEPF_INF2/httppost").toString());
			
			HttpPost post = new HttpPost(AppPreferences.getInstance().getLocalServerUrl() + "/MEPF_INF2/httppost");
			DefaultHttpClient client = new ContextHttpClient(context);
			// Timeouts are in milliseconds: 60 seconds to connect and 40 seconds waiting for data.
			client.getParams().setParameter("http.connection.timeout",
					new Integer(60000));
			client.getParams().setParameter("http.socket.timeout",
					new Integer(40000));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			post.setEntity(entity);

			try {
			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(resEntity);
				Log.d("bestpay", "bestpay_response:" + result);
				
			} else {
				// Example: state 2 and a 404 reply give {"ERRORCODE":"404",...}, which
				// UpdateRequest passes on as a normal reply and UpdateHandler shows as an error
				// dialog.
				if (NetworkUtil.getState_Bestpay(context)!=1)
					result = new StringBuilder("{\"ERRORCODE\":\"")
							.append(response.getStatusLine().getStatusCode())
							.append("\",\"ERRORMSG\":\"返回的数据位空，请重试。\"}")
							.toString();
				else {
					HttpHost mHost = getProxy(context);
					if (mHost != null)
						result = new StringBuilder("{\"ERRORCODE\":\"")
								.append(errorCodeProxy).append("\",\"ERRORMSG\":\"(")
								.append(response.getStatusLine().getStatusCode())
								.append(")\"}").toString();
					else
						result = new StringBuilder("{\"ERRORCODE\":\"")
								.append(response.getStatusLine().getStatusCode())
								.append("\",\"ERRORMSG\":\"返回的数据位空，请重试。\"}")
								.toString();
				}
			}
			} finally {
				// Runs whether execute returns or throws, so the client's connections are released
				// before the result or exception leaves.
				client.getConnectionManager().shutdown();
			}
		} else {
			result = new StringBuilder("{\"ERRORCODE\":\"")
					.append(errorCodeNoNetwork)
					.append("\",\"ERRORMSG\":\"无网路连接，请设置网络。\"}")
					.toString();
		}

		return result;
	}

	/**
	 * Returns the platform's default proxy only in network state 1 and only when a host is
	 * configured; otherwise null.
	 */
	public static HttpHost getProxy(Context context) {
		if (NetworkUtil.getState_Bestpay(context)==1) {
			String proxyHost = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (proxyHost != null) {
				Log.d("lmn_proxy", new StringBuilder("lmn_proxy:")
						.append(proxyHost).append("|").append(port).toString());
				return new HttpHost(proxyHost, port);
			}
		}
		return null;
	}
}
