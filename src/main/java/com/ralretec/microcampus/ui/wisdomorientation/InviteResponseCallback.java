/*
 * Handles the server reply to an invite sent from TogetherToSchoolActivity. onHandleResponse keeps
 * the reply's message and passes on the "result" extra, which onSuccess treats as a string. A
 * result of "1" counts as success, and any other value, an empty string or null is reported as a
 * failure. In every path the progress dialog is closed first, and a non-empty server message is
 * shown in place of the built-in toast text.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class InviteResponseCallback extends RequestCallback
{
  final TogetherToSchoolActivity activity;
  /**
   * Starts empty, so the built-in toast texts are used until a reply supplies a message.
   */
  String message = "";

  InviteResponseCallback(TogetherToSchoolActivity paramTogetherToSchoolActivity)
  {
    this.activity = paramTogetherToSchoolActivity;
  }

  @Override
  protected Object onHandleResponse(ResponseBody responseBody)
  {
    this.message = responseBody.getMessage();
    return responseBody.getExtra().get("result");
  }

  @Override
  protected void onSuccess(Object paramObject)
  {
    this.activity.dismissProgressDialog();
    // The result is acted on only while replyWanted is true. Otherwise the reply is dropped
    // once the dialog is dismissed.
    if (this.activity.replyWanted)
    {
      String str = (String)paramObject;
      Logger.log("invite:", str);
      if (!TextUtils.isEmpty(str))
      {
        // On success the invite info screen opens and the departure time, departure, destination
        // and introduction fields are cleared for the next invite.
        if (((String)paramObject).equals("1"))
        {
          ToastUtils localToastUtils2 = ToastUtils.getInstance();
          Context localContext2 = this.activity;
          String str2 = TextUtils.isEmpty(this.message) ? "发送邀请成功" : this.message;
          localToastUtils2.showMessage(localContext2, str2);
          Intent localIntent = new Intent(this.activity, InviteInfoActivity.class);
          this.activity.startActivity(localIntent);
          this.activity.departureTimeView.setText("");
          this.activity.departureEdit.setText("");
          this.activity.destinationEdit.setText("");
          this.activity.introductionEdit.setText("");
        }
        else
        {
          ToastUtils localToastUtils1 = ToastUtils.getInstance();
          Context localContext1 = this.activity;
          String str1 = TextUtils.isEmpty(this.message) ? "发送邀请失败" : this.message;
          localToastUtils1.showMessage(localContext1, str1);
        }
      }
      else
      {
        // A null or empty result is reported the same way as any value other than "1".
        ToastUtils localToastUtils3 = ToastUtils.getInstance();
        Context localContext3 = this.activity;
        String str3 = TextUtils.isEmpty(this.message) ? "发送邀请失败" : this.message;
        localToastUtils3.showMessage(localContext3, str3);
      }
    }
  }

  @Override
  protected void onFailure(AppExceptionHandler appExceptionHandler)
  {
    // The dialog is also closed on a failed request, so it does not stay on screen.
    this.activity.dismissProgressDialog();
    appExceptionHandler.showError();
  }
}
