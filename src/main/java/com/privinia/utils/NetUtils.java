/*
 * Static helpers for network requests: two read the active connection from ConnectivityManager,
 * and the rest turn a parameter map into a query string or a signature. signParams copies the map
 * into name-value pairs through toPairList, orders them with PairComparator, wraps them in a fixed
 * key and hands the string to EncryptUtil.encrypt.
 */
package com.privinia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import api.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetUtils {
	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null, and then the method reports no network instead of
		// throwing.
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取当前网络类型
	 */
	public static int getNetworkType(Context context) {
		// The result is -1 with no active network or a type other than Wi-Fi or mobile, 1 for
		// Wi-Fi, 3 for mobile whose extra info equals "cmnet" in any letter case, and 2 for any
		// other mobile connection.
		int netType = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	/**
	 * 参数签名
	 *
	 */
	public static String signParams(Map<String, Object> parms) {
		final String key = "APP_SECRET_PLACEHOLDER";
		List<NameValuePair> pairList = toPairList(parms);
		// 将参数按照key进行字典排序
		Collections.sort(pairList, new PairComparator());
		// The key wraps the sorted pairs on both sides; for {b=2, a=1} the encrypted input is key
		// + "a1b2" + key.
		StringBuilder sb = new StringBuilder(key);
		for (NameValuePair pair : pairList) {
			sb.append(pair.getName()).append(pair.getValue());
		}
		sb.append(key);
		// 签名SIGN
		String md5String = EncryptUtil.encrypt(sb.toString());
		LogUtils.logDebug("aaa", md5String);
		return md5String;
	}

	/**
	 * 将Map<String, Object>转换为List<NameValuePair>，即key与value的对应列表
	 */
	private static List<NameValuePair> toPairList(Map<String, Object> parms) {
		List<NameValuePair> pairList = new ArrayList<>();
		for (String key : parms.keySet()) {
			// Values are turned into text with toString, so a null value throws
			// NullPointerException.
			pairList.add(new BasicNameValuePair(key, parms.get(key).toString()));
		}
		return pairList;
	}

	/**
	 * 构造查询字符串
	 *
	 * @return key1=value1&key2=value2&key3=value3...
	 */
	public static String buildQueryString(Map<String, Object> parms) {
		StringBuilder sb = new StringBuilder();
		// Keys go in unencoded and in the map's iteration order; only values are URL-encoded as
		// UTF-8.
		for (String key : parms.keySet()) {
			sb.append(key).append('=');

			try {
				sb.append(URLEncoder.encode(parms.get(key).toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			sb.append('&');
		}
		// An empty map yields an empty string; otherwise the trailing '&' is cut, so {a=1} gives
		// "a=1".
		if (sb.length() == 0) {
			return "";
		}
		// 移除最后一个&符号
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * NameValuePair比较器
	 *
	 */
	private static class PairComparator implements Comparator<Object> {

		@Override
		public int compare(Object lhs, Object rhs) {
			return comparePairs((NameValuePair) lhs, (NameValuePair) rhs);
		}

		public int comparePairs(NameValuePair pair1, NameValuePair pair2) {
			// Orders by name alone, case-sensitively by UTF-16 code unit, so uppercase names sort
			// before lowercase ones.
			return pair1.getName().compareTo(pair2.getName());
		}
	}

}
