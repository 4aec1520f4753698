/*
 * Sends form and multipart POSTs to the base URL fixed at construction and parses the reply with
 * Gson into the caller's Type. Before building the body, postJson and postMultipart put an appKey
 * into the caller's map and then a sign computed over every entry. Sign must be added last,
 * because otherwise it would be part of its own input. Both return null on a non-200 status and
 * rethrow any failure without wrapping it. getQueryResponse issues a GET with a String-only query.
 * postLivePlayAddress writes a raw body to a URL of its own and returns the joined text.
 */
package api.net;

import android.text.TextUtils;
import android.util.Log;

import api.utils.EncryptUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpEngine {

    /**
     * This is the prefix for every request except postLivePlayAddress, which takes its own base
     * URL as an argument.
     */
    private String baseUrl;

    public HttpEngine(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public <T> T postJson(Map<String, Object> params, Type type, String pathPrefix, String method) {
        try {
            // The default version is inserted before signing so that it is part of the signed
            // input.
            if (!params.containsKey("version")) {
                params.put("version", "2");
            }
            params.put("appKey", "YOUR_APP_KEY");
            // The sign covers version and appKey but not itself. It is put into the map only after
            // it has been computed.
            String sign = signParams(toNameValuePairs(params));
            params.put("sign", sign);

            if (TextUtils.isEmpty(method)) {
                Log.e("request:", baseUrl + pathPrefix);
            } else {
                Log.e("request:", baseUrl + pathPrefix + method);
            }

            // With no method the POST goes to baseUrl alone and pathPrefix is dropped, although the
            // log line above still shows it.
            String url = TextUtils.isEmpty(method) ? baseUrl : baseUrl + pathPrefix + method;

            HttpPost post = new HttpPost(url);

            List<NameValuePair> nameValuePairs = new ArrayList<>();

            for (Map.Entry<String, Object> param : params.entrySet()) {
                nameValuePairs.add(new BasicNameValuePair(param.getKey(), param.getValue().toString()));
            }

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
            post.setEntity(entity);

            HttpClient client = new DefaultHttpClient();
            // Connect and read timeouts are both 20 seconds. postMultipart sets neither.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 20000);

            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity());

                Log.i("response:", result);

                Gson gson = new Gson();
                // Gson returns null for an empty body, so a null result can come either from an
                // empty 200 reply or from another status.
                return gson.fromJson(result, type);
            }
            return null;
        } catch (Throwable thrown) {
            // The original checked exception, for example an IOException, reaches the caller with
            // its own type even though it is not declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Signs the same way as postJson but adds no default version. The file, if any, goes in a part
     * named upfile, and every other value is sent as a text part.
     */
    public <T> T postMultipart(File file, Map<String, Object> params, Type type, String pathPrefix, String method) {
        try {
            FileBody uploadFile = null;
            if (file != null) {
                uploadFile = new FileBody(file);
            }
            params.put("appKey", "YOUR_APP_KEY");
            params.put("sign", signParams(toNameValuePairs(params)));

            if (TextUtils.isEmpty(method)) {
                Log.e("request:", baseUrl + pathPrefix);
            } else {
                Log.e("request:", baseUrl + pathPrefix + method);
            }

            String url = TextUtils.isEmpty(method) ? baseUrl : baseUrl + pathPrefix + method;

            HttpPost post = new HttpPost(url);

            MultipartEntity multipartEntity = new MultipartEntity();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                multipartEntity.addPart(param.getKey(), new StringBody(param.getValue().toString()));
            }
            if (uploadFile != null) {
                // The file part is added after signing, so the sign covers only the text values.
                multipartEntity.addPart("upfile", uploadFile);
            }
            post.setEntity(multipartEntity);

            HttpClient client = new DefaultHttpClient();

            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity());

                Log.i("response:", result);

                Gson gson = new Gson();
                return gson.fromJson(result, type);
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes params verbatim as the body with a text/html content type. It returns the response
     * lines joined with no separator, or only what was read before an exception, which is printed
     * and not rethrown.
     */
    public String postLivePlayAddress(String baseUrl, String params) {
        HttpURLConnection connection = null;
        String result = "";
        PrintWriter out = null;
        BufferedReader in = null;
        try {
            URL url = new URL(baseUrl + "/api/liveTask/playAddress.action");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
            connection.connect();
            out = new PrintWriter(connection.getOutputStream());
            out.write(params);
            Log.i("livereplay", baseUrl + "/api/liveTask/playAddress.action");
            out.flush();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            String temp;
            while ((temp = in.readLine()) != null) {
                result = result + temp;
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("livereplay", result);
        return result;
    }

    /**
     * Returns the body text, or null for a non-200 status or an exception during the request.
     * Every value must be a String, and any other type throws ClassCastException out of this
     * method. For example, path "list" with {q: "a b"} requests baseUrl + "list?q=a+b".
     */
    public String getQueryResponse(Map<String, Object> params, String path) {
        Set<String> keys = params.keySet();
        StringBuffer sb = new StringBuffer();
        // When the path already ends in "?", entries start with "&". For example, "list?" with {q:
        // "a"} requests baseUrl + "list?&q=a".
        if (path.endsWith("?"))
            sb.append("&");
        else
            sb.append("?");
        for (String key : keys) {
            try {
                sb.append(key + "=");
                sb.append(URLEncoder.encode((String) params.get(key), "UTF-8"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String result = sb.toString();
        // Drops the trailing "&". With an empty map it drops the lone "?" or "&" instead, leaving
        // the bare path.
        result = result.substring(0, result.length() - 1);
        Log.i("OtherApi:", baseUrl + path);
        HttpGet httpGet = new HttpGet(baseUrl + path + result);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream is = response.getEntity().getContent();
                // The reader uses the platform default charset, whereas postLivePlayAddress names
                // utf-8.
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuffer resultSb = new StringBuffer();
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    resultSb.append(temp);
                }
                return resultSb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies each entry as the toString of its value, so a null value throws NullPointerException
     * before any request is made.
     */
    private List<NameValuePair> toNameValuePairs(Map<String, Object> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        for (String key : params.keySet()) {
            nameValuePairs.add(new BasicNameValuePair(key, params.get(key).toString()));
        }
        return nameValuePairs;
    }

    /**
     * Concatenates the salt, each name followed by its value in name order, and the salt again,
     * then passes that string to EncryptUtil.encrypt. For example, {b: 2, a: 1} yields salt +
     * "a1b2" + salt.
     */
    private String signParams(List<NameValuePair> nameValuePairs) {
        // Sorting makes the sign independent of map iteration order. The list is a fresh copy, so
        // the request body keeps map order.
        Collections.sort(nameValuePairs, new PairComparator());

        StringBuilder sb = new StringBuilder("YOUR_SIGN_SALT");
        for (NameValuePair nameValuePair : nameValuePairs) {
            sb.append(nameValuePair.getName()).append(nameValuePair.getValue());
        }
        sb.append("YOUR_SIGN_SALT");
        String sign = EncryptUtil.encrypt(sb.toString());
        Log.d("aaa", sign);
        return sign;
    }

    /**
     * Joins entries as key=encoded value separated by "&". An empty map passes -1 to substring and
     * throws.
     */
    private String buildQueryString(Map<String, Object> params) {
        StringBuilder requestParamsSb = new StringBuilder();
        for (String key : params.keySet()) {
            requestParamsSb.append(key);
            requestParamsSb.append("=");
            try {
                requestParamsSb.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestParamsSb.append("&");
        }
        return requestParamsSb.substring(0, requestParamsSb.length() - 1);
    }

    // Rethrows any exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast has no runtime check. The RuntimeException return type
        // lets callers write "throw sneakyThrow(...)" so the compiler sees the method end.
        throw (T) thrown;
    }

    /**
     * A raw Comparator that orders pairs by String.compareTo on their names, which compares UTF-16
     * code units, so "Z" sorts before "a".
     */
    private class PairComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByName((NameValuePair) o1, (NameValuePair) o2);
        }

        public int compareByName(NameValuePair p1, NameValuePair p2) {
            return p1.getName().compareTo(p2.getName());
        }
    }
}
