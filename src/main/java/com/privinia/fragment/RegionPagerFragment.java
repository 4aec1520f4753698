/*
 * Shows the local news section as a swipeable pager of RegionNewsListFragment pages, one per
 * district channel, with a tab indicator and top-bar buttons. The views are set up lazily: the
 * first time the fragment becomes visible, setUserVisibleHint calls initView, which wires the
 * click listeners, trims the located street name and calls loadChannels to rebuild the page list
 * and adapter. loadChannels merges the selection stored in the "myAreaChannel" preferences with a
 * built-in list of all channels, putting the channel that matches the current town first. When a
 * user id is stored, fetchUserChannels asks the server for that user's channels, and
 * RegionChannelsCallback saves them to the same preferences and runs loadChannels again. Returns
 * from the channel picker, login and street picker screens rerun initView with the new state.
 */
package com.privinia.fragment;

import action.CallbackListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privinia.DayooApplication;
import com.privinia.activity.MainActivity;
import com.privinia.activity.RegionRssActivity;
import com.privinia.activity.RegionSelectActivity;
import com.privinia.activity.SearchActivity;
import com.privinia.adapter.FragmentStateAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gznsnews.privinia.R;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import model.RegionChannelBo;
import model.StreetBo;

/**
 * 本地fragment
 */
