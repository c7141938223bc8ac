/*
 * Live search for the add-label screen. On each edit it stores the trimmed text in the activity's
 * keyword, then shows either the full label scroll or the filtered label frame.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AddLabelTextWatcher implements TextWatcher {
  final AddLabelActivity activity;

  AddLabelTextWatcher(AddLabelActivity paramAddLabelActivity) {
    this.activity = paramAddLabelActivity;
  }

  public void afterTextChanged(Editable paramEditable)
  {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Trimming makes input of only spaces count as empty. For example, "  " becomes "", so the
    // full label list is shown.
    this.activity.keyword = paramCharSequence.toString().trim();
    // The no-result tip is hidden on every edit.
    this.activity.resultTip.setVisibility(View.GONE);
    // An empty keyword brings back the full label scroll and skips filtering entirely.
    if (this.activity.keyword.length() < 1) {
      this.activity.labelScroll.setVisibility(View.VISIBLE);
      this.activity.labelFrame.setVisibility(View.GONE);
      return;
    }
    this.activity.labelScroll.setVisibility(View.GONE);
    this.activity.labelFrame.setVisibility(View.VISIBLE);
    // matchedLabels is emptied before filterLabels runs, so each keyword starts from an empty
    // match list.
    this.activity.matchedLabels.clear();
    this.activity.filterLabels(this.activity.keyword);
  }
}
