/*
 * Makes FragmentLive's feature adapter redraw whenever the spinner selection changes or is
 * cleared. The selected position and id are not read here; the adapter draws from whatever data it
 * reads itself.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

class LiveSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final FragmentLive fragmentLive;

    LiveSpinnerListener(FragmentLive fragmentLive) {
        this.fragmentLive = fragmentLive;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.fragmentLive.featureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        this.fragmentLive.featureAdapter.notifyDataSetChanged();
    }
}
