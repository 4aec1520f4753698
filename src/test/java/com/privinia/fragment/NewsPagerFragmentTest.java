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
        server();
        Context app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void channelsThatFailWithNothingStoredShowTheReloadPanelAndATapLoadsThem() {
        StubServer.ensureStarted().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsPagerFragment pager = main.newsFragment;
        await(() -> pager.reloadingLayout.getVisibility() == View.VISIBLE);

        server();
        pager.reloadingLayout.performClick();
        await(() -> pager.fragments != null && pager.fragments.size() == 7);
        assertEquals(View.GONE, pager.reloadingLayout.getVisibility());
        assertEquals(7, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
    }

    @Test
    public void currentChannelIsKeptWhenThePagesAreRebuilt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsPagerFragment pager = main.newsFragment;
        await(() -> pager.fragments != null && pager.fragments.size() == 7);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3).performClick();
        idleFor(100);

        // the user moves that channel to the end of the list on the channel screen
        SharedPreferences prefs = main.getSharedPreferences("myChannel", 0);
        List<ChannelBo> mine = new Gson().fromJson(prefs.getString("myChannel", null), new TypeToken<List<ChannelBo>>() {}.getType());
        mine.add(mine.remove(3));
        prefs.edit().putString("myChannel", new Gson().toJson(mine)).commit();
        pager.onActivityResult(pager.channelRequest, Activity.RESULT_OK, null);
        idleFor(100);

        assertEquals(6, pager.viewPager.getCurrentItem());
        assertEquals("时政", pager.fragments.get(6).getArguments().getString("name"));
    }
}
