/*
 * On setup it shows a progress dialog and requests the parcel list. RecordListCallback decodes the
 * reply into DeliveryInfo objects and passes them to showRecords, which builds a SimpleAdapter and
 * toggles the empty view. A row tap reads the same records list by position and starts a
 * DeliveryQuery. Its answer comes back through showQueryResult and is formatted the same way as in
 * DeliveryActivity.
 */
package com.ralretec.microcampus.ui.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快递记录: the parcels the server lists for the user (DeliveryListRequest). Tapping one looks up
 * its tracking steps and shows them in a dialog.
 */
public class DeliveryHistoryRecordActivity extends HeaderBaseActivity {

	private ListView listView;
	private TextView emptyView;
	/**
	 * Starts empty and is replaced by showRecords; the list view's row positions index into it.
	 */
	List<DeliveryInfo> records = new ArrayList<DeliveryInfo>();

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		listView = (ListView) findViewById(R.id.delivery_history_list);
		emptyView = (TextView) findViewById(R.id.delivery_history_empty);
		listView.setOnItemClickListener(new RecordClickListener());
		// The dialog is dismissed in both onSuccess and onFailure.
		showProgressDialog(getString(R.string.query_status_doing), false, true);
		new DeliveryListRequest().send(new RequestHeader(), new RecordListCallback());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.delivery_history_record;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("快递记录");
	}

	final void showRecords(List<DeliveryInfo> list) {
		// The list is kept, not copied, so later taps resolve against the same records the rows
		// were built from.
		records = list;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (DeliveryInfo info : records) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("name", info.getName());
			row.put("num", info.getNum());
			row.put("time", info.getTime());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.delivery_history_item,
				new String[] { "name", "num", "time" }, new int[] { R.id.delivery_history_name,
						R.id.delivery_history_num, R.id.delivery_history_time }));
		// An empty list shows the empty text in place of rows.
		emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Called by DeliveryQuery with the raw answer of the tracking service.
	 */
	public void showQueryResult(String result) {
		new PromptDialog(this, "物流信息", DeliveryActivity.formatResult(result), "知道了", "").show();
	}

	class RecordClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DeliveryInfo info = records.get(position);
			DeliveryQuery query = new DeliveryQuery(DeliveryHistoryRecordActivity.this);
			// DeliveryActivity sets 1 here; this screen sets 2.
			query.setWhich(2);
			query.setmCompany(info.getCode());
			query.setmNumber(info.getNum());
			query.query();
		}
	}

	class RecordListCallback extends RequestCallback {

		@Override
		protected Object onHandleResponse(ResponseBody responseBody) {
			// The list arrives Base64-encoded in the response's "result" extra. Decoding it gives
			// JSON, which is parsed as DeliveryInfoList, and its data list is returned.
			String result = Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
			return JSON.parseObject(result, DeliveryInfoList.class).getData();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(Object data) {
			dismissProgressDialog();
			// replyWanted gates the UI update, while the dialog is dismissed either way.
			if (replyWanted) {
				showRecords((List<DeliveryInfo>) data);
			}
		}

		@Override
		protected void onFailure(AppExceptionHandler e) {
			dismissProgressDialog();
			if (replyWanted) {
				e.showError();
			}
		}
	}
}
