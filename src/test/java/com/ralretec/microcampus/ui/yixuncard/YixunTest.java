/*
 * Tests card top-up opened as campus app "20". open() waits for the amount spinner, and order()
 * presses the order button and answers whichever dialog shows the requested button. payWay() picks
 * a payment radio and confirms, and installBestPay() registers the payment client's package so
 * that payment way can start billing. The tests follow an order that comes back unpaid and is
 * later cancelled, records with paging and clearing, and a sold-out card's reminder. They also
 * cover each payment way without its client, including the downloaded package, and a campus with
 * no top-up.
 */
package com.ralretec.microcampus.ui.yixuncard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.chinatelecom.bestpayclientlite.PaymentActivity;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.wisdomorientation.CampusTab;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.zip.ZipFile;

/** J32: card top-up: order, the BestPay billing stand-in (always unpaid) and its client's download, the unpaid order, records. */
@RunWith(RobolectricTestRunner.class)
public class YixunTest {

    static YixunActivity open() throws Exception {
        YixunActivity a = CampusTab.open("20", YixunActivity.class);
        // The amounts come from the server; once the spinner has an adapter they have arrived and
        // an order can be placed.
        TestEnv.idleUntil(() -> ((Spinner) a.findViewById(R.id.yixuncard_money)).getAdapter() != null);
        return a;
    }

    /** Presses 生成订单 and answers the order dialog that comes with the button of the given id. */
    static List<String> order(YixunActivity a, int button) {
        // Remembering the current dialog lets the wait tell a new dialog from an old one that
        // getLatestDialog still returns.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.yixuncard_order).performClick();
        // The order dialog and the unpaid-order dialog offer different buttons. The server's
        // answer decides which one appears, so the wait is for the requested button to show.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(button) != null
                && ShadowDialog.getLatestDialog().findViewById(button).isShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Texts are read before the click, since answering may dismiss the dialog.
        List<String> texts = TestEnv.texts(dialog.getWindow().getDecorView());
        dialog.findViewById(button).performClick();
        return texts;
    }

    static void payWay(int radio) {
        Dialog way = ShadowDialog.getLatestDialog();
        way.findViewById(radio).performClick();
        way.findViewById(R.id.sure_button).performClick();
    }

    /**
     * Registers the client's package with the package manager so the app finds it installed. Its
     * version name matches the one in the package downloaded in eachPayWayNeedsItsClientApp.
     */
    static void installBestPay(Activity a) {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.chinatelecom.bestpayclientlite";
        client.versionName = "3.2.0";
        client.applicationInfo = new ApplicationInfo();
        client.applicationInfo.packageName = client.packageName;
        shadowOf(a.getPackageManager()).installPackage(client);
    }

    @Test
    public void orderPaidWithBestPayStaysUnpaidAndIsCancelledLater() throws Exception {
        YixunActivity a = open();
        assertTrue(TestEnv.texts(a.getWindow().getDecorView()).containsAll(List.of("长安校区", "50元翼讯卡")));
        installBestPay(a);
        List<String> details = order(a, R.id.ok_btn);
        assertTrue(details.toString(), details.containsAll(List.of("订单详情", "卡类型：长安校区50元翼讯卡\n面额为：50元\n售价为：49.5元")));
        payWay(R.id.radioButton2);
        // Request code 20 marks the billing start. Peeking leaves that entry queued for the next
        // line to take.
        TestEnv.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult().requestCode == 20);
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        // The amount is in hundredths of a yuan: the 49.5元 sale price times 100 gives 4950.
        assertEquals("4950", pay.intent.getStringExtra("TXNAMOUNT"));
        String outSn = pay.intent.getStringExtra("ORDERID");

