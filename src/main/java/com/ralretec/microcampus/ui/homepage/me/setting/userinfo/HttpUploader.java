/*
 * Sends one local file and a permit string as a multipart POST and returns the response body as
 * text. Each upload call builds a fresh DefaultHttpClient, stores it in the httpClient field, and
 * shuts its connection manager down before returning. readStream turns the response stream into a
 * String. Any exception is printed and yields null.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpUploader {

	private HttpClient httpClient;

	/**
	 * @param uri
	 *            toServer-url
	 * @param permit
	 *            permit value sent with the file
	 * @param filePath
	 *            local file path
	 */
	public String upload(String uri, String permit, String filePath) {
		httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uri);
		try {
			MultipartEntity mpb = new MultipartEntity();
			// The request carries these parts under the names permit and file; renaming them
			// changes the form fields sent.
			mpb.addPart("permit", new StringBody(permit));
			mpb.addPart("file", new FileBody(new File(filePath)));
			httpPost.setEntity(mpb);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// A response without an entity falls through to the null return.
			if (entity != null) {
				return readStream(entity.getContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success, failure and early return alike; the body has already been fully
			// read into a String before the connections are released.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	private String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// Copies one byte at a time until read returns -1; toString then decodes with the platform
		// default charset.
		int i = in.read();
		while (i != -1) {
			bo.write(i);
			i = in.read();
		}
		return bo.toString();

	}
}
