/*
 * Drives one XListView that switches between three lists for a live event: text messages (listType
 * 1001), comments (1002) and goods (any other value). Each list has its own adapter and backing
 * list, and setListType swaps the adapter in, fetches the list only if it is still empty, and
 * starts or cancels a 30-second poll. The poll runs through the handler and checkNewZhibo, which
 * asks LiveVideoActivity to show a tip when unseen messages appear. Paged message and comment
 * loads return through AppAction callbacks into onDataLoaded, while goods load on a worker thread
 * and report back through handler messages 1 and 2. Tapping a message opens a web page or a copy
 * and share popup.
 */
package com.privinia.fragment;

import action.AppAction;
import action.CallbackListener;
import action.impl.AppActionImpl;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import api.impl.ApiImpl;

import com.privinia.DayooApplication;
import com.privinia.activity.LiveVideoActivity;
import com.privinia.activity.SZBWebViewActivity;
import com.privinia.adapter.LiveCommentListAdapter;
import com.privinia.adapter.LiveGoodsListAdapter;
import com.privinia.adapter.LiveTextMessageListAdapter;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.privinia.view.ImageBrowesDialog;
import com.privinia.view.LiveListPopupWindow;
import com.privinia.view.PinchImageView;
import com.privinia.view.XListView;
import com.gznsnews.privinia.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import model.GoodsBo;
import model.GovernmentZhiboBo;
import model.LiveBo;
import model.LiveCommentBo;

public class LiveContentListFragment extends Fragment implements com.privinia.view.XListView.IXListViewListener {


    ImageLoader imageLoader;
    LiveVideoActivity videoActivity;
    LiveListPopupWindow popupWindow;
    Context context;
    XListView listView;
    /**
     * Context id read from the "cntxId" argument and sent with every content, comment and goods
     * request.
     */
    int contextId;
    String keyWord;
    /**
     * Current message page, starting at 1; page 1 replaces the list and later pages append to it.
     */
    int page = 1;
    int commentPage = 1;
    List<GovernmentZhiboBo> zhiboList = new ArrayList<>();
    /**
     * Messages the latest poll found that are not yet in zhiboList; showNewZhibo puts them at the
     * top.
     */
    List<GovernmentZhiboBo> newZhiboList = new ArrayList<>();
    private List<LiveCommentBo> commentList = new ArrayList<>();

    //所有商品列表
    List<GoodsBo> goodsList = new ArrayList<>();
    /**
     * Selects the shown list: 1001 messages, 1002 comments, anything else goods; the fragment
     * starts on messages.
     */
    int listType = 1001;
    /**
     * Sort order sent with message requests; toggleSort flips it between 0 and 1.
     */
    private int sortType = 1;
    /**
     * Index into zhiboList of the message whose popup is open, or -1 once the popup is dismissed;
     * copyComment and shareContent read it.
     */
    int clickPosition = -1;
    /**
     * Set by onLoadMore so a failed request knows it must undo the page increment.
     */
    boolean loadingMore;

    private LiveTextMessageListAdapter textMessageAdapter;
    private LiveCommentListAdapter commentAdapter;
    LiveGoodsListAdapter goodsAdapter;
    private AppAction appAction;

