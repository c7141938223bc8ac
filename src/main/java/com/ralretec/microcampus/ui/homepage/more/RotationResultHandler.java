/*
 * Handles RotatingActivity's save result. Code 0 dismisses the progress dialog, returns
 * dest_file_name and output_file_path with result code -1, and finishes with a slide-out. Code 1
 * dismisses the dialog and shows a retry toast, leaving the activity open.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class RotationResultHandler extends Handler {
    final RotatingActivity activity;

    RotationResultHandler(RotatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                if(this.activity.progressDialog6 != null) {
                    this.activity.progressDialog6.dismiss();
                }

                Intent intent = new Intent();
                intent.putExtra("dest_file_name", this.activity.destFileName);
                intent.putExtra("output_file_path", this.activity.destFilePath);
                this.activity.setResult(-1, intent);
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
                break;
            case 1:
                this.activity.progressDialog6.dismiss();
                ToastUtils.getInstance().showMessage(this.activity, "图片加载失败，请重试");
                break;
            default:
                break;
        }

        // The base handleMessage runs after every code, whether it was handled above or not.
        super.handleMessage(message);
    }
}
