/*
 * Fills list rows with payment item names and amounts, recycling rows through a view holder kept
 * in the tag. Each row's inner container gets a top, middle or bottom background by position.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * Describe:
 * 
 *填充缴费数据
 *
 */
public class PaymentItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<PaymentItem> items;

	public PaymentItemAdapter(Context context, List<PaymentItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentItemViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.payment_detail_item, null);
			holder = new PaymentItemViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textview_payment_detail_item_name);
			holder.valueView = (TextView) convertView.findViewById(R.id.textview_payment_detail_item_value);
            // The background goes on this inner container, not on the row root.
            holder.container = (LinearLayout) convertView.findViewById(R.id.convertview);
			convertView.setTag(holder);
		}
		else{
			holder = (PaymentItemViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(items.get(position).getName());
		// A fixed unit suffix is appended to the amount text. A null amount would show as "null"
		// followed by the suffix, because of string concatenation.
		holder.valueView.setText(items.get(position).getMoney() + "元");
        // A single item gets the bottom shape. With 3 items, positions 0, 1 and 2 get top, mid and
        // bottom. An empty list never reaches getView.
        if (items.size() == 1) {
            holder.container.setBackgroundResource(R.drawable.library_query_result_list_bottom);
        } else if (items.size() > 1) {
            if (position == 0) {
                holder.container.setBackgroundResource(R.drawable.library_query_result_list_top);
            } else if (position == items.size() - 1) {
                holder.container.setBackgroundResource(R.drawable.library_query_result_list_bottom);
            } else {
                holder.container.setBackgroundResource(R.drawable.library_query_result_list_mid);
            }
        }
		return convertView;
	}
	
	class PaymentItemViewHolder {
		TextView nameView;
		TextView valueView;
        LinearLayout container;
	}
	

}
