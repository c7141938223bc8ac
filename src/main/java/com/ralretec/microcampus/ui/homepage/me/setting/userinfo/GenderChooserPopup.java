/*
 * Bottom-sheet gender picker that reports the user's choice through a callback. setup must run
 * before showPopup, because it creates the window, turns the incoming value into "男", "女" or ""
 * and highlights the matching button. showPopup places the sheet over its anchor and fades in a
 * shared shade layout. Every dismissal runs GenderDismissListener, which fades that layout out
 * again.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralretec.zhangshangxiyou.R;

public class GenderChooserPopup {
	
	private LayoutInflater inflater;
	
	private PopupWindow popupWindow;
	private Animation enterAnimation;
	/**
	 * Package-visible so that GenderDismissListener can play it on dismiss.
	 */
	Animation exitAnimation;
	private GenderCallback callback;
	
	private View anchorView;
	/**
	 * Shade layout shown behind the popup. It is package-visible because the dismiss listener
	 * hides it.
	 */
	LinearLayout parentLayout;
	/**
	 * Always "男", "女" or "" once setup has run.
	 */
	private String gender;
	private Button boyButton;
	private Button girlButton;
	
	public interface GenderCallback {
		public void onGenderSelected(String value);
	}
	
	public void setChooseGenderInterface(GenderCallback callback) {
		this.callback = callback;
	}
	
	public GenderChooserPopup(Context context) {
		inflater = LayoutInflater.from(context);
		enterAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
		exitAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}
	
	/**
	 * The gender value must not be null, because equals is called on it directly.
	 */
	public void setup(View anchorView, LinearLayout parentLayout, String gender) {
		this.anchorView = anchorView;
		this.parentLayout = parentLayout;
		
		// Codes like "boy" and "0" become "男", and "girl" and "1" become "女". Anything else
		// becomes "", which leaves both buttons at their layout default.
		if (gender.equals("boy") || gender.equals("0") || gender.equals("男")) {
			this.gender = "男";
		} else if (gender.equals("girl") || gender.equals("1") || gender.equals("女")) {
			this.gender = "女";
		} else {
			this.gender = "";
		}
		
		View view = inflater.inflate(R.layout.popup_choose_gender, null);
		
		// Only one PopupWindow is created; calling setup again swaps in a newly inflated content
		// view, so the old button references are replaced.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		} else {
			popupWindow.setContentView(view);
		}
		
		// On older Android versions a PopupWindow is only dismissed by outside touches when it has
		// a background, so an empty drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setOnDismissListener(new GenderDismissListener(this));
		
		Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
		boyButton = (Button) view.findViewById(R.id.button_boy);
		girlButton = (Button) view.findViewById(R.id.button_girl);
		
		setSelectedLayoutBg();
		
		cancelButton.setOnClickListener(new GenderOptionListener(1));
		boyButton.setOnClickListener(new GenderOptionListener(3));
		girlButton.setOnClickListener(new GenderOptionListener(4));
	}
	
	public void showPopup() {
		// The content is measured here because it has not been laid out yet, so its height is not
		// known before it is shown.
		popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int popupHeight = popupWindow.getContentView().getMeasuredHeight();
		// showAsDropDown places the top of the popup at the anchor's bottom edge, and a y offset
		// of -(h-1) lifts it. With a 300px popup the offset is -299, so the popup ends one pixel
		// below the anchor's bottom.
		popupWindow.showAsDropDown(anchorView, 0, -(popupHeight - 1));
		popupWindow.update();
		parentLayout.setVisibility(View.VISIBLE);
		parentLayout.startAnimation(enterAnimation);
	}
	
	/**
	 * Button handler keyed by an option id: 1 cancels, 3 picks male and 4 picks female.
	 */
	private class GenderOptionListener implements View.OnClickListener {

		private int optionId;
		
		public GenderOptionListener(int optionId) {
			this.optionId = optionId;
		}
		
		@Override
		public void onClick(View view) {
			switch (optionId) {
			case 1://cancel
				// A cancel never calls the callback, and the stored gender stays as it was.
				popupWindow.dismiss();
				break;
			case 3://boy
				gender = "男";
				setSelectedLayoutBg();
				// The callback must be set before a button is tapped, because it is called without
				// a null check.
				callback.onGenderSelected(gender);
				popupWindow.dismiss();
				break;
			case 4://girl
				gender = "女";
				setSelectedLayoutBg();
				callback.onGenderSelected(gender);
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * The selected button gets the drawable background and the other gets the plain color. When
	 * gender is "" neither button is changed.
	 */
	private void setSelectedLayoutBg() {
		if (gender.equals("男")) {
			boyButton.setBackgroundResource(R.drawable.signin_inputbox_wenzi);
			girlButton.setBackgroundResource(R.color.btn_find_comment_delete_color);
		} else if (gender.equals("女")) {
			boyButton.setBackgroundResource(R.color.btn_find_comment_delete_color);
			girlButton.setBackgroundResource(R.drawable.signin_inputbox_wenzi);
		}
	}

}
