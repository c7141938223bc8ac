/*
 * Robolectric tests cover the points mall reached from the me tab. openMall logs in, enters the
 * mall and waits until the first page of ten goods and the point info have both loaded. exchange
 * opens a goods page by name, checks the confirm text and confirms. answer finds the prompt the
 * server's reply raises, and text reads that prompt's message. The tests check the point count,
 * the exchange list, the records, refusals and the level page.
 */
package com.ralretec.microcampus.ui.integralmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.MeSteps;
import com.ralretec.microcampus.ui.integralmall.model.GoodItem;
import com.ralretec.microcampus.ui.integralmall.model.PointRecord;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** J34: the points mall from the me tab: goods, exchanging for points, my exchanges, point records, my level. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallTest {

    static IntegralMallActivity openMall() throws IOException {
        MainTabActivity main = TestEnv.login();
        IntegralMallActivity mall = MeSteps.entry(main, R.id.layout_integral, IntegralMallActivity.class);
        // The points text depends on integralInfo, so the wait covers both it and the ten goods.
        TestEnv.idleUntil(() -> mall.adapter.getCount() == 10 && mall.integralInfo != null);
        return mall;
    }

    static String points(IntegralMallActivity mall) {
        return ((TextView) mall.findViewById(R.id.jifen_count_text)).getText().toString();
    }

    /** Opens a goods item's page and confirms its exchange; returns the text of the dialog that answers. */
    static String exchange(IntegralMallActivity mall, String goods) {
        // The row is chosen by goods name, so the order of goods does not matter.
        CampusApps.clickRow(mall.listView.getRefreshableView(), item -> ((GoodItem) item).getGoodName().equals(goods));
        IntegralExchangeDetailActivity detail = TestEnv.follow(mall, IntegralExchangeDetailActivity.class);
        detail.findViewById(R.id.exchange_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text embeds the point cost shown on the detail page.
        assertEquals("确认要用" + detail.point + "积分兑换" + goods + "?", text(confirm));
        confirm.findViewById(R.id.ok_btn).performClick();
        // The reply arrives asynchronously, so the test waits until a second prompt is shown.
        TestEnv.idleUntil(() -> answer(confirm) != null);
        return text(answer(confirm));
    }

    /** The prompt shown after confirm (the mall's loading dialog may show later). */
    static Dialog answer(Dialog confirm) {
        Dialog answer = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The loop keeps the last PromptDialog other than confirm, so a later prompt replaces
            // an earlier one; with none the result is null, which is what the wait in exchange
            // polls for.
            answer = dialog instanceof PromptDialog && dialog != confirm ? dialog : answer;
        }
        return answer;
    }

    static String text(Dialog prompt) {
        return ((TextView) prompt.findViewById(R.id.tip_content1_text)).getText().toString();
    }

    @Test
    public void exchangeTakesThePointsAndShowsInMyExchangesAndRecords() throws IOException {
        IntegralMallActivity mall = openMall();
        // The user starts with 130 points.
        assertEquals("130", points(mall));
        assertTrue(CampusApps.page(mall.adapter.getDatas().get(0).getDetailUrl()).contains("<h3>电影票</h3>"));

        assertEquals("兑换码：DH0004002", exchange(mall, "保温杯"));
        // The cup costs 60 points: 130 − 60 = 70, shown once the mall reloads its point info.
        TestEnv.idleUntil(() -> points(mall).equals("70"));
        assertEquals(19, TestEnv.store().find("integral_goods", "id", 4).getIntValue("residualCount"));

        mall.findViewById(R.id.actionbar_action_view).performClick();
        IntegralMyExchangeActivity mine = TestEnv.follow(mall, IntegralMyExchangeActivity.class);
        // The new exchange joins one already held, so there are two, newest first.
        TestEnv.idleUntil(() -> mine.adapter.getCount() == 2);
        assertEquals("兑换码：DH0004002", mine.adapter.getDatas().get(0).getExchangeInfo());
        assertEquals("校园明信片", mine.adapter.getDatas().get(1).getGoodName());

        mall.findViewById(R.id.jifen_detail_btn).performClick();
        IntegralDetailActivity records = TestEnv.follow(mall, IntegralDetailActivity.class);
        TestEnv.idleUntil(() -> records.adapter.getCount() > 0);
        // The newest record is first.
        PointRecord last = records.adapter.getDatas().get(0);
        assertEquals("兑换：保温杯", last.getTitle());
        View row = records.adapter.getView(0, null, records.integralListView.getRefreshableView());
        // The record shows the cost as a negative number.
        assertEquals("-60", ((TextView) row.findViewById(R.id.record_number_text)).getText().toString());
    }

    /** Too few points: the server refuses with its message and keeps the points; a sold-out item offers no exchange. */
    @Test
    public void refusedExchangesKeepThePoints() throws IOException {
        IntegralMallActivity mall = openMall();
        assertEquals("积分不足，兑换需要500积分，您当前有130积分", exchange(mall, "移动电源"));
        // A refused exchange adds no row, so the table keeps its single row.
        assertEquals(1, TestEnv.store().table("integral_exchanges").size());

        // The load-more text sits inside the footer, and the footer takes the click.
        View footer = (View) mall.loadMoreText.getParent();
        footer.performClick();
        // The second page brings the total to 12, which includes the sold-out umbrella.
        TestEnv.idleUntil(() -> mall.adapter.getCount() == 12);
        CampusApps.clickRow(mall.listView.getRefreshableView(), item -> ((GoodItem) item).getGoodName().equals("雨伞"));
        IntegralExchangeDetailActivity soldOut = TestEnv.follow(mall, IntegralExchangeDetailActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        soldOut.findViewById(R.id.exchange_btn).performClick();
        // The same dialog is still the latest, so a sold-out item opens no confirm.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** My level, from the me tab, follows the sign-ins; the member image opens the member page. */
    @Test
    public void myLevelCountsSignIns() throws IOException {
        MyLevelActivity level = MeSteps.entry(TestEnv.login(), R.id.layout_level, MyLevelActivity.class);
        TestEnv.idleUntil(() -> level.levelData != null);
        assertEquals("Lv2", ((TextView) level.findViewById(R.id.level_text)).getText().toString());
        // Lv2 with four sign-ins left, as this user's sign-ins give it.
        assertEquals("您距离升级还需4次签到", ((TextView) level.findViewById(R.id.remain_text)).getText().toString());
        assertEquals(View.VISIBLE, level.findViewById(R.id.vip_icon).getVisibility());
        level.findViewById(R.id.feiyoung_image).performClick();
        Intent page = shadowOf(level).getNextStartedActivity();
        assertEquals(WebViewBaseActivity.class.getName(), page.getComponent().getClassName());
        // The member page URL is passed in the web view's URL extra.
        assertTrue(CampusApps.page(page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")).contains("会员详情"));
    }
}
