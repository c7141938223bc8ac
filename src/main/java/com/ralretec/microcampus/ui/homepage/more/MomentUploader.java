/*
 * Uploads a post with text, optional audio and images as one multipart HTTP POST on a worker
 * thread and reports the outcome through UploadCallback. startUpload copies its arguments into
 * fields and starts a thread running UploadTask. UploadTask passes those fields to postMoment,
 * parses the reply and sends a message to UploadHandler, which calls the callback. The fields are
 * the state these classes share, so they must be set before the thread reads them.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.storage.UserPreferences;

public class MomentUploader extends ApiRequest{

	String mobileNo;


	String content;


	String audioPath;


	List<String> imagePaths;

	String isAnonymous;

	String responseText;
	
	String label;
	
	String source;
	
	String homepageBgUrl;

	UploadCallback uploadCallback;

	Runnable  uploadTask = new UploadTask(this);

	/**
	 * Built with the no-argument Handler constructor when this object is created, so callbacks run
	 * on the looper of the thread that constructed the uploader; constructing it on a thread
	 * without a Looper throws.
	 */
	Handler uploadHandler = new UploadHandler(this);

	public static String photoWallType = "photoWall";// 相册类型的上传

	public static String shareType = "share";
	
	public static String homepageBgType = "homepageBg";

	/**
	 * Returns at once and the result arrives later through uploadCallback; type is sent to the
	 * server as the label part.
	 */
	public void startUpload(String mobileNo, String content,
			String audioPath, List<String> imagePaths, String isAnonymous,
			String type,String source,String homepageBgUrl,UploadCallback uploadCallback){
		this.mobileNo = mobileNo;
		this.content = content;
		this.audioPath = audioPath;
		this.imagePaths = imagePaths;
		this.isAnonymous = isAnonymous;
		this.uploadCallback = uploadCallback;
		this.label = type;
		this.source = source;
		this.homepageBgUrl = homepageBgUrl;
		new Thread(uploadTask).start();
	}
 	 
	/**
	 * 提交上墙请求
	 */ 
	final synchronized String postMoment(String mobileNo,String content, String audioPath, List<String> imagePaths, String isAnonymous, String label,String source,String homepageBgUrl) {
		HttpClient httpclient = null;
		try {
			String[] imagePathArr = new String[imagePaths.size()];
			for (int i = 0, len = imagePaths.size(); i < len; i++) {
				imagePathArr[i] = imagePaths.get(i);
			}

			BasicHttpParams params = new BasicHttpParams();
			// Allows 10 000 ms to connect and 120 000 ms of socket inactivity while the files are
			// sent.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 120000);
			httpclient = new DefaultHttpClient(params);

			HttpPost httpost = new HttpPost(shareUploadUrl);
			MultipartEntity builder = new MultipartEntity();

			builder.addPart("mobileNo",new StringBody(mobileNo, Charset.forName("UTF-8")));
			builder.addPart("content",new StringBody(content, Charset.forName("UTF-8")));
			builder.addPart("label", new StringBody(label, Charset.forName("UTF-8")));
			builder.addPart("source", new StringBody(this.source, Charset.forName("UTF-8")));
			builder.addPart("hompageBgUrl",new StringBody(homepageBgUrl,Charset.forName("UTF-8")));
			// The sender's id comes from UserPreferences, not from the arguments.
			builder.addPart("currentUserId", 
					new StringBody(String.valueOf(UserPreferences
							.getInstance().getCurrentUserId()),
							Charset.forName("UTF-8")));
			// The audio part is added only when the path is neither null nor empty.
			if(!TextUtils.isEmpty(audioPath))
			{
			builder.addPart("audio", new FileBody(new File(audioPath), "audio/*"));
			}
			builder.addPart("isAnonymous",
					new StringBody(isAnonymous, Charset.forName("UTF-8")));
			// Every image goes under the same part name, so three paths give three imgfile parts
			// and an empty list gives none.
			for (String path : imagePathArr) {
				builder.addPart("imgfile", new FileBody(new File(path), "image/*"));
			}
			httpost.setEntity(builder);

			HttpResponse response;
			response = httpclient.execute(httpost);

			// Only status 200 yields the body, decoded as UTF-8; any other status or any exception
			// returns "", which UploadTask treats as failure.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = response.getStatusLine().getReasonPhrase();
				InputStream inputStream = response.getEntity().getContent();

				result = readStream(inputStream, "utf-8");
				return result;
			}
			return "";
		} catch (SocketException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on every path, so the connection manager is shut down whether the call
			// succeeded or threw.
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Collects 1024-byte chunks until read returns -1, then decodes all the bytes at once, so a
	 * multi-byte character split across chunks still decodes. A null stream, a read error or an
	 * unknown encoding (UnsupportedEncodingException is an IOException) gives "".
	 */
	private String readStream(InputStream is, String encode) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			if (is != null) {

				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] data = baos.toByteArray();
				String html = new String(data, encode);
				return html;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Both methods receive the stored response text, which can be "" on failure when no body was
	 * read.
	 */
	public interface UploadCallback{
		public void onUploadFailed(String errorMsg);

		public void onUploadSuccess(String errorMsg);
	}


}
