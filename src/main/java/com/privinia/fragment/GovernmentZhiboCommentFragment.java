/*
 * Lists the comments on one live item and lets the user post a new one. liveId comes from the
 * fragment arguments, and loadComments fetches type "2" records page by page, with the same
 * refresh, idle-scroll paging and reload-panel retry used by the live lists. An empty first page
 * turns the reload panel into a non-clickable empty notice. The bottom bar switches between a
 * collapsed prompt and an input panel; sendComment posts the text under the phone number saved in
 * the "user" preferences, or opens the login screen if none is saved. A layout listener on the
 * activity's root estimates the keyboard height and lifts the input panel above it.
 */
package com.privinia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import action.CallbackListener;

import com.privinia.activity.LoginActivity;
import com.privinia.adapter.GovernmentZhiboCommentAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.GovernmentZhiboBo;

public class GovernmentZhiboCommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {

    ListView dataList;
    ScrollView commentScrollView;
    RelativeLayout commentShowLayout;
    LinearLayout commentHiddenLayout;
    TextView commentText;
    EditText commentEdt;
    TextView sendText;
    TextView cancleText;
    SwipeRefreshLayout freshSwipe;
    LinearLayout loadingLayout;
    LinearLayout reloadingLayout;
    TextView reloadingText;

    /**
     * Read from the "liveId" argument in onCreateView and sent with both the comment list request
     * and each posted comment.
     */
    private String liveId;
    GovernmentZhiboCommentAdapter adapter;
    /**
     * Inflated by addLoadMoreFooter; loadComments adds it to the list only while a full page
     * suggests that more comments exist.
     */
    View loadMoreFooterView;
    /**
     * The type passed to listGovernmentZhiboByType for this list. The live feed fragment passes "1".
     */
    private final String commentType = "2";

    /**
     * Keyboard estimate from the last layout pass: root height minus visible frame height minus
     * baseKeyboardHeight.
     */
    int keyboardHeight;
    /**
     * While true, each layout pass measures baseKeyboardHeight again; it becomes false only after
     * a non-zero base has been recorded.
     */
    boolean firstLayout = true;
    /**
     * Set once the keyboard listener is registered; one listener serves every later tap.
     */
    boolean keyboardListened;
    private boolean keyboardVisible = false;
    /**
     * Part of the root height that lay outside the visible frame when the base was measured. It is
     * subtracted so that only the keyboard's share counts.
     */
    int baseKeyboardHeight = 0;

