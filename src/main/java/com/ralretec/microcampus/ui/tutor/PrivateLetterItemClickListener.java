/*
 * Opens a chat when a row of the private-letter list is tapped, looking up the RecentMessage
 * behind that row. Only category 2 reacts; every other category is ignored.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.tutor.model.RecentMessage;

/**
* 列表项点击事件监听类
*
*/

class PrivateLetterItemClickListener implements AdapterView.OnItemClickListener {
    private final FindTutorPrivateLetterActivity activity;
    PrivateLetterItemClickListener(FindTutorPrivateLetterActivity activtiy){
        this.activity = activtiy;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // The list counts one leading header row, so position 1 maps to index 0 of the adapter's
        // data.
        RecentMessage rMessage = activity.adapter.getData().get(position - 1);
        Context context = arg0.getContext();
        switch (rMessage.getCategory()){
            case 2:
                activity.openChat(context, rMessage);
                break;
            default:
                break;
        }

    }


}
