/*
 * Sends a course-timetable query and acts on the reply. The request's extras steer the work.
 * "scene" decides whether a loading dialog appears, and "action" picks the progress text, the save
 * mode and whether verification follows. handleResponse stores the decoded result, the verify
 * fields and the message, then saves the timetable. finishSearch then either opens a verification
 * dialog or stores the login account.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.listener.VerifyDialogHelper;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;

public class CourseSearchRequest extends ApiRequest implements VerifyDialogHelper.OnVerifyListener {

	Context context;
	LoadingDialog progressDialog;// 验证进度提示框

	public RequestCallback callback = new CourseSearchCallback(this);
	RequestHeader request;

	private String result;
	private String scene;
	private String verifyResult;
	private String verifyData;
	private String resourceType;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private String message;

	public CourseSearchRequest(Activity context,
			ImageLoader imageLoader,
			DisplayImageOptions displayOptions) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public void execute(RequestHeader request) {
		this.request = request;
		this.request.getExtra().put("scene", scene);
		// setScene must be called before execute because scene is compared here directly; only
		// scene "1" shows a loading dialog.
		if (scene.equals("1")) {
			showProgress();
		}
		JSON.toJSONString(this.request);
		execute(this.request, callback);

	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getMessage() {
		return message;
	}

	public void showProgress() {
		progressDialog = LoadingDialog.create(context);
		progressDialog.setMessage(getProgressMessage());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	protected String getProgressTitle() {
		return context.getString(R.string.course_jiaowu_search_title);
	}

	protected String getProgressMessage() {
		// With action "1", the text is the query tip when there is no loginAccount and the submit
		// tip when there is one; any other action shows the in-progress text.
		if (((String) this.request.getExtra().get("action"))
				.equals("1")) {
			if (TextUtils.isEmpty((CharSequence) this.request.getExtra().get(
					"loginAccount"))) {
				return context
						.getString(R.string.verify_progress_tip_query);
			} else {
				return context
						.getString(R.string.verify_progress_tip_submit);
			}
		} else {
			return context.getString(R.string.query_status_doing);
		}
	}

	protected void finishSearch() {
		// Only action "2" goes on to verification or to storing the account. The cast requires
		// context to be a CourseListActivity in that case.
		if (((String) this.request.getExtra().get("action"))
				.equals("2")) {
			launchVerification((CourseListActivity) context);

			if (!TextUtils.isEmpty(this.message)) {
				ToastUtils.getInstance().showMessage(context, this.message);
			}
		}

	}

	private void launchVerification(Activity activity) {
		if (!TextUtils.isEmpty(this.verifyResult)) {
			// verifyResult "1" opens a verification dialog using the decoded verifyData and key
			// 45. verifyResult "0" stores the submitted credentials in the ResourceAccount for
			// resourceType.
			if ("1".equals(this.verifyResult)) {
				VerifyDialogHelper verifyDialogHelper = new VerifyDialogHelper(
						activity, this);
				verifyDialogHelper.showVerifyDialog(verifyData,
						45, resourceType, imageLoader,
						displayOptions, null);
			} else if ("0".equals(verifyResult)) {
				String userName = "";
				String password = "";
				ResourceAccount resourceAccount = ResourceAccount.getOrCreate(
						resourceType, "", context);
				if (this.request.getExtra().get("loginAccount") != null) {
					userName = (String) this.request.getExtra().get(
							"loginAccount");
				}
				if (!TextUtils.isEmpty(userName)) {
					// Account and password are stored Base64-encoded; when they are empty they are
					// left as "".
					userName = Base64Codec.encodeToString(userName);
				}
				if (this.request.getExtra().get("loginPassword") != null) {
					password = (String) this.request.getExtra().get(
							"loginPassword");
				}
				if (!TextUtils.isEmpty(password)) {
					password = Base64Codec.encodeToString(password);
				}

				// An empty securityCode extra stores "1", and a non-empty one stores "0".
				if (TextUtils.isEmpty((CharSequence) this.request.getExtra().get("securityCode"))) {
					resourceAccount.setHasSecurityCode("1");
				} else {
					resourceAccount.setHasSecurityCode("0");
				}
				resourceAccount.setResourceId(String.valueOf(this.request.getCommand()));
				resourceAccount.setAccount(userName);
				resourceAccount.setPassword(password);
				resourceAccount.setType(resourceType);
				resourceAccount.updateByType(context);

			}
		}

	}

	@Override
	public void onVerified(Context context, int key, String resourceTypes,
			String userIds, String newLoginAcct, String newLoginPwd,
			String deviceTokens) {
		// The verified credentials are passed back to CourseListActivity to request a sync again
		// with the same command and action.
		if (this.context instanceof CourseListActivity) {
			((CourseListActivity) this.context).requestCourseSync(request
							.getCommand(), (String) this.request.getExtra()
							.get("action"), resourceTypes, userIds, newLoginAcct,
					newLoginPwd, deviceTokens);
		}
	}

	protected void handleResponse(ResponseBody body) {
		switch (body.getCommand()) {
		// Command 0 only records the server message. Commands 1, 21 and 45 carry a result and
		// verification data. Any other command is ignored.
		case 0:
			message = body.getMessage();
			break;
		case 1:
		case 21:
		case 45:

			if (!TextUtils.isEmpty((CharSequence) body.getExtra().get("result"))) {
				result = Base64Codec.decodeToString((String) body.getExtra().get("result"));
			}
			// This is overwritten on every such reply, even with null, whereas verifyData changes
			// only when the reply carries a non-empty value.
			verifyResult = (String) body.getExtra().get("verifyResult");
			String verifyStr = (String) body.getExtra().get("verifyData");
			if (!TextUtils.isEmpty(verifyStr)) {
				verifyData = Base64Codec.decodeToString(verifyStr);
			}
			message = body.getMessage();

			if (!TextUtils.isEmpty(result)) {
				// Only scene 2 saves anything, and only when the decoded result is a JSON object.
				// For example, with action "3" the table is saved and its deleted items purged;
				// with action "2" it is merged and the per-user flag is set.
				if (body.getScene() == 2) {
					if (result != null && !result.equals("")
							&& result.startsWith("{")) {

						CourseTableInfo info = JSON.parseObject(result,
								CourseTableInfo.class);
						// 判断是合并还是替换
						if (((String) this.request.getExtra().get("action"))
								.equals("3")) {
							CourseTableManager.saveCoursesTable(context, info);
							CourseTableManager.purgeDeletedItems(context, info);
						} else if (((String) this.request.getExtra().get("action"))
								.equals("2")) {
							if (info != null) {
								CourseTableManager.mergeCoursesTable(context, info);
							}
							
							// 搜索过课表的标志
							AppPreferences.getInstance().setExternalBooleanStatus(
									"course_sync_search_server"
											+ UserPreferences.getInstance().getUserId(), true);
							
						}

					} else {
						// If the result is not a JSON object, only the cancel broadcast is sent
						// and the refresh broadcast below is skipped.
						CourseTableManager.sendCancelProgressBroadcast(context);
						break;
					}
					
				}
				CourseTableManager.sendRefreshBroadcast(context);
				CourseTableManager.sendCancelProgressBroadcast(context);
			} else {
				CourseTableManager.sendCancelProgressBroadcast(context);
			}
			break;
		default:
			break;
		}

	}

	
	public String getResult() {
		return result;
	}

}
