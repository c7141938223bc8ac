/*
 * Builds the me tab: a profile summary, an unread private-letter badge and entry rows for other
 * screens. initViews binds the views, shows the cached profile if there is one, then always calls
 * reloadUserData. reloadUserData opens a cancelable loading dialog and requests the profile with
 * action "1". When the user's hasTutor flag is "1" it also requests the private-letter list.
 * isLoading and loadingDialog are shared with the callbacks and the cancel listener, and the
 * header tap starts a slide whose end is relayed through handler.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseFragment;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.microcampus.ui.integralmall.IntegralMallActivity;
import com.ralretec.microcampus.ui.integralmall.MyLevelActivity;
import com.ralretec.microcampus.ui.presentcenter.MyPresentActivity;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * “我”页面：用户资料摘要，点击头部滑出并打开个人资料；私信、积分、等级、奖品、邀请、认证与设置入口
 */
public class UserInfoFragment extends HeaderBaseFragment implements View.OnClickListener {

	View topLayout;
	ImageView headIcon;
	private ImageView genderIcon;
	private TextView nameView;
	private TextView signatureView;
	private TextView pointsView;
	private TextView signDaysView;
	private TextView followView;
	private TextView fansView;
	private ImageView letterBadge;

	UserProfile userProfile;
	// 取消加载对话框后为false，之后到达的结果被忽略
	boolean isLoading = false;
	private LoadingDialog loadingDialog;

