// Stands in for the HTTP plumbing of the app's back end: one parsed request (query, url-encoded form,
// multipart parts, raw body, cookies), one answer, and the failure an endpoint raises.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    private Http() {
    }

    /** An endpoint's refusal: answered as code "1" with this message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    static final class Req {
        String method, path, remote, contentType;
        byte[] body = new byte[0];
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        String get(String key) {
            return p.get(key);
        }

        String opt(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = opt(key);
            if (v.isEmpty()) throw new Fail("缺少参数 " + key);
            return v;
        }

        int num(String key, int def) {
            String v = opt(key);
            if (v.isEmpty()) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Fail("参数 " + key + " 无效: " + v);
            }
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res text(int status, String type, String body) {
            return new Res(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Res json(String body) {
            return text(200, "application/json", body);
        }

        static Res html(String body) {
            return text(200, "text/html", body);
        }

        static Res notFound(String path) {
            return text(404, "text/plain", "not found: " + path);
        }
    }

    static Req read(IHTTPSession s) throws IOException {
        Req r = new Req();
        r.method = s.getMethod().name();
        // As a web server does, repeated slashes read as one: base URLs joined with a leading slash
        // give "//live_detail.jsp".
        r.path = s.getUri().replaceAll("/+", "/").replaceFirst("^/", "");
        r.remote = s.getRemoteIpAddress();
        r.contentType = String.valueOf(s.getHeaders().get("content-type"));
        String length = s.getHeaders().get("content-length");
        // When the request has no Content-Length, the body is read as empty. A chunked request
        // body is therefore lost here, whereas an HTTP/1.1 server decodes chunked bodies.
        r.body = new byte[length == null ? 0 : Integer.parseInt(length.trim())];
        new DataInputStream(s.getInputStream()).readFully(r.body);
        parseForm(s.getQueryParameterString(), r.p);
        String ct = r.contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.p);
        } else if (ct.startsWith("multipart/form-data")) {
            parseMultipart(r);
        }
        String cookie = s.getHeaders().get("cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
        return r;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits a multipart body on its boundary; parts with a filename go to files, others to p. */
    private static void parseMultipart(Req r) {
        Matcher m = BOUNDARY.matcher(r.contentType);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(r.body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < r.body.length && r.body[start] == '-' && r.body[start + 1] == '-') break;
            int next = indexOf(r.body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(r.body, sep, start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
                int from = headEnd + sep.length, to = next - 2; // the CRLF before the delimiter
                byte[] content = java.util.Arrays.copyOfRange(r.body, from, Math.max(from, to));
                Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
                if (n.find()) {
                    if (f.find()) {
                        r.files.put(n.group(1), content);
                        r.fileNames.put(n.group(1), f.group(1));
                    } else {
                        r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String esc(Object o) {
        String s = o == null ? "" : String.valueOf(o);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
