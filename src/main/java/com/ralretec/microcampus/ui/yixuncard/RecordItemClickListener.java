/*
 * Opens YixunResultActivity for a tapped record, passing the trade number, card number, decrypted
 * card password, total fee and subject as intent extras.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.util.CryptoUtils;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

	final YixunRecordActivity activity;

	RecordItemClickListener(YixunRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into records, the same list the adapter displays.
		String cardPassword = activity.records.get(position).getCardPasswd();
		String password = "";
		// If decryption throws, the stack trace is printed and the result screen receives an empty
		// password.
		try {
			password = CryptoUtils.decrypt(cardPassword, "YOUR_KEY");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Intent intent = new Intent();
		intent.putExtra("tradeNo", activity.records.get(position).getTradeNo());
		intent.putExtra("cardNo", activity.records.get(position).getCardNo());
		intent.putExtra("cardPasswd", password);
		intent.putExtra("cardPrice", activity.records.get(position).getTotalFee());
		intent.putExtra("cardParValue", activity.records.get(position).getSubject());
		intent.setClass(activity, YixunResultActivity.class);
		activity.startActivity(intent);

	}

}
