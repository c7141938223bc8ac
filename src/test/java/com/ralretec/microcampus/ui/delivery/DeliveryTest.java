/*
 * Tests the parcel query module that campus app 23 opens. A query with the first company shows the
 * stub server's tracking steps, is saved to delivery_records and can be opened again from the
 * records screen, which shows the same steps in a dialog. An empty number is refused with a toast,
 * and a number not found with the chosen company shows a message and leaves nothing stored.
 */
package com.ralretec.microcampus.ui.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /**
     * The exact text the result view must show: each step a time line and a text line, steps
     * separated by a blank line.
     */
    static final String STEPS = "2015-10-09 08:00:00\n快件已从西安转运中心发出\n\n2015-10-10 09:30:00\n快件正在派送中\n\n"
            + "2015-10-10 18:20:00\n已签收，签收人：本人";

    @Test
    public void aParcelQueriedByCompanyAndNumberIsKeptInTheRecords() throws Exception {
        DeliveryActivity page = TestEnv.openCampusApp("23", DeliveryActivity.class);
        // The number is padded with spaces, yet the stored record later shows it without them.
        TextView result = query(page, 0, " SF1001 ");
        TestEnv.idleUntil(() -> result.getText().length() > 0);
        assertEquals(STEPS, result.getText().toString());

        // The record is written asynchronously, so the records screen opens only once the store
        // holds it.
        TestEnv.idleUntil(() -> !TestEnv.store().table("delivery_records").isEmpty());
        TestEnv.tapAction(page);
        DeliveryHistoryRecordActivity records = TestEnv.follow(page, DeliveryHistoryRecordActivity.class);
        ListView list = records.findViewById(R.id.delivery_history_list);
        TestEnv.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The first two texts of a record row are the company and the number.
        assertEquals(Arrays.asList("顺丰速运", "SF1001"), TestEnv.texts(list.getAdapter().getView(0, null, list)).subList(0, 2));

        // Tapping the record brings up a dialog that again holds the full step text.
        shadowOf(list).performItemClick(0);
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(STEPS));
    }

    @Test
    public void aNumberNotFoundIsToldAndNotKept() throws Exception {
        DeliveryActivity page = TestEnv.openCampusApp("23", DeliveryActivity.class);
        // An empty number ends in a toast and no query.
        query(page, 0, "");
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());

        // Company item 2 has no record of this number.
        TextView result = query(page, 2, "SF1001");
        TestEnv.idleUntil(() -> result.getText().length() > 0);
        assertEquals("没有找到该单号的物流信息，请检查单号和快递公司", result.getText().toString());

        TestEnv.tapAction(page);
        DeliveryHistoryRecordActivity records = TestEnv.follow(page, DeliveryHistoryRecordActivity.class);
        View empty = records.findViewById(R.id.delivery_history_empty);
        TestEnv.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view showing and an empty store show nothing was kept.
        assertTrue(TestEnv.store().table("delivery_records").isEmpty());
    }

    /** Picks company number company, types number and presses query; the result view. */
    private static TextView query(DeliveryActivity page, int company, String number) {
        ((Spinner) page.findViewById(R.id.delivery_company)).setSelection(company);
        ((EditText) page.findViewById(R.id.delivery_number)).setText(number);
        // The query runs asynchronously; callers wait for the returned view's text.
        page.findViewById(R.id.delivery_query).performClick();
        return page.findViewById(R.id.delivery_result);
    }
}
