/*
 * Handles a tap in the second-level filter list of the tutor search screen. It stores the chosen
 * subject or area on the activity, depending on the open tab, then closes the filter popup, resets
 * the tabs, shows a loading dialog and reloads the tutor list.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;
import android.widget.AdapterView;

/**
 * 筛选
 *
 */
class ChildItemClickListener implements AdapterView.OnItemClickListener {
    final FindTutorActivity activity;

    ChildItemClickListener(FindTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Position indexes the child adapter's list for the current tab. On any other tab no
        // filter value changes, but the list is still reloaded.
        if (activity.currentTab.equals("subject")) {
            activity.subjectId = activity.childAdapter.getChildSubjet().get(position).getId();
            activity.subjectLabel = activity.childAdapter.getChildSubjet().get(position).getSubjectName();
        } else if (activity.currentTab.equals("area")) {
            activity.areaId = activity.childAdapter.getChildAreas().get(position).getId();
            activity.areaLabel = activity.childAdapter.getChildAreas().get(position).getAreaName();
        }
        activity.popupTabHelper.dismiss();
        activity.setTabView(false);
        activity.showProgressDialog("正在加载...", false, true);
        // 0 is the same value RefreshListener passes on a pull from the top. Paging passes the
        // last item's creation time instead.
        activity.queryContacts(0L);
    }
}
