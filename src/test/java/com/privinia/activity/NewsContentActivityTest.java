/*
 * Exercises the article screen against the stub server and Robolectric's shadow WebView. It covers
 * how the screen is opened (from a row, a banner, a push message or a bare id), the address it
 * loads, and its toolbar actions: share, font size, favourite, comment and read-aloud. It also
 * covers the load error and link handling of its WebViewClient. The shadow WebView runs no page,
 * so most tests first call loadArticlePage to replay the load and fill the JavaScript bridge
 * before touching the toolbar.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.awaitToast;
import static com.privinia.activity.NewsScreens.field;
import static com.privinia.activity.NewsScreens.loadArticlePage;
import static com.privinia.activity.NewsScreens.nextStarted;
import static com.privinia.activity.NewsScreens.page;
import static com.privinia.activity.NewsScreens.startMain;
import static com.privinia.activity.NewsScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gznsnews.privinia.R;
import com.privinia.utils.UseUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

import model.NewsBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class NewsContentActivityTest extends ServerTestCase {

    private String base() {
        return server().baseUrl();
    }

    /** Taps the row of the news item on the first channel and opens the article it starts. */
    private NewsContentActivity openFromRow(int newsId) {
        MainActivity main = startMain();
        // Page 0 is the first channel. The id must be among its rows, or positionOf fails the
        // test.
        tapRow(page(main, 0), newsId);
        return follow(main);
    }

    private int iconOf(ImageView view) {
        // Icons are compared by the resource id the drawable was created from, since the drawable
        // objects themselves always differ.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowOpensTheArticleAtTheAddressBuiltFromTheSettings() {
        signIn("10001", "13800000001", "张小南");
        NewsContentActivity article = openFromRow(103);
        // The address carries the article id, the signed-in user, the channel and the font level,
        // which is 3 when no level has been saved.
        assertEquals(base() + "article/document.do?shId=103&userId=10001&channelId=1&fontSize=3",
                shadowOf(article.webView).getLastLoadedUrl());
        // opening the row marked it read and counted its keywords
        assertTrue(UseUtil.hasRecord("readRecord", "103", article));
        assertEquals(2, UseUtil.getKeywordCount(article));
    }

    @Test
    public void bannerAndPushOpenTheArticleToo() {
        MainActivity main = startMain();
        // The banner views are private, so they are read by reflection. Index 1 is the banner for
        // article 102.
        List<android.widget.ImageView> banners = field(page(main, 0), "bannerViews");
        banners.get(1).performClick();
        NewsContentActivity fromBanner = follow(main);
        // With no one signed in and no channel involved, the address holds only the id and the
        // font level.
        assertEquals(base() + "article/document.do?shId=102&fontSize=3", shadowOf(fromBanner.webView).getLastLoadedUrl());

        // The app installs its click handler on the push agent, and reading it back lets the test
        // play a notification tap.
        UmengNotificationClickHandler handler = field(PushAgent.getInstance(main), "notificationClickHandler");
        UMessage push = new UMessage();
        // The "datas" extra is the JSON the handler reads for the article id and its type.
        push.extra.put("datas", "{\"id\":108,\"type\":0,\"sectionTag\":0,\"title\":\"南沙科学城建设提速 多个重大项目落地\"}");
        handler.launchApp(main, push);
        // the push starts the main screen, then the article with the same intent (so both records show its last state)
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(NewsContentActivity.class.getName(), detail.getComponent().getClassName());
        // Starting an activity only records its intent, so the article is built from the pushed
        // intent by hand.
        NewsContentActivity fromPush = Robolectric.buildActivity(NewsContentActivity.class, detail).setup().get();
        assertEquals(base() + "article/document.do?shId=108&fontSize=3", shadowOf(fromPush.webView).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheArticleLink() {
        NewsContentActivity article = openFromRow(103);
        loadArticlePage(article);
        article.findViewById(R.id.img_share).performClick();
        Intent chooser = nextStarted(article);
        // Sharing starts a chooser, and the actual send intent rides inside it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("南沙港区四期全自动化码头吞吐量稳步增长", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject is the title that loadArticlePage handed to the bridge. The text ends with
        // the article's public page link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(base() + "weixin/article.html?id=103"));
    }

    @Test
    public void fontSizeIsAppliedByScriptAndSavedForTheNextArticle() {
        NewsContentActivity article = openFromRow(103);
        loadArticlePage(article);
        article.findViewById(R.id.img_textsize).performClick();
        // The popup is a private field, read by reflection to reach its radio group of five
        // levels.
        PopupWindow popup = field(article, "textSizePopup");
        assertTrue(popup.isShowing());
        RadioGroup levels = (RadioGroup) popup.getContentView().findViewById(R.id.rg_group);
        assertEquals(5, levels.getChildCount());
        levels.check(R.id.big);
        // Choosing the big button maps to level 4 and applies it through the page's script,
        // without reloading the article.
        assertEquals("javascript:$.adjustFont(4);", shadowOf(article.webView).getLastLoadedUrl());

        // Reopening with the same intent shows the choice was saved, because the new address ends
        // in fontSize=4 instead of 3.
        NewsContentActivity next = Robolectric.buildActivity(NewsContentActivity.class, article.getIntent()).setup().get();
        assertTrue(shadowOf(next.webView).getLastLoadedUrl().endsWith("&fontSize=4"));
    }

    @Test
    public void favouriteIsAddedAndRemovedLocallyAndOnTheServer() {
        signIn("10002", "13800000002", "李沙沙");
        NewsContentActivity article = openFromRow(103);
        loadArticlePage(article);
        ImageView favorite = (ImageView) article.findViewById(R.id.img_favorite);
        // User 10002 has not favourited article 103, so the screen starts with the empty icon.
        assertEquals(R.mipmap.ic_favorite_no, iconOf(favorite));

        favorite.performClick();
        assertEquals(R.mipmap.ic_favorite, iconOf(favorite));
        assertTrue(UseUtil.hasRecord("favorite", "103", article));
        // The icon and local record change at once. The server side is checked through the fetched
        // page's hidden collectStaus field turning to 1.
        await(() -> fetch103().contains("id=\"collectStaus\" value=\"1\""));

        favorite.performClick();
        assertEquals(R.mipmap.ic_favorite_no, iconOf(favorite));
        assertFalse(UseUtil.hasRecord("favorite", "103", article));
        // Removal goes to the same endpoint with flag 2. Waiting for that request ensures the
        // server has changed before the page is fetched again.
        await(() -> "2".equals(server().lastRequest("todoAddFavorite.do").get("flag")));
        assertTrue(fetch103().contains("id=\"collectStaus\" value=\"0\""));
    }

    private String fetch103() {
        // Fetches as user 10002, so the hidden collectStaus value reflects that user's favourite.
        return NewsScreens.fetch(base() + "article/document.do?shId=103&userId=10002");
    }

    private void writeComment(NewsContentActivity article, String text) {
        // Tapping the comment text opens the input, and text_send posts what was typed.
        article.findViewById(R.id.text_comment).performClick();
        ((EditText) article.findViewById(R.id.edt_comment)).setText(text);
        article.findViewById(R.id.text_send).performClick();
    }

    @Test
    public void commentNeedsAUserAndTellsHowPostingWent() {
        NewsContentActivity article = openFromRow(103);
        loadArticlePage(article);
        writeComment(article, "码头真壮观");
        // With no one signed in, sending starts the login screen instead of posting.
        assertEquals(LoginActivity.class.getName(), nextStarted(article).getComponent().getClassName());

        signIn("10001", "13800000001", "张小南");
        writeComment(article, "码头真壮观");
        awaitToast(article.getString(R.string.text_comment_success));
        assertEquals("码头真壮观", server().lastRequest("todoAddComment.do").get("comment"));
        // After a successful post, the page is told to run its goPlace script.
        assertEquals("javascript:$.goPlace()", shadowOf(article.webView).getLastLoadedUrl());

        // User 99999 is unknown to the stub server, so the post fails and the failure toast
        // appears.
        signIn("99999", "13800000009", "无此人");
        writeComment(article, "再来一条");
        awaitToast(article.getString(R.string.text_comment_fail));
    }

    @Test
    public void readAloudSpeaksTheArticleText() {
        NewsContentActivity article = openFromRow(103);
        loadArticlePage(article);
        TextView voice = (TextView) article.findViewById(R.id.text_voice);
        voice.performClick();
        // Reading starts once the article text comes back from loadAticleWordById, and the button
        // then offers to pause.
        await(() -> "暂停".equals(voice.getText().toString()));
        assertEquals("103", server().lastRequest("loadAticleWordById.do").get("cntxId"));
        voice.performClick();
        // A second tap pauses reading, and the label turns to the resume prompt.
        assertEquals("继续", voice.getText().toString());
        // resumed, it reads to the end and the button is back
        voice.performClick();
        await(() -> "读播".equals(voice.getText().toString()));
    }

    @Test
    public void openedWithOnlyItsIdTheArticleIsReadAloudToo() {
        // The bundle holds only the id as a string. The activity must fetch the article itself, so
        // news is awaited before the page load is replayed.
        Bundle bundle = new Bundle();
        bundle.putString("id", "103");
        NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class).putExtra("bundle", bundle)).setup().get();
        await(() -> article.news != null);
        loadArticlePage(article);
        TextView voice = (TextView) article.findViewById(R.id.text_voice);
        voice.performClick();
        await(() -> "暂停".equals(voice.getText().toString()));
        assertEquals("103", server().lastRequest("loadAticleWordById.do").get("cntxId"));
    }

    @Test
    public void aFailedLoadShowsTheReloadPanel() {
        NewsContentActivity article = openFromRow(103);
        android.webkit.WebViewClient client = shadowOf(article.webView).getWebViewClient();
        String url = shadowOf(article.webView).getLastLoadedUrl();
        // The load is played by hand as started, failed with a connection error, then finished.
        // Finishing after an error must show the reload panel.
        client.onPageStarted(article.webView, url, null);
        client.onReceivedError(article.webView, android.webkit.WebViewClient.ERROR_CONNECT, "net::ERR_INTERNET_DISCONNECTED", url);
        client.onPageFinished(article.webView, url);
        assertEquals(android.view.View.VISIBLE, article.findViewById(R.id.layout_reloading).getVisibility());
    }

    @Test
    public void linksOpenTheScreenOfTheirContentType() {
        NewsContentActivity article = openFromRow(103);
        loadArticlePage(article);
        android.webkit.WebViewClient client = shadowOf(article.webView).getWebViewClient();

        // Links are sorted by their cntType parameter: 1 opens the pictures screen and 2 the
        // special screen, each with a NewsBo whose id comes from shId.
        client.shouldOverrideUrlLoading(article.webView, base() + "article/document.do?shId=104&cntType=1");
        Intent pics = nextStarted(article);
        assertEquals(PicsContentActivity.class.getName(), pics.getComponent().getClassName());
        assertEquals(104, ((NewsBo) pics.getBundleExtra("bundle").getSerializable("news")).getId());

        client.shouldOverrideUrlLoading(article.webView, base() + "article/document.do?shId=105&cntType=2");
        Intent special = nextStarted(article);
        assertEquals(SpecialContentActivity.class.getName(), special.getComponent().getClassName());
        assertEquals(105, ((NewsBo) special.getBundleExtra("bundle").getSerializable("news")).getId());

        // Type 3 links open as a plain web page, which gets the full address and a bundle.
        String page = base() + "style/about.html?cntType=3";
        client.shouldOverrideUrlLoading(article.webView, page);
        Intent web = nextStarted(article);
        assertEquals(SZBWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        assertNotNull(web.getBundleExtra("bundle"));
    }
}
