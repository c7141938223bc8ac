/*
 * Fills a list with rows built from maps that hold "title" and "tip" entries. Each inflated row
 * keeps a holder in its view tag, so recycled rows skip the view lookups.
 */
package com.ralretec.microcampus.ui.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;
import java.util.Map;

public class ScoreDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private Context context;
	
	public ScoreDetailAdapter(Context context,
			List<Map<String, Object>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context=context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number itself, not the map stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder;
		// Only a fresh row is inflated and searched for its child views; a recycled row already
		// carries its holder in the tag from an earlier call.
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.score_result_detail_item, null);
			holder = new DetailViewHolder();
			holder.titleView=(TextView) convertView.findViewById(R.id.title);
			holder.tipView=(TextView) convertView.findViewById(R.id.tip);
			holder.detailsBackground=(RelativeLayout) convertView.findViewById(R.id.score_details_bg);
			convertView.setTag(holder);
		}else{
			holder = (DetailViewHolder) convertView.getTag();
		}
		// Each map must hold non-null "title" and "tip" values, because toString is called on them
		// directly.
		holder.titleView.setText(items.get(position).get("title").toString());
		holder.tipView.setText(items.get(position).get("tip").toString());
		return convertView;
	}

	class DetailViewHolder {
		TextView titleView;
		TextView tipView;
		RelativeLayout detailsBackground;
	}

}
