/*
 * List adapter for trade records that shows each record's subject, its fee with a currency suffix
 * and its formatted notification time. It keeps the caller's list reference, so the activity
 * appends to that list and calls notifyDataSetChanged instead of rebuilding the adapter.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.view.MarqueeTextView;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class YixunRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TradeNotification> items;

	public YixunRecordAdapter(Context context, List<TradeNotification> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with a record when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its three text views are cached in a ViewHolder tag, and
		// recycled rows reuse the tag and skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yixun_record_list_item, null);
			holder = new ViewHolder();
			holder.priceView = (TextView) convertView.findViewById(R.id.yixun_record_list_price);
			holder.nettView = (TextView) convertView.findViewById(R.id.yixun_record_list_nett);
			holder.dateView = (MarqueeTextView) convertView.findViewById(R.id.yixun_record_list_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.priceView.setText(items.get(position).getSubject());
		holder.nettView.setText("消费" + items.get(position).getTotalFee() + "元");
		holder.dateView.setText(StringDateUtils.getDateToTimeString(items.get(position).getNotifyRegTime()));
		return convertView;
	}

	/**
	 * Holds a row's views so that getView avoids findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView priceView;
		TextView nettView;
		MarqueeTextView dateView;
	}

}
