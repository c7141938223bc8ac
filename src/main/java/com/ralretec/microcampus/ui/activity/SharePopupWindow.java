/*
 * Builds a full-screen share sheet in a PopupWindow, with rows for seven share targets plus inform
 * and cancel. A tapped target is passed to AppUiUtils.share with the current title, content, image
 * and URL. The constructor stores the context and informState, queries ShareSDK in getPlatform,
 * then inflates and wires the views in initView, and only then stores parentPopup. The setters
 * should run before a tap, since onClick reads the fields at that moment. show records the article
 * id and opens the sheet at the bottom of the screen. Any tap, or any dismissal, also dismisses
 * the parent.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.ui.homepage.more.Dismissible;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow implements View.OnClickListener {

	private Context context;

	private View anchorView;

	private PopupWindow popupWindow;

	private RelativeLayout qqLayout;
	
	private RelativeLayout shortMessageLayout;

	private RelativeLayout yixinMomentLayout;

	private RelativeLayout yixinLayout;

	private RelativeLayout wechatMomentLayout;

	private RelativeLayout sinaLayout;

	private RelativeLayout wechatLayout;

	private RelativeLayout informLayout;
	private TextView cancelView;

	/**
	 * Filled by getPlatform with only the ShareSDK platforms whose names match the seven
	 * recognized targets.
	 */
	List<Platform> platforms;
	
	private String content;

	private List<String> platformNames = new ArrayList<String>();
	/**
	 * "0" keeps the inform row visible; any other value hides it. The constructor overwrites this
	 * default, and a null value would throw at equals in initView.
	 */
	private String informState = "0";

	/**
	 * Recorded by show each time the sheet opens.
	 */
	long articleId;

	/**
	 * Image URL and share URL default to empty, and the title has a default. content has no
	 * default and stays null until setContent, so a Sina share would then start with the text
	 * null.
	 */
	private String imageUrl = "";
	private String title = "校园助手";
	private String shareUrl = "";

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * parentPopup is assigned after initView. This works because it is read only in the click and
	 * dismiss callbacks. It must be non-null before the sheet can close.
	 */
	public SharePopupWindow(Context context, View anchorView, String informState, Dismissible parentPopup) {
		this.context = context;
		this.anchorView = anchorView;
		this.informState = informState;
		getPlatform();
		initView();
		this.parentPopup = parentPopup;

	}

	Dismissible parentPopup;

	/**
	 * Adds to platformNames, which is never cleared, so a second call adds each name again.
	 * "inform" is added only when ShareSDK returned a list.
	 */
	public void getPlatform() {
		Platform[] platformList = ShareSDK.getPlatformList(context);
		platforms = new ArrayList<Platform>();

		if (platformList != null) {
			for (Platform platform : platformList) {
				String name = platform.getName();
				if (name.equals("SinaWeibo") || name.equals("YixinMoments") || name.equals("Yixin") || name.equals("QQ") || name.equals("ShortMessage") || name.equals("Wechat") || name.equals("WechatMoments")) {
					platformNames.add(platform.getName());
					platforms.add(platform);
				}
			}
			platformNames.add("inform");
		}
	}

	public void initView() {
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupLayout = mLayoutInflater.inflate(R.layout.write_tab, null);
		// Focusable and full screen. On older Android versions a background drawable is needed for
		// outside touches and Back to dismiss the window, which is why an empty BitmapDrawable is
		// set next.
		popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		qqLayout = (RelativeLayout) popupLayout.findViewById(R.id.qq_rl);
		wechatLayout = (RelativeLayout) popupLayout.findViewById(R.id.wechat_rl);
		wechatMomentLayout = (RelativeLayout) popupLayout.findViewById(R.id.wechat_moment_rl);
		sinaLayout = (RelativeLayout) popupLayout.findViewById(R.id.sina_rl);
		shortMessageLayout = (RelativeLayout) popupLayout.findViewById(R.id.shortmessage_rl);
		yixinLayout = (RelativeLayout) popupLayout.findViewById(R.id.yixin_rl);
		yixinMomentLayout = (RelativeLayout) popupLayout.findViewById(R.id.yixin_moment_rl);
		informLayout = (RelativeLayout) popupLayout.findViewById(R.id.inform_rl);

		cancelView = (TextView) popupLayout.findViewById(R.id.cancel);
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

		// Ties closing this sheet to closing the parent, including outside taps and Back.
		popupWindow.setOnDismissListener(new SharePopupDismissListener(this));

		// INVISIBLE hides the inform row but keeps its space in the layout.
		if (!informState.equals("0")) {
			informLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the sheet at the bottom, centered horizontally with zero offsets. The given view
	 * supplies the window token.
	 */
	public void show(View view, long articleId) {
		this.articleId = articleId;
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Both popups close before dispatch. popupWindow.dismiss also fires SharePopupDismissListener,
	 * so parentPopup.dismiss runs twice and must tolerate that. Cancel and inform reach default
	 * and only close.
	 */
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		parentPopup.dismiss();
		switch (v.getId()) {
		case R.id.wechat_rl:

			AppUiUtils.share(context, false, "Wechat", title, content, "", imageUrl, "", shareUrl);
			break;
		case R.id.wechat_moment_rl:
			// For moments, content goes in the title argument and the text argument is empty.
			AppUiUtils.share(context, false, "WechatMoments", content, "", "", imageUrl, "", shareUrl);
			break;
		case R.id.sina_rl:
			// The text is content followed directly by shareUrl; content "Hi" with shareUrl "/a"
			// gives "Hi/a".
			AppUiUtils.share(context, false, "SinaWeibo", title, content + shareUrl, "", imageUrl, "", shareUrl);
			break;
		case R.id.qq_rl:
			AppUiUtils.share(context, false, "QQ", title, content, "", imageUrl, "", shareUrl);
			break;
		case R.id.yixin_rl:
			AppUiUtils.share(context, false, "Yixin", title, content, "", imageUrl, "", shareUrl);
			break;
		case R.id.yixin_moment_rl:
			AppUiUtils.share(context, false, "YixinMoments", title, content, "", imageUrl, "", shareUrl);
			break;
		case R.id.shortmessage_rl:
			AppUiUtils.share(context, false, "ShortMessage", title, content, "", imageUrl, "", shareUrl);
			break;
		default:
			break;
		}

	}
}
