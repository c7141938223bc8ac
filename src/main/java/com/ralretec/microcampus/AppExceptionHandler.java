/*
 * Serves two roles. Instances are checked exceptions carrying an error category byte, a status
 * code and a user-facing message; they are built through the static factories and turned into UI
 * by showError. The single shared instance is the uncaught-exception handler that MicroCampusApp
 * installs for the whole process. showError picks one outcome: a logout dialog, a forced-update
 * dialog, or a toast chosen by message or category. uncaughtException starts a toast thread and
 * then kills the process; it hands off to the earlier default handler only when the throwable is
 * null and such a handler exists.
 */
package com.ralretec.microcampus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.PromptDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;

/**
 * 应用异常处理类
 * <p/>
 * 处理因接口请求实体转换和网络请求产生的相关异常
 */
public class AppExceptionHandler extends Exception implements
        java.lang.Thread.UncaughtExceptionHandler {
    public final static String TAG = AppExceptionHandler.class.getSimpleName();

    /**
     * Category codes kept in type, which showErrorToast maps to toast text. Value 1, used by
     * create, has no constant and falls to the default toast branch.
     */
    private static final byte NETWORK_ERROR = 2;
    private static final byte HTTP_ERROR = 4;
    private static final byte JSON_ERROR = 5;
    private static final byte OTHER_ERROR = 6;
    private static final byte TIMEOUT_ERROR = 7;
    /**
     * 错误类型
     */
    private byte type;

    /** 错误状态码 */
    private int code;

    /** 错误消息 */
    private String message;

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Created when the class first loads. MicroCampusApp.onCreate loads it before registering it,
     * so defaultHandler captures the handler that was in place before, not this instance.
     */
    private static AppExceptionHandler instance = new AppExceptionHandler();

    private AppExceptionHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static AppExceptionHandler getInstance() {
        return instance;
    }

    private AppExceptionHandler(byte type, int code, String message,
                                Exception excp) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Uses category 1, so a call with an empty message ends in the generic default toast.
     */
    public static AppExceptionHandler create(int code, String message) {
        return new AppExceptionHandler((byte) 1, code, message, null);
    }

    public static AppExceptionHandler networkError() {
        return new AppExceptionHandler(NETWORK_ERROR, 0, "请检查网络是否可用。", null);
    }

    public static AppExceptionHandler unknownError(Exception excp) {
        return new AppExceptionHandler(OTHER_ERROR, 0, null, excp);
    }

    public static AppExceptionHandler timeoutError(Exception excp) {
        return new AppExceptionHandler(TIMEOUT_ERROR, 0, "校园助手君太忙啦，刷新试试!", excp);
    }

    /**
     * Mapping: a socket timeout becomes TIMEOUT_ERROR with preset text. An unknown host or refused
     * connection becomes type 4, the HTTP_ERROR value, with a null message. Anything else becomes
     * OTHER_ERROR. Only the timeout case carries a message, so the others reach showErrorToast.
     */
    public static AppExceptionHandler fromException(Exception exp) {
        if (exp instanceof SocketTimeoutException) {
            return timeoutError(exp);
        } else if ((exp instanceof UnknownHostException)
                || (exp instanceof ConnectException)) {
            return new AppExceptionHandler((byte) 4, 0, null, exp);
        } else if (exp instanceof HttpException) {
            return unknownError(exp);
        } else
            return unknownError(exp);
    }

    /**
     * Synchronized on this object. The status code is checked before the message. Code -1 shows a
     * non-cancelable logout dialog. Code 4 returns in every case and shows the update dialog only
     * when the top activity's package starts with this app's package.
     */
    public synchronized void showError() {
        printStackTrace();
        final Activity atyTop = AppManager.getAppManager().currentActivity();
        if (code == -1) {// 账号过期
            AppManager.getAppManager();
            // With no top activity, or with the welcome or login screen on top, control falls
            // through to the toast below.
            if ((atyTop != null) && !(atyTop instanceof WelcomeActivity)
                    && !(atyTop instanceof LoginActivity)) {
                PromptDialog promptDialog = new PromptDialog(atyTop, "提示",
                        "账号身份已过期,请重新登录.", "", "确定");
                promptDialog.setMyDialogInterface(new LogoutDialogListener(this,
                        atyTop));
                promptDialog.setCancelable(false);
                // Gives the dialog the system alert window type, so it is placed at that window
                // layer rather than as an ordinary activity window.
                promptDialog.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                promptDialog.show();
                return;
            }
        } else if (code == 4) {// 强制更新
            final String packageName = MicroCampusApp.getInstance()
                    .getPackageName();
            if ((atyTop != null)
                    && (!TextUtils.isEmpty(packageName))
                    && (atyTop.getComponentName().getPackageName()
                    .startsWith(packageName))) {
                UpdateDialogManager.getInstance().showForceUpdateDialog(atyTop,
                        message);
            }
            return;
        }
        // An explicit message wins. For example, timeoutError's preset text is toasted directly
        // without consulting type.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.getInstance().showMessage(MicroCampusApp.getAppContext(),
                    message);
        } else {
            showErrorToast();
        }
    }

    /**
     * Set by MicroCampusApp.onCreate before the handler is installed; ExceptionToastThread reads
     * it for its toast.
     */
    Context context;

    /**
     * Only TIMEOUT_ERROR gets distinct text. JSON, HTTP, OTHER and every unlisted type, including
     * 1 and NETWORK_ERROR, show the same generic failure text.
     */
    private void showErrorToast() {
        switch (type) {
            case JSON_ERROR:
            case HTTP_ERROR:
            case OTHER_ERROR:
                ToastUtils.getInstance().showMessage(
                        MicroCampusApp.getAppContext(), "请求失败，请稍后再试。");
                break;
            case TIMEOUT_ERROR:
                ToastUtils.getInstance().showMessage(
                        MicroCampusApp.getAppContext(), "校园助手君太忙啦，刷新试试!");
                break;
            default:
                ToastUtils.getInstance().showMessage(
                        MicroCampusApp.getAppContext(), "请求失败，请稍后再试。");
                break;
        }
    }

    /**
     * For a non-null throwable, handleCrash returns true, so the process is killed right after the
     * toast thread starts. The earlier handler runs only for a null throwable.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleCrash(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Returns false only for null. Otherwise it starts the crash toast thread, prints the trace
     * and reports the crash as handled.
     */
    private boolean handleCrash(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 使用Toast来显示异常信息
        new ExceptionToastThread(this).start();

        ex.printStackTrace();

        return true;
    }
}
