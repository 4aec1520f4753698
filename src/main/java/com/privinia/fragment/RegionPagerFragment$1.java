package com.privinia.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.RegionChannelBo;

/**
 * Subclassing TypeToken keeps the generic ArrayList<RegionChannelBo> type available to Gson at
 * runtime.
 */
class RegionPagerFragment$1 extends TypeToken<ArrayList<RegionChannelBo>> {
  final com.privinia.fragment.RegionPagerFragment fragment;

  RegionPagerFragment$1(com.privinia.fragment.RegionPagerFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
