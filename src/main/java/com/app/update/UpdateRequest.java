/*
 * Background task that builds the version-check form, sends it through HttpRequester and posts one
 * message to the handler when the request ends. A reply string becomes 11026 with the JSON fields
 * copied into the message data; a null reply is 11027, a protocol error 11029 and any other
 * IOException 11028. toBundle relies on toJsonObject and getJsonString so that bad or partial JSON
 * still yields a bundle, either with an error code or with empty strings.
 */
package com.app.update;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateRequest implements Runnable {

	private Context context;
	private Handler handler;
	private String version;

	public UpdateRequest(Context context, Handler handler, String ver) {
		this.context = context;
		this.handler = handler;
		this.version = ver;
	}

	@Override
	public void run() {
		String SYS_VERSION = android.os.Build.VERSION.RELEASE;
		String PHONE = android.os.Build.MODEL;

		String channel = DeviceInfo.getChanel(context);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("CHANNELID", channel));
		// Apart from channel, IMSI, current version, OS release and model, every field is a fixed
		// constant or an empty placeholder.
		params.add(new BasicNameValuePair("TYPE", "01"));
		params.add(new BasicNameValuePair("IMSI", DeviceInfo.getImsi(context)));
		params.add(new BasicNameValuePair("CURRENTVERSION", version));
		params.add(new BasicNameValuePair("SYSTEM", "android"));
		params.add(new BasicNameValuePair("SYSVERSION", SYS_VERSION));
		params.add(new BasicNameValuePair("PHONE", PHONE));
		params.add(new BasicNameValuePair("PRODUCTNO", ""));
		params.add(new BasicNameValuePair("LOCATION", ""));
		params.add(new BasicNameValuePair("method", "clientupdate.v2"));
		params.add(new BasicNameValuePair("ENCRYPT",""));
		params.add(new BasicNameValuePair("TIMESTAMP","000004"));
		params.add(new BasicNameValuePair("SESSIONKEY",""));
		params.add(new BasicNameValuePair("V","000001"));
		params.add(new BasicNameValuePair("SIG",""));
		
		Log.d("bestpay", "params = "+params);

		String respStr = null;

		try {
			Message msg = new Message();
			respStr = HttpRequester.request(
					"https://client.bestpay.com.cn/MEPF_INF2/httppost", params, context);
			if (respStr == null) {
				msg.what = 11027;
			} else {
				msg.what = 11026;
				msg.setData(toBundle(respStr));
			}
			handler.sendMessage(msg);
		} catch (ClientProtocolException e) {
			Message msg = new Message();
			msg.what = 11029;
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (IOException e) {
			Message msg = new Message();
			msg.what = 11028;
			handler.sendMessage(msg);
			e.printStackTrace();
		}

		Log.d("bestpay", String.valueOf(respStr));
	}

	public Bundle toBundle(String response) {
		JSONObject json = toJsonObject(response);
		Bundle bundle = new Bundle();
		// Only the names listed by ResponseFields are copied; other keys in the reply are dropped.
		String[] array = ResponseFields.getFields();
		System.out.println("length==" + array.length);
		for (int i = 0; i < array.length; i++) {
			String field = array[i];
			bundle.putString(field, getJsonString(json, field));
		}
		return bundle;
	}

	/**
	 * org.json getString turns non-string values into text and throws for a missing key, which
	 * becomes "" here.
	 */
	public String getJsonString(JSONObject json, String key) {
		String value = "";
		if (json != null) {
			try {
				value = json.getString(key);
			} catch (JSONException ex) {
				// do nothing
			}
		}
		return value;
	}

	/**
	 * Parsing never throws: unparseable text, such as an HTML error page, yields an object with
	 * ERRORCODE 090004 and a parse-error message.
	 */
	public JSONObject toJsonObject(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (JSONException ex) {
			json = new JSONObject();
			try {
				json.put("ERRORCODE", "090004");
				json.put("ERRORMSG", "解析数据错误");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

}
