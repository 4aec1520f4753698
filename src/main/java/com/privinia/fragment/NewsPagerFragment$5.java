package com.privinia.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.ChannelBo;

/**
 * Captures List<ChannelBo> so Gson can parse the saved selection in splitChannels.
 */
class NewsPagerFragment$5 extends TypeToken<List<ChannelBo>>{
    final NewsPagerFragment fragment;

    NewsPagerFragment$5(NewsPagerFragment fragment) {
        this.fragment = fragment;
    }
}
