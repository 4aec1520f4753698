package com.privinia.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.ChannelBo;

/**
 * Captures List<ChannelBo> so Gson can parse the cached "allChannel" JSON.
 */
class NewsPagerFragment$3 extends TypeToken<List<ChannelBo>>{
    final NewsPagerFragment fragment;

    NewsPagerFragment$3(NewsPagerFragment fragment) {
        this.fragment = fragment;
    }
}
