package com.privinia.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.ChannelBo;

/**
 * Captures List<ChannelBo> so Gson can parse "myChannel" when the pages are rebuilt.
 */
class NewsPagerFragment$6 extends TypeToken<List<ChannelBo>>{
    final NewsPagerFragment fragment;

    NewsPagerFragment$6(NewsPagerFragment fragment) {
        this.fragment = fragment;
    }
}
