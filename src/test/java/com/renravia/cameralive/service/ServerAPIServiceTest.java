package com.renravia.cameralive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.renravia.cameralive.service.ServerAPIService.ServerAPICallback;
import com.renravia.cameralive.service.model.server.LoginResponse;
import com.renravia.cameralive.service.model.server.base.RequestEntity;
import com.renravia.cameralive.service.model.server.base.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class ServerAPIServiceTest extends ServerTestCase {

    /**
     * statuses is also the lock for responses, so each response and its status are added as one
     * pair and share an index.
     */
    private final List<ServerAPICallback.CallbackStatus> statuses = new ArrayList<>();
    private final List<ResponseEntity> responses = new ArrayList<>();

    /**
     * One generic recorder serves any response type. At the login call the type argument is given
     * explicitly, because inference alone has nothing to bind T to there.
     */
    private <T extends ResponseEntity> ServerAPICallback<T> record() {
        return (response, status, errorMsg) -> {
            synchronized (statuses) {
                responses.add(response);
                statuses.add(status);
            }
        };
    }

    private int count() {
        synchronized (statuses) {
            return statuses.size();
        }
    }

    @Test
    public void logsInAgainWhenTheSessionIsGone() {
        ServerAPIService service = new ServerAPIService(new ServerAPI("http://127.0.0.1:18080/"));
        service.initCredentials(RuntimeEnvironment.getApplication(), "nsrm01", "123456");
        service.login(this.<LoginResponse>record());
        await(() -> count() == 1);
        assertEquals(ServerAPICallback.CallbackStatus.Success, statuses.get(0));
        assertNotNull(((LoginResponse) responses.get(0)).getValidcode());

        service.request("listLives", new RequestEntity(), ResponseEntity.class, record());
        await(() -> count() == 2);
        assertEquals(ServerAPICallback.CallbackStatus.Success, statuses.get(1));
        // A result of 0 is what the stub server returns for a request it accepted.
        assertEquals(0, responses.get(1).getResult());

        server().dropSessions();
        // With the session gone, the callback still reports Success exactly once. The server's
        // last login used the user code given to initCredentials, and the retried listLives
        // carried the service's new validCode.
        service.request("listLives", new RequestEntity(), ResponseEntity.class, record());
        await(() -> count() == 3);
        assertEquals(ServerAPICallback.CallbackStatus.Success, statuses.get(2));
        assertEquals(0, responses.get(2).getResult());
        assertEquals("nsrm01", server().lastRequest("login.action").get("userCode"));
        assertEquals(service.validCode, server().lastRequest("listLives.action").get("validcode"));
    }

    @Test
    public void retryThatFailsAfterLoggingInAgainIsAnError() {
        ServerAPI api = new ServerAPI("http://127.0.0.1:18080/");
        // The counter sits in an array so that the lambda below can change it.
        int[] lists = {0};
        // the retry after the new login finds no server
        ServerAPIService service = new ServerAPIService(name -> name.equals("listLives") && ++lists[0] == 2
                ? "http://127.0.0.1:1/api/liveTask/listLives.action" : api.getServiceUrl(name));
        service.initCredentials(RuntimeEnvironment.getApplication(), "nsrm01", "123456");
        service.request("listLives", new RequestEntity(), ResponseEntity.class, record());
        await(() -> count() == 1);
        // The failed retry surfaces as one Error with a null response, not as a second login
        // attempt or a further callback.
        assertEquals(ServerAPICallback.CallbackStatus.Error, statuses.get(0));
        assertNull(responses.get(0));
    }
}
