package com.privinia.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.NewsBo;

/**
 * Subclassing TypeToken keeps the generic List<NewsBo> type available to Gson at runtime.
 */
final class CacheUtils$1 extends TypeToken<List<NewsBo>> {
  CacheUtils$1() {
    super();
  }
}