        // Billing is built from the very intent the app sent, and its result is delivered by hand.
        // The stored order then turns PAY_FAILED.
        PaymentActivity billing = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        shadowOf(a).receiveResult(pay.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        JSONObject placed = TestEnv.store().find("yixun_orders", "outSn", outSn);
        TestEnv.idleUntil(() -> "PAY_FAILED".equals(placed.getString("status")));
        TestEnv.tapAction(a);
        YixunRecordActivity records = TestEnv.follow(a, YixunRecordActivity.class);
        TestEnv.idleUntil(() -> records.adapter != null);
        assertEquals("only the two paid before", 2, records.records.size());

        // With that order still unpaid, ordering again brings the unpaid-order dialog. Its cancel
        // button turns the stored order CANCELLED and names its outSn.
        List<String> unpaid = order(a, R.id.cancel_btn);
        assertTrue(unpaid.toString(), unpaid.containsAll(List.of("您有未付款订单", "取消订单", "确认付款")));
        TestEnv.idleUntil(() -> TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单" + outSn + "已取消"));
        assertEquals("CANCELLED", placed.getString("status"));
    }

    @Test
    public void recordsListOnlyPaidTradesOpenOneAndAreCleared() throws Exception {
        YixunActivity a = open();
        TestEnv.tapAction(a);
        YixunRecordActivity r = TestEnv.follow(a, YixunRecordActivity.class);
        TestEnv.idleUntil(() -> r.adapter != null);
        // These are the two seeded paid orders. The 50元 card shows 消费49.5元 because its sale price
        // is below its face value.
        assertEquals(List.of("30元翼讯卡", "50元翼讯卡"), List.of(r.records.get(0).getSubject(), r.records.get(1).getSubject()));
        assertTrue(TestEnv.texts(r.getWindow().getDecorView()).containsAll(List.of("消费30元", "消费49.5元")));

        shadowOf(r.listView).performItemClick(0);
        YixunResultActivity card = TestEnv.follow(r, YixunResultActivity.class);
        assertTrue(TestEnv.texts(card.getWindow().getDecorView()).containsAll(List.of("2025083000002", "8602300000", "660417")));

        // Menu item 1 asks to clear the records, and ok_btn confirms. A newly built records screen
        // then shows the empty tip, so the clearing reached the store and not just the list.
        shadowOf(r).clickMenuItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TestEnv.idleUntil(() -> r.records.isEmpty());
        assertEquals("清空交易记录", ShadowToast.getTextOfLatestToast());
        YixunRecordActivity again = Robolectric.buildActivity(YixunRecordActivity.class).setup().get();
        TestEnv.idleUntil(() -> "暂无交易记录".equals(again.emptyTipView.getText().toString()));
    }

    @Test
    public void recordsPageOnWithoutRepeats() throws Exception {
        TestEnv.login();
        for (int i = 0; i < 11; i++) {
            // Each copy is built from row 1 through a JSON round trip, so the stored row itself is
            // untouched. Removing id lets insert give the copy a new one, and each copy gets its
            // own outSn.
            JSONObject paid = JSONObject.parseObject(TestEnv.store().find("yixun_orders", "id", 1).toJSONString());
            paid.remove("id");
            paid.put("outSn", "YX2000" + i);
            TestEnv.store().insert("yixun_orders", paid);
        }
        YixunRecordActivity r = Robolectric.buildActivity(YixunRecordActivity.class).setup().get();
        TestEnv.idleUntil(() -> r.records.size() == 10);
        r.footerView.performClick();
        TestEnv.idleUntil(() -> r.records.size() > 10);
        // 2 seeded plus 11 inserted make 13 paid trades. The second page must add the last three
        // without repeating any of the first ten, so all 13 trade numbers are distinct.
        assertEquals(13, r.records.stream().map(TradeNotification::getOutTradeNo).distinct().count());
    }

    @Test
    public void soldOutCardOffersAReminder() throws Exception {
        YixunActivity a = open();
        ((Spinner) a.findViewById(R.id.yixuncard_money)).setSelection(1);
        TestEnv.idleUntil(() -> ((Spinner) a.findViewById(R.id.yixuncard_money)).getSelectedItemPosition() == 1);
        List<String> tip = order(a, R.id.ok_btn);
        assertTrue(tip.toString(), tip.containsAll(List.of("100元翼讯卡已售完，是否在到货时提醒您？", "提醒补卡")));
        TestEnv.idleUntil(() -> "100元翼讯卡到货后将提醒您".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001", TestEnv.store().find("yixun_reminders", "cardSn", "XY01-100").getString("userId"));
    }

    @Test
    public void eachPayWayNeedsItsClientApp() throws Exception {
        YixunActivity a = open();
        order(a, R.id.ok_btn);
        // With no client installed, radioButton1's way shows its message at once, while
        // radioButton2's check answers later, hence the wait there.
        payWay(R.id.radioButton1);
        assertEquals("未安装支付宝安全支付服务，请安装后再支付。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        order(a, R.id.ok_btn);
        payWay(R.id.radioButton2);
        TestEnv.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString().equals("检测到您的手机尚未安装翼支付专业版，您需要下载安装后才能正常使用。"));

        // the client's package is downloaded from the server and handed to the installer
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted external storage lets the download go ahead. The positive button starts it, and
        // an install intent follows once the file is saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is opened as a zip, and its release.json must carry version 3.2.0.
        try (ZipFile apk = new ZipFile(install.getData().getPath())) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("release.json")).readAllBytes(), "UTF-8").contains("\"version\":\"3.2.0\""));
        }
    }

    @Test
    public void campusWithoutTopUpIsToldSoAndLeft() throws Exception {
        TestEnv.login();
        TestEnv.store().table("yixun_campuses").clear();
        // With the top-up campus table emptied, the screen shows the not-available dialog, and its
        // button finishes the activity.
        YixunActivity a = Robolectric.buildActivity(YixunActivity.class).setup().get();
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您所在的学校暂未开通翼讯卡充值"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(a.isFinishing());
    }
}
