/*
 * Reports events to a tracking server by HTTP POST. The static block reads site id, token, source,
 * server URL, retry count and connect timeout from /tracker.properties once per class load. send()
 * appends the query from buildQuery to the URL and posts it, retrying on any exception. All event
 * data travels in the query string as URL-encoded JSON; the request has no body.
 */
package com.garnevia.android.logTracker.model;

import com.google.gson.Gson;
import com.garnevia.android.logTracker.utils.PropertiesUtils;

import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class  LogTracker {

	private final static Gson gson = new Gson();
	private static String siteId;
	private static String token;
	private static String source;
	private static String trackerUrl;
	/**
	 * Falls back to 5 when RETRY is missing or blank. A non-numeric value makes parseInt throw
	 * during class initialization.
	 */
	private static int retryCount; //重发次数 5
	/**
	 * Connect timeout in milliseconds; falls back to 6000 when TIMEOUT is missing or blank.
	 */
	private static int timeoutMs; //超时 6000
	
	static{
		PropertiesUtils.load("/tracker.properties");
		
		siteId = PropertiesUtils.getProperty("IDSITE");
		token = PropertiesUtils.getProperty("TOKEN");
		source = PropertiesUtils.getProperty("SOURCE");
		trackerUrl = PropertiesUtils.getProperty("TRACKERURL");
		
		String retry = PropertiesUtils.getProperty("RETRY");
		if(retry != null && !retry.trim().equals("")){
			retryCount = Integer.parseInt(PropertiesUtils.getProperty("RETRY"));
		}else{
			retryCount = 5;
		}
		
		String timeout = PropertiesUtils.getProperty("TIMEOUT");
		if(timeout != null && !timeout.trim().equals("")){
			timeoutMs = Integer.parseInt(PropertiesUtils.getProperty("TIMEOUT"));
		}else{
			timeoutMs = 6000;
		}
		
	}
	
	public static void send(LogPacket packet) {
		// The URL is built once, outside the loop, so every attempt posts the identical URL.
		String queryUrl = new StringBuilder(String.valueOf(trackerUrl)).append(buildQuery(packet)).toString();
		// Makes at most retryCount attempts, so a value of 0 or less sends nothing.
		for (int i = 0; i < retryCount; i++) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpParams hp = client.getParams();
				hp.setParameter("http.connection.timeout",timeoutMs);
				HttpPost request = new HttpPost(new URI(queryUrl));
				request.addHeader("Connection", "close");
				// The first execute that returns without throwing ends the loop. Any exception,
				// whether from URI parsing or the network, just moves on to the next attempt and
				// is never reported.
				client.execute(request);
				client.getConnectionManager().shutdown();
				break;
			} catch (Exception e) {
				continue;
			}
		}
	}
	
	public static String buildQuery(LogPacket packet) {
		
		// The fixed site id, token and source are appended without encoding, so they must already
		// be URL-safe.
		StringBuffer sb = new StringBuffer();
		
		// 固定参数
		sb.append("?").append("idSite="+siteId+"&").append("token="+token+"&")
		.append("source="+source+"&");
		// 可变参数
		// 行为代码
		sb.append("action_type="+packet.getMsgData().action_type+"&");
		// Gson writes the fields of the runtime class, so subclass fields such as keyWord and the
		// inherited action_type all land in msgData.
		sb.append("localMsg="+urlEncode(gson.toJson(packet.getLocalMsg()))+"&");
		
		sb.append("msgData="+urlEncode(gson.toJson(packet.getMsgData())));
		
		return sb.toString();
	}

	private static String urlEncode(String str) {
		
		StringBuffer qf = new StringBuffer();
		
		try {
			return qf.append(URLEncoder.encode(str.trim(), "UTF-8"))
				.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// If encoding throws, for example when trim is called on a null input, the parameter
			// value is left empty.
			return qf.toString();
		}
		
	}
}
