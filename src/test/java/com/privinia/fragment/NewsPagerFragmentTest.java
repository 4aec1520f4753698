/*
 * Robolectric tests of the news tab's channel pager, run against the stub server. Each test builds
 * MainActivity, waits for the pager's fragments or its reload panel, and then checks the pages,
 * the tab strip, or the channel lists stored in the "myChannel" and "moreChannel" preferences.
 * Tests that stop the server call server() again before they end, so later requests and later
 * tests find it running.
 */
package com.privinia.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.gznsnews.privinia.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privinia.activity.MainActivity;

import java.util.List;

import model.ChannelBo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.ServerTestCase;

public class NewsPagerFragmentTest extends ServerTestCase {

    @Before
    public void device() {
        // server() brings the stub server up before every test, because some tests stop it.
        server();
        Context app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void channelsThatFailWithNothingStoredShowTheReloadPanelAndATapLoadsThem() {
        // The server is stopped before the activity is built, so the first channel request fails;
        // with no stored list, the pager shows its reload panel.
        StubServer.ensureStarted().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsPagerFragment pager = main.newsFragment;
        await(() -> pager.reloadingLayout.getVisibility() == View.VISIBLE);

        // The server is started again so that the tap's request can succeed.
        server();
        pager.reloadingLayout.performClick();
        // The stub server's channel list has seven entries, so seven pages mean the reload worked.
        await(() -> pager.fragments != null && pager.fragments.size() == 7);
        assertEquals(View.GONE, pager.reloadingLayout.getVisibility());
        // The tab strip's first child holds one view per tab, so its child count equals the number
        // of pages.
        assertEquals(7, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
    }

    @Test
    public void signedInStartKeepsTheStoredMoreChannelsWhileTheChannelListIsAway() {
        signIn("10001", "13800000001", "张小南");
        Context app = RuntimeEnvironment.getApplication();
        // One stored channel in each list, written as JSON id/name pairs before the activity
        // starts.
        app.getSharedPreferences("myChannel", 0).edit().putString("myChannel", "[{\"id\":\"1\",\"name\":\"头条\"}]").commit();
        app.getSharedPreferences("moreChannel", 0).edit().putString("moreChannel", "[{\"id\":\"5\",\"name\":\"民生\"}]").commit();
        // With the server down, the signed-in request for the channel list fails.
        StubServer.ensureStarted().stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Time for the failed request to be handled before the server comes back.
        idleFor(500);
        server();

        // The stored "more" list must still hold only channel "5" after the failure.
        List<ChannelBo> more = new Gson().fromJson(app.getSharedPreferences("moreChannel", 0).getString("moreChannel", null),
                new TypeToken<List<ChannelBo>>() {}.getType());
        assertEquals(1, more.size());
        assertEquals("5", more.get(0).getId());
    }

    @Test
    public void currentChannelIsKeptWhenThePagesAreRebuilt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsPagerFragment pager = main.newsFragment;
        // This taps the fourth tab (index 3).
        await(() -> pager.fragments != null && pager.fragments.size() == 7);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3).performClick();
        idleFor(100);

        // the user moves that channel to the end of the list on the channel screen
        SharedPreferences prefs = main.getSharedPreferences("myChannel", 0);
        List<ChannelBo> mine = new Gson().fromJson(prefs.getString("myChannel", null), new TypeToken<List<ChannelBo>>() {}.getType());
        // Moving index 3 to the end of a seven-item list puts that channel at index 6.
        mine.add(mine.remove(3));
        prefs.edit().putString("myChannel", new Gson().toJson(mine)).commit();
        // This hands the pager the result the channel screen would return, using the pager's own
        // request code.
        pager.onActivityResult(pager.channelRequest, Activity.RESULT_OK, null);
        idleFor(100);

        // The selection follows the moved channel, "时政", from index 3 to index 6.
        assertEquals(6, pager.viewPager.getCurrentItem());
        assertEquals("时政", pager.fragments.get(6).getArguments().getString("name"));
    }
}
