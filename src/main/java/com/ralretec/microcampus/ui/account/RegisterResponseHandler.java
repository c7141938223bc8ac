/*
 * Handles the reply to code verification on registration step B. onHandleResponse reduces the
 * reply to result, message and isRegister strings. onSuccess dismisses the progress dialog and
 * then branches. A successful result for a number flagged as registered opens a PromptDialog
 * asking whether to change the password. A plain success opens RegisterNewActivityC with the phone
 * number and network type. Result "1" shows the server message or a default wrong-code toast.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.PromptDialog;

import java.util.HashMap;
import java.util.Map;

class RegisterResponseHandler extends RequestCallback {

    final RegisterNewActivityB activity;

    RegisterResponseHandler(RegisterNewActivityB activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object response) {
        activity.dismissProgressDialog();
        super.onSuccess(response);
        Map<String, String> map = (Map<String, String>) response;
        String result = map.get("result");
        String message = map.get("message");
        final String isRegister = map.get("isRegister");
        // Boolean.parseBoolean treats null, or anything other than "true" in any case, as false,
        // so a missing isRegister extra takes the plain path.
        final boolean isRegisterFlag=Boolean.parseBoolean(isRegister);
        if(isRegisterFlag&&result!=null&&result.equals("0")){
            final PromptDialog dialog = new PromptDialog(activity, "提示", "您已注册，是否修改密码？", "取消", "继续");
            // The listener receives this handler so it can reach the activity, and the raw string
            // so it can forward it.
            dialog.setMyDialogInterface(new RegisterDialogCallback(this, isRegister, dialog));
            dialog.show();
        }else {
            if(result!=null&&result.equals("0")) {
                Intent intent = new Intent(activity, RegisterNewActivityC.class);
                intent.putExtra("phoneNumber", activity.getIntent().getStringExtra("phoneNumber"));
                intent.putExtra("netType", activity.getIntent().getStringExtra("netType"));
                activity.startActivity(intent);
                activity.finish();
            }
            if(result!=null&&result.equals("1")) {
                if (message.isEmpty()) {
                    ToastUtils.getInstance().showMessage(activity, "验证码错误,请重新获取");
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }
            }

        }
    }

    @Override
    protected void onFailure(AppExceptionHandler e) {
        super.onFailure(e);
        activity.dismissProgressDialog();
        // Failures here only dismiss the dialog and print the exception; no error is shown to the
        // user.
        e.printStackTrace();
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        Map<String,String> respMap = new HashMap<String, String>();
        respMap.put("result",(String) response.getExtra().get("result"));
        respMap.put("message",response.getMessage());
        respMap.put("isRegister",(String) response.getExtra().get("isRegister"));
        return respMap;
    }
}