	/**
	 * Built with this fragment during field initialization, before any view exists.
	 */
	Handler handler = new SlideInHandler(this);
	// 头部滑出结束后打开个人资料
	Animation.AnimationListener logoListener = new LogoSlideListener();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_info;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我");
	}

	@Override
	protected void initViews(View rootView) {
		topLayout = rootView.findViewById(R.id.layout_user_top);
		headIcon = (ImageView) rootView.findViewById(R.id.image_user_head);
		genderIcon = (ImageView) rootView.findViewById(R.id.image_user_gender);
		nameView = (TextView) rootView.findViewById(R.id.text_user_name);
		signatureView = (TextView) rootView.findViewById(R.id.text_user_signature);
		pointsView = (TextView) rootView.findViewById(R.id.text_user_points);
		signDaysView = (TextView) rootView.findViewById(R.id.text_user_sign_days);
		followView = (TextView) rootView.findViewById(R.id.text_user_follow);
		fansView = (TextView) rootView.findViewById(R.id.text_user_fans);
		letterBadge = (ImageView) rootView.findViewById(R.id.image_letter_badge);

		// The header and the private-letter row have their own listeners; the remaining rows share
		// onClick.
		topLayout.setOnClickListener(new SlideOutClickListener(this));
		rootView.findViewById(R.id.layout_private_letter).setOnClickListener(new PrivateLetterClickListener(this));
		rootView.findViewById(R.id.layout_integral).setOnClickListener(this);
		rootView.findViewById(R.id.layout_level).setOnClickListener(this);
		rootView.findViewById(R.id.layout_present).setOnClickListener(this);
		rootView.findViewById(R.id.layout_invite).setOnClickListener(this);
		rootView.findViewById(R.id.layout_verify).setOnClickListener(this);
		rootView.findViewById(R.id.layout_setting).setOnClickListener(this);

		String cache = AppPreferences.getInstance().getExternalInformation("user_data"
				+ UserPreferences.getInstance().getCurrentUserId());
		// Without a cache userProfile stays null here and the summary keeps its layout defaults.
		if (!TextUtils.isEmpty(cache)) {
			userProfile = JSON.parseObject(cache, UserProfile.class);
			showUserProfile();
		}
		// Runs even when the cache was shown, so the summary is also fetched from the server.
		reloadUserData();
	}

	@Override
	public void onClick(View v) {
		// Only the six entry rows reach here; any other id is ignored.
		switch (v.getId()) {
		case R.id.layout_integral:// 积分商城
			startActivity(new Intent(getActivity(), IntegralMallActivity.class));
			break;
		case R.id.layout_level:// 我的等级
			startActivity(new Intent(getActivity(), MyLevelActivity.class));
			break;
		case R.id.layout_present:// 我的奖品
			startActivity(new Intent(getActivity(), MyPresentActivity.class));
			break;
		case R.id.layout_invite:// 邀请好友
			startActivity(new Intent(getActivity(), InvitedActivity.class));
			break;
		case R.id.layout_verify:// 认证绑定
			startActivity(new Intent(getActivity(), VerifyBindActivity.class));
			break;
		case R.id.layout_setting:// 系统设置
			startActivity(new Intent(getActivity(), SystemSettingActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 重新请求用户资料；有导师时同时请求私信列表
	 */
	public void reloadUserData() {
		// Set before the request so a result arriving after this point is not ignored.
		isLoading = true;
		// A new dialog is created on each reload, replacing the reference to the previous one.
		loadingDialog = LoadingDialog.create(getActivity());
		loadingDialog.setMessage("正在加载...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new DialogCancelListener(this));
		loadingDialog.show();

		RequestHeader header = new RequestHeader();
		// Action 1 is the read-all request, the same one UserInfoActivity sends when it opens.
		header.getExtra().put("action", "1");
		new UserInfoLoader().requestUserInfo(header, new UserDataCallback(this));

		// Compared as the string "1"; any other value, null included, skips the letter request.
		if ("1".equals(UserPreferences.getInstance().getHasTutor())) {
			MessageApi.getPrivateLetterList(getActivity(), new TutorListCallback(this));
		}
		// Draws the badge from the messages already held in memory, without waiting for the list
		// request.
		showUnreadLetters();
	}

	final void dismissProgress() {
		// Does nothing when no dialog exists or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 按userProfile显示资料摘要
	 */
	final void showUserProfile() {
		nameView.setText(userProfile.getName());
		signatureView.setText(userProfile.getSignature());
		// Empty or missing counters show as 0, so an empty points field renders as 积分 0.
		pointsView.setText("积分 " + (TextUtils.isEmpty(userProfile.getTotalPoints()) ? "0" : userProfile.getTotalPoints()));
		signDaysView.setText("签到 " + (TextUtils.isEmpty(userProfile.getSignDays()) ? "0" : userProfile.getSignDays()) + "天");
		followView.setText("关注 " + (TextUtils.isEmpty(userProfile.getFollowNum()) ? "0" : userProfile.getFollowNum()));
		fansView.setText("粉丝 " + (TextUtils.isEmpty(userProfile.getFansNum()) ? "0" : userProfile.getFansNum()));
		// The raw stored gender goes to UserViewHelper, which chooses the icon.
		UserViewHelper.getInstance().setGenderImage(userProfile.getGender(), genderIcon);
		if (TextUtils.isEmpty(userProfile.getLogo())) {
			headIcon.setImageResource(R.drawable.avatar_find_default);
		} else {
			UserViewHelper.getInstance().setUserLogo(userProfile.getLogo(), headIcon);
		}
	}

	/**
	 * 私信列表到达：与首页一样清理本地已不存在的联系人，再更新未读提醒
	 */
	final void showTutorMessages(Context context, List<ChatMessage> messages) {
		((MainTabActivity) getActivity()).loadPrivateLetters(context, messages);
		// The cast above requires this fragment to be hosted by MainTabActivity; the badge is
		// recomputed only after that activity has handled the new list.
		showUnreadLetters();
	}

	private void showUnreadLetters() {
		// The badge shows if any recent conversation has an unread count above zero; the loop
		// stops at the first such conversation.
		boolean unread = false;
		for (RecentMessage message : MicroCampusApp.getInstance().getRecentMessage()) {
			if (message.getUnread() > 0) {
				unread = true;
				break;
			}
		}
		letterBadge.setVisibility(unread ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only onAnimationEnd acts: it posts message 1 to handler rather than opening the profile
	 * itself.
	 */
	private class LogoSlideListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			handler.sendEmptyMessage(1);
		}
	}
}
