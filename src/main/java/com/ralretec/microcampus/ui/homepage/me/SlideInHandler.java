/*
 * Drives the two stages that follow the header slide-out. A message with `what` 1 opens
 * UserInfoActivity and schedules a `what` 2 message one second later on the fragment's handler.
 * Any other `what` value, provided headIcon and topLayout exist, makes the icon visible and slides
 * topLayout back in from the left over 100 ms.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.ralretec.microcampus.util.AppUiUtils;

class SlideInHandler extends Handler {

    final UserInfoFragment fragment;

    SlideInHandler(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
            fragment.startActivity(intent);
            Message _msg = new Message();
            _msg.what = 2;
            fragment.handler.sendMessageDelayed(_msg, 1000);
        } else if (fragment.headIcon != null && fragment.topLayout != null) {
            fragment.headIcon.setVisibility(View.VISIBLE);
            // The start offset is the same as SlideOutClickListener's end offset, so the layout
            // slides back from exactly where the slide-out left it.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    -(fragment.headIcon.getLeft() + AppUiUtils.dpToPx(fragment.getActivity(), 60)), 0.0f, 0.0f, 0.0f);
            translateAnimation.setDuration(100);
            fragment.topLayout.startAnimation(translateAnimation);
        }
    }
}
