package com.privinia.utils;

import java.util.Collection;

/**
 * 通用集合工具类
 */
public final class CollectionUtil {

  /**
   * 判断集合的null判断
   * @param collection 集合
   * @return 如果集合为null或空集合返回true
   */
  public static boolean isEmpty(Collection<?> collection) {
    // Null counts as empty, so callers need no separate null check.
    return (collection == null || collection.isEmpty());
  }

}
