/*
 * Sends a request entity as a UTF-8 JSON POST body to a service URL and turns a 200 response body
 * back into a typed response entity. An instance keeps one HTTP client and one context whose
 * cookie store carries cookies across its calls. It resolves service names to URLs through the
 * IServerAPI it was given. The static execute does the actual exchange with whatever client and
 * context it is handed.
 */
package com.renravia.cameralive.service;

import android.util.Log;

import com.renravia.cameralive.service.model.server.base.RequestEntity;
import com.renravia.cameralive.service.model.server.base.ResponseEntity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpApiClient {

	IServerAPI serverApi;
	DefaultHttpClient httpClient;
	BasicCookieStore cookieStore;
	BasicHttpContext httpContext;

	/**
	 * Timeouts are in milliseconds: 1 second to connect and 5 seconds waiting for data. The cookie
	 * store is bound to the shared context, so cookies set by one response are sent with later
	 * requests from this instance.
	 */
	public HttpApiClient(IServerAPI serverApi) {
		this.serverApi = serverApi;
		cookieStore = new BasicCookieStore();
		httpContext = new BasicHttpContext();
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/release Android " + android.os.Build.VERSION.RELEASE);
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
	}
	
	protected HttpClient getHttpClient() {
		return httpClient;
	}
	public <T extends ResponseEntity> T request(String serviceName, RequestEntity entity, Class<T> responseClass) throws IOException {
		return HttpApiClient.execute(getHttpClient(), this.httpContext, serverApi.getServiceUrl(serviceName), entity, responseClass);
	}

	public static <T extends ResponseEntity> T execute(HttpClient client, HttpContext context, String url, RequestEntity entity, Class<T> responseClass) throws IOException {
		T result = null;
		HttpResponse response;
		String content = entity.toJsonString();
		HttpPost req = new HttpPost(url);
		StringEntity strEntity = new StringEntity(content, HTTP.UTF_8);
		if (strEntity != null) {
			req.setEntity(strEntity);
			Log.d("ServerAPI", "requesting:" + url);
			response = client.execute(req, context);
			// Any status other than 200 yields null rather than an exception; only transport and
			// parsing failures surface as IOException.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String seq = EntityUtils.toString(response.getEntity());
				
				Log.d("ServerAPI", "responsed:" + url + ":"+seq);
				
				// strip a leading blank line pair before parsing
				if (seq.indexOf("\r\n\r\n") == 0) {
					seq = seq.substring("\r\n\r\n".length());
				}
				// Parsing gets the body after any leading blank-line pair is removed, so the JSON
				// starts at the first character.
				result = ResponseEntity.fromJsonString(seq, responseClass);
			}
		}
		return result;
	}
}
