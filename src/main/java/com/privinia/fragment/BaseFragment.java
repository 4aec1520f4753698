/*
 * Base for the app's fragments. onCreate stores the activity as context and takes the shared image
 * loader, so both are null until super.onCreate has run. inflateView inflates a layout, binds its
 * annotated views and creates the app action object for the API server. The class also holds
 * shared string keys, paging defaults and a JSON array of street entries.
 */
package com.privinia.fragment;

import action.AppAction;
import action.impl.AppActionImpl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.privinia.DayooApplication;
import com.privinia.utils.PropertiesUtil;
import com.gznsnews.privinia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment {

    protected ImageLoader imageLoader;
    public AppAction appAction;
    public View footerView;
    public Context context;

    /**
     * A JSON array of nine objects, each with an id code and a display name.
     */
    public final String streetsJson = "[{\"id\":\"lx\",\"name\":\"龙穴街\"},{\"id\":\"zj\",\"name\":\"珠江街\"},{\"id\":\"ns\",\"name\":\"南沙街\"},{\"id\":\"lh\",\"name\":\"榄核镇\"},{\"id\":\"dg\",\"name\":\"大岗镇\"},{\"id\":\"dc\",\"name\":\"东涌镇\"},{\"id\":\"hl\",\"name\":\"横沥镇\"},{\"id\":\"hg\",\"name\":\"黄阁镇\"},{\"id\":\"wqs\",\"name\":\"万顷沙镇\"}]";
    public final String myChannelKey = "myChannel";
    public final String allChannelKey = "allChannel";
    public final String myRegionStreetKey = "myRegionStreet";
    public final String moreChannelKey = "moreChannel";
    public final String myAreaChannelKey = "myAreaChannel";
    public final String bannerCacheKey = "bannerCache";
    public final String dataCacheKey = "dataCache";
    public final String userKey = "user";
    public final String userIdKey = "userId";
    public final String phoneKey = "phone";
    public final String userPhotoKey = "userPhoto";
    public final String userNameKey = "userName";
    public final String userQqIdKey = "userQqId";
    public final String userWxOpenIdKey = "userWxOpenId";
    public final String noticeListKey = "noticeList";
    public final String adTextKey = "adText";

    public final int NO_ID = -1;
    /**
     * Paging defaults: the first page is 1 and each page holds 20 items.
     */
    public final int firstPage = 1;
    public final int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        imageLoader = DayooApplication.getImageLoader();
    }

    public View inflateView(LayoutInflater inflater, int id, ViewGroup container) {
        // The view is not attached to the container here; the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(id, container, false);
        ButterKnife.inject(this, view);
        // A new app action object is created on each inflation, after the views are bound.
        appAction = AppActionImpl.getInstance(getActivity(), PropertiesUtil.getApiServerUrl());
        return view;
    }

    public void addLoadMoreFooter(ListView listView) {
        // The list is passed only so the footer gets list layout params. addFooterView then
        // attaches it, and footerView stays reachable for subclasses.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_footer, listView, false);
        listView.addFooterView(footerView);
    }
}
