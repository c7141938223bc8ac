/*
 * Drives the campus card app ("46") after a school login that stored only the student number, so
 * openCard answers the password check and waits for the balance. One test picks a date range on
 * two date dialogs and opens the records screen. It then sets a start after the end and expects a
 * dialog instead of a new screen. The other test changes the card password through the options
 * popup, checking the repeated and the old password. It then reports the card lost and feeds that
 * result back, so the card shows as unusable and both popup entries are hidden.
 */
package com.ralretec.microcampus.ui.campuscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.coursetable.CampusModules;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J26: the campus card (46): balance after the school login, records between two dates, password, loss. */
@RunWith(RobolectricTestRunner.class)
public class CampusCardTest {

    /**
     * Set by openCard, which each test calls first; text and pick read from it.
     */
    private CampusCardNewActivity card;

    private void openCard() throws Exception {
        Intent intent = CampusModules.open(CampusModules.login(null, null), "46");
        // setup() takes the card activity through create, start and resume before the password
        // check is answered.
        card = Robolectric.buildActivity(CampusCardNewActivity.class, intent).setup().get();
        // The login stored the student number only: the school asks for the password first.
        CampusModules.verify("2013210001", "stu001");
        // The balance text stays empty until the server answers, so non-empty text marks the card
        // as loaded.
        TestEnv.idleUntil(() -> text(R.id.campuscard_amount).length() > 0);
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Picks the start (1) or end (2) date on its date dialog (month from 0). */
    private void pick(int which, int year, int month, int day) {
        // which chooses the layout: 1 opens the start date, any other value the end date.
        card.findViewById(which == 1 ? R.id.startDate_layout : R.id.endDate_layout).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The positive button applies the date; waiting until the dialog closes lets the next pick
        // find its own dialog as the latest.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void balanceThenTheRecordsBetweenTwoDates() throws Exception {
        openCard();
        // Card number, state and balance go into one list so a single assert covers all three.
        assertEquals(List.of("900013210001", "正常", "56.8"), List.of(text(R.id.maincardId), text(R.id.campuscard_state), text(R.id.campuscard_amount)));

        // Months count from 0, so these picks give the range 2025-03-01 to 2025-03-10.
        pick(1, 2025, 2, 1);
        pick(2, 2025, 2, 10);
        card.findViewById(R.id.checkdetail_btn).performClick();
        CampusCardRecordNewActivity records = TestEnv.await(card, CampusCardRecordNewActivity.class);
        List<String> texts = TestEnv.texts(records.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("4条记录", "50.85")));
        // In the record screen's text order a row's time comes three texts after its amount, here
        // 9 March, inside the range.
        assertEquals("2025-03-09 11:58:30", texts.get(texts.indexOf("50.85") + 3));

        // A start after the end finds nothing: the card screen asks for the start date again.
        pick(1, 2025, 2, 20);
        card.findViewById(R.id.checkdetail_btn).performClick();
        // Waits until the latest dialog is showing and holds the confirm button text; its second
        // text is the message.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认"));
        assertTrue(TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1).startsWith("\t此起始日期无消费记录"));
        // No records screen is started for the empty range.
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void thePasswordChangeChecksTheOldOneAndTheLossStopsTheCard() throws Exception {
        openCard();
        // Calling onPrepareOptionsMenu with no menu is enough here to prepare menuPopup, whose
        // right entry opens the password change.
        card.onPrepareOptionsMenu(null);
        card.menuPopup.getContentView().findViewById(R.id.liner_right).performClick();
        CampusCardModifyPasswordActivity modify = TestEnv.follow(card, CampusCardModifyPasswordActivity.class);
        ((EditText) modify.findViewById(R.id.edittext_campus_card_old_password)).setText("111111");
        ((EditText) modify.findViewById(R.id.edittext_campus_card_new_password)).setText("222222");
        ((EditText) modify.findViewById(R.id.edittext_campus_card_renew_password)).setText("222223");
        // The repeat differs in its last digit, so the mismatch toast is checked at once, without
        // waiting for the server.
        modify.findViewById(R.id.button_campus_card_modify_password).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edittext_campus_card_renew_password)).setText("222222");
        modify.findViewById(R.id.button_campus_card_modify_password).performClick();
        // 111111 is not the current password: the error arrives from the server and the screen
        // stays open.
        TestEnv.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        ((EditText) modify.findViewById(R.id.edittext_campus_card_old_password)).setText("246810");
        // With 246810 as the old password the change goes through and the screen closes; the new
        // password is now 222222.
        modify.findViewById(R.id.button_campus_card_modify_password).performClick();
        TestEnv.idleUntil(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        card.onPrepareOptionsMenu(null);
        card.menuPopup.getContentView().findViewById(R.id.liner_left).performClick();
        Intent lossIntent = shadowOf(card).getNextStartedActivity();
        // The loss screen is built by hand from the started intent, and its result is fed back
        // below with receiveResult.
        CampusCardReportTheLossActivity loss = Robolectric.buildActivity(CampusCardReportTheLossActivity.class, lossIntent).setup().get();
        ((EditText) loss.findViewById(R.id.edittext_campus_card_report_the_loss_password)).setText("246810");
        loss.findViewById(R.id.button_campus_card_report_the_loss).performClick();
        // After the change the old password 246810 is rejected; 222222 is accepted next.
        TestEnv.idleUntil(() -> "查询密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) loss.findViewById(R.id.edittext_campus_card_report_the_loss_password)).setText("222222");
        loss.findViewById(R.id.button_campus_card_report_the_loss).performClick();
        TestEnv.idleUntil(loss::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(loss).getResultCode());

        // Handing the loss result back to the card screen is what makes it show the card as
        // unusable.
        shadowOf(card).receiveResult(lossIntent, Activity.RESULT_OK, null);
        TestEnv.idleUntil(() -> text(R.id.campuscard_state).equals("不可用"));
        card.onPrepareOptionsMenu(null);
        // Once the card is lost, both popup entries, loss and password change, are hidden.
        assertEquals(View.GONE, card.menuPopup.getContentView().findViewById(R.id.liner_left).getVisibility());
        assertEquals(View.GONE, card.menuPopup.getContentView().findViewById(R.id.liner_right).getVisibility());
    }
}
