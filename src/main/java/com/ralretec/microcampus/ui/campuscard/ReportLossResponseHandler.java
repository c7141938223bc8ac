/*
 * Handles the report-loss reply by storing the message and result code on
 * CampusCardReportTheLossActivity, then closing the progress dialog in onSuccess. Result "0"
 * toasts, sets result -1 (RESULT_OK) and finishes; "1" only toasts; any other code only closes the
 * dialog.
 */
package com.ralretec.microcampus.ui.campuscard;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

class ReportLossResponseHandler extends RequestCallback {
    final CampusCardReportTheLossActivity owner;

    ReportLossResponseHandler(CampusCardReportTheLossActivity campuscardreporttheloss) {
        owner = campuscardreporttheloss;
    }

    protected Object onHandleResponse(ResponseBody responseBody) {

        // onHandleResponse returns null, so onSuccess reads these owner fields rather than its
        // argument.
        owner.resultMessage = responseBody.getMessage();
        owner.resultCode = (String) responseBody.getExtra().get("result");


        return null;
    }

    protected void onSuccess(Object obj) {
        owner.dismissProgressDialog();

        if (owner.resultCode.equals("0")) {
            ToastUtils.getInstance().showMessage(owner,owner.resultMessage);
            owner.setResult(-1);
            owner.finish();
        } else if (owner.resultCode.equals("1")) {
            ToastUtils.getInstance().showMessage(owner,owner.resultMessage);
        }

    }

    protected void onFailure(AppExceptionHandler appexceptionhandler) {
        owner.dismissProgressDialog();
        appexceptionhandler.showError();
    }
}
