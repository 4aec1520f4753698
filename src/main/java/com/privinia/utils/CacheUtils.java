/*
 * Stores lists as JSON text in SharedPreferences and reads them back as NewsBo lists. saveList
 * serializes any list with Gson under a file name and key. getList reads the same pair and parses
 * it through NewsBoListType, so it gets usable items only when NewsBo objects were saved under
 * that key.
 */
package com.privinia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import model.NewsBo;

/**
 * 缓存工具
 * 
 */
public class CacheUtils {

	/**
	 * 将读取的新闻存入本地
	 */
	public static void saveList(Context context,List<?> list,String fileName,String key) {
		/**
		 * 将list中的新闻项实体转换为普通json格式的String
		 */
		Gson gson = new Gson();
		String listjson = gson.toJson(list);// 对象list转换成Json
		LogUtils.logInfo("CacheJson", listjson);
		// 将json形式的字符串存在本地
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.edit().putString(key, listjson).apply();
	}

	/**
	 * 读取本地存储的新闻项实体
	 */
	public static List<NewsBo> getList(Context context,String fileName,String key) {
		// 从本地取出保存的数据
		String listjson = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).getString(key, "");
		Gson gson = new Gson();
		List<NewsBo> list = new ArrayList<NewsBo>();
		// 将json转换为对象
		if (!TextUtils.isEmpty(listjson)) {
			// A missing key reads as "", which gives an empty list rather than null.
			list = gson.fromJson(listjson,new NewsBoListType().getType());
		}
		return list;
	}
	
	private static final class NewsBoListType extends TypeToken<List<NewsBo>> {
		NewsBoListType() {
			super();
		}
	}
	
	
}