    /**
     * The handler is created with the fragment, so its messages run on the thread that built it;
     * the goods worker thread reaches the list view only through it. 1 means goods arrived, 2
     * means the goods load failed, and 30000 is a poll tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                listView.stopRefresh(true);
                // goodsList was already replaced by the worker thread before message 1 was sent,
                // so the adapter gets the new list.
                goodsAdapter.setItems(goodsList);

            } else if (msg.what == 2) {
                listView.stopRefresh(false);
            } else if (msg.what == 30000) {
                // Each tick schedules the next one from checkNewZhibo's onStart, so polling
                // continues until a removeMessages(30000) call cancels it.
                checkNewZhibo();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        videoActivity = (LiveVideoActivity) getActivity();
        // The arguments must be present and the host activity must be a LiveVideoActivity;
        // otherwise these lines throw.
        contextId = getArguments().getInt("cntxId");
        keyWord = getArguments().getString("keyWord");
        imageLoader = DayooApplication.getImageLoader();
        appAction = AppActionImpl.getInstance(context, PropertiesUtil.getApiServerUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_content_list, null);
        listView = (XListView) view.findViewById(R.id.list_livelist);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initViews();
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        listView.setPullLoadEnable(true);
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        listView.setXListViewListener(this);
        // XListView rows come before the data, so the tap position is shifted. With messages,
        // position 2 becomes index 0 and position 1 becomes -1, which openItem ignores. Type 1003
        // shifts by one row only.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listType == 1003)
                    openItem(position - 1);
                else
                    openItem(position - 2);

            }
        });
        textMessageAdapter = new LiveTextMessageListAdapter(context);
        commentAdapter = new LiveCommentListAdapter(context);
        goodsAdapter = new LiveGoodsListAdapter(context);
        goodsAdapter.setItems(goodsList);

        textMessageAdapter.setItems(zhiboList);
        commentAdapter.setItems(commentList);
        commentAdapter.setReplyListener(new LiveCommentListAdapter.ReplyBtnClickListener() {
            @Override
            public void onReplyClick(int position) {
                replyComment(position);
            }
        });
        // Dragging shows or hides the activity's reply bar. Once the list is scrolled past its
        // first two rows, an upward drag of more than 30 px hides it; near the top, a downward
        // drag of more than 30 px shows it. For example, a press at y=500 that moves to y=460
        // gives 40 and hides the bar. lastY is reset after each switch so the next switch needs
        // another 30 px, and returning false lets the list still scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveY = (int) event.getRawY();
                        if (listView.getChildCount() > 0) {
                            if (listView.getFirstVisiblePosition() > 1) {
                                if (lastY - moveY > 30) {
                                    videoActivity.setReplayLayoutShown(false);
                                    lastY = (int) event.getRawY();
                                }
                            } else {
                                if (moveY - lastY > 30) {
                                    videoActivity.setReplayLayoutShown(true);
                                    lastY = (int) event.getRawY();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
        // setListType needs the adapters built above, because it installs one and may start the
        // first load.
        setListType(listType);
        initPopupWindow();
        setTextMessageListener();
    }

    private void setTextMessageListener() {
        textMessageAdapter.setImageClickListener(new LiveTextMessageListAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(List<String> urls, int position) {
                // One zoomable view per URL; each loads on its own while the dialog opens at the
                // tapped image.
                List<PinchImageView> imageViews = new ArrayList<PinchImageView>();
                for (int i = 0; i < urls.size(); i++) {
                    PinchImageView imageView = new PinchImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageLoader.displayImage(urls.get(i), imageView);
                    imageViews.add(imageView);
                }
                new ImageBrowesDialog(context, R.style.FullscreenDialog, imageViews, position).show();
            }
        });
    }

    private void initPopupWindow() {
        // The popup and its listeners are created only once, however often this is called.
        if (popupWindow == null) {
            popupWindow = new LiveListPopupWindow(getActivity());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    clickPosition = -1;
                }
            });
            popupWindow.setItemClickListener(new LiveListPopupWindow.onItemClickListener() {
                @Override
                public void onItemClick(int viewId) {
                    switch (viewId) {
                        case R.id.tv_copy:
                            copyComment();
                            break;
                        case R.id.tv_share:
                            shareContent();
                            break;
                    }
                    // copyComment and shareContent run before dismiss, whose listener resets
                    // clickPosition to -1; the reverse order would index zhiboList with -1.
                    popupWindow.dismiss();
                }
            });
        }
    }

    final void replyComment(int position) {
        LiveVideoActivity videoActivity = (LiveVideoActivity) getActivity();
        // Here position indexes commentList, and no reply id is set while the message list is
        // shown.
        if (listType != 1001) {
            videoActivity.setReplyId(commentList.get(position).getUcId());
        }
    }

    final void shareContent() {
        LiveBo liveBo = ((LiveVideoActivity) getActivity()).getLiveBo();
        String title = liveBo.getTitle();
        String imgLink = liveBo.getImage();
        // The shared description is the text of the message chosen in openItem.
        String description = zhiboList.get(clickPosition).getComment();
        UseUtil.shareContent(context, title, description, imgLink, null, 1);
    }

    final void copyComment() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        Log.i("clickPosition", "" + clickPosition);
        cmb.setText(zhiboList.get(clickPosition).getComment());
        ToastUtil.showToast(context, "复制成功");
    }

    /**
     * Puts a newly posted comment first so it shows at the top of the comment list.
     */
    public void addComment(LiveCommentBo comment) {
        commentList.add(0, comment);
        commentAdapter.setItems(commentList);
    }

