/*
 * Process-wide singleton that shows update prompts and starts APK downloads. Both show methods
 * return early while dialogShowing is set; otherwise they store the given context and build a
 * PromptDialog whose listener refers back to this manager. For MainTabActivity, the dialog is
 * shown only when the mainactivity_is_destroy preference is false. The listeners read context and
 * dialogShowing directly and clear the flag when a button is pressed. startDownload, called from
 * the download listener, checks unknown-source installs and mounted storage before starting
 * ApkDownloadDialog.
 */
package com.ralretec.microcampus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralretec.microcampus.appupdate.download.ApkDownloadDialog;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.util.ConnectivityUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

public class UpdateDialogManager {
    /**
     * Double-checked locking; volatile makes the published instance visible to other threads.
     */
    private static volatile UpdateDialogManager instance = null;
    /**
     * Overwritten by each show call that gets past the flag check; the listeners and startDownload
     * use the latest value.
     */
    Context context;
    /**
     * Set only when a prompt is actually shown. Only the prompt listeners clear it.
     */
    boolean dialogShowing = false;

    public static UpdateDialogManager getInstance() {
        if (instance == null) {
            synchronized (UpdateDialogManager.class) {
                if (instance == null) {
                    instance = new UpdateDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 强制更新对话框
     */
    public void showForceUpdateDialog(final Context context, String description) {
        // Returns before storing the context, so the visible prompt's listener keeps its context.
        if (this.dialogShowing) {
            return;
        }
        this.context = context;
        try {
            if (TextUtils.isEmpty(description)) {
                description = "强制更新：需更新到该版本方能正常使用“校园助手”";
            }
            PromptDialog promptDialog = new PromptDialog(this.context, this.context.getString(R.string.title_tip), description, this.context.getString(R.string.no), this.context.getString(R.string.yes));
            promptDialog.setMyDialogInterface(new UpdateConfirmListener(this));
            // When the preference blocks showing, the flag stays false, so a later call can try
            // again. show runs before the flag is set, so if it throws, the catch logs it and the
            // flag stays false.
            if ((this.context instanceof MainTabActivity)) {
                boolean destroy = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("mainactivity_is_destroy", false);
                if (!destroy) {
                    promptDialog.show();
                    this.dialogShowing = true;
                }
            } else {
                promptDialog.show();
                this.dialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新对话框
     */
    public void showUpdateDialog(final Context context, String description, final String apkUrl, final String apkName) {
        if (this.dialogShowing) {
            return;
        }
        this.context = context;
        try {
            if (TextUtils.isEmpty(description))
                description = this.context.getString(R.string.app_update_hasupdate);
            PromptDialog promptDialog = new PromptDialog(this.context, this.context.getString(R.string.app_update_new_title), description,
                    this.context.getString(R.string.no), this.context.getString(R.string.app_update_btn_download));
            promptDialog.setMyDialogInterface(new DownloadConfirmListener(this, apkUrl, apkName));
            if ((this.context instanceof MainTabActivity)) {
                boolean destroy = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("mainactivity_is_destroy", false);
                if (!destroy) {
                    promptDialog.show();
                    this.dialogShowing = true;
                }
            } else {
                promptDialog.show();
                this.dialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setAction("android.settings.SECURITY_SETTINGS");
            context.startActivity(intent);
        }
    };

    /**
     * Three outcomes: download when unknown sources are allowed and storage is mounted; a long
     * toast when storage is missing; otherwise a prompt leading to security settings.
     */
    void startDownload(String apkUrl, String apkName) {
        if (ConnectivityUtils.isUnknownSourcesEnabled(context)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                (new ApkDownloadDialog(context, apkUrl, apkName)).start();
            } else {
                ToastUtils.getInstance().showLongMessage(context, R.string.sdcard_error);
            }
        } else {
            //未开启“允许安装未知来源” 提示开启
            PromptDialog promptDialog = new PromptDialog(context, "提示", context.getString(R.string.app_update_check_settings), "取消", "设置");
            promptDialog.setMyDialogInterface(new SettingsOpenListener(this));
            promptDialog.show();
        }
    }

}
