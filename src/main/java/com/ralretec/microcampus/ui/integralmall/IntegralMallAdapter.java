/*
 * Binds a list of GoodItem records to ListView rows for the points mall. setDatas replaces the
 * data and appendDatas extends it, and both notify the list to redraw. getView recycles rows
 * through a ViewHolder kept in the view tag. It fills in the image, VIP badge, title, status
 * label, remaining count and time. The myExchangeMode flag, fixed at construction, picks which of
 * the two bottom layouts every row shows.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.ui.integralmall.model.GoodItem;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralMallAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list. setDatas swaps in the caller's list by reference, so later
	 * appendDatas calls add to that same list, and getDatas returns it.
	 */
	private List<GoodItem> datas = new ArrayList<GoodItem>();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private boolean myExchangeMode = false;
	private LayoutInflater inflater;

	public IntegralMallAdapter(Context context,
			ImageLoader imageLoader, DisplayImageOptions displayOptions,boolean myExchangeMode) {
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.myExchangeMode = myExchangeMode;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * The type argument is ignored; this only asks the list to redraw with the current data.
	 */
	public void setType(String type) {
		this.notifyDataSetChanged();
	}

	public void setDatas(List<GoodItem> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	public List<GoodItem> getDatas(){
		return datas;
	}
	
	public void appendDatas(List<GoodItem> datas) {
		this.datas.addAll(datas);
		this.notifyDataSetChanged();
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
		// The position doubles as the id, so ids shift whenever setDatas or appendDatas changes
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup padapter) {
		ViewHolder holder = null;
		// A null view means no recycled row is available. A new row is inflated and its child
		// views are cached in a holder on the tag. Otherwise the cached holder is reused without
		// further lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.integral_mall_item, null);
			holder.image = (ImageView) view.findViewById(R.id.integral_image);
			holder.vipImage = (ImageView) view.findViewById(R.id.vip_image);
			holder.title = (TextView) view.findViewById(R.id.integral_title);
			holder.countText = (TextView) view
					.findViewById(R.id.jifen_count_text);
			holder.remainCount = (TextView) view
					.findViewById(R.id.jifen_remain_count);
			holder.time = (TextView) view.findViewById(R.id.integral_time);
			holder.mallBottomLayout = (RelativeLayout) view
					.findViewById(R.id.integral_mall_bottom_layout);
			holder.imageLayout = (RelativeLayout) view
					.findViewById(R.id.integral_image_layout);
			holder.myExchangeBottomLayout = (LinearLayout) view
					.findViewById(R.id.my_exchange_bottom_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The width is reset on every bind so that recycled rows also fill the parent's width.
		LayoutParams layoutParams = holder.image.getLayoutParams();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		holder.image.setLayoutParams(layoutParams);
		if (myExchangeMode) {
			holder.myExchangeBottomLayout.setVisibility(View.VISIBLE);
			holder.mallBottomLayout.setVisibility(View.GONE);
		} else {
			holder.myExchangeBottomLayout.setVisibility(View.GONE);
			holder.mallBottomLayout.setVisibility(View.VISIBLE);
		}
		final GoodItem item = datas.get(position);
		// The placeholder background is set before either branch. The empty-URL branch sets it
		// again after its display request.
		holder.image.setBackgroundResource(R.drawable.young_image_loading);
		if (!TextUtils.isEmpty(item.getImgUrl())) {
			imageLoader.displayImage(item.getImgUrl(), holder.image, displayOptions);
		} else {
			imageLoader.displayImage("", holder.image, displayOptions);
			holder.image.setBackgroundResource(R.drawable.young_image_loading);
		}
		// Only a forVip value of exactly 1 shows the badge; any other value hides it.
		if (item.getForVip() == 1) {
			holder.vipImage.setVisibility(View.VISIBLE);
		} else {
			holder.vipImage.setVisibility(View.GONE);
		}
		holder.title.setText(item.getGoodName());
		// The label follows a fixed priority. A residual count of zero or less shows the sold-out
		// text, whatever isFinish is. Otherwise isFinish 0 shows the ended text, and any other
		// isFinish shows the price. For example, residual 3, isFinish 1 and pointValue 50 gives
		// "50积分" on the normal background.
		if (item.getResidualCount() <= 0) {
			holder.countText.setText("兑换光了");
			holder.countText.setBackgroundResource(R.drawable.bg_integral_count_text1);
		} else {
			if (item.getIsFinish() == 0) {
				holder.countText.setBackgroundResource(R.drawable.bg_integral_count_text1);
				holder.countText.setText("兑换已结束");
			} else {
				holder.countText.setBackgroundResource(R.drawable.bg_integral_count_text);
				holder.countText.setText(item.getPointValue() + "积分");
			}
		}
		// Appending an empty string turns the int into text, because setText with an int is read
		// as a resource id.
		holder.remainCount.setText(item.getResidualCount() + "");
		holder.time.setText(StringDateUtils.formatMillisDate(item
				.getExchangeAt()));
		return view;
	}

	/**
	 * Cached child views of one row, stored as that row's tag so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		ImageView image;
		ImageView vipImage;
		TextView title;
		TextView countText;
		TextView remainCount;
		TextView time;
		RelativeLayout imageLayout;
		RelativeLayout mallBottomLayout;
		LinearLayout myExchangeBottomLayout;
	}

}
