/*
 * Drives a news player panel that reads news aloud with the iFlytek speech synthesizer; the class
 * is a controller around an inflated layout, not a View. playNews speaks the title with either the
 * brief or the full text. The full text comes from two preference caches keyed by news id, or is
 * fetched through AppAction when the cache is empty or older than the item. Synthesizer callbacks
 * keep the paused flag, the play icon and the listeners in step, and a finished item queues a
 * message that presses next two seconds later if nothing else has started.
 */
package com.privinia.view;

import action.AppAction;
import action.CallbackListener;
import action.impl.AppActionImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.utils.LogUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import model.NewsBo;
import model.NewsContentBo;

/**
 * @功能:实现新闻播放器的一系列功能的控制类
 */
public class NewsPlayerView implements View.OnClickListener {
    public AppAction appAction;
    public View rootView;
    Context context;
    private TextView sexView, typeView;
    private ImageView lastButton, exitButton;
    ImageView nextButton, playButton;
    SpeechSynthesizer synthesizer;
    NewsPlayerListener listener;
    private final TextView titleView;
    NewsBo currentNews;
    onSateChangedLinstener stateListener;
    /**
     * Id of the item that last finished, set in onCompleted; the handler compares it with the
     * current item before advancing.
     */
    int lastPlayedId;
    /**
     * Full article text and its update time, each stored under the news id as a string key; a time
     * of 0 means nothing is cached.
     */
    private SharedPreferences contentCache, uptimeCache;
    SharedPreferences.Editor contentEditor, uptimeEditor;
    /**
     * Starts true, so nothing counts as playing until onSpeakBegin. The toggles and the handler
     * only replay or advance when it is false.
     */
    boolean paused = true;
    private int voiceIndex = 0;//0 女声，1 男声
    private int fullTextMode = 0;//0简述，1全文

    public NewsPlayerView(Context context) {
        rootView = View.inflate(context, R.layout.view_newsplayer, null);
        titleView = (TextView) rootView.findViewById(R.id.text_title);
        sexView = (TextView) rootView.findViewById(R.id.text_sex);
        typeView = (TextView) rootView.findViewById(R.id.text_type);

        lastButton = (ImageView) rootView.findViewById(R.id.iv_last);
        nextButton = (ImageView) rootView.findViewById(R.id.iv_next);
        playButton = (ImageView) rootView.findViewById(R.id.iv_player);
        exitButton = (ImageView) rootView.findViewById(R.id.iv_exit);
        // Sets up the speech utility before init() creates the synthesizer.
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APPID");
        this.context = context;
        init();

    }

    private void init() {
        appAction = AppActionImpl.getInstance(context, PropertiesUtil.getApiServerUrl());
        sexView.setClickable(true);
        typeView.setClickable(true);
        lastButton.setClickable(true);
        nextButton.setClickable(true);
        exitButton.setClickable(true);
        titleView.setClickable(true);
        // Play/pause stays disabled until the first onSpeakBegin enables it.
        playButton.setClickable(false);

        sexView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        contentCache = context.getSharedPreferences("newsContent", Context.MODE_PRIVATE);
        contentEditor = contentCache.edit();
        uptimeCache = context.getSharedPreferences("newsUptime", Context.MODE_PRIVATE);
        uptimeEditor = uptimeCache.edit();
        initSynthesizer();
    }

