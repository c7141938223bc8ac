/*
 * List adapter that shows one title row per NewsItem and recycles rows through a ViewHolder tag.
 * It keeps the caller's list by reference and grows it in place, so click and paging code read the
 * current items through getData.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	
    private LayoutInflater inflater;
    private List<NewsItem> items;
    
    public NewsListAdapter(Context context, List<NewsItem> items) {
        inflater = LayoutInflater.from(context);
        this.items=items;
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
    
    /**
     * Appends to the held list only. The caller must call notifyDataSetChanged before the list
     * view redraws.
     */
    public void addItems(List<NewsItem> items){
    	this.items.addAll(items);
    }
    
    public List<NewsItem> getData(){
    	return this.items;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given; the title is rebound every time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.infos_cncampus_list_item_detail, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).getTitle());
		return convertView;
	}
    
    class ViewHolder {
        TextView titleView;
    }
    
}
