/*
 * Shows one ad tile, an image with a title taken from the fragment arguments, and opens the
 * attached news item when the tile is tapped. Arguments are read in onCreate, views are bound in
 * onCreateView and released in onDestroyView, and onResume fills the views each time the fragment
 * resumes.
 */
package com.privinia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import model.NewsBo;

public class AdFragment extends BaseFragment implements View.OnClickListener{
    ImageView adImage;
    TextView titleText;
    FrameLayout allLayout;

    private String imageUrl = "";
    private String title = "";
    private String url = "";
    private DisplayImageOptions displayOptions;
    private NewsBo newsBo;
    public AdFragment(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults; a key missing from the arguments gives
        // null from getString.
        if(getArguments()!=null){
            imageUrl = getArguments().getString("imgUrl");
            url = getArguments().getString("url");
            title = getArguments().getString("title");
            newsBo = (NewsBo) getArguments().getSerializable("newsBo");
        }

        // The image is cached in memory and on disk, so showing the tile again can use the cache
        // instead of a new download.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here rather than through inflateView, so appAction is not set for
        // this fragment.
        View view =  inflater.inflate(R.layout.fragment_ad, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载轮播图
        imageLoader.displayImage(imageUrl,adImage,displayOptions);
        titleText.setText(title);
        allLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        UseUtil.openNewsContent(getActivity(), newsBo);

    }
}
