/*
 * Tells the user by toast whether a tapped orientation step is finished, based on its ModuleInfo
 * status.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.wisdomorientation.model.ModuleInfo;
import com.ralretec.microcampus.util.ToastUtils;

class OrientationItemClickListener implements AdapterView.OnItemClickListener {

    final OrientationQueryActivity activity;

    OrientationItemClickListener(OrientationQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data index is the clicked position minus one, so list position 1 maps to the first
        // ModuleInfo.
        ModuleInfo moduleInfo = activity.adapter.getDatas().get(position - 1);
        // Status 1 means finished, and any other value tells the user to finish the step on the
        // web platform.
        if (moduleInfo.getStatus() == 1) {
            ToastUtils.getInstance().showMessage(activity, "您已完成该流程.");
        } else {
            ToastUtils.getInstance().showMessage(activity, "请继续到web平台完成相应报到流程.");
        }
    }

}
