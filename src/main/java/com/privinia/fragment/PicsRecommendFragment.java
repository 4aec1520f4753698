/*
 * Shows up to four recommended news items in fixed slots and opens the matching item when a slot
 * is tapped. onActivityCreated first hides all four slot layouts and registers the fragment as
 * their click listener. bindItems then reveals one slot for each list entry, in order, loading its
 * image and setting its title. onClick maps a slot id back to the entry at the same index and
 * passes it to UseUtil.openNewsContent. Entries after the fourth are never shown.
 */
package com.privinia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.NewsBo;

@SuppressLint("ValidFragment")
public class PicsRecommendFragment extends BaseFragment implements OnClickListener{
	/**
	 * Set by the constructor. bindItems reads its size with no null check, so it must be non-null
	 * by onActivityCreated; onClick checks for null itself.
	 */
	private List<NewsBo> newsList;
	RelativeLayout firstLayout;
	RelativeLayout secondLayout;
	RelativeLayout thirdLayout;
	RelativeLayout fourthLayout;
	
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;
	
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	
	public PicsRecommendFragment(List<NewsBo> newsList) {
		this.newsList = newsList; 
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater, R.layout.fragment_pics_recommend, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Because every slot is hidden first, a short list leaves the unused slots hidden; for
		// example, two entries show only the first and second slots.
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);
		thirdLayout.setVisibility(View.GONE);
		fourthLayout.setVisibility(View.GONE);
		
		firstLayout.setOnClickListener(this);
		secondLayout.setOnClickListener(this);
		thirdLayout.setOnClickListener(this);
		fourthLayout.setOnClickListener(this);
		bindItems();
	}
	private void bindItems() {
		// Each block runs only when the list reaches that index, so an empty list shows nothing.
		// An empty or null image skips the loader and leaves the ImageView as laid out, but the
		// title is still set.
		if(newsList.size()>=1){
			firstLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(newsList.get(0).getImage())){
				// An address starting with "http" goes straight to the loader; any other address
				// is prefixed with the image server URL.
				if(newsList.get(0).getImage().startsWith("http")){
					imageLoader.displayImage(newsList.get(0).getImage(), firstImage);
				}else{
					imageLoader.displayImage(PropertiesUtil.getImageServerUrl()+newsList.get(0).getImage(), firstImage);
				}
			}
			firstText.setText(newsList.get(0).getTitle());
		}
		if(newsList.size()>=2){
			secondLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(newsList.get(1).getImage())){
				if(newsList.get(1).getImage().startsWith("http")){
					imageLoader.displayImage(newsList.get(1).getImage(), secondImage);
				}else{
					imageLoader.displayImage(PropertiesUtil.getImageServerUrl()+newsList.get(1).getImage(), secondImage);
				}
			}
			secondText.setText(newsList.get(1).getTitle());
		}
		
		if(newsList.size()>=3){
			thirdLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(newsList.get(2).getImage())){
				if(newsList.get(2).getImage().startsWith("http")){
					imageLoader.displayImage(newsList.get(2).getImage(), thirdImage);
				}else{
					imageLoader.displayImage(PropertiesUtil.getImageServerUrl()+newsList.get(2).getImage(), thirdImage);
				}
			}
			thirdText.setText(newsList.get(2).getTitle());
		}
		if(newsList.size()>=4){
			fourthLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(newsList.get(3).getImage())){
				if(newsList.get(3).getImage().startsWith("http")){
					imageLoader.displayImage(newsList.get(3).getImage(), fourthImage);
				}else{
					imageLoader.displayImage(PropertiesUtil.getImageServerUrl()+newsList.get(3).getImage(), fourthImage);
				}
			}
			fourthText.setText(newsList.get(3).getTitle());
		}
	}
	@Override
	public void onClick(View v) {
	 switch (v.getId()) {
	case R.id.layout_first:
		// The size check ignores a tap on a slot with no entry behind it: index i is read only
		// when the list holds at least i+1 entries.
		if(newsList!= null && newsList.size()>=1){
			UseUtil.openNewsContent(getActivity(), newsList.get(0));
		}
		break;
	case R.id.layout_second:
		if(newsList!= null && newsList.size()>=2){
			UseUtil.openNewsContent(getActivity(), newsList.get(1));
		}
		break;
	case R.id.layout_third:
		if(newsList!= null && newsList.size()>=3){
			UseUtil.openNewsContent(getActivity(), newsList.get(2));
		}
		break;
	case R.id.layout_fourth:
		if(newsList!= null && newsList.size()>=4){
			UseUtil.openNewsContent(getActivity(), newsList.get(3));
		}
		break;
	default:
		break;
	}
		
	}
}
