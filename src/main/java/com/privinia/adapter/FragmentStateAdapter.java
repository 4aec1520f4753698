/*
 * Pages a fixed list of fragments in a view pager, taking each page's title from the "name" string
 * in that fragment's arguments.
 */
package com.privinia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentStateAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public Fragment getItem(int index){
        return fragments.get(index);
    }
    @Override
    public int getCount(){
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment must carry an arguments bundle, because the title is read from it
        // directly.
        return fragments.get(position).getArguments().getString("name");
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are left in place instead of being destroyed.
    }
}
