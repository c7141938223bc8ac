/*
 * Asks the server whether an app update exists and acts on the answer. checkUpdate sends command 3
 * with the action and scene fields. UpdateResponseHandler first calls handleResponse, which fills
 * hasUpdate, updateInfo, downloadUrl and version. Then, unless the check was cancelled or parsing
 * failed, it calls onUpdateResult. That method broadcasts the result and shows a dialog, a
 * notification or a toast, or starts the download directly. startDownload reads downloadUrl and
 * version, so it depends on a response that has already been parsed.
 */
package com.ralretec.microcampus.appupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.UpdateDialogManager;
import com.ralretec.microcampus.appupdate.download.ApkDownloadDialog;
import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ConnectivityUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

public class UpdateChecker extends ApiRequest {
	private boolean hasUpdate;
	private String message;
	private String downloadUrl = null;
	private String version = "";
	private UpdateInfo updateInfo;
	private boolean directUpdate = false;
	private boolean fromMainCheckUpdate = false;
	/**
	 * One handler per checker. It calls back into handleResponse and onUpdateResult.
	 */
	RequestCallback responseHandler = new UpdateResponseHandler(this);
	/**
	 * Set by DialogCancelListener and read by UpdateResponseHandler.onSuccess.
	 */
	boolean cancelled = false;
	private LoadingDialog progressDialog;
	@SuppressWarnings("deprecation")
	private DialogInterface.OnClickListener dismissListener = new ButtonClickListener(this);
	/**
	 * Sent unchanged as the "action" extra on every request.
	 */
	private String action = "1";
	String scene = "1";//场景：1为点击检测，2为每天一次的提示检测
	Context context;
	
	public UpdateChecker(Context context){
		this.context = context;
	}
	
	public void setScene(String scene) {
		this.scene = scene;
	}
	
	public void setDirectUpdate(boolean directUpdate) {
		this.directUpdate = directUpdate;
	}

	public void checkUpdate() {
		// The progress dialog exists only in scene "1", so dismissProgressDialog may be called
		// only in that scene.
		if(scene.equals("1"))
		showProgressDialog();
		RequestHeader header = new RequestHeader();
		header.setCommand(3);
		header.getExtra().put("action", action);
		header.getExtra().put("scene", scene);
		this.execute(header, responseHandler);
	}

	public void setFromMainCheckUpdate(boolean fromMainCheckUpdate) {
		this.fromMainCheckUpdate = fromMainCheckUpdate;
	}

	protected String getProgressTitle() {
		return context.getString(R.string.app_update);
	}

	protected String getProgressMessage() {
		return context.getString(R.string.query_fresh_status_doing);
	}

	public void showProgressDialog() {
		progressDialog = LoadingDialog.create(this.context);
		progressDialog.setTitile(getProgressTitle());
		progressDialog.setMessage(getProgressMessage());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// progressDialog is null until showProgressDialog has run.
		progressDialog.dismiss();
	}
	
	protected void onUpdateResult() {
		// With directUpdate set, no UI is shown: an available update starts downloading at once,
		// and no update does nothing.
		if(!directUpdate){
			if (hasUpdate) {
				Intent intent = new Intent();
				intent.setAction("update_action");
				// The "update_action" broadcast goes out for every found update before any
				// scene-specific UI is shown.
				context.sendBroadcast(intent);
				if(scene.equals("1")){
					UpdateDialogManager.getInstance().showUpdateDialog(context, updateInfo.getDetail(), downloadUrl, version);
				}else if(scene.equals("2")){//每日一次的提示
					// In the daily check, the full dialog appears only when the check came from
					// the main screen. Otherwise only a notification is posted.
					if(fromMainCheckUpdate ){
						UpdateDialogManager.getInstance().showUpdateDialog(context, updateInfo.getDetail(), downloadUrl, version);
					}else{
						showDownloadNotification();
					}
				}
			} else {
				// "No update" is shown only for a check the user started, so the daily check stays
				// silent.
				if(scene.equals("1"))
					showToast(message);
			}
		}else{
			if(hasUpdate){
				startDownload();
			}
		}
	}

	@SuppressWarnings("deprecation")
	protected void handleResponse(ResponseBody response) {
		// Branches on the scene number returned in the response, not on this.scene. The
		// "appUpdateInfo" extra is Base64 text that holds JSON for UpdateInfo. Decode or parse
		// errors propagate to UpdateResponseHandler, which records the failure.
		switch (response.getCommand()) {
			case 3:
				hasUpdate = response.getHasUpdate();
				if(response.getScene()==1){
					if (hasUpdate) {
						String updateInfoObject = (String) response.getExtra()
								.get("appUpdateInfo");
						updateInfoObject = Base64Codec.decodeToString(updateInfoObject);
						updateInfo = JSON.parseObject(updateInfoObject,
								UpdateInfo.class);
						// url and version are trimmed before being stored for startDownload and
						// the dialog.
						downloadUrl = updateInfo.getUrl().trim();
						version = updateInfo.getVersion().trim();
						saveVersionInfo(version);
					}else{
						// With no update, the app's own version string is saved as the known
						// version.
						saveVersionInfo(context.getString(R.string.app_version));
						message = response.getMessage();
					}
				}else if(response.getScene()==2){
					if (hasUpdate) {
						String updateInfoObject = (String) response.getExtra()
								.get("appUpdateInfo");
						updateInfoObject = Base64Codec.decodeToString(updateInfoObject);
						updateInfo = JSON.parseObject(updateInfoObject,
								UpdateInfo.class);
						downloadUrl = updateInfo.getUrl().trim();
						version = updateInfo.getVersion().trim();
						saveVersionInfo(version);
					}else{
						saveVersionInfo(context.getString(R.string.app_version));
					}
				}
				break;
			default:
				break;
		}
	}

	private void saveVersionInfo(String version) {
		// An empty or null version is not saved.
		if (!TextUtils.isEmpty(version)) {
			AppPreferences.getInstance().setExternalInformation(
					"version", version);
		}
	}
	
	public void showToast(String msg){
		ToastUtils.getInstance().showMessage(
				context,
				TextUtils.isEmpty(msg) ? "当前已是最新版本" : msg);
	}

	private void showDownloadNotification() {
		UpdateNotification notification = new UpdateNotification();
		// Uses the untrimmed values from updateInfo, not the trimmed downloadUrl and version
		// fields.
		notification.setDownloadUrl(updateInfo.getUrl());
		notification.setAppDetail(updateInfo.getDetail());
		notification.setVersion(updateInfo.getVersion());
		notification.showUpdateNotification(context);
	}
	
	public void startDownload(){
		// Checks three cases in order: installing from unknown sources must be allowed, external
		// storage must be mounted, and only then does the download dialog start.
		if (ConnectivityUtils.isUnknownSourcesEnabled(context)) {
			if(Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)){
				new ApkDownloadDialog(context, downloadUrl,
						version).start();
			}else{
				ToastUtils.getInstance().showMessage(context,
						R.string.sdcard_error);
			}
		} else {
			PromptDialog dialog = new PromptDialog(context, "提示",
					context.getString(R.string.app_update_check_settings),
					"取消", "设置");
			dialog.setMyDialogInterface(new SecuritySettingsListener(this));
			dialog.show();
		}
	}
}
