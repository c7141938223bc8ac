/*
 * Drives a four-item pop-up menu whose items slide in with separate animations when it opens and
 * slide out when it closes. The constructor takes the item views in order, casts the first four to
 * TextView, and puts a touch listener on the whole menu view so any touch on it closes the menu.
 * The shown flag records whether the menu is open, and a hide starts only while shown is true and
 * animating is false. The slide-out animations carry PanelHideListener and PanelHideAnimListener.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class FloatingMenuController {
    // context
    Context context;

    // 菜单View
    View menuView;

    // 底部弹出菜单的每项菜单文字
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;

    // 每项菜单的动画效果
    private Animation bottomInAnim0;
    private Animation bottomInAnim1;
    private Animation bottomInAnim2;
    private Animation bottomInAnim3;
    private Animation topOutAnim0;
    private Animation topOutAnim1;

    Animation bottomInReviewAnim;

    // 菜单各项的TextView
    private List<View> menuViews = new ArrayList<View>();

    // 是否正在播放动画
    boolean animating = false;
    /**
     * Both hide methods clear shown even when they run no animation, so a second hide call does
     * nothing until showMenu runs again.
     */
    public boolean shown = false;

    public FloatingMenuController(Context context, View menuView, List<View> menuViews) {
        this.menuView = menuView;
        this.context = context;
        this.menuViews = menuViews;
        bindViews();
        initAnimations();
    }

    /**
     * menuViews must hold at least four views: a shorter list throws IndexOutOfBoundsException,
     * and an entry that is not a TextView throws ClassCastException.
     */
    private void bindViews() {
        this.firstText = (TextView) this.menuViews.get(0);
        this.secondText = (TextView) this.menuViews.get(1);
        this.thirdText = (TextView) this.menuViews.get(2);
        this.fourthText = (TextView) this.menuViews.get(3);
        this.menuView.setOnTouchListener(new MenuTouchListener(this));
    }

    /**
     * This runs after bindViews because each TextInListener captures a TextView field; in the
     * other order those listeners would be given null.
     */
    private void initAnimations() {
        this.bottomInAnim0 = AnimationUtils.loadAnimation(context, R.anim.main_add_bottom_in0);
        this.bottomInAnim1 = AnimationUtils.loadAnimation(context, R.anim.main_add_bottom_in1);
        this.bottomInAnim2 = AnimationUtils.loadAnimation(context, R.anim.main_add_bottom_in2);
        this.bottomInAnim3 = AnimationUtils.loadAnimation(context, R.anim.main_add_bottom_in3);
        this.bottomInReviewAnim = AnimationUtils.loadAnimation(context, R.anim.main_add_bottom_in_review);
        this.topOutAnim0 = AnimationUtils.loadAnimation(context, R.anim.main_add_top_out0);
        this.topOutAnim1 = AnimationUtils.loadAnimation(context, R.anim.main_add_top_out1);

        // Each listener is given the item its animation runs on in showMenu: in0 runs on the
        // second item and in1 on the first.
        this.bottomInAnim0.setAnimationListener(new TextInListener(this, this.secondText));
        this.bottomInAnim1.setAnimationListener(new TextInListener(this, this.firstText));
        this.bottomInAnim2.setAnimationListener(new TextInListener(this, this.thirdText));
        this.bottomInAnim3.setAnimationListener(new TextInListener(this, this.fourthText));
        this.topOutAnim0.setAnimationListener(new PanelHideListener(this));
        this.topOutAnim1.setAnimationListener(new PanelHideAnimListener(this));
    }

    /**
     * 隐藏列表
     */
    public void hideWithAnimation() {
        if (!this.animating && this.shown) {
            // topOutAnim1 is shared by the fourth, first and third items, while the second item
            // gets topOutAnim0, so each of the two hide listeners is attached to exactly one
            // animation.
            this.fourthText.startAnimation(this.topOutAnim1);
            this.firstText.startAnimation(this.topOutAnim1);
            this.thirdText.startAnimation(this.topOutAnim1);
            this.secondText.startAnimation(this.topOutAnim0);
        }
        this.shown = false;
    }
    
    /**
     * 立刻隐藏列表
     */
    public void hideImmediately(){
    	// Unlike hideWithAnimation, this hides the whole menu view at once and runs no slide-out.
    	if (!this.animating && this.shown) {
    	    this.animating=false;
    	    this.menuView.setVisibility(View.GONE);
        }
    	this.shown = false;
    }
    /**
     * 显示列表
     */
    public void showMenu() {
        // showMenu does not check animating, and it attaches bottomInAnim0 to the second item,
        // which is the pairing that the listener setup in initAnimations relies on.
        this.shown = true;
        this.menuView.setVisibility(View.VISIBLE);
        this.fourthText.setAnimation(this.bottomInAnim3);
        this.firstText.setAnimation(this.bottomInAnim1);
        this.thirdText.setAnimation(this.bottomInAnim2);
        this.secondText.setAnimation(this.bottomInAnim0);
    }

    /**
     * 菜单是否显示
     */
    public boolean isShow() {
        return shown;
    }
}
