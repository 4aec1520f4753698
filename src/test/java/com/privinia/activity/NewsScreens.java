/*
 * Puts the news screens into the states a user would reach. It starts the main screen and waits
 * for its first channel, finds and taps news rows, catches started activities and toasts, reads
 * private fields and fetches pages from the stub server. Every wait polls through
 * ServerTestCase.await, so each helper holds until the background work it depends on has finished.
 * loadArticlePage builds on fetch and field-free parsing to replay what the article page's script
 * would report.
 */
package com.privinia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ServerTestCase.await;
import static testsupport.ServerTestCase.server;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.webkit.WebView;
import android.widget.ListView;

import com.gznsnews.privinia.R;
import com.privinia.fragment.NewsListFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.NewsBo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Test helpers for the news screens: the main screen as a user meets it, its rows, and the article page. */
public final class NewsScreens {

    private NewsScreens() {
    }

    /** Starts the main screen and waits until the first channel's news rows are shown. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each check guards the next one. The fragments list must exist before page 0 is read, and
        // the page needs a view before its list is found. More than four rows is taken as the
        // channel's data having arrived.
        await(() -> main.newsFragment.fragments != null && main.newsFragment.fragments.size() > 0
                && page(main, 0).getView() != null && rows(page(main, 0)).getCount() > 4);
        return main;
    }

    public static NewsListFragment page(MainActivity main, int index) {
        return (NewsListFragment) main.newsFragment.fragments.get(index);
    }

    public static ListView rows(NewsListFragment page) {
        return (ListView) page.getView().findViewById(R.id.list_data);
    }

    /** The list position (headers counted) of the row showing the news item with this id. */
    public static int positionOf(ListView list, int newsId) {
        // Walks every adapter position, headers included, and matches only NewsBo items, so any
        // other kind of item is passed over.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsBo && ((NewsBo) item).getId() == newsId) {
                return i;
            }
        }
        // A missing id fails the test instead of returning a position that could be misused.
        throw new AssertionError("no row for news " + newsId);
    }

    /** Taps the row of the news item in the given page. */
    public static void tapRow(NewsListFragment page, int newsId) {
        ListView list = rows(page);
        int position = positionOf(list, newsId);
        // Builds the row's view for that position and passes the position as the row id too, as a
        // tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The next activity the given one started, without starting it. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The array keeps the intent the lambda consumed. getNextStartedActivity removes it, so
        // calling it again after the wait would give a different one.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The value of a field, read whatever its access. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner.getClass();
            // getDeclaredField sees only a class's own fields, so the search climbs the
            // superclasses. Past Object, the type is null and the last NoSuchFieldException is
            // rethrown.
            while (true) {
                try {
                    Field f = type.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so callers handle no checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** The page at this address as the stub server serves it. */
    public static String fetch(String address) {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Stops when read returns -1 at end of stream, and copies only the n bytes read each
            // time.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Decoded as UTF-8 so the page's Chinese text matches the strings the tests compare.
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Does what the WebView does for the article: starts and finishes loading its page, and runs
     * the script the activity injects, which reads the page's fields into the "Android" bridge.
     */
    public static void loadArticlePage(NewsContentActivity article) {
        WebView web = article.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        // Only article pages carry the hidden fields parsed below, so any other address fails
        // early.
        assertTrue(url, url.startsWith(server().baseUrl() + "article/document.do"));
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // The client sees a start and then a finish, the order of a normal successful load.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String html = fetch(url);
        Map<String, String> values = new HashMap<>();
        // Hidden inputs are matched by their exact markup. Each value is unescaped with
        // Html.fromHtml, so entities reach the bridge as plain characters.
        Matcher m = Pattern.compile("<input type=\"hidden\" id=\"(\\w+)\" value=\"([^\"]*)\">").matcher(html);
        while (m.find()) values.put(m.group(1), Html.fromHtml(m.group(2)).toString());
        Matcher title = Pattern.compile("<h1 id=\"title\">([^<]*)</h1>").matcher(html);
        assertTrue(title.find());
        // The activity registered this bridge under "Android". Its setters are called directly, as
        // the page's script would call them.
        NewsContentActivity.JavaInterFace bridge = (NewsContentActivity.JavaInterFace) shadowOf(web).getJavascriptInterface("Android");
        bridge.setTitle(Html.fromHtml(title.group(1)).toString());
        bridge.setBrief(values.get("brief"));
        bridge.setId(values.get("cntxId"));
        bridge.setAuthor(values.get("author"));
        bridge.setSource(values.get("source"));
        bridge.setCrtTime(values.get("crtTime"));
        // collectStaus is passed through unchanged. The favourite test reads "1" in it as
        // favourited and "0" as not.
        bridge.setIsFavorite(values.get("collectStaus"));
    }
}
