/*
 * List adapter that shows each TradeItem as a row with its title and date. It can replace, append
 * or prepend pages of trades.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class SecTradeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TradeItem> trades;

	public SecTradeAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list object itself, so later appends and prepends also change the caller's
	 * list.
	 */
	public void setList(List<TradeItem> trades) {
		this.trades = trades;
	}

	/**
	 * Adds the current trades after the new ones and keeps the new list: [X] prepended to [A, B]
	 * gives [X, A, B]. The argument must be mutable and is modified.
	 */
	public void prependList(List<TradeItem> trades) {
		trades.addAll(this.trades);
		this.trades = trades;
	}

	/**
	 * Requires a list already set; adds the new page at the end in place.
	 */
	public void appendList(List<TradeItem> trades) {
		this.trades.addAll(trades);
	}

	public List<TradeItem> getList() {
		return trades;
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
		return trades.size();
	}

	@Override
	public Object getItem(int position) {
		return trades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views cached in the tag only when there is nothing to recycle.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_trades_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.textview_sec_trade_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.textview_sec_trade_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.titleView.setText(trades.get(position).getTitle());
		holder.dateView.setText(trades.get(position).getDate());
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView dateView;
	}

}
