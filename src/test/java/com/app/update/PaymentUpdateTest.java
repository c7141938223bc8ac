package com.app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.ralretec.microcampus.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.Uploads;

/** J50, com.app.update: the BestPay plug-in's version check, and the download of its client from the billing host. */
@RunWith(RobolectricTestRunner.class)
public class PaymentUpdateTest {

    /** Starts the payment of an order as the top-up screen does, with no BestPay client installed; answers the upgrade dialog. */
    static Activity payWithoutClient() throws Exception {
        TestEnv.server();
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
    public void missingClientIsDownloadedFromTheBillingHostAndHandedToTheInstaller() throws Exception {
        byte[] client = "PK bestpay client 3.2.0".getBytes("UTF-8");
        Uploads.FILES.put("bestpay.apk", client);
        Activity shop = payWithoutClient();
        TestEnv.idleUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent install = shadowOf(shop).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "bestpay.apk"), apk);
        assertArrayEquals(client, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aDownloadThatKeepsFailingIsToldAfterItsRetries() throws Exception {
        Uploads.FILES.remove("bestpay.apk");
        Activity shop = payWithoutClient();
        TestEnv.idleUntil(() -> "下载失败！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        told.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(null, shadowOf(shop).getNextStartedActivity());
    }
}
