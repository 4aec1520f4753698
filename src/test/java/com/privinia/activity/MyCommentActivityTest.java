/*
 * Tests the user's own comment list against the stub server. It checks the listing, that a
 * comment's title opens its news item, and the paging of a user with more than one full page.
 * postTenComments seeds the server through the app's own AppActionImpl before signing that user
 * in. resetServer rewinds the server after every test so the seeded comments never change another
 * test's counts.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import action.CallbackListener;
import action.impl.AppActionImpl;

import com.gznsnews.privinia.R;

import java.util.concurrent.atomic.AtomicInteger;

import model.NewsBo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class MyCommentActivityTest extends ServerTestCase {

    /**
     * Runs the activity through create, start and resume with an explicit intent, so its first
     * load has begun when it returns.
     */
    private static MyCommentActivity openMyComments() {
        return Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
    }

    @Test
    public void listsTheUsersCommentsAndATitleOpensItsItem() {
        signIn("10001", "13800000001", "张小南");
        MyCommentActivity comments = openMyComments();
        ListView list = (ListView) comments.findViewById(R.id.list_mycomment);
        // The list fills in the background. Two rows means the signed-in user's comments have
        // arrived and loading is over.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, comments.findViewById(R.id.layout_loading).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("改革成果实实在在，点赞！", ((TextView) first.findViewById(R.id.text_comment)).getText().toString());

        first.findViewById(R.id.text_title).performClick();
        Intent opened = shadowOf(comments).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
        // The item travels as a serialized NewsBo under "news" inside the "bundle" extra.
        assertEquals(101, ((NewsBo) opened.getBundleExtra("bundle").getSerializable("news")).getId());
    }

    /** Gives user 10002 ten more comments (eleven in all: a full first page and one more). */
    private static void postTenComments() {
        // Only successes count, so a failed post would keep the wait below from ever being
        // satisfied.
        AtomicInteger posted = new AtomicInteger();
        for (int i = 0; i < 10; i++) {
            AppActionImpl.getInstance(RuntimeEnvironment.getApplication(), server().baseUrl())
                    .postComment(10002L, "103", "评论" + i, new CallbackListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            posted.incrementAndGet();
                        }

                        @Override
                        public void onFailure(String code, String message) {
                        }
                    });
        }
        await(() -> posted.get() == 10);
        // Signing in comes after seeding, so the screen opens as the user who now has eleven
        // comments.
        signIn("10002", "13800000002", "李沙沙");
    }

    @After
    public void resetServer() {
        server().reset();
    }

    @Test
    public void aRefreshOfAFullFirstPageKeepsOneFooter() {
        postTenComments();
        MyCommentActivity comments = openMyComments();
        ListView list = (ListView) comments.findViewById(R.id.list_mycomment);
        // A full first page of ten rows leads the list to add one load-more footer.
        await(() -> list.getFooterViewsCount() == 1);
        AtomicInteger shown = new AtomicInteger();
        // Registered after the first load, the observer counts only the change caused by the
        // refresh.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.incrementAndGet();
            }
        });
        comments.onRefresh();
        await(() -> shown.get() > 0);
        // Refreshing a full page must not stack a second footer onto the first.
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void reachingTheEndOfAFullPageLoadsTheNextPage() {
        postTenComments();
        MyCommentActivity comments = openMyComments();
        ListView list = (ListView) comments.findViewById(R.id.list_mycomment);
        await(() -> list.getAdapter().getCount() >= 10);

        // Robolectric does no layout on its own. The list is laid out at a fixed size after
        // selecting the last row, which gives the scroll handler real visible positions to read.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        // The scroll callback is called directly to stand for the list settling at the end of a
        // full page, which should request page 2.
        comments.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> "2".equals(server().lastRequest("loadCommentByUser.do").get("page")));
        // The footer makes the list wrap its adapter, so the inner adapter is counted: ten rows
        // from page one plus one from page two gives eleven.
        await(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 11);
    }
}
