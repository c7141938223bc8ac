/*
 * Handles taps in the first-level filter list of the tutor search screen. On the price tab it
 * stores the choice and reloads at once. On the subject and area tabs, an entry with id 0 clears
 * that filter and reloads. Any other entry fills the child list with its sub-items and marks the
 * row as selected, leaving the final choice to ChildItemClickListener.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;
import android.widget.AdapterView;

/**
 * 筛选
 *
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FindTutorActivity activity;

    FilterItemClickListener(FindTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        if (activity.currentTab.equals("price")) {
            activity.priceId = activity.priceAdapter.getPrice().get(position).getId();
            activity.priceLabel = activity.priceAdapter.getPrice().get(position).getPrice();
            // An id of 0, or a label containing "不限", puts the plain tab text "价格" back. Choosing
            // the "不限" entry therefore resets the tab label.
            if (activity.priceId == 0L || activity.priceLabel.contains("不限")) {
                activity.priceLabel = "价格";
            }

            // The popup is closed and the loading dialog shown before the query starts, so the
            // dialog covers the reload.
            activity.popupTabHelper.dismiss();
            activity.showProgressDialog("正在加载...", false, true);
            activity.setTabView(false);
            activity.queryContacts(0L);
        } else if (activity.currentTab.equals("subject")) {
            activity.educationId = activity.rootAdapter.getSubjects().get(position).getEducationId();
            // An education id of 0 clears the subject filter: subjectId goes back to 0 and the
            // label to empty, then the list reloads from the start.
            if (activity.educationId == 0L) {
                activity.subjectId = 0l;
                activity.titlePrefix = "科目";
                activity.subjectLabel = "";
                activity.popupTabHelper.dismiss();
                activity.setTabView(false);
                activity.showProgressDialog("正在加载...", false, true);
                activity.queryContacts(0L);
            } else {
                // For a real education level the popup stays open: the child list appears with
                // that level's subjects, and the level name becomes the title prefix.
                activity.titlePrefix = activity.rootAdapter.getSubjects().get(position).getEducationName();
                activity.childListView.setVisibility(View.VISIBLE);
                activity.childAdapter.setChildSubjet(activity.rootAdapter.getSubjects().get(position).getDatas());
                activity.titlePrefix = activity.rootAdapter.getSubjects().get(position).getEducationName();
                activity.rootAdapter.setSelectedPosition(position);
            }
        } else if (activity.currentTab.equals("area")) {
            // Areas follow the same pattern as subjects: city id 0 clears the area filter and
            // reloads, and any other city shows its sub-areas in the child list.
            activity.cityId = activity.rootAdapter.getAreas().get(position).getCityId();
            if (activity.cityId == 0L) {
                activity.areaId = 0l;
                activity.areaLabel = "区域";
                activity.popupTabHelper.dismiss();
                activity.setTabView(false);
                activity.showProgressDialog("正在加载...", false, true);
                activity.queryContacts(0L);
            } else {
                activity.childListView.setVisibility(View.VISIBLE);
                activity.childAdapter.setChildAreas(activity.rootAdapter.getAreas().get(position).getDatas());
                activity.rootAdapter.setSelectedPosition(position);

            }
        }
    }
}
