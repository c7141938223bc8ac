/*
 * VerifyDialogHelper passes this listener to ImageLoader when it loads the security-code image.
 * Its callbacks take no action, so showing the image is left to the loader and the display options
 * supplied by the caller.
 */
package com.ralretec.microcampus.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class SecurityCodeImageListener implements ImageLoadingListener {

    final VerifyDialogHelper helper;

    SecurityCodeImageListener(VerifyDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * The bitmap is not kept here because the loader's displayer has already put it on the
     * ImageView.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

}
