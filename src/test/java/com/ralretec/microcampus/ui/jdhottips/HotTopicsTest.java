/*
 * A single Robolectric test opens the hot topics app (42) and checks its list of titles and
 * sources. It taps a topic to open the web view at that topic's URL, then empties the store and
 * refreshes to get the no-topics toast.
 */
package com.ralretec.microcampus.ui.jdhottips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HotTopicsTest {

    @Test
    public void topicsOfTheCampusNewestFirstOpenOneAndRefreshToNone() throws Exception {
        HotTopicsActivity page = TestEnv.openCampusApp("42", HotTopicsActivity.class);
        ListView list = page.findViewById(R.id.listview_hot_topics);
        TestEnv.idleUntil(() -> list.getAdapter() != null);
        // The texts alternate title and source, so four texts cover the first two topics.
        assertEquals(Arrays.asList("运动会报名开始", "体育部", "食堂新开窗口", "校园网"), TestEnv.texts(list).subList(0, 4));

        // Position 1 opens T1, the topic with the canteen title.
        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestEnv.LOCAL_URL + "/web/topics/T1", web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
        assertTrue(CampusApps.page(web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")).contains("<dd>食堂新开窗口</dd>"));

        // Removing every row makes the refresh come back empty.
        TestEnv.store().remove("hot_topics", row -> true);
        TestEnv.tapAction(page);
        TestEnv.idleUntil(() -> "暂无热门话题".equals(ShadowToast.getTextOfLatestToast()));
    }
}
