/*
 * Shows a full-screen popup anchored at the bottom with share targets and a report row for one
 * CachedInfo item. The constructor reads ShareSDK's platform list and inflates the layout. show()
 * must be called before any click, since onClick reads shareItem. Each click closes the popup and
 * moreMenu, builds a title from the item, and passes a platform name, fixed promotional text,
 * title and first thumbnail to AppUiUtils.share. The report row opens a PromptDialog instead.
 * Every dismissal also closes moreMenu through SharePopupDismissListener.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.ui.homepage.more.Dismissible;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopup implements View.OnClickListener {
	Context context;
	PopupWindow popupWindow;
	Dismissible moreMenu;
	RelativeLayout qqLayout;
	RelativeLayout wechatLayout;
	RelativeLayout wechatMomentLayout;
	RelativeLayout sinaLayout;
	RelativeLayout shortMessageLayout;
	RelativeLayout yixinLayout;
	RelativeLayout yixinMomentLayout;
	RelativeLayout informLayout;
	TextView cancelView;
	View anchorView;
	CachedInfo shareItem;
	/**
	 * "0" is the only value that keeps the report row visible.
	 */
	private String sourceType = "0";

	public SharePopup(Context context, View anchorView, String sourceType, Dismissible moreMenu) {
		this.context = context;
		this.anchorView = anchorView;
		this.sourceType = sourceType;
		getPlatform();
		initView();
		// Assigned after initView, which is fine because moreMenu is only read later, on click or
		// dismissal.
		this.moreMenu = moreMenu;
	}

	/**
	 * Filled by getPlatform. Calling it again recreates platforms but appends to platformNames,
	 * which already holds the earlier names.
	 */
	List<String> platformNames = new ArrayList<String>();
	List<Platform> platforms;

	public void getPlatform() {
		Platform[] platformList = ShareSDK.getPlatformList(context);// 获取平台列表
		platforms = new ArrayList<Platform>();
		if (platformList != null) {
			for (Platform platform : platformList) {
				String name = platform.getName();

				// Only these seven ShareSDK platform names are kept; all others are skipped.
				if (name.equals("SinaWeibo") || name.equals("YixinMoments") || name.equals("Yixin") || name.equals("QQ") || name.equals("ShortMessage") || name.equals("Wechat")
						|| name.equals("WechatMoments")) {
					platformNames.add(platform.getName());
					platforms.add(platform);
				}

			}
			// "inform" is added only when ShareSDK returned a list, and always after the
			// platforms.
			platformNames.add("inform");
		}

	}

	public void initView() {
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mLayoutInflater.inflate(R.layout.write_tab, null);
		// MATCH_PARENT in both directions covers the screen, and focusable true lets the popup
		// take key input such as back.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background must be set for outside touches and the back key to dismiss a PopupWindow
		// on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		qqLayout = (RelativeLayout) popupView.findViewById(R.id.qq_rl);
		wechatLayout = (RelativeLayout) popupView.findViewById(R.id.wechat_rl);
		wechatMomentLayout = (RelativeLayout) popupView.findViewById(R.id.wechat_moment_rl);
		sinaLayout = (RelativeLayout) popupView.findViewById(R.id.sina_rl);
		shortMessageLayout = (RelativeLayout) popupView.findViewById(R.id.shortmessage_rl);
		yixinLayout = (RelativeLayout) popupView.findViewById(R.id.yixin_rl);
		yixinMomentLayout = (RelativeLayout) popupView.findViewById(R.id.yixin_moment_rl);
		informLayout = (RelativeLayout) popupView.findViewById(R.id.inform_rl);
		cancelView = (TextView) popupView.findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		informLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		wechatMomentLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		shortMessageLayout.setOnClickListener(this);
		yixinLayout.setOnClickListener(this);
		yixinMomentLayout.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		popupWindow.setOnDismissListener(new SharePopupDismissListener(this));

		// INVISIBLE hides the report row but keeps its space in the layout.
		if (!sourceType.equals("0")) {
			informLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void show(View parent, CachedInfo shareItem) {
		// Stored here for onClick and ReportConfirmListener to read.
		this.shareItem = shareItem;
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	@Override
	public void onClick(View v) {
		// Both menus are closed before a share screen or the report prompt opens.
		popupWindow.dismiss();
		moreMenu.dismiss();
		String title;
		// Example: name "A" and content "hi" give "A的分享:hi"; an empty name gives "分享:hi".
		if (!TextUtils.isEmpty(shareItem.getName())) {
			title = shareItem.getName() + "的分享:" + shareItem.getContent();
		} else {
			title = "分享:" + shareItem.getContent();
		}
		switch (v.getId()) {
		case R.id.wechat_rl:
			// The first thumbnail is shared when there is one; otherwise an empty string goes in
			// the image argument.
			if (shareItem.getMiniImageUrls().size() > 0) {
				AppUiUtils.share(context, false, "Wechat", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", shareItem.getMiniImageUrls().get(0), "",
						"");
			} else {
				AppUiUtils.share(context, false, "Wechat", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", "", "", "");
			}
			break;
		case R.id.wechat_moment_rl:
			if (shareItem.getMiniImageUrls().size() > 0) {
				AppUiUtils.share(context, false, "WechatMoments", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", shareItem.getMiniImageUrls()
						.get(0), "", "");
			} else {
				AppUiUtils.share(context, false, "WechatMoments", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", "", "", "");
			}
			break;
		case R.id.sina_rl:
			if (shareItem.getMiniImageUrls().size() > 0) {
				AppUiUtils.share(context, false, "SinaWeibo", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", shareItem.getImageUrls().get(0), "",
						"");
			} else {
				AppUiUtils.share(context, false, "SinaWeibo", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", "", "", "");
			}
			break;
		case R.id.qq_rl:
			if (shareItem.getMiniImageUrls().size() > 0) {
				// QQ passes an empty string where the other platforms put the promotional text,
				// and moves that text to the following argument.
				AppUiUtils.share(context, false, "QQ", "", title, "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", shareItem.getMiniImageUrls().get(0), "",
						"");
			} else {
				AppUiUtils.share(context, false, "QQ", "", title, "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", "", "", "");
			}
			break;
		case R.id.yixin_rl:
			if (shareItem.getMiniImageUrls().size() > 0) {
				AppUiUtils.share(context, false, "Yixin", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", shareItem.getMiniImageUrls().get(0), "",
						"");
			} else {
				AppUiUtils.share(context, false, "Yixin", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", "", "", "");
			}
			break;
		case R.id.yixin_moment_rl:
			if (shareItem.getMiniImageUrls().size() > 0) {
				AppUiUtils.share(context, false, "YixinMoments", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", shareItem.getMiniImageUrls().get(
						0), "", "");
			} else {
				AppUiUtils.share(context, false, "YixinMoments", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", "", "", "");
			}
			break;
		case R.id.shortmessage_rl:
			if (shareItem.getMiniImageUrls().size() > 0) {
				AppUiUtils.share(context, false, "ShortMessage", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", shareItem.getMiniImageUrls().get(0), "",
						"");
			} else {
				AppUiUtils.share(context, false, "ShortMessage", "我正在使用乐学助手,大学生活,学习,娱乐的小助手,赶快到应用市场下载“乐学助手”试试吧。", title, "", "", "", "");
			}
			break;
		// Report leaves the share flow and asks for confirmation first.
		case R.id.inform_rl:
			reportContent();
			break;
		}
	}

	/**
	 * 举报
	 */
	public void reportContent() {
		// Dismisses again so the method also works when called directly, not only from onClick.
		popupWindow.dismiss();
		moreMenu.dismiss();
		// The arguments are the title, the message, the cancel label and the confirm label; the
		// confirm label drives ReportConfirmListener.onConfirm.
		final PromptDialog dialog = new PromptDialog(context, "提示", "确认举报？", "取消", "确定");
		dialog.setMyDialogInterface(new ReportConfirmListener(this));
		dialog.show();
	}
}
