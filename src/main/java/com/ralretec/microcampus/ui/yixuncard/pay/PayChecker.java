package com.ralretec.microcampus.ui.yixuncard.pay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.ralretec.zhangshangxiyou.R;

/**
 * Checks that the Alipay secure payment service is installed before an order goes to it. When it
 * is missing the user is told and the payment does not start.
 */
public class PayChecker {

    /** 支付宝安全支付服务的包名 */
    static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";

    private Activity activity;

    public PayChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean check() {
        try {
            activity.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            InfoDialogHelper.showInfo(activity, "提示", "未安装支付宝安全支付服务，请安装后再支付。",
                    R.drawable.yixun_infoicon);
            return false;
        }
    }
}
