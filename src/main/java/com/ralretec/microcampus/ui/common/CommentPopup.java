/*
 * Shows a full-width popup tied to an anchor view, over a shadow container, and routes the tapped
 * button to one of four listener interfaces. buildPopup must run before showPopup: it stores the
 * anchor and container, inflates fresh content into one reused PopupWindow, and labels and wires
 * the buttons from an action code. The codes are 2 reply, 3 delete, 4 save to phone, 5 set as my
 * background, and 6 delete plus save. CommentPopupDismissListener later hides the container
 * through the package-private fields.
 */
package com.ralretec.microcampus.ui.common;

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

public class CommentPopup {

    /**
     * Created by the first buildPopup and then kept; later builds only replace its content view.
     */
    private PopupWindow popupWindow;
    private View anchorView;
    private LayoutInflater inflater;
    private FindCommentListener findCommentListener;
    private Animation enterAnimation;
    private InsertImageListener insertImageListener;
    private ShowImageListener showImageListener;
    private SettingMyBgListener settingMyBgListener;
    /**
     * Package-private so CommentPopupDismissListener can hide it; it stays null until buildPopup
     * runs.
     */
    LinearLayout container;
    Animation exitAnimation ;

    public CommentPopup(Context context) {
        inflater = LayoutInflater.from(context);
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
    }

    public void setFindCommentInterface(FindCommentListener findCommentListener) {
        this.findCommentListener = findCommentListener;
    }

    public void setInsertImageInterface(InsertImageListener insertImageListener) {
        this.insertImageListener = insertImageListener;
    }

    /**
     * Each call inflates a new layout, so listeners from an earlier build go away with the old
     * view. Codes outside 2 to 6 keep the layout's default labels, and a click on them only
     * dismisses.
     */
    public void buildPopup(View anchorView, LinearLayout container, int action) {
        this.anchorView = anchorView;
        this.container = container;
        View view = inflater.inflate(R.layout.popup_choose, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            popupWindow.setContentView(view);
        }
        // A non-null background lets the PopupWindow dismiss on outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOnDismissListener(new CommentPopupDismissListener(
                CommentPopup.this));

        Button reply_or_delBtn = (Button) view.findViewById(R.id.button_reply_or_delete);
        Button delBtn = (Button) view.findViewById(R.id.button_reply_or_delete1);

        // Codes 2 to 5 relabel one button and hide the second; only code 6 shows both.
        if (action == 2) {
        	reply_or_delBtn.setText("回 复");
        	delBtn.setVisibility(View.GONE);
        } else if (action == 3) {
        	reply_or_delBtn.setText("删 除");
        	delBtn.setVisibility(View.GONE);
        } else if (action == 4) {
        	reply_or_delBtn.setText("保存到手机");
        	delBtn.setVisibility(View.GONE);
        } else if (action == 5) {
        	reply_or_delBtn.setText("设为我的背景");
        	delBtn.setVisibility(View.GONE);
        } else if (action == 6) {
        	delBtn.setVisibility(View.VISIBLE);
        	reply_or_delBtn.setText("删 除");
        	delBtn.setText("保存到手机");
        }
        ((Button) view.findViewById(R.id.button_cancel))
                .setOnClickListener(new PopupItemClickListener(1));
        // Cancel, wired just above, passes code 1, which matches no branch in
        // PopupItemClickListener and so only dismisses.
        reply_or_delBtn
                .setOnClickListener(new PopupItemClickListener(action));
        // The second button shares the action code; with code 6 the listener tells the two buttons
        // apart by view id.
        delBtn.setOnClickListener(new PopupItemClickListener(action));

    }

    /**
     * The content is measured unconstrained to get its height h. A y offset of -(h - 1) pulls the
     * window up so that its bottom lands one pixel below the anchor's bottom: with h = 300 the
     * offset is -299.
     */
    public void showPopup() {
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();
        popupWindow.showAsDropDown(anchorView, 0, -(popupHeight - 1));
        popupWindow.update();
        container.setVisibility(View.VISIBLE);
        container.startAnimation(enterAnimation);

    }

    public interface FindCommentListener {
        /**
         * 二级菜单点击
         *
         * @param which 2：回复，3：删除
         */
        public void onCommentAction(int which);
    }


    public interface InsertImageListener {
        public void onInsertImage();
    }

    /**
     * Used only for code 6: onReplyOrDelete serves the first button and onSave the second.
     */
    public interface ShowImageListener {
        public void onReplyOrDelete();

        public void onSave();
    }

    

	public SettingMyBgListener getSettingMyBgInterface() {
		return settingMyBgListener;
	}

	public void setSettingMyBgInterface(SettingMyBgListener settingMyBgListener) {
		this.settingMyBgListener = settingMyBgListener;
	}

	public interface SettingMyBgListener {
		public void onSettingMyBg();
	}

	public ShowImageListener getShowImageInterface() {
		return showImageListener;
	}

	public void setShowImageInterface(ShowImageListener showImageListener) {
		this.showImageListener = showImageListener;
	}

	/**
	 * Dismisses first, which also runs CommentPopupDismissListener, then calls the listener for
	 * its code. That listener's setter must have been called beforehand.
	 */
	private class PopupItemClickListener implements View.OnClickListener {
        private int action;

        public PopupItemClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            if (action == 2) {
                findCommentListener.onCommentAction(action);
            } else if (action == 3) {
                findCommentListener.onCommentAction(action);
            } else if (action == 4) {
                insertImageListener.onInsertImage();
            } else if (action == 5) {
            	settingMyBgListener.onSettingMyBg();
            } else if (action == 6) {
            	if (v.getId() == R.id.button_reply_or_delete) {
            		showImageListener.onReplyOrDelete();
            	} else if (v.getId() == R.id.button_reply_or_delete1) {
            		showImageListener.onSave();
            	}   
            }
        }
    }
}
