/*
 * Checks the payment screen: each test reaches PaymentActivity and waits on it through loaded,
 * then asserts the texts it shows. The first test opens it from the campus tab, then follows the
 * detail button to PaymentDetailActivity and the action button to PaymentRecordActivity. The
 * second test logs in a second student who must pass the campus dialog and verification first.
 * Both the second and third tests change the shared TestEnv store, either before login or by
 * clearing the fee table, and then assert which rows are hidden.
 */
package com.ralretec.microcampus.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.account.AccountSteps;
import com.ralretec.microcampus.ui.coursetable.CampusModules;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.wisdomorientation.CampusTab;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J33: payments: the fees still due, their detail, and the payments made by date. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Waits for two things: the loaded paymentData and a non-empty user-name text view. Asserting
     * on the window's texts any earlier would race the asynchronous load. The same activity is
     * returned so the call can wrap any opening helper.
     */
    static PaymentActivity loaded(PaymentActivity a) {
        TestEnv.idleUntil(() -> a.paymentData != null && !TestEnv.texts(a.findViewById(R.id.textview_payment_user_name)).isEmpty());
        return a;
    }

    @Test
    public void campusTabShowsFeesDueTheirDetailAndPaymentsByDate() throws Exception {
        PaymentActivity a = loaded(CampusTab.open("35", PaymentActivity.class));
        // containsAll only checks that the texts are present, not their order. "0" is the
        // dormitory fee still due.
        assertTrue(TestEnv.texts(a.getWindow().getDecorView()).containsAll(List.of("张三", "学费", "1000", "住宿费", "0")));

        a.findViewById(R.id.button_payment_check_detail).performClick();
        PaymentDetailActivity detail = TestEnv.follow(a, PaymentDetailActivity.class);
        assertTrue(TestEnv.texts(detail.getWindow().getDecorView()).containsAll(List.of("1000元", "0元", "教材费", "350.5元")));

        // The record list is compared with assertEquals, so both the count and the order of its
        // texts matter: the title, then each date with its fee lines.
        TestEnv.tapAction(a);
        PaymentRecordActivity records = TestEnv.follow(a, PaymentRecordActivity.class);
        assertEquals(List.of("交费记录", "2025-10-08", "学费", "1000", "2025-09-01"), TestEnv.texts(records.getWindow().getDecorView()));
    }

    @Test
    public void withoutBillNoRowsAndWithoutPaymentsNoHistory() throws Exception {
        // the second student, verified from the campus tab, owes one fee: every fee kind of the campus is listed
        MainTabActivity main = TestEnv.login("13800138001", "654321");
        TestEnv.tapCampusApp(main, "35");
        // The campus app first shows a dialog whose OK button leads on to the school verification
        // that follows.
        AccountSteps.awaitDialog(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
        CampusModules.verify("2013210002", "stu002");
        PaymentActivity one = loaded(TestEnv.await(main, PaymentActivity.class));
        assertTrue(TestEnv.texts(one.getWindow().getDecorView()).containsAll(List.of("李四", "学费", "5000", "住宿费", "0")));
        TestEnv.tapAction(one);
        // For a student without payment records, the action button starts no activity.
        assertNull(shadowOf(one).getNextStartedActivity());

        // With the fee table emptied, a freshly built activity is expected to hide its second
        // detail row.
        TestEnv.store().table("payment_fees").clear();
        PaymentActivity a = loaded(Robolectric.buildActivity(PaymentActivity.class).setup().get());
        assertEquals(View.GONE, a.findViewById(R.id.layout_payment_detail_two).getVisibility());
    }

    @Test
    public void aSingleFeeKindShowsOneRowOnly() throws Exception {
        MainTabActivity main = TestEnv.login(store -> {
            // The seeding callback runs before login. It keeps only the 学费 fee and only the
            // payment records whose feeId is "1", leaving a single fee kind.
            store.remove("payment_fees", f -> !"学费".equals(f.getString("name")));
            store.remove("payment_records", p -> !"1".equals(p.getString("feeId")));
        });
        TestEnv.tapCampusApp(main, "35");
        PaymentActivity a = loaded(TestEnv.follow(main, PaymentActivity.class));
        assertTrue(TestEnv.texts(a.getWindow().getDecorView()).containsAll(List.of("张三", "学费", "1000")));
        // With one fee kind, the third detail row stays GONE.
        assertEquals(View.GONE, a.findViewById(R.id.layout_payment_detail_three).getVisibility());
    }
}
