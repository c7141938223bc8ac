/*
 * Carries an API error as a type byte, a numeric code and a message, built through the four static
 * factories, and turns it into UI feedback. handle(context) first dispatches on the type to a
 * toast or dialog. Only when that step reports not handled and the code is 401 does it call
 * SystemUiUtils.showExpiredDialog and show a non-cancelable dialog whose button logs out. The same
 * class also acts as a thread crash handler that reacts only to main-thread crashes, by starting a
 * RestartThread and then killing the process.
 */
package com.ralretec.microcampus.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.util.Logger2;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.MessageDialog;

public class ApiException extends Exception implements Thread.UncaughtExceptionHandler {

    public byte getExType() {
        return exType;
    }

    public void setExType(byte exType) {
        this.exType = exType;
    }


    /**
     * Code type: dispatch shows a toast unless the code is 401, which falls through to the 401
     * dialog in handle.
     */
    public static ApiException createCodeException(int code) {
        return new ApiException((byte) EX_TYPE_CODE, code, null, null);
    }

    public static ApiException createException(int code, String msg) {
        return new ApiException(ApiException.EX_TYPE_SERVER, code, msg, null);
    }

    public static ApiException createMessageException(String msg) {
        return new ApiException((byte) EX_TYPE_MESSAGE, 0, msg, null);
    }

    public static ApiException createNetworkException() {
        return new ApiException((byte) EX_TYPE_NETWORK, 0, "请检查网络是否可用。", null);
    }

    public static final byte EX_TYPE_CODE = 3;

    public static final byte EX_TYPE_SERVER = 1;

    public static final byte EX_TYPE_MESSAGE = 4;

    public static final byte EX_TYPE_NETWORK = 2;

    private byte exType;

    private int exCode;

    private String exMessage;

    private ApiException(byte exType, int exCode, String exMessage, Exception e) {
        this.exType = exType;
        this.exCode = exCode;
        this.exMessage = exMessage;
    }

    public int getExCode() {
        return exCode;
    }

    public void setExCode(int exCode) {
        this.exCode = exCode;
    }

    public String getExMessage() {
        return exMessage;
    }

    public void setExMessage(String exMessage) {
        this.exMessage = exMessage;
    }

    Context context;

    /**
     * Returns whether the type-specific step showed something. Example: createCodeException(401)
     * makes showTokenToast return false, so the 401 dialog appears; createException(401, msg) is
     * shown as a server toast, returns true and skips it.
     */
    public boolean handle(Context context) {
        this.printStackTrace();
        boolean handled = dispatchByType(context);
        if (!handled && exCode == 401) {
            SystemUiUtils.showExpiredDialog(context);
            new MessageDialog.Builder(context).setCancelable(false).setMessage("账号身份已过期,请重新登录.")
                    .setPositiveButton("", new ReloginClickListener(this, context)).create().show();
        }
        return handled;
    }

    private boolean dispatchByType(Context context) {
        boolean handled = false;
        // Network and message types always count as handled; an unrecognised type is never
        // handled.
        switch (exType) {
            case EX_TYPE_NETWORK:
                handled = showEmptyToast(context);
                break;
            case EX_TYPE_CODE:
                handled = showTokenToast(context);
                break;
            case EX_TYPE_MESSAGE:
                showServiceDialog(context);
                handled = true;
                break;
            case EX_TYPE_SERVER:
                handled = showMessage(context);
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean showMessage(Context context) {
        boolean handled = false;
        // These codes get no toast and return false, leaving them to the 401 check in handle,
        // which they do not match.
        if (exCode == 10012 ||
                exCode == 10013 ||
                exCode == 10012) {
        } else {
            ToastUtils.getInstance().showMessage(context, exMessage);
            handled = true;
        }
        return handled;
    }

    private boolean showEmptyToast(Context context) {
        boolean handled = false;
        ToastUtils.getInstance().showMessage(context, "");
        handled = true;
        return handled;
    }

    private void showServiceDialog(Context context) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage("为了保证您享受到优质的服务" + exMessage);
        builder.setPositiveButton("", new ServiceDialogClickListener(this, context));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        // A system alert window type lets the dialog show apart from any activity window; on
        // Android this needs the system alert window permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    private boolean showTokenToast(Context context) {
        boolean handled = false;
        if (exCode != 401) {
            ToastUtils.getInstance().showMessage(context, "");
            handled = true;
        }
        return handled;
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // Crashes on any thread other than the main one are ignored after printing.
        if (Looper.getMainLooper().getThread() == thread) {
            ex.printStackTrace();
        } else {
            return;
        }

        Logger2.log("CrashHandler", "ui thread crash");

        // The process is killed only after this thread is started, the activities are finished and
        // a three-second sleep has passed.
        new RestartThread(this).start();

        try {
            AppManager.getAppManager().finishAllActivities();
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        // 退出程序
        AppManager.getAppManager().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
