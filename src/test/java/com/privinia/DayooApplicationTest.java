/*
 * Tests the handling of taps on push notifications. The handler is taken out of PushAgent by
 * reflection and called as the push library would call it, while an ActivityMonitor records each
 * activity start. A readable news payload must start MainActivity and then NewsContentActivity,
 * which loads the article URL for the payload's id. A missing or non-JSON payload must start
 * MainActivity only.
 */
package com.privinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.webkit.WebView;

import com.gznsnews.privinia.R;
import com.privinia.activity.MainActivity;
import com.privinia.activity.NewsContentActivity;
import com.privinia.utils.UseUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import testsupport.ServerTestCase;

public class DayooApplicationTest extends ServerTestCase {

    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushedNewsOpensTheMainScreenAndTheItem() throws Exception {
        UMessage message = new UMessage();
        // The test expects sectionTag 1 to show as pager page 1 and the two comma-separated words
        // in keyword to give a keyword count of 2.
        message.extra.put("datas", "{\"id\":103,\"type\":0,\"sectionTag\":1,\"title\":\"南沙港区四期全自动化码头吞吐量稳步增长\",\"keyword\":\"港口, 自贸区\"}");
        List<Intent> started = recordStarts();
        clickHandler().launchApp(app, message);

        assertEquals(2, started.size());
        assertEquals(2, UseUtil.getKeywordCount(app));
        Intent first = started.get(0), second = started.get(1);
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        // Each recorded intent is replayed into a real activity through setup, so the assertions
        // see what the lifecycle up to resume did with it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, first).setup().get();
        assertEquals(1, main.mViewPager.getCurrentItem());

        assertEquals(NewsContentActivity.class.getName(), second.getComponent().getClassName());
        NewsContentActivity item = Robolectric.buildActivity(NewsContentActivity.class, second).setup().get();
        WebView page = (WebView) item.findViewById(R.id.wv_data);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("article/document.do?shId=103"));
    }

    @Test
    public void pushWithoutReadableNewsOpensTheMainScreenOnly() throws Exception {
        List<Intent> started = recordStarts();
        // Both entry points are covered: launchApp with no datas at all, and dealWithCustomAction
        // with text that is not JSON. Each must fall back to a single MainActivity start.
        clickHandler().launchApp(app, new UMessage());
        UMessage notJson = new UMessage();
        notJson.extra.put("datas", "南沙新闻");
        clickHandler().dealWithCustomAction(app, notJson);

        assertEquals(2, started.size());
        for (Intent main : started) {
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        }
    }

    /** Records a copy of each intent as it is started, as Android hands it on (the app reuses its Intent object). */
    private static List<Intent> recordStarts() {
        List<Intent> started = new ArrayList<>();
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                started.add(new Intent(intent));
                // Returning null tells the monitor not to block the start or hand back a canned
                // result.
                return null;
            }
        });
        return started;
    }

    /** The handler the application gave the push agent for taps on notifications. */
    private UmengNotificationClickHandler clickHandler() throws Exception {
        Field handler = PushAgent.class.getDeclaredField("notificationClickHandler");
        // The field is private in PushAgent, so it has to be made accessible before get can read
        // it.
        handler.setAccessible(true);
        return (UmengNotificationClickHandler) handler.get(PushAgent.getInstance(app));
    }
}
