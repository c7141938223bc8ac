/*
 * Backs the point record list. It holds PointRecord rows, replaces or extends them through
 * setDatas and appendDatas, and binds each row to a recycled view through a ViewHolder. Each row
 * shows a title, a formatted time, an add or reduce icon and a signed, colored point value. The
 * top divider line appears only on the first row and the bottom one only on the last.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.ui.integralmall.model.PointRecord;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录明细adapter
 */
public class IntegralDetailAdapter extends BaseAdapter{

	/**
	 * Starts empty, so getCount is 0 before any data is set.
	 */
	private List<PointRecord> datas = new ArrayList<PointRecord>();

	private LayoutInflater inflater;
	private Context context;


	public IntegralDetailAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setType(String type){
		this.notifyDataSetChanged();
	}

	/**
	 * Stores the given list itself, so later appendDatas calls add to that same list object.
	 */
	public void setDatas(List<PointRecord> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public List<PointRecord> getDatas() {
		return datas;
	}

	public void appendDatas(List<PointRecord> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id; rows carry no stable id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated only when no recycled view is passed in, and the holder is kept as
		// the view tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.integral_detail_item, null);
			holder.lineTop = (ImageView)convertView.findViewById(R.id.line_top);
			holder.lineBottom = (ImageView)convertView.findViewById(R.id.line_bottom);
			holder.recordImage = (ImageView)convertView.findViewById(R.id.record_image);
			holder.timeText = (TextView)convertView.findViewById(R.id.record_time);
			holder.titleText = (TextView)convertView.findViewById(R.id.record_title);
			holder.numberText = (TextView)convertView.findViewById(R.id.record_number_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled view may still carry the visibility set for
		// another row.
		if( position== 0){
			holder.lineTop.setVisibility(View.VISIBLE);
		}else{
			holder.lineTop.setVisibility(View.GONE);
		}
		PointRecord record = datas.get(position);
		holder.titleText.setText(record.getTitle());
		holder.timeText.setText(StringDateUtils.formatMillisDateTime(record.getCreateAt()));
		// Type 1 is shown as a gain and every other type as a deduction: a pointValue of 20 reads
		// "+20" in green or "-20" in orange.
		if(record.getType() == 1){
			holder.recordImage.setBackgroundResource(R.drawable.icon_integral_add);
			holder.numberText.setTextColor(context.getResources().getColor(R.color.integral_mall_text_green1_color));
			holder.numberText.setText(String.valueOf("+"+record.getPointValue()));
		}else{
			holder.recordImage.setBackgroundResource(R.drawable.icon_integral_reduce);
			holder.numberText.setTextColor(context.getResources().getColor(R.color.integral_mall_text_orange1_color));
			holder.numberText.setText("-"+String.valueOf(record.getPointValue()));
		}
		// With 5 rows, only position 4 shows the bottom line.
		if( position== datas.size()-1){
			holder.lineBottom.setVisibility(View.VISIBLE);
		}else{
			holder.lineBottom.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView lineTop;
		ImageView lineBottom;
		ImageView recordImage;
		TextView timeText;
		TextView titleText;
		TextView numberText;
	}


}
