/*
 * Binds a list of AnnouncementAccount entries to list rows, one row per account. Each row shows
 * the account's icon, name and unread badge, plus the create time and description of its attached
 * Announcement. Rows are recycled through an AccountViewHolder kept as the view tag. Data arrives
 * through the constructor or setData, and each position is both the list index and the item id.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.Calendar;
import java.util.List;

/***
 * 通知目录Adapter
 */

public class AccountAdapter extends BaseAdapter {

    /**
     * The day of month is read once, when the adapter is built, and that same value is passed to
     * DateUtils.formatDayLabel for every row.
     */
    Calendar calendar = Calendar.getInstance();
    private int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private List<AnnouncementAccount> mList;
    private LayoutInflater inflater;
    
    public AccountAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions, List<AnnouncementAccount> mList) {
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.mList = mList;
        inflater=LayoutInflater.from(context);
    }
    
    /**
     * Replaces the backing list reference instead of copying the list, then asks the attached
     * views to redraw.
     */
    public void setData(List<AnnouncementAccount> list){
        mList=list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	AccountViewHolder viewHolder;
    	// A null convertView means no row is being reused, so the layout is inflated and its child
    	// views are cached in a holder; otherwise the holder stored on the recycled row is used.
    	if(convertView==null){
    		viewHolder=new AccountViewHolder();
    		convertView=inflater.inflate(R.layout.notificationannouncement_item_activity, null);
    		viewHolder.icon=(ImageView) convertView.findViewById(R.id.imageview_acount_icon);
    		viewHolder.unreadCount=(TextView) convertView.findViewById(R.id.textview_unread_num);
    		viewHolder.accountTitle=(TextView) convertView.findViewById(R.id.textview_account_title);
    		viewHolder.time=(TextView) convertView.findViewById(R.id.textview_message_createtime);
    		viewHolder.description=(TextView) convertView.findViewById(R.id.content_description);
    		convertView.setTag(viewHolder);
    	}else{
    		viewHolder=(AccountViewHolder) convertView.getTag();
    	}
    	AnnouncementAccount account=mList.get(position);
        // The else branch sets the default avatar so that a recycled row does not keep an icon
        // loaded for a different account.
        if (!TextUtils.isEmpty(account.getIconUrl())) {
            imageLoader.displayImage(account.getIconUrl(), viewHolder.icon,
            		displayOptions);
        } else {
        	viewHolder.icon.setImageResource(R.drawable.avatar_find_default);
        }

    	// getAnnouncement() is used here without a null check, so every account bound by this
    	// adapter needs an attached Announcement.
    	viewHolder.time.setText(
                DateUtils.formatDayLabel(account.getAnnouncement().getCreateTime(), dayOfMonth));
    	viewHolder.accountTitle.setText(account.getAccountName());
        // An unread count of 0 hides the badge, 1 to 10 uses icon_new, and 11 or more uses
        // icon_new_big; for example, unread 11 shows the big background with the text 11.
        if (account.getUnread() > 0) {
            viewHolder.unreadCount.setVisibility(View.VISIBLE);
            if (account.getUnread() > 10) {
            	viewHolder.unreadCount.setBackgroundResource(R.drawable.icon_new_big);
            } else {
            	viewHolder.unreadCount.setBackgroundResource(R.drawable.icon_new);
            }
        } else {
        	viewHolder.unreadCount.setVisibility(View.GONE);
        }
        viewHolder.unreadCount.setText(String.valueOf(account.getUnread()));
        viewHolder.description.setText(account.getAnnouncement().getDescribeMsg());
        return convertView;
    }
	
	/**
	 * Caches the five child views of one row, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class AccountViewHolder{
		ImageView icon;
		TextView unreadCount;
		TextView accountTitle;
		TextView time;
		TextView description;
	}

}
