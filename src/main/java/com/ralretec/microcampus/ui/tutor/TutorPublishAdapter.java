/*
 * Backs a ListView of a user's published tutor posts. Each row comes from a recycled view with a
 * ViewHolder. A row shows the title, view count, a price line, the creation time and up to three
 * subject tags, and its look depends on whether the post's status is 0. The list is held by
 * reference, so setData replaces it while appendData grows whatever list was last supplied; both
 * then refresh the view.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class TutorPublishAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Tutor> items = new ArrayList<Tutor>();
	Context context; 
	public TutorPublishAdapter(Context context, List<Tutor> items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The caller's list is kept, not copied, so later changes to it appear on the next
		// refresh.
		this.items = items;
	}
	
	
	/**
	 * Swaps in the new list without copying it, then redraws.
	 */
	public void setData(List<Tutor> items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Adds into the current list object, which is also the list passed to the constructor or to
	 * setData.
	 */
	public void appendData(List<Tutor> items){
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public List<Tutor> getData(){
		return items;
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
		// Ids are row positions, so they are not stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its views; recycled rows reuse the
		// ViewHolder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_tutor_publish_details_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.text_title);
			holder.readNumView = (TextView)convertView.findViewById(R.id.read_num_tv);
			holder.subject1View = (TextView)convertView.findViewById(R.id.subject1);
			holder.subject2View = (TextView)convertView.findViewById(R.id.subject2);
			holder.subject3View = (TextView)convertView.findViewById(R.id.subject3);
			holder.expectMoneyView = (TextView)convertView.findViewById(R.id.expect_money_tv);
			holder.publishTimeView = (TextView) convertView.findViewById(R.id.text_publish_time);
			holder.unpublishView = (TextView) convertView.findViewById(R.id.unpublish_text);
			holder.scanLayout = (LinearLayout) convertView.findViewById(R.id.scan_layout);
			holder.contentBg = (LinearLayout) convertView.findViewById(R.id.content_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Tutor item = items.get(position);
		holder.titleView.setText(item.getTitle());
		holder.readNumView.setText(new StringBuilder(String.valueOf(item.getScanCount())).append("次浏览").toString());
		// Price "100" gives "100元/小时", and "  可商议" is appended when negotiable is 1. An empty
		// price always ends as "面议", whatever negotiable is.
		String priceData = "";
		if (!TextUtils.isEmpty(item.getPrice())) {
			priceData = new StringBuilder(String.valueOf(item.getPrice()))
					.append("元/小时")
					.toString();
		}

		if (item.getNegotiable() == 1) {
			if (!TextUtils.isEmpty(priceData)) {
				priceData = new StringBuilder(String.valueOf(priceData)) 
						.append("  可商议") 
						.toString(); 
			}
		}
		if (TextUtils.isEmpty(priceData)) {
			priceData = "面议";
		}

		holder.expectMoneyView.setText(priceData);
		holder.publishTimeView.setText(StringDateUtils.getTutorInfoTime(item.getCreateAt()));
		
		// Each branch sets the visibility of all three subject views, because a recycled row may
		// still carry another post's state.
		int subjectNum = item.getSubjects().size();
		if (subjectNum > 0) {
			// Four or more subjects still show only the first three. Each tag is the education
			// name followed by the subject name, so education "A" and subject "B" give "AB";
			// String.valueOf turns a null education name into "null".
			if (subjectNum >= 3) {
				holder.subject1View.setVisibility(View.VISIBLE);
				holder.subject2View.setVisibility(View.VISIBLE);
				holder.subject3View.setVisibility(View.VISIBLE);
				holder.subject1View.setText(new StringBuilder(String
						.valueOf(item.getSubjects().get(0).getEducationName()))
						.append(item.getSubjects().get(0).getSubjectName())
						.toString());
				holder.subject2View.setText(new StringBuilder(String
						.valueOf(item.getSubjects().get(1).getEducationName()))
						.append(item.getSubjects().get(1).getSubjectName())
						.toString());
				holder.subject3View.setText(new StringBuilder(String
						.valueOf(item.getSubjects().get(2).getEducationName()))
						.append(item.getSubjects().get(2).getSubjectName())
						.toString());
			}else if (subjectNum == 2) {
				holder.subject1View.setVisibility(View.VISIBLE);
    			holder.subject2View.setVisibility(View.VISIBLE);
    			holder.subject3View.setVisibility(View.GONE);
				holder.subject1View.setText(new StringBuilder(String
						.valueOf(item.getSubjects().get(0).getEducationName()))
						.append(item.getSubjects().get(0).getSubjectName())
						.toString());
				holder.subject2View.setText(new StringBuilder(String
						.valueOf(item.getSubjects().get(1).getEducationName()))
						.append(item.getSubjects().get(1).getSubjectName())
						.toString());
			}else if (subjectNum == 1) {
				holder.subject1View.setVisibility(View.VISIBLE);
    			holder.subject2View.setVisibility(View.GONE);
    			holder.subject3View.setVisibility(View.GONE);
				holder.subject1View.setText(new StringBuilder(String
						.valueOf(item.getSubjects().get(0).getEducationName()))
						.append(item.getSubjects().get(0).getSubjectName())
						.toString());
			}
		}else{
			holder.subject1View.setVisibility(View.GONE);
			holder.subject2View.setVisibility(View.GONE);
			holder.subject3View.setVisibility(View.GONE);
		}
		
		// Status 0 switches the row to the disabled background, hides the view-count layout and
		// shows the unpublished label. Any other status restores the normal look, with a different
		// background for each subject tag.
		if (item.getStatus() == 0) {
			holder.contentBg.setBackgroundResource(R.drawable.bg_tutor_mypublish_item_disable_selector);
			holder.scanLayout.setVisibility(View.GONE);
			holder.unpublishView.setVisibility(View.VISIBLE);
			holder.subject1View.setBackgroundResource(R.drawable.bg_find_tutor_unpublish_icon);
			holder.subject2View.setBackgroundResource(R.drawable.bg_find_tutor_unpublish_icon);
			holder.subject3View.setBackgroundResource(R.drawable.bg_find_tutor_unpublish_icon);
		}else {
			holder.contentBg.setBackgroundResource(R.drawable.bg_tutor_mypublish_item_selector);
			holder.scanLayout.setVisibility(View.VISIBLE);
			holder.unpublishView.setVisibility(View.GONE);
			holder.subject1View.setBackgroundResource(R.drawable.bg_find_tutor_campusname_icon);
			holder.subject2View.setBackgroundResource(R.drawable.bg_find_tutor_factury_icon);
			holder.subject3View.setBackgroundResource(R.drawable.bg_find_tutor_grader_icon);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView titleView;
		TextView readNumView;
		TextView subject1View;
		TextView subject2View;
		TextView subject3View;
		TextView expectMoneyView;
		TextView publishTimeView;
		LinearLayout scanLayout;
		TextView unpublishView;
		LinearLayout contentBg;
	}


}
