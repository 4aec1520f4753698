/*
 * Lists the user's favorites from local storage, newest first. The user can open one as a news
 * item, or delete several through an edit mode with a checkbox on each row. When a userId is
 * stored in the "user" preferences, favorites are also fetched from the server, merged with the
 * local ones, written back to local storage and redrawn through a Handler. Deletion removes items
 * from the shown list and from local storage, and for a logged-in user it sends the removed ids to
 * the server. The click handlers, the confirmation dialog and the adapter share editMode, each
 * ReadingLogBo's checked flag, and selectedItems.
 */
package com.privinia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import action.CallbackListener;

import com.privinia.utils.LogUtils;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.NewsBo;
import model.ReadingLogBo;

/**
 * 收藏夹
 */
public class FavoritesActivity extends BaseActivity implements View.OnClickListener{
    ListView favoriteList;

    TextView editText;

    TextView deleteText;

    ImageButton backImgBtn;

    /**
     * Rebuilt whenever the list is reloaded, always over the current favorites list, so
     * adapter.items and favorites start as the same list object.
     */
    FavoritesListAdapter adapter;
    List<ReadingLogBo> favorites;
    String userId;
    /**
     * editMode controls checkbox visibility in getView. selectedItems holds the items collected
     * when delete is pressed, and it is emptied on entering edit mode, on cancel and when the
     * dialog closes.
     */
    boolean editMode = false;
    public List<ReadingLogBo> selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        loadFavorites();
        bindListeners();
    }

    private void loadFavorites() {
        // A null or empty userId means no server sync runs and only local favorites are shown.
        SharedPreferences userSettings = getSharedPreferences("user", MODE_PRIVATE);
        userId = userSettings.getString("userId", null);

        favorites = UseUtil.getFavorites(this);
        // Sorting by timeComparator puts the latest collectTime first, and throws
        // NumberFormatException if any collectTime is not a numeric string.
        Collections.sort(favorites, timeComparator);
        adapter = new FavoritesListAdapter(favorites, this);
        favoriteList.setAdapter(adapter);

        if (!TextUtils.isEmpty(userId) ) {
            syncFavorites();
        }
    }

    public void syncFavorites() {
        // On success the server list is merged into local storage; on failure the message is shown
        // in a toast and the locally loaded list stays as it is.
        appAction.listFavorites(userId, 1, 10, new CallbackListener<List<ReadingLogBo>>() {
            @Override
            public void onSuccess(List<ReadingLogBo> data) {
                mergeFavorites(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtil.show(FavoritesActivity.this, message);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so handleMessage rebuilds the adapter there
     * whatever thread mergeFavorites ran on; the message content is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter = new FavoritesListAdapter(favorites, FavoritesActivity.this);
            favoriteList.setAdapter(adapter);
        }
    };

    private void mergeFavorites(List<ReadingLogBo> data) {
        // Re-reads storage instead of using the shown list, so local changes made since loading
        // are included before the server items are appended.
        List<ReadingLogBo> localFavorites = UseUtil.getFavorites(this);
        localFavorites.addAll(data);
        List<ReadingLogBo> merged = UseUtil.removeDuplicates(localFavorites);

        // Clearing before re-inserting leaves storage holding exactly the merged set, rather than
        // adding the merged entries on top of the copies already stored.
        UseUtil.clearFavorites(this);
        for (ReadingLogBo favorite : merged) {
            UseUtil.insertFavoriteLog(favorite, this);
        }

        // Reading back after the writes makes the shown list match what was saved; it is then
        // sorted and the redraw is posted to the main thread.
        favorites = UseUtil.getFavorites(this);
        Collections.sort(favorites, timeComparator);
        handler.sendEmptyMessage(0);
    }

    private void bindListeners() {
        backImgBtn.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        editText.setOnClickListener(this);

        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a NewsBo from the favorite. The id and type are stored as strings and
                // parsed here, so a non-numeric value throws NumberFormatException before the news
                // opens.
                ReadingLogBo readingLog = favorites.get(position);
                NewsBo news = new NewsBo();
                news.setSubTitle(readingLog.getSubTitle());
                news.setTitle(readingLog.getTitle());
                news.setId(Integer.parseInt(readingLog.getId()));
                news.setType(Integer.parseInt(readingLog.getType()));
                news.setUrl(readingLog.getUrl());
                news.setBrief(readingLog.getBrief());
                news.setKeyword(readingLog.getKeyword());
                UseUtil.openNewsContent(FavoritesActivity.this, news);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.text_edit:
                // Entering edit mode clears any earlier selection and redraws so getView shows the
                // checkboxes, then swaps the edit label for delete.
                editMode = true;
                editText.setVisibility(View.GONE);
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                deleteText.setVisibility(View.VISIBLE);
                break;
            case R.id.text_delete:
                deleteSelected();
                break;
            default:
                break;
        }
    }

    private void deleteSelected() {
        // The selection is read from each item's checked flag, which the row checkbox listeners
        // set; selectedItems only collects those items at this moment.
        for (ReadingLogBo readingLog : favorites) {
            if (readingLog.isChecked()) {
                selectedItems.add(readingLog);
            }
        }

        // With nothing checked, pressing delete just leaves edit mode and hides the checkboxes
        // again.
        if (selectedItems.size()<=0) {
            deleteText.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editMode = false;
            adapter.notifyDataSetChanged();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("删除").setMessage("确定删除?");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling drops the collected items; the dismiss listener resets the
                    // checked flags on API 17 and up.
                    selectedItems.clear();
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StringBuffer ids = new StringBuffer();
                    for (int i=0; i<selectedItems.size(); i++) {
                        ReadingLogBo favorite = selectedItems.get(i);
                        // Only items still checked are deleted. Each is removed from the shown
                        // list and from local storage by id, and its id is appended with a
                        // trailing comma.
                        if (favorite.isChecked()) {
                            favorites.remove(favorite);
                            // 删除本地收藏夹
                            UseUtil.removeFavorite(FavoritesActivity.this, favorite.getId());
                            ids.append(favorite.getId()+",");
                        }
                    }

                    if (!TextUtils.isEmpty(userId)) {
                        // Drops the final comma, so for example "12,34," becomes "12,34" before it
                        // is sent.
                        String idsStr = ids.deleteCharAt(ids.length()-1).toString();
                        // The "2" argument is passed to setFavorite as given; a successful reply
                        // only produces a toast and a log line.
                        appAction.setFavorite(userId, idsStr, "2", new CallbackListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                ToastUtil.show(FavoritesActivity.this, "删除成功");
                                LogUtils.logInfo("deleteFavorite", data + "");
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                            }
                        });
                    }
                    dialog.dismiss();
                }
            });

            // This redraw runs before the dialog is shown, and editMode is still true, so rows
            // keep their checkboxes while the user confirms.
            adapter.notifyDataSetChanged();

            // AlertDialog.Builder.setOnDismissListener exists only from API 17, so the reset of
            // checks, selection and edit mode below runs only on those platforms.
            if (Build.VERSION.SDK_INT >= 17) {
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs after either button or a back press closes the dialog, clearing
                        // every checked flag so no item stays marked for the next edit session.
                        for (ReadingLogBo favorite : favorites) {
                            favorite.setChecked(false);
                        }
                        selectedItems.clear();
                        deleteText.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        editMode = false;
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads regardless of request or result code, so returning from a started activity
        // refreshes the list and, when logged in, syncs again with the server.
        loadFavorites();
    }

    /**
     * Orders newest first: for an lhs time of 100 and an rhs time of 200, compare returns 1,
     * placing lhs after rhs; equal times return 0.
     */
    Comparator<ReadingLogBo> timeComparator = new Comparator<ReadingLogBo>() {

        @Override
        public int compare(ReadingLogBo lhs, ReadingLogBo rhs) {
            return compareByCollectTime(lhs, rhs);
        }

        // 按收藏时间倒序
        int compareByCollectTime(ReadingLogBo lhs, ReadingLogBo rhs){
            long lhsTime = Long.parseLong(lhs.getCollectTime());
            long rhsTime = Long.parseLong(rhs.getCollectTime());
            return rhsTime > lhsTime ? 1 : (rhsTime < lhsTime ? -1 : 0);
        }
    };

    class FavoritesListAdapter extends BaseAdapter{
        public List<ReadingLogBo> items;
        private Context context;
        LayoutInflater inflater;

        public FavoritesListAdapter(List<ReadingLogBo> items, Context context){
            this.items=items;
            this.context=context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an item's id changes when earlier items are removed.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view=null;
            // Reads the row from the activity's favorites field rather than items; the adapter is
            // always constructed over favorites, so the two match until favorites is reassigned.
            final ReadingLogBo readingLog = favorites.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                // A fresh row stores its child views in a ViewHolder tag, so recycled rows skip
                // findViewById.
                view = inflater.inflate(R.layout.item_favorite, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) view.findViewById(R.id.cb_favorite);
                holder.titleText = (TextView) view.findViewById(R.id.text_title);
                holder.timeText = (TextView) view.findViewById(R.id.text_time);

                holder.titleText.setText(readingLog.getTitle());
                String timeStr = UseUtil.formatFullDateTime(Long.parseLong(readingLog.getCollectTime()));
                holder.timeText.setText(timeStr);
                view.setTag(holder);
            } else {
                // A recycled row may have shown another item, so the checkbox state, title and
                // time are all rebound from readingLog.
                view=convertView;
                holder=(ViewHolder)view.getTag();
                holder.checkBox.setChecked(readingLog.isChecked());
                holder.titleText.setText(readingLog.getTitle());
                String timeStr = UseUtil.formatFullDateTime(Long.parseLong(readingLog.getCollectTime()));
                holder.timeText.setText(timeStr);
            }

            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind, so a recycled checkbox writes to the item at
            // its current position; the checked state lives in the model, not the view.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox)v ;
                    favorites.get(position).setChecked(cb.isChecked());
                }
            });

            return view;
        }
    }

    /**
     * Holds a row's child views and is stored as that row's tag.
     */
    static class ViewHolder {
        public TextView titleText;
        public TextView timeText;
        public CheckBox checkBox;
    }
}
