/*
 * Shows the info-center list of FindEvent rows. Each row gives the event's user (avatar, name,
 * gender and badge), then either a text comment or a praise icon, then a preview of the post it
 * refers to, shown as the post's first thumbnail or else its text. Rows are recycled through a
 * holder kept in the view tag. A tap on the avatar goes to FindInfoUserClickListener, which uses
 * the adapter's context to open that user's home page.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.ui.homepage.find.model.FindEvent;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息中心列表 adapter
 */
public class FindInfoCenterAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Must not be null; getCount calls size() on it directly.
	 */
	public List<FindEvent> items;
	public LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public FindInfoCenterAdapter(Context context, List<FindEvent> items, ImageLoader imageLoader, DisplayImageOptions displayOptions){
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.context = context;
	}
	
	/**
	 * 设置list
	 */ 
	public void setList(List<FindEvent> items){
		// Replaces the reference only; call notifyDataSetChanged afterwards to redraw.
		this.items = items;
	}
	
	/**
	 * 获取list 
	 */
	public ArrayList<FindEvent> getData(){
		// The cast requires the stored list to be an ArrayList; any other List implementation
		// makes this throw ClassCastException.
		return (ArrayList<FindEvent>)items;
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

		FindInfoCenterViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new FindInfoCenterViewHolder();
			convertView = inflater.inflate(R.layout.find_info_center_item, null);  
			viewHolder.avatarImage = (ImageView)convertView.findViewById(R.id.find_info_center_icon_image);//头像
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.find_info_center_name_text);//姓名
			viewHolder.genderImage = (ImageView)convertView.findViewById(R.id.find_info_center_gender_image);//性别
			viewHolder.contentText = (TextView)convertView.findViewById(R.id.find_info_center_content_text);//文本内容
			viewHolder.praiseImage = (ImageView)convertView.findViewById(R.id.find_info_center_content_praise_image);//赞
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.find_info_center_time_text);//时间
			viewHolder.contentImage = (ImageView)convertView.findViewById(R.id.find_info_center_content_image);//图片内容
			viewHolder.verifyImage = (ImageView)convertView.findViewById(R.id.image_verify);//官方认证
			viewHolder.subText = (TextView)convertView.findViewById(R.id.find_info_center_content_text1);//子
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (FindInfoCenterViewHolder)convertView.getTag();
		}

		FindEvent item = items.get(position);
		
		// getUser() is dereferenced without a check, so each event must carry a user.
		String avatarUrl = item.getUser().getAvatarUrl();
		String name = item.getUser().getName();
		String sex = item.getUser().getSex();
		if(!TextUtils.isEmpty(avatarUrl)){
			imageLoader.displayImage(avatarUrl, viewHolder.avatarImage, displayOptions);
		}else{
			// Cancelling first stops a load started for this recycled view's previous row from
			// landing here after the default is shown. The default goes into the background with
			// the drawable cleared, whereas the URL branch sets the drawable.
			imageLoader.cancelDisplayTask(viewHolder.avatarImage);
			viewHolder.avatarImage.setImageDrawable(null);
			viewHolder.avatarImage.setBackgroundResource(R.drawable.avatar_find_default);
		}
		viewHolder.nameText.setText(name);
		if(!TextUtils.isEmpty(sex)){
			if(sex.equals("girl")){
				viewHolder.genderImage.setVisibility(View.VISIBLE);
				viewHolder.genderImage.setImageResource(R.drawable.icon_user_gender_female_big);
			}else if(sex.equals("boy")){
				viewHolder.genderImage.setVisibility(View.VISIBLE);
				viewHolder.genderImage.setImageResource(R.drawable.icon_user_gender_male_big);
			}else{
				viewHolder.genderImage.setVisibility(View.GONE);
			}
		}else{
			viewHolder.genderImage.setVisibility(View.GONE);
		}
		
		// Type 0 events show their text after emoji processing. Other types show the praise icon,
		// and the text is made INVISIBLE so it keeps its space.
		if(item.getType() == 0){
			viewHolder.contentText.setVisibility(View.VISIBLE);
			viewHolder.praiseImage.setVisibility(View.INVISIBLE);
			SpannableStringBuilder ssb = EmojiManager.getInstace().getExpressionString(context,item.getContent(),1);
			viewHolder.contentText.setText(ssb);
		}else{
			viewHolder.contentText.setVisibility(View.INVISIBLE);
			viewHolder.praiseImage.setVisibility(View.VISIBLE);
			viewHolder.praiseImage.setBackgroundResource(R.drawable.icon_praised);
		}
		viewHolder.timeText.setText(StringDateUtils.getFindInfoTime(item.getCreateTime()));
		String isVerified = item.getUser().getIsVerified();
		if(!TextUtils.isEmpty(isVerified) && isVerified.equals("true")){
			viewHolder.verifyImage.setVisibility(View.VISIBLE);
		}else{
			viewHolder.verifyImage.setVisibility(View.INVISIBLE);
		}
		// The referenced post decides the preview. A non-empty URL list with a thumbnail shows
		// that thumbnail, a non-empty list without one shows nothing, and an empty list shows the
		// post's text. getFindInfo() and its URL list must not be null.
		List<FindUrl> findUrls = item.getFindInfo().getFindUrls();
		if(findUrls.size() > 0 ){
			if(!TextUtils.isEmpty(findUrls.get(0).getMiniPicUrl())){
				viewHolder.subText.setVisibility(View.GONE);
				viewHolder.contentImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(findUrls.get(0).getMiniPicUrl(), viewHolder.contentImage, displayOptions);
			}else {
				viewHolder.subText.setVisibility(View.GONE);
				viewHolder.contentImage.setVisibility(View.GONE);
			}
		}else {
			viewHolder.subText.setVisibility(View.VISIBLE);
			viewHolder.contentImage.setVisibility(View.GONE);
			SpannableStringBuilder ssb = EmojiManager.getInstace().getExpressionString(context,item.getFindInfo().getContent(),1);
			viewHolder.subText.setText(ssb);
		}
		// The listener captures the event itself rather than the position, so it points at the
		// item bound here.
		viewHolder.avatarImage.setOnClickListener(new FindInfoUserClickListener(this,item));
		return convertView;
	}

	class FindInfoCenterViewHolder{
		ImageView avatarImage;
		TextView nameText;
		ImageView genderImage;
		TextView contentText;//文本
		ImageView praiseImage;//点赞
		TextView timeText;
		ImageView contentImage;//图片
		ImageView verifyImage;
		TextView subText;//子
	}
}
