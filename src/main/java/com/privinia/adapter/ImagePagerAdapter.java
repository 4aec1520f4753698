/*
 * Pages through image URLs, with one ImageFragment per URL. addUrls appends to the list without
 * notifying the pager. getItem builds a new fragment for the URL at the given position and returns
 * null only when the list is empty.
 */
package com.privinia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privinia.fragment.ImageFragment;
import com.privinia.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentPagerAdapter {

    private List<String> urls = new ArrayList<>();

    public ImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addUrls(List<String> urls) {
        this.urls.addAll(urls);
    }

    @Override
    public Fragment getItem(int position) {
        return CollectionUtil.isEmpty(urls) ? null : ImageFragment.newInstance(urls.get(position));
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }
}
