/*
 * Click listener built for a MessageAdapter whose handler takes no action on a tap.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

/**
 * 空点击事件
 *
 */
class EmptyClickListener implements View.OnClickListener {
    final MessageAdapter adapter;

    EmptyClickListener(MessageAdapter messageAdapter) {
        this.adapter = messageAdapter;
    }

    @Override
    public void onClick(View v) {

    }
}
