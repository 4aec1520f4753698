/*
 * Runs a keyword search with paging. Tapping the search text stores the word, resets page to 1 and
 * calls search. onScrollStateChanged increments page and calls search again when the list stops at
 * its last row and more pages may exist. The fields page, keyword, hasMore and loading are shared
 * by these paths and by the callbacks, all on the main thread.
 */
package com.privinia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import action.CallbackListener;

import com.privinia.adapter.SearchListAdapter;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.NewsBo;

/**
 * 搜索：news whose title or keyword matches the typed word, 20 per page; scrolling to the end of
 * a full page loads the next one. A tapped result opens as any news item.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    ImageButton backButton;
    EditText keywordEdt;
    TextView searchText;
    ListView resultList;

    private SearchListAdapter adapter;
    private String keyword;
    private int page = 1;
    /**
     * Also the test for another page: only a page of exactly 20 results sets hasMore.
     */
    private final int pageSize = 20;
    private boolean hasMore = false;
    /**
     * True from the request until its callback, so scrolling cannot start a second request while
     * one is running.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        keywordEdt = (EditText) findViewById(R.id.edt_keyword);
        searchText = (TextView) findViewById(R.id.text_search);
        resultList = (ListView) findViewById(R.id.list_search);

        adapter = new SearchListAdapter(this);
        resultList.setAdapter(adapter);
        resultList.setOnScrollListener(this);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UseUtil.openNewsContent(SearchActivity.this, (NewsBo) adapter.getItem(position));
            }
        });
        backButton.setOnClickListener(this);
        searchText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.text_search:
                String word = keywordEdt.getText().toString().trim();
                // A blank keyword is not sent.
                if (!TextUtils.isEmpty(word)) {
                    keyword = word;
                    // Setting page to 1 makes the answer replace the list instead of adding to it.
                    page = 1;
                    search();
                }
                break;
        }
    }

    private void search() {
        loading = true;
        // Copied so the callbacks know which page this answer belongs to, even if page moves on
        // before it arrives.
        final int requestPage = page;
        // The word goes as both title and keyword, and the page number fills the rows slot; page 3
        // asks for rows 3 with size 20.
        appAction.listNewsByTitleAndKeyword(keyword, keyword, requestPage, pageSize, new CallbackListener<List<NewsBo>>() {
            @Override
            public void onSuccess(List<NewsBo> result) {
                loading = false;
                // The keyword is set before the rows are drawn, since the adapter colours it in
                // each title.
                adapter.setKeyword(keyword);
                if (requestPage == 1) {
                    adapter.setItems(result);
                } else {
                    adapter.addItems(result);
                }
                // Example: 20 results keep hasMore true. 7 results, or the empty list runList
                // gives, set it false and stop further loads.
                hasMore = result.size() == pageSize;
            }

            @Override
            public void onFailure(String code, String message) {
                loading = false;
                // A failed next page is asked again on the next scroll to the end.
                if (requestPage > 1) {
                    // page was incremented before this request, so stepping it back makes the
                    // retry ask for the same page. A failed page 3 leaves page at 2, and the next
                    // scroll asks for 3 again.
                    page = requestPage - 1;
                }
                ToastUtil.showToast(SearchActivity.this, message);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last row in view; with 40 rows loaded, the last
        // visible position must reach 39.
        if (!loading && hasMore && scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            page++;
            search();
        }
    }

    /**
     * Required by OnScrollListener; paging is decided only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
