/*
 * Checks the main screen's drawer against the stub server. It covers the signed-in user's name,
 * the fetched list of e-papers, the pages that a paper entry and the laorenLayout link open, the
 * replacement of a shorter stored paper list, and the first back press only warning. Each test
 * builds MainActivity directly with Robolectric and waits for background loads with await.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTestCase;

public class MainActivityTest extends ServerTestCase {

    @Before
    public void device() {
        Context app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void drawerShowsTheUserAndThePapersAndOpensTheirPages() {
        signIn("10001", "13800000001", "张小南");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("张小南", main.nameText.getText().toString());
        // Papers load in the background. The layout holds exactly two entries once the server's
        // list has been applied.
        await(() -> main.paperLayout.getChildCount() == 2);
        // Each entry is a ViewGroup whose second child is its name text, so child 1 of entry 1 is
        // the second paper's title.
        assertEquals("周末电子报", ((TextView) ((ViewGroup) main.paperLayout.getChildAt(1)).getChildAt(1)).getText().toString());

        main.paperLayout.getChildAt(1).performClick();
        Intent paper = shadowOf(main).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), paper.getComponent().getClassName());
        // The paper page is opened by its address in the "url" extra, built on the stub server's
        // base address.
        assertEquals(server().baseUrl() + "weixin/article.html?id=108", paper.getStringExtra("url"));

        main.laorenLayout.performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals("乐龄生活", link.getStringExtra("title"));
        assertEquals(main.getString(com.gznsnews.privinia.R.string.text_laoren_news_url), link.getStringExtra("url"));
    }

    @Test
    public void fetchedPapersReplaceTheShorterStoredList() {
        Context app = RuntimeEnvironment.getApplication();
        // One paper is stored first, so the server's two-paper list is longer and should replace
        // it. commit writes synchronously, so the value is in place before the activity reads it.
        app.getSharedPreferences("paper", 0).edit().putString("paper", "[{\"icon\":\"" + server().baseUrl()
                + "images/paper1.png\",\"name\":\"社区电子报\",\"url\":\"" + server().baseUrl() + "weixin/article.html?id=101\"}]").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stored JSON gaining the second paper's name shows that the fetched list was saved.
        await(() -> app.getSharedPreferences("paper", 0).getString("paper", "").contains("周末电子报"));
        assertEquals(2, main.paperLayout.getChildCount());
    }

    @Test
    public void firstBackOnlyAsksForASecond() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single back press must only show the toast and leave the activity open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