    private void initSynthesizer() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        // Reads voiceIndex, so a recreated synthesizer keeps the chosen voice. Speed and volume
        // are reset to 30 and 80 each time.
        synthesizer.setParameter("voice_name", voiceIndex == 0 ? "xiaoyan" : "xiaoyu");
        synthesizer.setParameter("speed", "30");
        synthesizer.setParameter("volume", "80");
        synthesizer.setParameter("engine_type", "cloud");
    }

    /**
     * news must not be null. Brief mode ignores the caches. In full-text mode, a cached time of
     * 100 against an item time of 120 is stale and refetched, while 120 against 120 speaks the
     * cached text at once.
     */
    public void playNews(NewsBo news) {
        currentNews = news;
        String content = contentCache.getString("" + currentNews.getId(), "");
        long uptime = uptimeCache.getLong("" + currentNews.getId(), 0);
        titleView.setText("正在播放：" + currentNews.getTitle());
        if (fullTextMode == 0) {
            synthesizer.startSpeaking(news.getTitle() + "," + news.getBrief(), synthesizerListener);
        } else {
            if (uptime == 0 || TextUtils.isEmpty(content) || uptime < news.getUpTime()) {
                fetchNews(currentNews.getId() + "");
            } else {
                synthesizer.startSpeaking(news.getTitle() + "," + content, synthesizerListener);
            }
        }
    }

    /**
     * Speaks any text through the same callbacks without changing currentNews, so its completion
     * also queues the auto-advance check.
     */
    public void speak(String text) {
        synthesizer.startSpeaking(text, synthesizerListener);
    }

    /**
     * The destroyed synthesizer is replaced by a new one, since MainActivity plays through this
     * instance again after hiding the player.
     */
    public void release() {
        // Speech is stopped and the pending message removed first, so the player cannot advance to
        // another item after release.
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
        handler.removeMessages(0);
        playButton.setImageResource(R.mipmap.ic_player);
        synthesizer.destroy();
        initSynthesizer();
        titleView.setText("点击任意标题开始听新闻");
    }

    public boolean isSpeaking() {
        return synthesizer.isSpeaking();
    }

    /**
     * Unlike the play button, these do not call the callbacks themselves, so paused and the icon
     * change only when the synthesizer reports the change.
     */
    public void pause() {
        synthesizer.pauseSpeaking();
    }

    public void resume() {
        synthesizer.resumeSpeaking();
    }

    public View getView() {
        return rootView;
    }


    public void setListener(NewsPlayerListener listener) {
        this.listener = listener;
    }

    public void setStateChangedListener(onSateChangedLinstener listener) {
        this.stateListener = listener;
    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates this object, which
     * must have a Looper. Example: item 7 finishes and lastPlayedId becomes 7. Two seconds later
     * next is pressed if 7 is still current and not paused. If item 9 has started, or the user
     * paused, nothing happens.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (currentNews != null) {
                LogUtils.logInfo("currentID", "" + currentNews.getId());
                if (!paused && currentNews.getId() == lastPlayedId) {
                    nextButton.performClick();
                }
            } else {
                // With no current item, speech is stopped and the state listener is told playback
                // ended; this path needs stateListener to be set.
                synthesizer.stopSpeaking();
                stateListener.onPlayEnded();
            }
        }
    };

    public interface onSateChangedLinstener {
        void onPlayStarted();

        void onPlayEnded();
    }

    SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            paused = false;
            playButton.setClickable(true);
            playButton.setImageResource(R.mipmap.ic_pause);
            if (stateListener != null) {
                stateListener.onPlayStarted();
            }
            if (listener != null) {
                listener.onPlaying();
            }
        }

        @Override
        public void onSpeakPaused() {
            paused = true;
            playButton.setImageResource(R.mipmap.ic_player);
            if (listener != null) {
                listener.onPaused();
            }
        }

        @Override
        public void onSpeakResumed() {
            paused = false;
            playButton.setImageResource(R.mipmap.ic_pause);
            if (listener != null) {
                listener.onPlaying();
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            LogUtils.logInfo("percent", "cache：" + percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            LogUtils.logInfo("playerview", "" + eventType + ":::" + arg1 + ":::" + arg2);
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // An error while playing is shown and ends playback without advancing. With no error,
            // or an error while paused, the delayed advance check is queued.
            if (speechError != null && !paused) {
                ToastUtil.showToast(context, "播放失败，请稍后重试");
                playButton.setImageResource(R.mipmap.ic_player);
            } else {
                handler.sendEmptyMessageDelayed(0, 2 * 1000);
                // The handler compares against this id to tell whether another item started during
                // the delay. An article read through speak() has no current item.
                if (currentNews != null) {
                    lastPlayedId = currentNews.getId();
                }
            }
            if (stateListener != null) {
                stateListener.onPlayEnded();
            }
        }
    };

    private void fetchNews(final String id) {
        // The item asked for is kept, since another item may have started before the answer.
        final NewsBo news = currentNews;
        appAction.getNewsContent(id, new CallbackListener<NewsContentBo>() {
            @Override
            public void onSuccess(NewsContentBo newsContent) {
                Log.i("datacontent", newsContent.getContent());
                // Spoken only while its item is still the current one.
                if (news.getId() == currentNews.getId()) {
                    synthesizer.startSpeaking(news.getTitle() + "," + newsContent.getContent(), synthesizerListener);
                }
                // Cached even when its item is no longer current, so a later play of it needs no
                // fetch. The time stored is the item's time from when the fetch began.
                contentEditor.putString("" + news.getId(), newsContent.getContent()).commit();
                uptimeEditor.putLong("" + news.getId(), news.getUpTime()).commit();
            }

            @Override
            public void onFailure(String code, String message) {
                // Only a message is shown; nothing is spoken and the cache is left unchanged.
                LogUtils.logInfo("errormessage", message);
                ToastUtil.showToast(context, "加载失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_title:
                if (currentNews != null) {
                    UseUtil.openNewsContent(context, currentNews);
                    // The callback is called directly so paused and the icon change at once.
                    synthesizer.pauseSpeaking();
                    synthesizerListener.onSpeakPaused();
                }
                if (listener != null) {
                    listener.onTitleClicked();
                }
                break;
            case R.id.text_sex:
                if (voiceIndex == 0) {
                    voiceIndex = 1;
                    sexView.setText("男声");
                    synthesizer.setParameter("voice_name", "xiaoyu");

                } else {
                    voiceIndex = 0;
                    sexView.setText("女声");
                    synthesizer.setParameter("voice_name", "xiaoyan");

                }
                // A playing item is restarted from its beginning so it is read with the new voice.
                if (!paused) {
                    playNews(currentNews);
                }
                break;
            case R.id.text_type:
                if (fullTextMode == 0) {
                    fullTextMode = 1;
                    typeView.setText("全文");
                } else {
                    fullTextMode = 0;
                    typeView.setText("简讯");
                }
                // Restarts a playing item in the new mode; switching to full text can start a
                // fetch instead of speaking at once.
                if (!paused) {
                    playNews(currentNews);
                }
                break;
            case R.id.iv_exit:
                // Stops speaking, and the pending auto-advance, but does not release the
                // synthesizer.
                synthesizer.stopSpeaking();
                handler.removeMessages(0);
                if (listener != null) {
                    listener.onExit();
                }
                break;
            case R.id.iv_player:
                if (currentNews != null) {
                    // Toggles on the paused flag and calls the callback directly so the icon
                    // follows at once. With no current item the button does nothing.
                    if (paused) {
                        synthesizer.resumeSpeaking();
                        synthesizerListener.onSpeakResumed();
                    } else {
                        synthesizer.pauseSpeaking();
                        synthesizerListener.onSpeakPaused();
                    }
                }
                break;
            case R.id.iv_last:
                // The player only forwards this; choosing and starting another item is left to the
                // listener, and without one these buttons do nothing.
                if (listener != null) {
                    listener.onLast();
                }
                break;
            case R.id.iv_next:
                if (listener != null) {
                    listener.onNext();
                }
                break;
        }
    }
}
