/*
 * Shows the invite-friends screen. It builds one row per supported ShareSDK platform plus an entry
 * for redeeming an invite code. initData looks up the layouts, then calls getPlatform before
 * populateViews, because populateViews and setVerifyImage index into the platforms list that
 * getPlatform fills. Each row uses the verify_binding_item_activity layout through ItemHolder. A
 * platform row gets a ShareClickListener holding its position, and the redeem row gets an
 * OpenExchangeClickListener. onResume sends the invite-info request on every resume, so the data
 * is fetched again after returning from another screen.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.invite.InviteCodeRequest;
import com.ralretec.microcampus.ui.invite.InviteInfo;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

/**
 * 
 * 邀请好友activity
 * 
 */
public class InvitedActivity extends HeaderBaseActivity{
	LinearLayout inviteListLayout;
	LinearLayout exchangeLayout;
	ArrayList<Platform> platforms;
	TextView inviteCodeText;
	TextView resultText;
	InviteInfo requestHelper;

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		inviteListLayout = (LinearLayout)findViewById(R.id.invite_listview);
		exchangeLayout = (LinearLayout)findViewById(R.id.exchange_ll);
		resultText = (TextView)findViewById(R.id.invited_result);
		inviteCodeText = (TextView)findViewById(R.id.invitedcode_tv);
		
		getPlatform();
		populateViews();
		
		// The progress dialog is shown only after all rows have been added to the layouts.
		showProgressDialog("正在获取...", true, true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, not just the first, so the invite info is refreshed after returning
		// from the exchange screen.
		requestInvitedInfo();
	}
	
	public void requestInvitedInfo(){
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", "1");
		header.getExtra().put("phoneNumber", UserPreferences.getInstance().getUserMobile());

		InviteCodeRequest inviteCodeRequest = new InviteCodeRequest();
		inviteCodeRequest.requestInviteCode(header, new InvitedInfoResponseHandler(this));
	}
	
	public void populateViews() {
		// add a view for each share platform
		for (int i = 0; i < platforms.size(); i++) {
			// Passing null makes getView inflate a fresh row for every platform. The loop adds no
			// rows if getPlatform kept no platforms.
			View itemView = getView(i, null);
			inviteListLayout.addView(itemView);
		}
		
		// add the invite code exchange entry
		View itemView = LayoutInflater.from(this).inflate(
				R.layout.verify_binding_item_activity, null);
		ItemHolder holder = new ItemHolder();
		holder.iconView = (ImageView) itemView.findViewById(R.id.resource_icon);
		holder.titleView = (TextView) itemView.findViewById(R.id.resource_title);
		holder.lineView = (ImageView) itemView.findViewById(R.id.line_image);
		
		holder.iconView.setBackgroundResource(R.drawable.icon_self_invate_exchange);
		holder.titleView.setText("邀请码兑换");
		// The divider is hidden because this is the only row this code adds to exchangeLayout.
		holder.lineView.setVisibility(View.INVISIBLE);
		itemView.setOnClickListener(new OpenExchangeClickListener(this));
		exchangeLayout.addView(itemView);
	}
	
	/**
	 * Works like an adapter's getView. With a recycled view it takes the holder from the view's
	 * tag; otherwise it inflates a view and makes a new holder. Either way it looks up the icon
	 * and title again, stores the holder as the tag, fills them for the platform at position and
	 * attaches a click listener that carries that position.
	 */
	public View getView(int position, View convertView) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.verify_binding_item_activity, null);
			holder = new ItemHolder();
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		holder.iconView = (ImageView) convertView.findViewById(R.id.resource_icon);
		holder.titleView = (TextView) convertView.findViewById(R.id.resource_title);
		convertView.setTag(holder);

		setVerifyImage(position, holder.iconView, holder.titleView);
		
		convertView.setOnClickListener(new ShareClickListener(this, position));

		return convertView;
	}
	
	private Bitmap getIcon(Platform platform){
		Bitmap bitmap = null;
		if(platform != null && platform.getName() != null){
			// The icon resource is looked up by name through ShareSDK's helper. For example,
			// platform "QQ" resolves R.drawable "icon_self_QQ", which is then decoded to a bitmap.
			int iconId = cn.sharesdk.framework.utils.R.getResId(R.drawable.class, "icon_self_"+platform.getName());
			bitmap = BitmapFactory.decodeResource(getResources(), iconId);
		}
		return bitmap;
	}
	
	private void setVerifyImage(int position, ImageView iv, TextView tv) {
		Platform platform = platforms.get(position);
		
		// icon
		Bitmap bitmap = getIcon(platform);
		// The icon is replaced only when a usable bitmap was decoded; otherwise the layout's
		// default icon stays.
		if (bitmap != null && !bitmap.isRecycled()) {
			iv.setImageBitmap(bitmap);
		}
		// name
		String displayName = platform.getDb().get("nickname");
		// Uses the nickname stored in the platform's db only when it is non-empty and is not the
		// literal text "null". Otherwise it falls back to the platform's localized name. For
		// example, a stored nickname of "null" shows the name from getName.
		if (displayName != null && displayName.length()>0 && !"null".equals(displayName)) {
			tv.setText(displayName);
		}else{
			tv.setText(getName(platform));
		}
	}
	
	private String getName(Platform platform) {
		if (platform == null) {
			return "";
		}
		
		String name = platform.getName();
		if (name == null) {
			return "";
		}
		
		// Resolves a string resource named after the platform (e.g. "Wechat") through ShareSDK's
		// helper.
		int idName = cn.sharesdk.framework.utils.R.getStringRes(this, name);
		String strName = getString(idName);
		
		return strName;
	}
	
	public void getPlatform() {
		Platform[] pp = ShareSDK.getPlatformList(this);
		this.platforms = new ArrayList<Platform>();
		if(pp!=null){
			for (int i = 0, len = pp.length; i < len; i++) {
				Platform pItem = pp[i];
				String name = pItem.getName();
				// Keeps only these five platforms, in the order ShareSDK lists them. If ShareSDK
				// returns null, the list stays empty.
				if (name.equals("SinaWeibo") || name.equals("QQ") || name.equals("ShortMessage") || name.equals("Wechat") || name.equals("WechatMoments")) {
					platforms.add(pItem);
				}
			}
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.invite_actvity;
	}
	
	/**
	 * Holds a row's views. lineView is set only for the redeem row in populateViews.
	 */
	public class ItemHolder {
		ImageView iconView;
		TextView titleView;
		ImageView lineView;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("邀请好友");
	}
}
