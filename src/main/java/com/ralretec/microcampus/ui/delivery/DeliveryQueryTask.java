/*
 * Worker-thread part of DeliveryQuery: it fetches getApiUrl with a one-off Apache HttpClient,
 * reads the whole body into query.result, and reports through query.handler. Any exception,
 * including the one it raises after a cancel, becomes a what -1 message carrying the exception.
 * Success sends an empty what 0 message.
 */
package com.ralretec.microcampus.ui.delivery;

import android.os.Message;

import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ConnectivityUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DeliveryQueryTask implements Runnable {
	final DeliveryQuery query;

	DeliveryQueryTask(DeliveryQuery query) {
		this.query = query;
	}

	@Override
	public void run() {
		try {
			// Anything it throws skips the request and goes to the catch block as an error
			// message.
			ConnectivityUtils.ensureNetworkConnected();
			String apiUrl = query.getApiUrl();
			HttpGet request = new HttpGet(apiUrl);
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// The body is read whatever the HTTP status is; the status code is not checked.
				HttpResponse response = httpClient.execute(request);
				InputStream in = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder builder = new StringBuilder("");
				String currentLine = "";
				try {
					// readLine strips line endings, so a body of two lines "a" and "b" is stored
					// as "ab".
					while ((currentLine = reader.readLine()) != null) {
						builder.append(currentLine);
					}
				} finally {
					// The reader is closed before the outer finally shuts down the connection
					// manager.
					reader.close();
				}
				Logger.i(DeliveryQuery.TAG, builder.toString());
				query.result = builder.toString();
			} finally {
				// Each run builds its own client, so it is shut down here whether or not reading
				// succeeded.
				httpClient.getConnectionManager().shutdown();
			}

			// A cancel during the request is detected only now, after result has been set;
			// throwing routes it to the handler's cancel branch.
			if (query.cancelled) {
				throw new Exception("Thread interrupted!");
			}

			query.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			// obtainMessage takes the message from the handler's pool and targets the same
			// handler.
			Message message = query.handler.obtainMessage();
			message.what = -1;
			message.obj = e;
			query.handler.sendMessage(message);
		}
	}
}
