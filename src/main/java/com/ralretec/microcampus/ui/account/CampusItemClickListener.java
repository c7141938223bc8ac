/*
 * Handles a tap on a campus row. It records the row's code and name on the activity, then dials a
 * number, sends a password-reset request, or fills the search box, depending on the row and the
 * activity's type.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.CodeNameItem;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.zhangshangxiyou.R;

class CampusItemClickListener implements AdapterView.OnItemClickListener{
	final RegisterChooseCampusActivity activity;

	CampusItemClickListener(RegisterChooseCampusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CodeNameItem item = (CodeNameItem) activity.
				campusAdapter.getData().get(position);
		activity.schoolCode = item.getCode();
		activity.schoolName = item.getName();

		// Service-info rows carry a phone number in their code field instead of a campus code, so
		// the trimmed code is dialed.
		if (item.getIsServiceInfo() == 1) {
			String phoneNumber = item.getCode().trim();
			AppUiUtils.dialPhone(
					activity,
					phoneNumber);
		} else {

			// When type is "1", the adapter is reset and a PasswordResetRequest is sent with
			// action "2", the campus code and the activity's phone. The reply goes to the
			// activity's BindCallback while a verify-code progress dialog is shown.
			if (!TextUtils.isEmpty(activity.type) && activity.type.equals("1")) {
				activity.
				campusAdapter.reset();

				RequestHeader request = new RequestHeader();
				request.getExtra().put("campusCode",
						item.getCode());
				request.getExtra().put("action", "2");
				request.getExtra().put("telephoneNum", activity.phone);

				PasswordResetRequest action = new PasswordResetRequest();
				action.send(request, activity.new BindCallback());

				activity.showProgressDialog(
						activity.getString(R.string.register_progress_verify_code_tip),
						false, false);
			} else {
				// Otherwise the name goes into the search box, and bindable is cleared so
				// CampusConfirmClickListener accepts the selection.
				activity.searchEdit
						.setText(activity.schoolName);
				activity.bindable = false;
			}
		}
	}

}
