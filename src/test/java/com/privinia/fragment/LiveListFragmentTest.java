/*
 * Tests the live channel of the main screen: its list, a tap that opens LiveVideoActivity on the
 * chosen live, and a load-more retry after the server stops. liveChannel builds MainActivity,
 * waits until the channel fragments exist and picks the LiveListFragment among them. player reads
 * private fields of the video view by reflection, so the address and room handed to it can be
 * checked.
 */
package com.privinia.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import com.gznsnews.privinia.R;
import com.privinia.activity.LiveVideoActivity;
import com.privinia.activity.MainActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import testsupport.ServerTestCase;

public class LiveListFragmentTest extends ServerTestCase {

    /** A private field of the player stand-in (it has no getters). */
    static Object player(Object view, String name) throws Exception {
        // getDeclaredField searches only the view's own class, not its superclasses, and throws
        // NoSuchFieldException if the name is absent.
        Field f = view.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(view);
    }

    @After
    public void close() {
        server().reset();
    }

    private static LiveListFragment liveChannel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than one fragment means the channel list has arrived; lives stays null if no
        // channel is of that kind.
        await(() -> main.newsFragment.fragments != null && main.newsFragment.fragments.size() > 1);
        LiveListFragment lives = null;
        for (Fragment f : main.newsFragment.fragments) {
            if (f instanceof LiveListFragment) lives = (LiveListFragment) f;
        }
        return lives;
    }

    @Test
    public void liveChannelListsLivesAndATapPlaysTheLive() throws Exception {
        LiveListFragment channel = liveChannel();
        MainActivity main = (MainActivity) channel.getActivity();
        await(() -> channel.liveBoList.size() == 3);
        assertEquals("直播｜南沙荔枝节开幕式", channel.liveBoList.get(0).getTitle());

        // Row 1 opens live 81, and the player gets the server address and that live's room 9081.
        channel.liveList.performItemClick(null, 1, 1);
        LiveVideoActivity live = follow(main);
        assertEquals(81, live.getLiveBo().getId());
        assertEquals("http://127.0.0.1:18080/", player(live.findViewById(com.gznsnews.privinia.R.id.live_video), "liveUrl"));
        assertEquals(9081, player(live.findViewById(com.gznsnews.privinia.R.id.live_video), "roomId"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        addCopies("lives", "id", 18, l -> true);
        LiveListFragment channel = liveChannel();
        await(() -> channel.liveBoList.size() == 20);
        View more = channel.liveList.findViewById(R.id.xlistview_footer_hint_textview);
        StubServer.ensureStarted().stop();
        more.performClick();
        // page staying at 1 after the failure makes the retry ask for page 2 again.
        await(() -> channel.page == 1);
        addCopies("lives", "id", 18, l -> true);
        more.performClick();
        await(() -> channel.liveBoList.size() == 21);
        assertEquals("2", server().lastRequest("loadLivesContexts.do").get("page"));
    }
}
