package com.app.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.ralretec.microcampus.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J50, com.app.update: the BestPay plug-in's version check, and the download of its client from the billing host. */
@RunWith(RobolectricTestRunner.class)
public class PaymentUpdateTest {

    /** Starts the payment of an order as the top-up screen does, with no BestPay client installed; answers the upgrade dialog. */
    static Activity payWithoutClient() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        new PaymentUpdater("BP0001", "校园翼讯", "0001", "", "", "", "13800138000", "YX1", "YX1", "4950", "0", "50元翼讯卡", "1",
                "sig", shop, 20, 0).checkVersion();
        TestEnv.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "检测到您的手机尚未安装翼支付专业版，您需要下载安装后才能正常使用。"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shop;
    }

    @Test
    public void aDownloadThatKeepsFailingIsToldAfterItsRetries() throws Exception {
        // the billing host names a client package that is not there
        TestEnv.server().store.find("yixun_config", "name", "bestpay_client").put("url", "/nothing/bestpay.apk");
        Activity shop = payWithoutClient();
        TestEnv.idleUntil(() -> "下载失败！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        told.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(null, shadowOf(shop).getNextStartedActivity());
    }
}