public class RegionPagerFragment extends  BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	/**
	 * The six view fields are package-private because RegionPagerFragment$$ViewInjector assigns
	 * them directly.
	 */
	ViewPager viewPager;//本地fragment中的ViewPage

	TabPageIndicator indicator;//viewpage指示器

	ImageView rssAreaButton;//频道选择按钮

    ImageButton userButton;//用户中心按钮

    ImageButton searchButton;//搜索按钮
	
    RelativeLayout topBarLayout;
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; they must stay
	 * distinct.
	 */
	private final int requestChannel = 1;//设置地区频道返回码
	
	private final int requestLogin = 2;//登录返回码

	private final int requestLocation = 3;//选择镇街返回码

	/**
	 * Null until the street picker first returns; it is then sent back to that picker in the
	 * "bundle" extra.
	 */
	private Bundle locationBundle;//选中的地区和街道，再次选择时传回
	
	private String myAreaChannelJson;//本地频道json
	
	private ArrayList<RegionChannelBo> allChannels;//全部频道
	
	private ArrayList<RegionChannelBo> channels;//子频道
	
	private String userId;
	
	private FragmentStateAdapter pagerAdapter;

	/**
	 * Located street name, which may be the failure marker "定位失败" that loadChannels handles on its
	 * own; a street picked in the picker replaces it.
	 */
	private String city = DayooApplication.getLocationStreet();

	private boolean cityMatched = false;//判断当前所在地区是否属于频道地区

	private ArrayList<Fragment> fragments;//频道消息列表

	private SharedPreferences channelPrefs;

	/**
	 * While false, initView builds the pages from local data only and skips fetchUserChannels. A
	 * return from the channel picker clears it, and a return from login sets it again.
	 */
	private boolean syncEnabled = true;

    /**
     * Makes initView run only on the first time the fragment becomes visible; later calls with
     * true do nothing here.
     */
    private boolean firstLoad=true;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

        // Read again on create, because the field initializer already ran at construction, which
        // can be earlier.
        city = DayooApplication.getLocationStreet();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
        View view = inflateView(layoutInflater, R.layout.fragment_region_pager, null);
	
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // initView dereferences the bound view fields and getView(), so it depends on this first
        // visible call coming after onCreateView.
        if(isVisibleToUser&&firstLoad){
            firstLoad=false;
            initView();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
	 * 绑定适配器
	 */
	private void bindAdapter(FragmentStateAdapter pagerAdapter)
	{
		// Order matters: the indicator reads its tabs from the pager's adapter, so the adapter is
		// set before setViewPager. Selecting item 0 shows the first channel, which is the located
		// town whenever cityMatched is true.
		indicator.setIconShow(cityMatched);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
		indicator.notifyDataSetChanged();
		indicator.setCurrentItem(0);
		indicator.setOnPageChangeListener(this);
	}

	
	/**
	 * View点击相应
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.layout_top_bar:
			// Every entry in fragments is a RegionNewsListFragment, so the cast holds for whatever
			// page is current.
			if(fragments!=null&&fragments.size()>0&&viewPager.getCurrentItem()>=0)
			((RegionNewsListFragment)fragments.get(viewPager.getCurrentItem())).backToTop();
			break;
		//点击频道设置按钮
		case R.id.img_channel:
			startActivityForResult(new Intent(context, RegionRssActivity.class), requestChannel);
			break;
			
        case R.id.ibtn_user:
            ((MainActivity)getActivity()).toggleDrawer();
            break;
		case R.id.ibtn_search:
	    	startActivity(new Intent(context, SearchActivity.class));
	    	break;
		case R.id.img_location:
			// locationBundle is null until the first pick, so the picker gets the previous choice
			// only on later visits.
			startActivityForResult(new Intent(context, RegionSelectActivity.class).putExtra("bundle", locationBundle), requestLocation);
			break;
		}
		
	}
	
	/**
	 * 触屏滚动回调
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int value)
	{

	}

	@Override
	public void onPageScrollStateChanged(int value)
	{

	}
	
	/**
	 * 页面返回结果回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// For the channel and login screens resultCode and data are ignored, so any return from them reloads the pages.
		switch (requestCode)
		{
			// Request code 18 takes the same path as requestChannel.
			case 18:
			case requestChannel:
				syncEnabled = false;
				initView();
				indicator.notifyDataSetChanged();
				break;
			case requestLogin:
				syncEnabled = true;
				initView();
				break;
			case requestLocation:
				// The chosen street becomes the located township shown first.
				if (data != null && data.getBundleExtra("bundle").getSerializable("mStreet") != null) {
					locationBundle = data.getBundleExtra("bundle");
					// The "mStreet" extra holds a StreetBo. Its name becomes city, so initView
					// puts that street's channel first when it appears in the built-in list.
					city = ((StreetBo) locationBundle.getSerializable("mStreet")).getName();
					initView();
				}
				break;
		}
		
		
	}
	
	private void initView(){
        rssAreaButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        topBarLayout.setOnClickListener(this);
        getView().findViewById(R.id.img_location).setOnClickListener(this);
        // Drops a trailing 道 so that a street name matches the built-in names, which end in 街 or
        // 镇: "南沙街道" becomes "南沙街".
        if(city.endsWith("道"))
        {
            city=city.substring(0, city.length()-1);
        }
		loadChannels();
		
		//从本地获取用户信息
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// With no stored user id, or while syncEnabled is false, the pages come only from
		// loadChannels' local data.
		userId = sp.getString("userId",null);
		
		if(!TextUtils.isEmpty(userId) && syncEnabled)
		fetchUserChannels();
		
	}

	/**
	 * 读取频道列表
	 */
	final void loadChannels()
	{
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		channelPrefs  =context.getSharedPreferences("myAreaChannel", Context.MODE_PRIVATE);
		myAreaChannelJson = channelPrefs.getString("myAreaChannel", null);
		allChannels = new ArrayList<RegionChannelBo>();
		channels = new ArrayList<RegionChannelBo>();
	
		fragments = new ArrayList<Fragment>();
		Gson gson = new Gson();
		// Gson needs the full ArrayList<RegionChannelBo> type to build RegionChannelBo items, so
		// the type comes from a TypeToken subclass.
		Type type = new RegionChannelListType(this).getType();
		// The fixed list of every channel, each with a short id and a town name; city is matched
		// against these names.
		allChannels = gson
				.fromJson(
						"[{\"id\":\"lx\",\"name\":"+"\"龙穴街\"},{\"id\":\"zj\",\"name\":"+"\"珠江街\"},{\"id\":\"ns\",\"name\":"+"\"南沙街\"},{\"id\":\"lh\",\"name\":"+"\"榄核镇\"},"+
						 "{\"id\":\"dg\",\"name\":"+"\"大岗镇\"},{\"id\":\"dc\",\"name\":"+"\"东涌镇\"},{\"id\":\"hl\",\"name\":"+"\"横沥镇\"},"+
						 "{\"id\":\"hg\",\"name\":"+"\"黄阁镇\"},{\"id\":\"wqs\",\"name\":"+"\"万顷沙镇\"}]", type);

	    // A stored selection takes priority. Without one, a failed location opens the channel
	    // picker here; any other unmatched town, an empty one too, opens it below.
	    if(!TextUtils.isEmpty(myAreaChannelJson)){
			channels = gson.fromJson(myAreaChannelJson, type);
		}
	    else {
            if (city.equals("定位失败")) {
                ToastUtil.showToast(context, "定位失败,请选择");
                startActivityForResult(new Intent(context, RegionRssActivity.class), requestChannel);
            }
        }
        if(city.equals("定位失败")){

            RegionChannelBo curChannel = new RegionChannelBo("sb", "定位失败");
            String name = curChannel.getName();// 获取名称
            String id = curChannel.getId();// 获取id

            Bundle bundle = new Bundle();
            // cityMatched is handed to indicator.setIconShow in bindAdapter.
            cityMatched=false;
            bundle.putString("name", name);
            bundle.putString("id", id);
            RegionNewsListFragment regionNewsListFragment = new RegionNewsListFragment();
            regionNewsListFragment.setArguments(bundle);
        }else {
            boolean has = false;
            // A matching channel goes in at index 0. The stored list may already hold it, so
            // stored [A, B] with city matching B gives [B, A, B], and the list then passes through
            // UseUtil.removeDuplicates.
            for (int i = 0; i < allChannels.size(); i++) {
                RegionChannelBo channel = allChannels.get(i);
                if (city.equals(channel.getName())) {
                    channels.add(0, channel);
                    cityMatched = true;
                    has = true;
                }
            }
            if (!has) {
                RegionChannelBo curChannel = new RegionChannelBo("sb", "定位失败");
                String name = curChannel.getName();// 获取名称
                String id = curChannel.getId();// 获取id
                cityMatched = false;

                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("id", id);
                RegionNewsListFragment regionNewsListFragment = new RegionNewsListFragment();
                regionNewsListFragment.setArguments(bundle);
                // An unmatched town opens the picker only when nothing is stored; a user with
                // saved channels just sees them.
                if (channels == null || channels.size() <= 0) {
                    ToastUtil.showToast(context, "定位失败,请选择");
                    startActivityForResult(new Intent(context, RegionRssActivity.class), requestChannel);
                }
            }
        }
		// One page per channel, each getting its name and id as arguments. An empty list leaves
		// fragments empty and the pager with no pages.
		if (channels.size() > 0) 
		{
			List<RegionChannelBo> channelList = UseUtil.removeDuplicates(channels);
			for(int k=0;k <channelList.size();k++ )
			{
				RegionChannelBo rssChannel = channelList.get(k);
				String name = rssChannel.getName();// 获取名称
				String id = rssChannel.getId();// 获取id

				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("id", id);
				RegionNewsListFragment regionNewsListFragment = new RegionNewsListFragment();
				regionNewsListFragment.setArguments(bundle);
				fragments.add(regionNewsListFragment);
			}
		}


    	// A new adapter replaces the old one on every call, including the reload from
    	// RegionChannelsCallback.
    	pagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), fragments);
    	bindAdapter(pagerAdapter);
	}

    public void fetchUserChannels() {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads the id from preferences rather than the field, so the method does not depend on
        // initView having run.
        String userId = sp.getString("userId", null);

        appAction.listRegionChannelsByUser(userId, new RegionChannelsCallback(this));
    }
									
	@Override
	public void onDestroyView() 
	{
        super.onDestroyView();
	}

	/**
	 * Subclassing TypeToken keeps the generic element type available through getType, which plain
	 * class literals lose.
	 */
	static class RegionChannelListType extends TypeToken<ArrayList<RegionChannelBo>> {
		final com.privinia.fragment.RegionPagerFragment fragment;

		RegionChannelListType(com.privinia.fragment.RegionPagerFragment fragment) {
			super();
			this.fragment = fragment;
		}
	}

	static class RegionChannelsCallback extends CallbackListener<List<RegionChannelBo>> {
		final com.privinia.fragment.RegionPagerFragment fragment;

		RegionChannelsCallback(com.privinia.fragment.RegionPagerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(List<RegionChannelBo> object) {
			Gson gson = new Gson();
			// The server list's "code" key is renamed to "id" so the saved JSON fits the same type
			// as the local list. The replace works on the whole JSON text, values included.
			String json = gson.toJson(object).replace("code", "id");
			LogUtils.logInfo("rssJson", json);
			//将json转换成String保存在本地
			fragment.context.getSharedPreferences("myAreaChannel", Context.MODE_PRIVATE).edit().putString("myAreaChannel", json).commit();
			// 刷新fragment
			fragment.loadChannels();
		}

		/**
		 * On failure the pages stay as built from local data.
		 */
		@Override
		public void onFailure(String errorCode, String msg) {
		}
	}

}
