/*
 * Wraps a PopupWindow that drops down below an anchor view while a separate shadow layout animates
 * in behind it. setup must run before show, because show reads the popup, anchor and shadow that
 * setup stores. Closing by any route goes through AnimatedPopupDismissListener, which calls the
 * DismissCallback and hides the shadow.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.zhangshangxiyou.R;

public class AnimatedPopupWindow {
    private View anchorView;
    private Animation enterAnimation;
    Animation exitAnimation;
    private PopupWindow popupWindow;
    DismissCallback dismissCallback;

    LinearLayout shadowLayout;

    public AnimatedPopupWindow(Context context) {
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
    }

    public void setup(View anchor, View contentView, LinearLayout shadowLayout) {
        anchorView = anchor;
        this.shadowLayout = shadowLayout;
        // The PopupWindow is built only on the first setup call. Later calls keep the first
        // content view and height, but still replace the anchor, the shadow layout and the dismiss
        // listener.
        if (popupWindow == null) {
            int deviceHeight = AppPreferences.getInstance().getDeviceHeight();
            // Half the stored device height, e.g. 1920 gives 960 pixels.
            int popHeight = deviceHeight * 1 / 2;
            popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, popHeight, true);
        }

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new AnimatedPopupDismissListener(this));
    }

    /**
     * 显示
     */
    public void show() {
        popupWindow.showAsDropDown(anchorView, 5, 1);
        popupWindow.update();
        shadowLayout.setVisibility(View.VISIBLE);
        shadowLayout.startAnimation(enterAnimation);
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // This fires the dismiss listener, so the callback and the shadow exit run on this path
        // too.
        popupWindow.dismiss();
    }

    /**
     * 给activity提供接口
     */
    public void setMyPopUpWindowInterface(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }


    /**
     * 把PopupWindow和activity通过接口联系起来
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
