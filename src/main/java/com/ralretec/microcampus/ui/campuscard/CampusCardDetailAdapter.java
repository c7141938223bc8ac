/*
 * Binds each CampusCardRecord to a row that shows its place, its time and its amount split into
 * whole and fractional parts. The adapter keeps the caller's list itself, so addRecord and any
 * outside changes appear only after notifyDataSetChanged.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * 校园卡消费记录适配器
 */
public class CampusCardDetailAdapter extends BaseAdapter {
	private List<CampusCardRecord> records;
	private LayoutInflater inflater;

	public CampusCardDetailAdapter(Context context,
			List<CampusCardRecord> records) {
		this.records = records;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			view = inflater.inflate(R.layout.campus_card_detail_list_item, null);
		} else {
			view = convertView;
		}
		((TextView) view.findViewById(R.id.campus_card_detail_place))
				.setText(((CampusCardRecord) records.get(position)).getPlace());
		((TextView) view.findViewById(R.id.campus_card_detail_time))
				.setText(((CampusCardRecord) records.get(position)).getTime());
		// The float's string form is split at the dot: 12.5 becomes "12.5", then "12" and "5", and
		// shows as 12 and .50; 3.0 shows as 3 and .00.
		String[] str = (""
				+ ((CampusCardRecord) records.get(position)).getSum()).split("\\.");
		((TextView) view.findViewById(R.id.campus_card_detail_sum1))
				.setText(str[0]);
		TextView textview = (TextView) view
				.findViewById(R.id.campus_card_detail_sum2);

		if (str[1].length() == 1) {
			textview.setText("." + str[1] + "0");
		} else {
			textview.setText("." + str[1]);
		}
		return view;
	}

	/**
	 * Appends to the shared list without notifying, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void addRecord(CampusCardRecord campuscardrecord) {
		records.add(campuscardrecord);
	}
}
