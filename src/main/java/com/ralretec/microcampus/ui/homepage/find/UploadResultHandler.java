/*
 * Reacts to the end of a photo upload from AddPhotoActivity. On failure it closes the progress
 * dialog and shows the message parsed from the JSON reply, or a fixed text when the reply is
 * empty. On success it sets result code 1 naming the find layout, deletes the local image files,
 * sends a broadcast that photos were uploaded and finishes the activity.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.more.MomentUploader;
import com.ralretec.microcampus.ui.homepage.more.UploadResult;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;
import java.util.Iterator;

class UploadResultHandler implements MomentUploader.UploadCallback {
    final AddPhotoActivity activity;

    UploadResultHandler(AddPhotoActivity addphotoactivity) {
        activity = addphotoactivity;
    }

    @Override
    public void onUploadFailed(String response) {
        UploadResult uploadResult;
        activity.dismissProgressDialog();
        if (!TextUtils.isEmpty(response)) {
            // A non-empty reply must parse as JSON for UploadResult, or fastjson throws.
            uploadResult = JSON.parseObject(response, com.ralretec.microcampus.ui.homepage.more.UploadResult.class);
            ToastUtils.getInstance().showMessage(activity, uploadResult.getMessage());
        } else {
            ToastUtils.getInstance().showMessage(activity, "\u670D\u52A1\u5668\u5F02\u5E38\uff0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
        }
    }

    @Override
    public void onUploadSuccess(String uploadResult) {
        Intent intent;
        activity.dismissProgressDialog();
        intent = new Intent();
        intent.putExtra("select_view_id", R.id.layout_find);
        activity.setResult(1, intent);
        // Local files are deleted only on success, so after a failure they remain on disk.
        for(Iterator iterator = activity.adapter.getShareImageFileList().iterator(); iterator.hasNext(); (new File((String)iterator.next())).delete());
        intent = new Intent("com.ralretec.microcmapus.uploadphotos");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