    private void loadCommentPage() {
        // Asks for 20 comments per page; a full page of 20 is what lets onDataLoaded enable
        // load-more.
        appAction.listLiveComments(contextId, commentPage, 20, new CallbackListener<List<LiveCommentBo>>() {
            @Override
            public void onStart() {
                listView.stopLoadMore();
            }

            @Override
            public void onSuccess(List<LiveCommentBo> liveCommentBoList) {
                loadingMore = false;
                onDataLoaded(liveCommentBoList);
                listView.stopRefresh(true);
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed load-more puts the page back, for example from 3 to 2, so the next
                // attempt asks for page 3 again.
                if (loadingMore)
                    commentPage--;
                loadingMore = false;
                listView.stopRefresh(false);
            }
        });
    }

    final void checkNewZhibo() {
        // Always fetches the first 20 messages in the current sort order and compares them with
        // those already shown.
        appAction.listLiveContents(contextId, 20, 1, sortType, new CallbackListener<List<GovernmentZhiboBo>>() {
            @Override
            public void onStart() {
                Message message = new Message();
                message.what = 30000;
                handler.sendMessageDelayed(message, 30000);
            }

            @Override
            public void onSuccess(List<GovernmentZhiboBo> zhiboBoList) {
                // Cleared on each poll, so it holds only the difference found by the latest
                // request; matching depends on GovernmentZhiboBo equality.
                newZhiboList.clear();
                for (int i = 0; i < zhiboBoList.size(); i++) {
                    if (!zhiboList.contains(zhiboBoList.get(i)))
                        newZhiboList.add(zhiboBoList.get(i));
                }
                // Only the tip is shown here; the list itself changes when showNewZhibo is called.
                if (newZhiboList.size() > 0) {
                    videoActivity.showNewMessageTip();

                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public void loadZhiboList() {
        // Cancels any pending poll tick and queues the next one 30 s from now.
        handler.removeMessages(30000);
        handler.sendEmptyMessageDelayed(30000, 30000);
        appAction.listLiveContents(contextId, 20, page, sortType, new CallbackListener<List<GovernmentZhiboBo>>() {
            @Override
            public void onStart() {
                listView.stopLoadMore();
            }

            @Override
            public void onSuccess(List<GovernmentZhiboBo> zhiboBoList) {
                loadingMore = false;
                onDataLoaded(zhiboBoList);
                listView.stopRefresh(true);
            }

            @Override
            public void onFailure(String code, String message) {

                // Same rollback as for comments: a failed load-more puts page back to the value it
                // had before.
                if (loadingMore)
                    page--;
                loadingMore = false;

                listView.stopRefresh(false);
            }
        });
    }

    /**
     * A result of exactly 20 items is taken as a full page and enables load-more; for example, 13
     * items disable it as the last page. The type check on the first element skips a result meant
     * for the other list, and on page 1 the returned list object itself becomes the backing list
     * that later pages append to. Goods never pass through here.
     */
    private void onDataLoaded(List list) {
        if (list != null && list.size() >= 20)
            listView.setPullLoadEnable(true);
        else {
            listView.setPullLoadEnable(false);
        }
        if (listType == 1001) {
            if (page == 1)
                listView.setAdapter(textMessageAdapter);
            if (list == null || list.size() <= 0 || !(list.get(0) instanceof GovernmentZhiboBo)) {
                return;
            } else {
                if (page == 1) {
                    textMessageAdapter.setItems(list);
                    zhiboList = list;
                } else {
                    textMessageAdapter.addItems(list);
                    zhiboList.addAll(list);
                }
            }
        } else if (listType == 1002) {
            if (commentPage == 1)
                listView.setAdapter(commentAdapter);
            if (list == null || list.size() <= 0 || !(list.get(0) instanceof LiveCommentBo))
                return;
            else {
                if (commentPage == 1) {
                    commentAdapter.setItems(list);
                    commentList = list;
                } else {

                    commentAdapter.addItems(list);
                    commentList.addAll(list);
                }
            }
        }
    }

    /**
     * newZhiboList is not emptied here; the next poll clears it.
     */
    public void showNewZhibo() {
        zhiboList.addAll(0, newZhiboList);
        textMessageAdapter.setItems(zhiboList);
    }

    private void loadGoods() {
        // Each call builds a new ApiImpl and starts a new thread, and results reach the list only
        // through the handler.
        final ApiImpl apiImpl = new ApiImpl(PropertiesUtil.getShopApiUrl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                apiImpl.loadGoods(PropertiesUtil.getShopApiUrl(), contextId + "", keyWord, new CallbackListener<List<GoodsBo>>() {
                    @Override
                    public void onSuccess(List<GoodsBo> goodsBoList) {
                        // The whole goods list is replaced, so load-more on goods reloads
                        // everything rather than fetching another page.
                        goodsList = goodsBoList;
                        handler.sendEmptyMessage(1);

                    }

                    @Override
                    public void onFailure(String code, String message) {
                        handler.sendEmptyMessage(2);

                    }
                });
            }
        }).start();
    }

    /**
     * Only acts while messages are shown; flipping the order restarts from page 1.
     */
    public void toggleSort() {
        if (listType == 1001) {
            if (sortType == 0) {
                sortType = 1;
            } else
                sortType = 0;
            page = 1;
            loadZhiboList();
        }
    }

    public void setListType(int listType) {
        // The header is hidden only when the list type actually changes.
        if (this.listType != listType) {
            listView.hideHeader();
        }
        this.listType = listType;
        loadingMore = false;
        // Load-more stays off until onDataLoaded sees a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        if (listType == 1001) {
            listView.setAdapter(textMessageAdapter);
            textMessageAdapter.notifyDataSetChanged();
            // Lists already loaded are reused, so only the first switch to a list fetches it.
            if (zhiboList.size() <= 0)
                loadZhiboList();
            // Restarts the 30-second poll timer; the other branches cancel it, so polling runs
            // only while messages are shown.
            handler.removeMessages(30000);
            Message message = new Message();
            message.what = 30000;
            handler.sendMessageDelayed(message, 30000);
        } else if (listType == 1002) {
            handler.removeMessages(30000);
            listView.setAdapter(commentAdapter);
            commentAdapter.notifyDataSetChanged();
            if (commentList.size() <= 0)
                loadCommentPage();
        } else {
            handler.removeMessages(30000);
            listView.setAdapter(goodsAdapter);
            // Goods have no paging, so load-more stays off.
            listView.setPullLoadEnable(false);
            if (goodsList.size() <= 0)
                loadGoods();
        }
    }

    final void openItem(int position) {
        // The date heading above the messages (position -1) is no message.
        if (listType == 1001 && position >= 0) {
            clickPosition = position;
            final int type = zhiboList.get(position).getType();
            // Types 3 and 4 open the video URL and type 5 opens the card URL. Other types open
            // the reply, copy and share popup.
            if (type == 3 || type == 4) {
                Intent intent = null;
                String url = zhiboList.get(position).getVideoUrl();
                // A URL containing one of these video extensions anywhere is wrapped in the
                // server's liveVideo.html page as its src parameter; any other URL opens as it is.
                if (url.contains(".mp4") || url.contains(".avi") || url.contains(".flv") || url.contains(".mov")) {
                    intent = new Intent(context, SZBWebViewActivity.class);
                    intent.putExtra("url", PropertiesUtil.getApiServerUrl() + "/article/liveVideo.html?src=" + url);
                } else {
                    intent = new Intent(context, SZBWebViewActivity.class);
                    intent.putExtra("url", url);
                }
                context.startActivity(intent);
            } else if (type == 5) {
                Intent intent = new Intent();
                intent.setClass(context, SZBWebViewActivity.class);
                intent.putExtra("url", zhiboList.get(position).getCardUrl());
                context.startActivity(intent);
            } else {
                // The popup is shown at the bottom of the list.
                popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing resets only the current list's page counter and reloads from page 1; goods
        // reload in full.
        if (listType == 1001) {
            page = 1;
            loadZhiboList();
        } else if (listType == 1002) {
            commentPage = 1;
            loadCommentPage();
        } else {
            loadGoods();
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the page is incremented so either load's failure handler can roll the
        // increment back.
        loadingMore = true;
        if (listType == 1001) {
            page++;
            loadZhiboList();
        } else if (listType == 1002) {
            commentPage++;
            loadCommentPage();
        } else {
            loadGoods();
        }
    }

    @Override
    public void onDestroy() {
        // No poll tick outlives the screen.
        handler.removeMessages(30000);
        super.onDestroy();
    }
}
