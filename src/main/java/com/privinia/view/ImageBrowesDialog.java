/*
 * Shows a list of zoomable image views full screen in a swipeable pager inside a dialog, opened at
 * a given position. The adapter uses each supplied view itself as its page. It adds the view to
 * the pager when the page is created and removes it when the page is dropped, and a tap on any
 * image closes the dialog.
 */
package com.privinia.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowesDialog extends Dialog {
    private Context context;
    /**
     * Replaced by the caller's list in the constructor, so the pager reads whatever that list
     * holds at the moment it asks for a count or a page.
     */
    List<PinchImageView> images = new ArrayList<PinchImageView>();
    private int currentIndex;

    public ImageBrowesDialog(Context context, int theme, List<PinchImageView> images, int currentIndex) {
        super(context, theme);
        this.images = images;
        this.context = context;
        this.currentIndex = currentIndex;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_viewpager);
        Window wd = getWindow();
        if (wd != null) wd.setWindowAnimations(R.style.DialogAnimStyle);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Since the view itself is the page, it must have no parent when the pager asks
                // for it, or addView throws.
                PinchImageView img = images.get(position);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageBrowesDialog.this.dismiss();
                    }
                });
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setCurrentItem(currentIndex);
    }
}
