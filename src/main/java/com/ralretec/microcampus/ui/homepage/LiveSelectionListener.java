/*
 * Selection handler for the live fragment that redraws its activity adapter both when an item is
 * selected and when the selection is cleared; the selected position is not used.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

class LiveSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * 该界面
     */
    final FragmentLive live;

    /**
     * Constructor
     *
     * @param live 创建该界面
     */
    LiveSelectionListener(final FragmentLive live) {
        this.live = live;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        live.activityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        live.activityAdapter.notifyDataSetChanged();
    }


}
