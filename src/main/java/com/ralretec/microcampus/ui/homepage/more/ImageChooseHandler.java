/*
 * Runs on the handler's thread and turns the numeric codes posted by the background loaders into
 * UI work on ImageChooseActivity. Codes 1 and 4 carry lists in obj, for the image grid and the
 * folder popup. Codes 2 and 5 only show a toast, and code 3 finishes the activity.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class ImageChooseHandler extends Handler {
    final ImageChooseActivity activity;

    ImageChooseHandler(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                this.activity.setupGridView((List) message.obj);
                break;
            case 2:
            	ToastUtils.getInstance().showMessage(this.activity, "获取图片失败.");
                break;
            case 3:
            	ToastUtils.getInstance().showMessage(this.activity, "相册里没有图片!");
                Intent intent = new Intent();
                // Code 3 is posted when no images were found, and the result intent then carries
                // cancel set to true with result code -1.
                intent.putExtra("cancel", true);
                this.activity.setResult(-1, intent);
                this.activity.finish();
                break;
            case 4:
                this.activity.folderPopup.updateFolderList((List) message.obj);
                break;
            case 5:
            	ToastUtils.getInstance().showMessage(this.activity, "获取相册列表失败.");
                break;
            default:
                break;
        }

    }
}
