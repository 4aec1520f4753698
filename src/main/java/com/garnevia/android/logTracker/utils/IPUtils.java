/*
 * Finds an IP address for the device: getIp requests a configured check URL, reads the ip field
 * from its JSON reply, and retries until the attempts run out, then scans local network interfaces
 * for an IPv4 address that is not loopback. The URL and the retry count are read once from
 * tracker.properties in the static block, with defaults when a key is missing or blank. The result
 * goes to the caller's listener and is also returned, and each call blocks the calling thread
 * while it does network work.
 */
package com.garnevia.android.logTracker.utils;

import com.google.gson.Gson;
import com.garnevia.android.logTracker.model.IpBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

public class IPUtils {
    /**
     * The reply from this URL must deserialize into IpBean with a non-empty ipData.ip, or the
     * lookup falls through to the local scan.
     */
    private static String checkUrl;

    /**
     * Total number of HTTP attempts, not extra retries: with the default 5, the URL is requested
     * five times before the local scan.
     */
    private static int retryCount;

    public static String ip = null;

    static {
        // This must run before the getProperty calls below, because PropertiesUtils has no
        // properties until load is called.
        PropertiesUtils.load("/tracker.properties");

        if(PropertiesUtils.getProperty("CHECKURL")==null || PropertiesUtils.getProperty("CHECKURL").trim().equals("") )
            checkUrl = "http://ip.chinaz.com/";
        else
            checkUrl =  PropertiesUtils.getProperty("CHECKURL");


        // A RETRY value that is not numeric makes parseInt throw, which fails class
        // initialization.
        if(PropertiesUtils.getProperty("RETRY")==null || PropertiesUtils.getProperty("RETRY").trim().equals("") )
            retryCount = 5;
        else
            retryCount = Integer.parseInt(PropertiesUtils.getProperty("RETRY"));
    }

    public static final Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        	
        }
    };

    // Queries the public IP; falls back to a local address on any failure
    private static String fetchIp(OnGetIpLinstenter linstenter, int attempts) {
        try {
            URL url = new URL(checkUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Each timeout is 15,000 ms, so a slow server can hold the caller for about 30 s
            // before the next attempt or the fallback runs.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            int responseCode = connection.getResponseCode();
            // Only status 200 is parsed, and any other status uses up one attempt.
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                System.out.println(buffer.toString());
                Gson gson = new Gson();
                IpBean bean = gson.fromJson(buffer.toString(), IpBean.class);
                // If the JSON has no ipData object, this dereference throws and the catch counts
                // it as a failed attempt.
                String ips = bean.ipData.ip;

                if (is != null) {
                    is.close();
                }
                // An empty or missing ip skips the remaining attempts and goes straight to the
                // local scan.
                if (ips == null || ips.equals("")) {
                    ips = getLocalIp(linstenter);
                } else {
                    linstenter.onSuccess(ips);
                }
                return ips;
            } else {
                // With attempts = 5, the calls with 5, 4, 3 and 2 recurse, and the call with 1
                // runs the local scan, so five requests are made at most.
                return attempts > 1 ? fetchIp(linstenter, attempts - 1) : getLocalIp(linstenter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return attempts > 1 ? fetchIp(linstenter, attempts - 1) : getLocalIp(linstenter);
        }
    }

    private static String getLocalIp(OnGetIpLinstenter linstenter) {
        String localIp = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    // Only IPv4 addresses are considered.
                    if (ia instanceof Inet6Address) {
                        continue;
                    }
                    if ("127.0.0.1".equals(ia.getHostAddress())) {
                        continue;
                    }
                    localIp = ia.getHostAddress();
                    // This break leaves only the inner loop, so a later interface overwrites the
                    // value; the result is the first usable address of the last interface that has
                    // one.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // onFailure is reported only when the enumeration throws; when no address qualifies,
            // onSuccess receives null instead.
            linstenter.onFailure();
            return null;
        }
        linstenter.onSuccess(localIp);
        return localIp;
    }

    public static String getIp(OnGetIpLinstenter linstenter) {
        return fetchIp(linstenter, retryCount);
    }
    
    /**
     * Receives the outcome synchronously on the thread that called getIp, and onSuccess may be
     * given null by the local scan.
     */
    public interface OnGetIpLinstenter{
    	void onSuccess(String ipAddress);
    	void onFailure();
    }
}
