package com.ralretec.microcampus.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralretec.microcampus.TestEnv;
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

    static PaymentActivity loaded(PaymentActivity a) {
        TestEnv.idleUntil(() -> a.paymentData != null && !TestEnv.texts(a.findViewById(R.id.textview_payment_user_name)).isEmpty());
        return a;
    }

    @Test
    public void campusTabShowsFeesDueTheirDetailAndPaymentsByDate() throws Exception {
        PaymentActivity a = loaded(CampusTab.open("35", PaymentActivity.class));
        assertTrue(TestEnv.texts(a.getWindow().getDecorView()).containsAll(List.of("张三", "学费", "1000", "住宿费", "0")));

        a.findViewById(R.id.button_payment_check_detail).performClick();
        PaymentDetailActivity detail = TestEnv.follow(a, PaymentDetailActivity.class);
        assertTrue(TestEnv.texts(detail.getWindow().getDecorView()).containsAll(List.of("1000元", "0元", "教材费", "350.5元")));

        TestEnv.tapAction(a);
        PaymentRecordActivity records = TestEnv.follow(a, PaymentRecordActivity.class);
        assertEquals(List.of("交费记录", "2025-10-08", "学费", "1000", "2025-09-01"), TestEnv.texts(records.getWindow().getDecorView()));
    }

    @Test
    public void withoutBillNoRowsAndWithoutPaymentsNoHistory() throws Exception {
        TestEnv.login();
        TestEnv.store().table("payment_fees").clear();
        TestEnv.store().table("payment_records").clear();
        PaymentActivity a = loaded(Robolectric.buildActivity(PaymentActivity.class).setup().get());
        assertEquals(View.GONE, a.findViewById(R.id.layout_payment_detail_two).getVisibility());
        TestEnv.tapAction(a);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
