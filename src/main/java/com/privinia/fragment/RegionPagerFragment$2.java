package com.privinia.fragment;

import action.CallbackListener;

import android.content.Context;

import com.privinia.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import model.RegionChannelBo;

class RegionPagerFragment$2 extends CallbackListener<List<RegionChannelBo>> {
  final com.privinia.fragment.RegionPagerFragment fragment;

  RegionPagerFragment$2(com.privinia.fragment.RegionPagerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(List<RegionChannelBo> object) {
    Gson gson = new Gson();
    // The server list uses the key "code" where the stored list uses "id". This rename lets
    // loadChannels read it back.
    String json = gson.toJson(object).replace("code", "id");
    LogUtils.logInfo("rssJson", json);
    //将json转换成String保存在本地
    fragment.context6.getSharedPreferences("myAreaChannel", Context.MODE_PRIVATE).edit().putString("myAreaChannel", json).commit();
    // 刷新fragment
    fragment.loadChannels();
  }

  /**
   * On failure the stored channels and current pages stay as they are.
   */
  @Override
  public void onFailure(String errorCode, String msg) {
  }
}
