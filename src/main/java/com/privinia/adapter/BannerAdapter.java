/*
 * Pages a fixed list of banner ImageViews in a ViewPager. With at least two images it reports 360
 * pages so that swiping appears to loop, and it maps each page onto an image by modulo. Views are
 * reused rather than created: instantiateItem detaches an image from any previous parent before
 * adding it, and destroyItem leaves views in place.
 */
package com.privinia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

import model.NewsBo;

public class BannerAdapter extends PagerAdapter {
    private List<NewsBo> newsList;
    private Context context;
    private List<ImageView> imageViews;

    public BannerAdapter(Context context, List<ImageView> imageViews,
                         List<NewsBo> newsList) {
        this.newsList = newsList;
        this.context = context;
        this.imageViews = imageViews;

    }

    @Override
    public int getCount() {
        // Example: 3 images give 360 pages, and page 7 shows image 7 % 3 = 1. With one image or
        // none, the count is the real size, so a single banner does not scroll.
        return imageViews.size() > 1 ? 360 : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages kept alive side by side can map to the same image, and adding a view that already
        // has a parent throws, so the image is removed from its current parent first.
        position = position % imageViews.size();
        ImageView imageView = imageViews.get(position);
        ViewParent vp = imageView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imageView);
        }
        container.addView(imageViews.get(position));
        return imageViews.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
