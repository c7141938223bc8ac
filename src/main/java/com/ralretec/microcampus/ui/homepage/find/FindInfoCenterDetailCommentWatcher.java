/*
 * Keeps the comment send button in step with the comment box. Empty text shows the disabled
 * drawable and turns clicks off, and any text brings back the selector drawable and clicks.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralretec.zhangshangxiyou.R;

class FindInfoCenterDetailCommentWatcher
  implements TextWatcher
{
  final FindInfoCenterDetailActivity activity;

  FindInfoCenterDetailCommentWatcher(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity)
  {
    this.activity = paramFindInfoCenterDetailActivity;
  }

  public void afterTextChanged(Editable paramEditable)
  {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // TextUtils.isEmpty is true only for null or zero length, so a comment of just spaces still
    // enables sending.
    if (TextUtils.isEmpty(paramCharSequence))
    {
      this.activity.commentButton.setBackgroundResource(R.drawable.btn_find_info_comment_send_disable);
      // Changing the background alone would not stop taps, so clickability is switched along with
      // it.
      this.activity.commentButton.setClickable(false);
    }
    else {
      this.activity.commentButton.setBackgroundResource(R.drawable.btn_find_info_comment_send_selector);
      this.activity.commentButton.setClickable(true);
    }
  }
}
