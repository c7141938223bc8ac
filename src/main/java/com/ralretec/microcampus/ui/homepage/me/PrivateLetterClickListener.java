/*
 * Opens the tutor private-letter screen when its view is tapped, using the fragment's host
 * activity as the intent context and passing no extras.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.tutor.FindTutorPrivateLetterActivity;

class PrivateLetterClickListener implements View.OnClickListener {

    final UserInfoFragment fragment;

    PrivateLetterClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), FindTutorPrivateLetterActivity.class);
        fragment.startActivity(intent);
    }


}
