/*
 * Popup content is inflated once in the constructor. setNews then fills it for one item through
 * appAction.listNewsByTag, and setState switches between the progress view, the title list and the
 * hint. relatedNews and titleAdapter are filled together, so list position i is relatedNews.get(i)
 * when a title is tapped. Callbacks compare the item they were started for with the field news, so
 * only the latest request changes the view. reset sets news to null, so any answer still on its
 * way is ignored as well.
 */
package com.privinia.view;

import action.AppAction;
import action.CallbackListener;
import action.impl.AppActionImpl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.NewsBo;

/**
 * Lists the news related to one item: those of its kind (type) the server finds by the item's
 * keyword. Tapping a title opens it and closes the popup.
 * States: 1 loading, 2 the list is shown, 3 nothing related (or the request failed).
 */
public class RelatedPopupWindow extends PopupWindow {
    private Context context;
    private AppAction appAction;
    private TextView titleText;
    private View progressView;
    private TextView hintText;
    private ListView newsListView;
    private ArrayAdapter<String> titleAdapter;
    /**
     * Parallel to titleAdapter's strings: the NewsBo at each list position.
     */
    private List<NewsBo> relatedNews = new ArrayList<NewsBo>();
    private NewsBo news;

    public RelatedPopupWindow(Context context) {
        super(context);
        this.context = context;
        appAction = AppActionImpl.getInstance(context, PropertiesUtil.getApiServerUrl());
        View popupView = View.inflate(context, R.layout.ppw_related_news, null);
        titleText = (TextView) popupView.findViewById(R.id.related_news_title);
        progressView = popupView.findViewById(R.id.related_news_progress);
        hintText = (TextView) popupView.findViewById(R.id.related_news_hint);
        newsListView = (ListView) popupView.findViewById(R.id.related_news_list);
        titleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        newsListView.setAdapter(titleAdapter);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes relatedNews directly because both lists are filled
                // together.
                NewsBo item = relatedNews.get(position);
                dismiss();
                UseUtil.openNewsContent(RelatedPopupWindow.this.context, item);
            }
        });

        setContentView(popupView);
        // Nine tenths of the screen width: 1080 pixels give 972.
        setWidth(context.getResources().getDisplayMetrics().widthPixels * 9 / 10);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a tap outside or Back close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        // Starts in the loading state until setNews decides.
        setState(1);
    }

    /**
     * Shows the news related to this item, loading them by its keyword.
     */
    public void setNews(final NewsBo news) {
        this.news = news;
        // The item's subtitle heads the popup when it has one; otherwise the default title does.
        titleText.setText(TextUtils.isEmpty(news.getSubTitle())
                ? context.getString(R.string.related_news_title) : news.getSubTitle());
        // Lists are emptied at once, so titles of the previous item never show while the new
        // request runs.
        relatedNews.clear();
        titleAdapter.clear();
        // With no keyword there is no request, and the hint shows right away.
        if (TextUtils.isEmpty(news.getKeyword())) {
            setState(3);
            return;
        }
        setState(1);
        appAction.listNewsByTag(news.getKeyword(), String.valueOf(news.getType()), new CallbackListener<List<NewsBo>>() {
            @Override
            public void onSuccess(List<NewsBo> result) {
                // An answer for an item shown earlier is dropped.
                if (RelatedPopupWindow.this.news != news) {
                    return;
                }
                // Cleared again so that, if setNews ran twice with the same item, the second
                // answer replaces the first instead of adding to it.
                relatedNews.clear();
                titleAdapter.clear();
                for (NewsBo item : result) {
                    // the item the popup is opened for is not related to itself
                    if (item.getId() == news.getId()) {
                        continue;
                    }
                    relatedNews.add(item);
                    titleAdapter.add(item.getTitle());
                }
                // When nothing came back, or only the item itself, the hint shows.
                setState(relatedNews.isEmpty() ? 3 : 2);
            }

            @Override
            public void onFailure(String code, String message) {
                // A failure shows the same hint as an empty result.
                if (RelatedPopupWindow.this.news == news) {
                    setState(3);
                }
            }
        });
    }

    public void setState(int state) {
        // Exactly one of the three views shows for 1, 2 or 3; any other value hides all three.
        progressView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        newsListView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        hintText.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Forgets the item and its list.
     */
    public void reset() {
        // With news null, any callback still pending fails its identity check and changes nothing.
        news = null;
        relatedNews.clear();
        titleAdapter.clear();
        titleText.setText(R.string.related_news_title);
    }
}
