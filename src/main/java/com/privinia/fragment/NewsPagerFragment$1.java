package com.privinia.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.ChannelBo;

/**
 * Captures List<ChannelBo> so Gson can parse the saved "myChannel" and "moreChannel" JSON in
 * initChannels.
 */
class NewsPagerFragment$1 extends TypeToken<List<ChannelBo>>{
    final NewsPagerFragment fragment;

    NewsPagerFragment$1(NewsPagerFragment fragment) {
        this.fragment = fragment;
    }
}
