/*
 * Fragment pager for channel tabs over a shared fragment list, taking each tab title from the
 * fragment's "name" argument. Returning POSITION_NONE makes the pager rebuild every page on
 * notifyDataSetChanged, so changes to the list show up.
 */
package com.privinia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class ChannelPagerAdapter extends MainPagerAdapter {

	List<Fragment> fragments;

	public ChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments){
		super(fm, fragments);
		this.fragments = fragments;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// A fragment created without arguments throws here.
		String title = fragments.get(position).getArguments().getString("name");
		System.out.println(title);
		return title;
	}

	@Override
	public int getCount(){
		return fragments.size();
	}

}
