package com.privinia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gznsnews.privinia.R;
import com.privinia.activity.GovernmentWebViewLiveActivity;
import com.privinia.activity.MainActivity;
import com.privinia.activity.SZBWebViewActivity;

import model.GovernmentZhiboBo;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.ServerTestCase;

public class GovPagerFragmentTest extends ServerTestCase {

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void governmentTabShowsNewsLivesAndServices() {
        // the phone's IMEI, which the government news requests carry
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_gov).performClick();
        GovPagerFragment gov = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GovPagerFragment) gov = (GovPagerFragment) f;
        }
        assertEquals(1, main.mViewPager.getCurrentItem());

        // 政务信息: banner header and the government news list
        GovernmentMesFragment news = child(gov, GovernmentMesFragment.class);
        idleFor(2000);
        System.out.println("DBG " + server().lastRequest("loadContextLibByGov.do") + " " + news.newsItems +  " reload=" + news.reloadingLayout.getVisibility() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server().lastRequest("loadFocusImgByGov.do"));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        await(() -> news.newsItems.size() > 0);
        assertEquals("图解：区政府工作报告", news.newsItems.get(0).getTitle());
        assertEquals(2, news.dataList.getHeaderViewsCount());

        // 政务直播: the live list; a tap opens the live page
        gov.getView().findViewById(R.id.layout_government_message_zhibo).performClick();
        assertEquals(1, gov.pager.getCurrentItem());
        GovernmentMesZhiboFragment lives = child(gov, GovernmentMesZhiboFragment.class);
        await(() -> lives.adapter.getCount() == 3);
        lives.dataList.performItemClick(null, 0, 0);
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(GovernmentWebViewLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(((GovernmentZhiboBo) lives.adapter.getItem(0)).getId(), live.getStringExtra("liveId"));

        // 便民服务: a tap opens the service's page
        gov.getView().findViewById(R.id.layout_government_message_count).performClick();
        assertEquals(2, gov.pager.getCurrentItem());
        GovernmentMesCountFragment services = child(gov, GovernmentMesCountFragment.class);
        services.gerenGridView.performItemClick(null, 1, 1);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://gzgjj.gov.cn:8280/fund/wap/mes-search.html"));
    }
}
