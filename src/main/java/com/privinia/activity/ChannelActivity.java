/*
 * Screen for arranging channels. It reads "my" and "more" channel lists as JSON from two
 * preference files, shows my channels in a draggable grid and the rest in a list grouped into rows
 * of four. Dragging reorders the my-channel list in place. The back image and the back key both
 * save both lists back as JSON and, when a user id is stored, post the my-channel ids
 * comma-joined. loadMyChannels must run before loadMoreChannels, which passes myChannels to both
 * adapters.
 */
package com.privinia.activity;

import action.CallbackListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.privinia.adapter.MoreChannelAdapter;
import com.privinia.adapter.MyChannelGridViewAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.view.DragGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import model.ChannelBo;

public class ChannelActivity extends BaseActivity implements View.OnClickListener {

	ImageView backImg;
	ListView moreChannelList;
	DragGridView myChannelList;

	private Gson gson = new Gson();
	/**
	 * Rows of up to four channels, as built by loadMoreChannels.
	 */
	private List<List<ChannelBo>> moreChannels = new ArrayList<List<ChannelBo>>();

	private List<ChannelBo> myChannels = new ArrayList<ChannelBo>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		initViews();
	}



	/**
	 * With no stored JSON, myChannels stays the empty list it was created with.
	 */
	private void loadMyChannels(SharedPreferences myChannelPrefs) {
		String json = myChannelPrefs.getString("myChannel", null);
		if(json!=null){
			myChannels = gson.fromJson(json, new TypeToken<List<ChannelBo>>(){}.getType());
		}
	}
	private void loadMoreChannels(SharedPreferences moreChannelPrefs){
		// This local list shadows the field; the field is set by setMoreChannels.
		List<List<ChannelBo>> moreChannels = new ArrayList<List<ChannelBo>>();
		String json = moreChannelPrefs.getString("moreChannel", null);
		LogUtils.logInfo("mListSize",""+json);
		List<ChannelBo> row = new LinkedList<ChannelBo>();
		if (json != null) {
			List<ChannelBo> data =gson.fromJson(json, new TypeToken<List<ChannelBo>>(){}.getType());
			for(int i=0;i<data.size();i++){
				row.add(data.get(i));
				// A row closes after every fourth item or at the last one: 10 channels give rows
				// of 4, 4 and 2.
				if((i+1)%4 == 0 || i==(data.size()-1)){
					moreChannels.add(row);
					row=new LinkedList<ChannelBo>();
				}
			}
		}
		// Both adapters get the same two lists, so their changes are visible to each other and to
		// saveChannels.
		setMoreChannels(myChannels, moreChannels);
		setMyChannels(myChannels, moreChannels);
	}
	public void loadChannels(SharedPreferences myChannelPrefs,SharedPreferences moreChannelPrefs) {
		loadMyChannels(myChannelPrefs);
		loadMoreChannels(moreChannelPrefs);
	}

	/**
	 * tags becomes myChannels itself, so drag reordering changes what saveChannels writes.
	 */
	public synchronized void setMyChannels(final List<ChannelBo> tags, final List<List<ChannelBo>> moreTags) {
		myChannels = tags;
		final MyChannelGridViewAdapter adapter = new MyChannelGridViewAdapter(this,tags,moreTags);
		adapter.clear();
		adapter.setItems(tags);
		// The count starts at 1 and the loop starts at index 1, so the first channel always counts
		// as top. For top flags [false, true, false, true] the count is 3.
		int topCount = 1;
		for(int j=1;j<tags.size();j++){
			if(tags.get(j).getTop()){
				topCount++;
			}
		}
		myChannelList.setTopCount(topCount);
		myChannelList.setOnChangeListener(new DragGridView.OnChanageListener() {

			@Override
			public void onChange(int previousIndex, int afterIndex) {
				// 数据交换
				ChannelBo moved = tags.get(previousIndex);
				// position1向position2移动
				if (previousIndex < afterIndex) {
					for (int i = previousIndex; i < afterIndex; i++) {
						Collections.swap(tags,i,i+1);
					}
				}
				// position1向position2移动
				else if (previousIndex > afterIndex) {
					for (int i = previousIndex; i > afterIndex; i--) {
						Collections.swap(tags,i,i-1);
					}
				}
				tags.set(afterIndex, moved);
				adapter.refresh();
			}
		});
		// Any exception from setAdapter is printed and swallowed, leaving the grid as it was.
		try {
			myChannelList.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public synchronized void setMoreChannels(final List<ChannelBo> tags,final List<List<ChannelBo>> moreTags) {
		moreChannels = moreTags;
		final MoreChannelAdapter adapter = new MoreChannelAdapter(this,tags,moreTags);
		adapter.clear();
		adapter.setItems(moreTags);
		moreChannelList.setAdapter(adapter);
	}

	private void initViews() {
		backImg.setOnClickListener(this);
		loadChannels(this.getSharedPreferences("myChannel", Context.MODE_PRIVATE),this.getSharedPreferences("moreChannel", Context.MODE_PRIVATE));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				saveChannels();
				finish();
				break;
		}
	}
	/**
	 * The rows are flattened back, in row order, into the single list form that loadMoreChannels
	 * reads.
	 */
	private void saveChannels(){
		Gson gson = new Gson();
		SharedPreferences mySharedPreferences = this.getSharedPreferences("myChannel", Context.MODE_PRIVATE);
		// apply() writes in the background; the activity finishes right after without waiting.
		mySharedPreferences.edit().putString("myChannel",gson.toJson(myChannels)).apply();
		postMyChannels();
		SharedPreferences moreSharedPreferences = this.getSharedPreferences("moreChannel", Context.MODE_PRIVATE);
		List<ChannelBo> allMoreChannels = new ArrayList<>();
		for(int i=0;i<moreChannels.size();i++){
			for(int j = 0;j<moreChannels.get(i).size();j++){
				allMoreChannels.add(moreChannels.get(i).get(j));
			}
		}
		moreSharedPreferences.edit().putString("moreChannel", gson.toJson(allMoreChannels)).apply();
	}
	private void postMyChannels(){
		String userId = this.getSharedPreferences("user",Context.MODE_PRIVATE).getString("userId", null);
		// Posts only with a non-empty list and user id. Ids "3", "7", "9" give "3,7,9".
		if(myChannels.size()>0 && !TextUtils.isEmpty(userId)){
			StringBuffer content = new StringBuffer();
			for(int i=0;i<myChannels.size();i++){
				String id =myChannels.get(i).getId();
				if(i<myChannels.size()-1){
					content.append(id+",");
				}else{
					content.append(id);
				}
			}
			LogUtils.logInfo("postMyChannel",content.toString());
			// The result is only logged; a failed post leaves the local save as it is.
			appAction.postMyCatalogs(userId,"catalogs",content.toString(),"1",new CallbackListener<Boolean>() {
				@Override
				public void onFailure(String errorCode, String message){
					LogUtils.logInfo("postMyChannel","errorCode"+errorCode+"message"+message);
				}

				@Override
				public void onSuccess(Boolean data) {
					LogUtils.logInfo("postMyChannel",""+data);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Removes the drag image from the window if it is still attached when the activity is
		// destroyed.
		if (myChannelList.dragImageView != null) {
			wm.removeView(myChannelList.dragImageView);
			myChannelList.dragImageView = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the back key through the same save-and-finish path as the back image.
		backImg.performClick();
	}
}
