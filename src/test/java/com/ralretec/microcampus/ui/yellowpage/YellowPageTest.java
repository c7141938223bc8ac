/*
 * Tests the phone directory opened as campus app "8". Any kept copy of its file is forgotten
 * first, so each test starts from a download. One test walks the type buttons and checks that
 * choosing a number hands the system a dial intent with a tel: URI. The other refreshes three
 * times against the store: unchanged, with one type added, and with every row removed.
 */
package com.ralretec.microcampus.ui.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YellowPageTest {

    private YellowPageActivity page;

    @Before
    public void openFromCampusTab() throws Exception {
        MainTabActivity main = TestEnv.login();
        // Forgetting the kept file makes the first load come from the server, not from a file left
        // by an earlier test.
        CampusApps.forget(R.string.yellow_page_file);
        page = TestEnv.openCampusApp(main, "8", YellowPageActivity.class);
    }

    @Test
    public void typesNumbersAndACallHandedToTheDialer() {
        LinearLayout types = page.findViewById(R.id.typeBtn_list);
        TestEnv.idleUntil(() -> types.getChildCount() == 3);
        assertEquals(Arrays.asList("校内常用", "快递服务", "生活常用"), TestEnv.texts(types));
        ListView numbers = page.findViewById(R.id.number_list);
        assertEquals(3, numbers.getAdapter().getCount());
        // Item 2 of the first type dials its number. Choosing the second type then swaps the list
        // to that type's two numbers.
        shadowOf(numbers).performItemClick(2);
        assertEquals("tel:029-88166110", shadowOf(page).getNextStartedActivity().getDataString());

        types.getChildAt(1).performClick();
        assertEquals(2, numbers.getAdapter().getCount());
        shadowOf(numbers).performItemClick(0);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:95338", call.getDataString());
    }

    @Test
    public void refreshSendsTheKeptFilesDigestAndRebuildsOnlyWhenTheDirectoryChanged() {
        LinearLayout types = page.findViewById(R.id.typeBtn_list);
        TestEnv.idleUntil(() -> types.getChildCount() == 3);

        // The refresh sends the kept file's digest; with nothing changed the answer is "电话号码已是最新"
        // and the buttons stay as they are.
        TestEnv.tapAction(page);
        TestEnv.idleUntil(() -> "电话号码已是最新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, types.getChildCount());

        JSONObject bank = new JSONObject();
        bank.put("campusCode", "0101082");
        bank.put("orderId", 4);
        bank.put("name", "银证保险");
        bank.put("numberList", JSONArray.parseArray("[{\"name\":\"工商银行\",\"number\":\"95588\"}]"));
        // A fourth type changes the directory, so the next refresh rebuilds the buttons and shows
        // it fourth, with "更新完成".
        TestEnv.store().insert("yellow_pages", bank);
        TestEnv.tapAction(page);
        TestEnv.idleUntil(() -> types.getChildCount() == 4);
        assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
        assertEquals("银证保险", TestEnv.texts(types).get(3));

        // With every directory row removed, the refresh is answered with "暂无数据".
        TestEnv.store().remove("yellow_pages", row -> true);
        TestEnv.tapAction(page);
        TestEnv.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
