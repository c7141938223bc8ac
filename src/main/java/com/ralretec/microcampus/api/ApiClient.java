package com.ralretec.microcampus.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ConnectivityUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.FutureTask;

/**
 * 接口客户端.
 * 
 */
public class ApiClient {

	static final String tag = ApiClient.class.getSimpleName();

	/**
	 * One handler is created when the class loads. A Handler built without a Looper binds to the
	 * loading thread's Looper, so the class must first be touched on a thread that has one. All
	 * notifySuccess and notifyFailure calls then run on that thread.
	 */
	static final Handler handler = new ResponseHandler();

	/**
	 * 发送GET请求，并通过回调返回请求结果.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param url
	 *            GET请求接口URL路径
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求成功或失败后的回调
	 */
	public static void get(Context context, String url, RequestParams params,
			ApiCallback callback) {
		// Unlike post, this returns nothing, so the caller cannot cancel a GET sent this way.
		request(context, url, params, "GET", callback);
	}

	/**
	 * 发送POST请求，并通过回调返回请求结果.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param url
	 *            POST请求接口URL路径
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求成功或失败后的回调
	 */
	public static FutureTask<?> post(Context context, String url,
			RequestParams params, ApiCallback callback) {
		return request(context, url, params, "POST", callback);
	}

	/**
	 * 异步GET请求， 参数通过 <code>RequestParams</code> 传递， 并通过 <code>ApiCallback</code> 回调执行结果.
	 * 
	 * @param url
	 *            请求接口URL路径
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求成功或失败后的回调
	 */
	public static void get(String url, RequestParams params,
			ApiCallback callback) {
		// This overload skips onStart, the network check and the handler. GetRequestTask reports
		// success and failure on the pool thread itself.
		TaskExecutor2.getInstance().execute(
				new GetRequestTask(url, params, callback));
	}

	/**
	 * 上传请求参数， 并通过回调返回结果数据.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param url
	 *            请求接口URL路径
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求成功或失败后的回调
	 */
	public static void sendParams(Context context, String url,
			RequestParams params, ApiCallback callback) {
		execute(context, callback, new ParamsRequestTask(url, params));
	}

	/**
	 * 上传文件请求.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param url
	 *            请求接口URL路径
	 * @param params
	 *            请求参数
	 * @param file
	 *            上传的文件
	 * @param callback
	 *            请求成功或失败后的回调
	 */
	public static void uploadFile(Context context, String url,
			RequestParams params, File file, ApiCallback callback) {
		execute(context, callback, new UploadRequestTask(url, params, file));
	}

	/**
	 * 上传消息数据及文件.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param url
	 *            请示接口URL
	 * @param params
	 *            请求参数
	 * @param file
	 *            消息文件
	 * @param record
	 *            消息对象
	 * @param option
	 *            上传过程监听器
	 * @param callback
	 *            请求成功或失败后的回调
	 */
	public static void uploadRecordFile(Context context, String url,
			RequestParams params, File file, MessageRecord record,
			FormUploader.RecordProgressListener option, ApiCallback callback) {
		execute(context, callback, new MessageUploadTask(url, params, file,
				record, option));
	}

	/**
	 * 通过指定POST或GET方式请求.
	 * 
	 * @param context
	 *            Android 运行环境
	 * @param url
	 *            请求接口URL
	 * @param params
	 *            请求参数
	 * @param method
	 *            使用GET或POST请求方式
	 * @param callback
	 *            请求成功或失败后的回调
	 */
	private static FutureTask<?> request(Context context, String url,
			RequestParams params, String method, ApiCallback callback) {
		return execute(context, callback, new MethodRequestTask(url, params,
				method));
	}

	/**
	 * 下载文件.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param url
	 *            下载的文件地址
	 * @param savePath
	 *            存储下载文件的路径
	 * @param callback
	 *            下载成功或失败后的回调
	 */
	public static void downloadFile(Context context, String url,
			String savePath, ApiCallback callback) {
		// An empty or null path fails at once, before onStart and before any network check.
		if (TextUtils.isEmpty(savePath)) {
			callback.onFailure(null);
		} else {
			Logger.d(tag, "download file url: " + url + ", save file path: "
					+ savePath);
			File file = new File(savePath);
			boolean success = true;
			if (!file.exists()) {
				// The path must have a directory part; getParentFile returns null for a bare name.
				File parent = file.getParentFile().getAbsoluteFile();
				if (!parent.exists()) {
					success = parent.mkdirs();
					Logger.d(tag, "create file dir: "
							+ parent.getAbsolutePath() + "successed? "
							+ success);
				}
				try {
					// A false return (the file already exists) is not a failure; only an
					// IOException is.
					file.createNewFile();
				} catch (IOException e) {
					success = false;
				}
			}
			if (success) {
				execute(context, callback, new FileDownloadTask(url, file));
			} else {
				callback.onFailure(null);
			}
		}

	}

	/**
	 * 提交请求任务到线程池队列运行.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param callback
	 *            请求成功或失败后的回调
	 * @param action
	 *            请求任务
	 * @see TaskExecutor2
	 */
	private static FutureTask<?> execute(Context context, ApiCallback callback,
			RequestAction action) {
		// onStart always fires first, so even an offline request sees onStart and then a failure
		// through the handler.
		callback.onStart();
		// This one Message is sent exactly once, either here on failure or later by
		// ResultRunnable.
		Message message = handler.obtainMessage();
		FutureTask<?> future = null;
		if (ensureConnected(context, message, callback)) {
			future = submit(context, message, callback, action);
		}
		// Null when the network check fails, so callers of post must allow a null future.
		return future;
	}

	/**
	 * 提交请求任务到线程池队列运行.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param message
	 *            消息对象
	 * @param callback
	 *            请求成功或失败后的回调
	 * @param action
	 *            请求任务
	 * @see TaskExecutor2
	 */
	private static FutureTask<?> submit(Context context, Message message,
			ApiCallback callback, RequestAction action) {
		// The FutureTask result is always null and exists only for cancelling. The real outcome
		// travels in the handler message.
		FutureTask<?> future = new FutureTask<Object>(new ResultRunnable(
				message, callback, action), null);
		TaskExecutor2.getInstance().execute(future);
		return future;
	}

	/**
	 * 检查是否联网.
	 * 
	 * @param context
	 *            Android运行环境
	 * @param message
	 *            消息对象
	 * @param callback
	 *            请求成功或失败后的回调
	 * @see ConnectivityUtils
	 */
	private static boolean ensureConnected(Context context, Message message,
			ApiCallback callback) {
		boolean connected = false;
		try {
			// Both checks must pass. An ApiException from either counts as not connected.
			ConnectivityUtils.ensureNetworkConnectedWithContext(context);
			ConnectivityUtils.ensureNotWapOrCtnet(context);
			connected = true;
		} catch (ApiException ex) {
			// -1 marks failure and 0 success; ResponseHandler switches on exactly these two
			// values.
			message.what = -1;
			// Runs on the calling thread before the message is posted, ahead of notifyFailure on
			// the handler thread.
			callback.notifyPreFailure(ex);
			message.obj = callback;
			handler.sendMessage(message);
			connected = false;
		}
		return connected;
	}

	/**
	 * 请求任务接口.
	 * 
	 */
	static interface RequestAction {
		/**
		 * 执行请示.
		 */
		public String call() throws ApiException;
	}
}