    int pageIndex = firstPage;
    boolean hasMore = false;
    /**
     * Stays true until the first reply, so idle scroll events cannot page before then.
     */
    boolean loading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, R.layout.fragment_government_zhibo_comment, container);
        // getArguments() returns null when the fragment was created without a Bundle, and this
        // line then throws, so the caller must supply one holding "liveId".
        liveId = getArguments().getString("liveId");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

        // initView runs first because loadComments' callbacks use the adapter and footer view it
        // creates.
        loadComments();

    }

    private void initView() {


        reloadingLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        cancleText.setOnClickListener(this);
        freshSwipe.setRefreshing(true);
        freshSwipe.setOnRefreshListener(this);
        // The footer is added before setAdapter, as ListView on older platform versions requires,
        // and is removed right after; loadComments adds it back when a page comes back full.
        addLoadMoreFooter();
        adapter = new GovernmentZhiboCommentAdapter(getActivity());
        dataList.setAdapter(adapter);
        dataList.setOnScrollListener(this);
        dataList.removeFooterView(loadMoreFooterView);
    }

    public void addLoadMoreFooter() {
        // Passing dataList with attachToRoot false gives the footer layout parameters from the
        // list and leaves the attaching to addFooterView.
        loadMoreFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_footer, dataList, false);
        dataList.addFooterView(loadMoreFooterView);
    }

    private void loadComments() {
        appAction.listGovernmentZhiboByType(commentType, liveId, pageIndex, pageSize, new CallbackListener<List<GovernmentZhiboBo>>() {
            @Override
            public void onSuccess(List<GovernmentZhiboBo> list) {
                // A non-empty page updates the list. An empty page ends paging and, only when it
                // is the first page, shows the empty notice.
                if (list.size() > 0) {

                    if (pageIndex == firstPage ) {
                        adapter.setItems(list);
                    } else {
                        adapter.addItems(list);
                    }
                    adapter.notifyDataSetChanged();

                    // With a page size of 10, a reply of 10 comments keeps paging on and shows the
                    // footer; a reply of 4 is the last page.
                    if (list.size() == pageSize ) {
                        hasMore = true;
                        if (dataList.getFooterViewsCount() == 0) {
                            dataList.addFooterView(loadMoreFooterView);
                        }
                    } else {
                        hasMore = false;
                        dataList.removeFooterView(loadMoreFooterView);
                    }
                    reloadingLayout.setVisibility(View.GONE);
                } else {
                    // No further page: paging ends.
                    hasMore = false;
                    dataList.removeFooterView(loadMoreFooterView);
                    // The reload panel serves as the empty notice here. Turning off its clicks
                    // keeps a tap from requesting the empty list again, and onFailure turns clicks
                    // back on.
                    if (pageIndex == firstPage) {
                        reloadingText.setText(getResources().getText(R.string.text_empty_comment));
                        reloadingLayout.setClickable(false);
                        reloadingLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The comment bar becomes visible after every successful reply, including an empty
                // one, but not after a failure.
                commentScrollView.setVisibility(View.VISIBLE);
                loading = false;

            }

            @Override
            public void onFailure(String code, String error) {
                ToastUtil.showToast(getActivity(), error);
                LogUtils.logDebug("getData", error);
                // Text and clickability are reset because an earlier empty first page may have
                // turned the panel into its empty notice.
                reloadingText.setText(getResources().getText(R.string.text_action_reloading));
                reloadingLayout.setClickable(true);
                reloadingLayout.setVisibility(View.VISIBLE);
                loading = false;
            }

            @Override
            public void onStart() {
                loadingLayout.setVisibility(View.GONE);
                freshSwipe.setRefreshing(false);
                super.onStart();
            }
        });

    }

    @Override
    public void onClick(View v) {

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.layout_reloading:
                reloadingLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loading = true;
                loadComments();
                break;
            case R.id.text_comment:
                // The keyboard listener is registered before the keyboard is toggled, so the
                // layout change the keyboard causes is observed.
                listenKeyboard();
                // toggleSoftInput flips the keyboard's current state: this tap opens it, and
                // cancel or send flips it again. The panels are switched here as well as by the
                // layout listener.
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                commentShowLayout.setVisibility(View.GONE);
                commentHiddenLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.text_cancle:
                commentShowLayout.setVisibility(View.VISIBLE);
                commentHiddenLayout.setVisibility(View.GONE);
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.text_send:
                // sendComment runs first. On empty input it only shows a hint, yet the input panel
                // still collapses and the keyboard is toggled.
                sendComment();
                commentShowLayout.setVisibility(View.VISIBLE);
                commentHiddenLayout.setVisibility(View.GONE);
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }

    }

    /**
     * The text stays in the field unless the server answers true, so a refused or failed post can
     * be sent again.
     */
    private void sendComment() {
        String content = commentEdt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.text_input_comment));
            return;
        } else {
            SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            // A missing "phone" entry opens the login screen, and nothing is posted.
            String phone = preferences.getString("phone", null);
            if (phone == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                appAction.postGovernmentZhiboComment(phone, liveId, content, new CallbackListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean sent) {
                        if (sent) {
                            ToastUtil.showToast(getActivity(), getResources().getString(R.string.text_comment_success));
                            commentEdt.setText("");
                        } else {
                            ToastUtil.showToast(getActivity(), getResources().getString(R.string.text_comment_fail));
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.text_comment_fail));
                    }
                });
            }

        }
    }

    /**
     * Only the first call registers a listener; later calls return at once, because that one
     * listener keeps handling every later layout change.
     */
    private void listenKeyboard() {
        if (keyboardListened) {
            return;
        }
        keyboardListened = true;

        // The root is looked up among the activity's views, so the hosting activity's layout must
        // contain a RelativeLayout with id layout_root.
        final RelativeLayout layout = (RelativeLayout) getActivity().findViewById(R.id.layout_root);
        ViewTreeObserver observer = layout.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                layout.getWindowVisibleDisplayFrame(rect);
                int screenHeight = layout.getRootView().getHeight();
                if (firstLayout) {
                    baseKeyboardHeight = screenHeight - (rect.bottom - rect.top);
                }
                // Example: a root of 1920 px and a first visible frame of 1845 px give a base of
                // 75. With the keyboard up the frame is 1045 px, so 1920 - 1045 - 75 = 800, which
                // reaches 1920 / 4 = 480 and counts as shown. Once the keyboard closes, the result
                // is back to 0.
                keyboardHeight = screenHeight - (rect.bottom - rect.top) - baseKeyboardHeight;
                boolean isKeyboardShow;
                if (keyboardHeight < screenHeight / 4) {
                    isKeyboardShow = false;
                } else {
                    isKeyboardShow = true;
                }

                if (!isKeyboardShow) { //隐藏键盘
                    commentHiddenLayout.clearAnimation();
                    commentHiddenLayout.setVisibility(View.GONE);
                    commentShowLayout.setVisibility(View.VISIBLE);
                    // If the base measured 0, firstLayout stays true and the next pass measures
                    // the base again.
                    if (baseKeyboardHeight != 0) {
                        firstLayout = false;
                    }

                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The bottom margin equals the estimated keyboard height, which places the
                    // input panel just above the keyboard.
                    params.setMargins(0, 0, 0, Math.abs(keyboardHeight));
                    commentHiddenLayout.setLayoutParams(params);
                    commentHiddenLayout.setVisibility(View.VISIBLE);
                    commentShowLayout.setVisibility(View.GONE);
                    if (baseKeyboardHeight != 0) {
                        firstLayout = false;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The adapter is not cleared here, so the existing comments stay on screen until a
        // non-empty first page replaces them through setItems.
        pageIndex = firstPage;
        loadComments();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging rule: not while a request is pending, only when more pages exist, and only when
        // idle at the last row.
        if (!loading && hasMore) {

            int lastVisibleItem = view.getLastVisiblePosition();
            if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= view.getCount() - 1) {
                // loading is set before the request so that repeated idle events do not fetch the
                // same page twice.
                loading = true;
                pageIndex++;
                loadComments();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onDestroy() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard when the fragment goes away, using the input field's window token.
        im.hideSoftInputFromWindow(commentEdt.getWindowToken(), 0);
        super.onDestroy();
    }
}
