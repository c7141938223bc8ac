/*
 * Started by AppExceptionHandler.handleCrash to show a fixed crash toast. It prepares and runs its
 * own Looper because a toast needs one on its thread, and it uses the context MicroCampusApp
 * stored on the handler.
 */
package com.ralretec.microcampus;

import android.os.Looper;

import com.ralretec.microcampus.util.ToastUtils;

class ExceptionToastThread extends Thread {
    final AppExceptionHandler exception;

    ExceptionToastThread(AppExceptionHandler thisexception) {
        this.exception = thisexception;
    }

    @Override
    public void run() {
        Looper.prepare();
        ToastUtils.getInstance().showMessage(exception.context,
                "很抱歉，程序出现异常，即将退出。");
        Looper.loop();
    }
}
