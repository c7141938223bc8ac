/*
 * Blocking HttpURLConnection helpers behind the request actions: request sends a GET with a query
 * string or a multipart POST and returns a 200 body, and download copies a 200 body into a file.
 * Both use 30 s connect and 120 s read timeouts and disconnect in finally. Non-200 replies become
 * an ApiException read from a JSON error body holding either a message/code pair or an
 * error_description/error pair.
 */
package com.ralretec.microcampus.api;

import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

	private static final String tag = HttpUtil.class.getSimpleName();

	public static String request(String url, RequestParams params, String method)
			throws ApiException {
		HttpURLConnection http = null;
		String result = null;
		try {

			if (method.equals("GET")) {
				// buildQuery adds no leading '?', so the pairs are joined to url as-is; a url
				// ending in '?' with a=1 and b=2 becomes '...?a=1&b=2'.
				url = url + buildQuery(params);
			}
			Logger.d(tag, "[request-url]" + url);
			http = (HttpURLConnection) new URL(url).openConnection();
			http.setDoInput(true);
			http.setConnectTimeout(30000);
			http.setReadTimeout(120000);
			http.setUseCaches(false);

			// The method is chosen by exact match on "GET"; every other value, including lowercase
			// "get", takes the POST path.
			result = method.equals("GET") ? doGet(http, url, params) : doPost(
					http, url, params);

		} catch (Exception e) {
			// Server errors thrown by readResponse pass through with their code; anything else,
			// such as a malformed URL or an I/O failure, becomes code 0.
			if (e instanceof ApiException) {
				throw (ApiException) e;
			} else {
				throw ApiException.createCodeException(0);
			}
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
		return result;
	}

	/**
	 * Throws the ApiException parsed from the server, or code 0 for any other failure.
	 */
	public static void download(String url, File file) throws ApiException {
		HttpURLConnection http = null;
		BufferedInputStream stream = null;
		BufferedOutputStream writer = null;
		ApiException error = null;
		try {
			http = (HttpURLConnection) new URL(url).openConnection();
			http.setDoInput(true);
			http.setConnectTimeout(30000);
			http.setReadTimeout(120000);
			http.setUseCaches(false);
			http.setRequestMethod("GET");
			// Only a 200 is streamed to the file; any other status goes to parseError and is
			// thrown after cleanup.
			int code = http.getResponseCode();
			if (code == 200) {
				stream = new BufferedInputStream(http.getInputStream());
				writer = new BufferedOutputStream(new FileOutputStream(file),
						8192);
				byte[] buffer = new byte[8192];
				int position = 0;
				// Writes only the count each read returned; -1 ends the copy.
				while ((position = stream.read(buffer, 0, 8192)) != -1) {
					writer.write(buffer, 0, position);
				}
				writer.flush();
			} else {
				error = parseError(http);
			}
		} catch (Exception ex) {
			if (error == null)
				error = ApiException.createCodeException(0);
		} finally {
			// Closing in finally releases the file and connection whether or not the copy
			// finished, and the quiet helpers keep a close failure from replacing the error thrown
			// below.
			closeQuietly(writer);
			closeQuietly(stream);
			disconnect(http);
		}
		if (error != null)
			throw error;
	}

	/**
	 * Prints rather than rethrows a close failure, so cleanup in finally does not throw from here.
	 */
	public static void closeQuietly(InputStream closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeQuietly(OutputStream closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void disconnect(HttpURLConnection httpURLConnection) {
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
	}

	/**
	 * Never returns null: 401 returns at once, a JSON body gives its code and message, a non-JSON
	 * body gives -65535, any other failure gives code 0. E.g. {"code":"abc"} makes Integer.valueOf
	 * throw NumberFormatException, which escapes the JSONException catch and becomes code 0.
	 */
	private static ApiException parseError(HttpURLConnection http) {
		String msg = null;
		ApiException error = null;
		int code = -1;
		try {
			code = http.getResponseCode();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		if (401 == code) {
			error = ApiException.createCodeException(401);
			return error;
		}
		String ret = null;
		try {
			ret = readStream(http.getErrorStream());
			Logger.d(tag, "[error result]" + ret);
			try {
				JSONObject jsonObject = new JSONObject(ret);
				if (jsonObject.has("message")) {
					msg = jsonObject.getString("message");
					ret = jsonObject.getString("code");
				} else if (jsonObject
						.has("error_description")) {
					msg = jsonObject
							.getString("error_description");
					ret = jsonObject.getString("error");
				}
				error = ApiException.createException(Integer.valueOf(ret), msg);
			} catch (JSONException e) {
				error = ApiException
						.createException(
								-65535,
								"\u6570\u636e\u89e3\u6790\u9519\u8bef."
								);
			}
		} catch (Exception e) {
			error = ApiException.createCodeException(0);
		}
		return error;
	}

	private static String doGet(HttpURLConnection http, String url,
			RequestParams params) throws Exception {
		http.setRequestMethod("GET");
		return readResponse(http);
	}

	private static String doPost(HttpURLConnection http, String url,
			RequestParams params) throws Exception {
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		// The boundary named here is the one getFormData writes, so the two must change together.
		http.setRequestProperty("Content-Type",
				"multipart/form-data;boundary=example_form_boundary");
		// write params data to output stream
		OutputStream output = http.getOutputStream();
		// The body is written and the stream closed before readResponse, because asking for the
		// status completes the request.
		output.write(getFormData(params));
		output.flush();
		output.close();
		return readResponse(http);
	}

	/**
	 * Returns the body of a 200 reply and otherwise always throws: 401 without reading the body, a
	 * non-JSON error body as code 0 with a fixed message, and a JSON body as its code and message.
	 */
	private static String readResponse(HttpURLConnection http) throws Exception {
		String message = null;
		String result = null;
		int code = http.getResponseCode();
		Logger.d(tag, "[response code]" + code);
		if (200 == code) {
			result = readStream(http.getInputStream());
		} else {
			if (401 == code) {
				throw ApiException.createCodeException(401);
			}
			// Stays null when neither key pair is present; Integer.valueOf(null) then throws
			// NumberFormatException, so the result is code 0 with a null message.
			String exException = null;
			result = readStream(http.getErrorStream());
			Logger.d(tag, "[error result]" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("message")) {
					message = jsonObject
							.getString("message");
					exException = jsonObject.getString("code");
				} else if (jsonObject
						.has("error_description")) {
					message = jsonObject
							.getString("error_description");
					exException = jsonObject.getString("error");
				}
			} catch (JSONException e) {
				throw ApiException
						.createException(
								0,
								"\u6570\u636e\u89e3\u6790\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			}
			try {
				throw ApiException.createException(
						Integer.valueOf(exException), message);
			} catch (NumberFormatException ex) {
				throw ApiException.createException(0, message);
			}
		}
		return result;
	}

	/**
	 * Joins pairs in index order with '&', URL-encoding keys and values as UTF-8, so {a: "x y"}
	 * gives a=x+y; null params give an empty string and null values are skipped.
	 */
	private static String buildQuery(RequestParams params) {
		if (params == null) {
			return "";
		}
		try {
			StringBuilder url = new StringBuilder();
			boolean hasParams = false;
			for (int i = 0; i < params.size(); i++) {
				if (!hasParams) {
					hasParams = true;
				} else {
					url.append("&");
				}
				String key = params.getKey(i);
				String value = params.getValue(key);
				if (value == null) {
					Logger2.d(tag, "key:" + key + "'s value is null");
				} else {
					url.append(URLEncoder.encode(key, "UTF-8")).append("=")
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			Logger2.d(tag, "encode-params:" + url.toString());
			return url.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads to end of stream in 512-byte chunks and decodes with the platform default charset; the
	 * stream is not closed here.
	 */
	private static String readStream(InputStream stream) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[512];
			int iRead;
			while ((iRead = stream.read(buffer)) != -1) {
				baos.write(buffer, 0, iRead);
			}
			return new String(baos.toByteArray());
		} catch (IOException e) {
			throw new Exception(e);
		}
	}

	/**
	 * Each parameter becomes the boundary line, a Content-Disposition header naming the key, a
	 * blank line and the value, all CRLF-terminated, followed by the closing boundary and UTF-8
	 * encoded; null params give an empty body.
	 */
	private static byte[] getFormData(RequestParams params) throws Exception {
		try {
			if (params != null) {
				StringBuilder formData = new StringBuilder();
				for (int i = 0; i < params.size(); i++) {
					String key = params.getKey(i);
					String value = params.getValue(key);
					formData.append("--example_form_boundary").append("\r\n");
					formData.append("Content-Disposition: form-data; name=\"").append(key)
							.append("\"").append("\r\n")
							.append("\r\n");
					formData.append(value).append("\r\n");
				}
				formData.append("--example_form_boundary--");
				Logger.d(tag, formData.toString());
				return formData.toString().getBytes("UTF-8");
			} else {
				return "".getBytes();
			}
		} catch (UnsupportedEncodingException e) {
			throw new Exception(e);
		}
	}
}
