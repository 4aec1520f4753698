package com.privinia.fragment;

import action.CallbackListener;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.privinia.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import model.ChannelBo;

/**
 * Callback for listChannels. cachedJson holds the cached channel string that was present when
 * the request started.
 */
class NewsPagerFragment$4 extends CallbackListener<List<ChannelBo>>{
                final NewsPagerFragment fragment;
                final String cachedJson;

                NewsPagerFragment$4(NewsPagerFragment fragment, String cachedJson) {
                    this.fragment = fragment;
                    this.cachedJson = cachedJson;
                }

                @Override
                public void onStart() {
                    // Hides the loading view shown when no cache existed.
                    fragment.loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<ChannelBo> channelBoList) {
                    LogUtils.logError("getAllCatalog", "ChannelBo.size()=" + (channelBoList == null ? "null" : channelBoList.size()));
                    SharedPreferences.Editor allChannelEdit = fragment.allChannelPrefs.edit();
                    // The fresh list replaces the allChannels field and the cached "allChannel"
                    // entry. The pages are then rebuilt through splitChannels.
                    fragment.allChannels=channelBoList;
                    String json = new Gson().toJson(channelBoList);
                    LogUtils.logError("getAllCatalog", json);
                    allChannelEdit.putString("allChannel", json).apply();
                    fragment.splitChannels(channelBoList);
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    // The reload view appears only when there was no cache. Otherwise, the pages
                    // built from the cache stay in place.
                    if (TextUtils.isEmpty(cachedJson)){
                        fragment.reloadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
