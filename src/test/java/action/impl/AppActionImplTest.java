package action.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import action.AppAction;
import action.CallbackListener;

import api.ApiResponse;
import api.net.HttpEngine;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ChannelBo;
import model.NewsBo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class AppActionImplTest extends ServerTestCase {

    private final List<String> events = new ArrayList<>();

    /**
     * Wraps a result list in a listener that logs start, success and "failure:code:message" into
     * events and adds each success value to results. A test can then assert both the order of the
     * calls and the data.
     */
    private <T> CallbackListener<T> record(final List<T> results) {
        return new CallbackListener<T>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(T result) {
                events.add("success");
                results.add(result);
            }

            @Override
            public void onFailure(String code, String message) {
                events.add("failure:" + code + ":" + message);
            }
        };
    }

    private AppAction action(String baseUrl) {
        return AppActionImpl.getInstance(RuntimeEnvironment.getApplication(), baseUrl);
    }

    @Test
    public void answerIsParsedAndHandedToOnSuccess() {
        List<List<ChannelBo>> results = new ArrayList<>();
        action("http://127.0.0.1:18080/").listChannels(record(results));
        // Two events mean onStart plus one outcome, so the asynchronous call has finished before
        // the assertions run.
        await(() -> events.size() == 2);
        assertEquals("start", events.get(0));
        assertEquals("success", events.get(1));
        ChannelBo first = results.get(0).get(0);
        assertEquals("1", first.getId());
        assertNotNull(first.getName());
    }

    @Test
    public void argumentsAreSentByPosition() {
        List<List<NewsBo>> results = new ArrayList<>();
        // listNewsByChannel posts channelId, size, page: the second page of two items of channel 1.
        action("http://127.0.0.1:18080/").listNewsByChannel(1, 2, 2, "device", "model", record(results));
        await(() -> events.size() == 2);
        assertEquals(2, results.get(0).size());
        // lastRequest gives the parameters of the latest call to that endpoint as text, so numbers
        // are compared as strings such as "1".
        assertEquals("1", server().lastRequest("loadContextLibByChannel.do").get("channelId"));
        assertEquals("2", server().lastRequest("loadContextLibByChannel.do").get("page"));
    }

    @Test
    public void topicNewsAreAskedForByPageAndSize() {
        List<List<NewsBo>> results = new ArrayList<>();
        action("http://127.0.0.1:18080/").listNewsByTopic("港口", 2, 5, record(results));
        await(() -> events.size() == 2);
        assertEquals("2", server().lastRequest("loadContextByKeyword.do").get("page"));
        assertEquals("5", server().lastRequest("loadContextByKeyword.do").get("size"));
    }

    @Test
    public void multipartWithoutAFileIsStillPosted() {
        // Calls HttpEngine directly with a null file and an empty parameter map, checking that a
        // multipart post still reaches loadAllCatalog.do and is parsed.
        ApiResponse<List<ChannelBo>> res = new HttpEngine("http://127.0.0.1:18080/").postMultipart(null, new HashMap<>(),
                new TypeToken<ApiResponse<List<ChannelBo>>>() {
                }.getType(), "remote-api/", "loadAllCatalog.do");
        assertTrue(res.isSuccess());
        assertEquals("1", res.getData().get(0).getId());
    }

    @Test
    public void serverFailureAnswerGoesToOnFailure() {
        List<NewsBo> results = new ArrayList<>();
        // The server is expected to answer this id with failure code 1, so onSuccess never runs
        // and results stays empty.
        action("http://127.0.0.1:18080/").getGallery("999999", record(results));
        await(() -> events.size() == 2);
        assertTrue(events.get(1), events.get(1).startsWith("failure:1:"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void serverDownGivesOnFailureWithMessage() {
        List<List<ChannelBo>> results = new ArrayList<>();
        // Nothing listens on port 1, so the connection itself fails and the listener gets code -1
        // instead of a server answer.
        action("http://127.0.0.1:1/").listChannels(record(results));
        await(() -> events.size() == 2);
        String failure = events.get(1);
        assertTrue(failure, failure.startsWith("failure:-1:"));
        // String concatenation turns a null message into "null", so this catches a failure
        // reported without text.
        assertFalse(failure.endsWith(":null"));
    }
}
