package com.privinia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.gznsnews.privinia.R;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTestCase;

public class OpinionActivityTest extends ServerTestCase {

    private static OpinionActivity openFeedback() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.opinion_item).performClick();
        return follow(settings);
    }

    @Test
    public void feedbackTextIsSentToTheServer() throws Exception {
        signIn("10001", "13800000001", "张小南");
        OpinionActivity opinion = openFeedback();
        ((EditText) opinion.findViewById(R.id.edit_content)).setText("希望增加夜间模式");
        opinion.findViewById(R.id.btn_send).performClick();

        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server().lastRequest("todoAddFeedback.do");
        assertEquals("10001", sent.get("userid"));
        // The recorded request holds the comment still percent-encoded, so the expected value is
        // encoded the same way with UTF-8.
        assertEquals(URLEncoder.encode("希望增加夜间模式", "UTF-8"), sent.get("comment"));
        assertEquals("860000000000001", sent.get("devicId"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        OpinionActivity opinion = openFeedback();
        // This is the last such request seen before the tap, which may be null or left over from
        // an earlier test. Equality afterwards shows that the tap sent nothing new.
        Map<String, String> before = server().lastRequest("todoAddFeedback.do");
        opinion.findViewById(R.id.btn_send).performClick();
        // Gives any request time to arrive, so its absence below is not just a matter of timing.
        idleFor(500);
        assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().lastRequest("todoAddFeedback.do"));
    }
}
