/*
 * Shows a swipeable gallery of images whose paths arrive as an intent extra list, opening at a
 * requested index, and lets the user save the current image to external storage. onCreate builds a
 * pager adapter from the list and keeps currentPosition in step with the selected page. The save
 * button reads that position on a background thread. It downloads the image by putting the image
 * server base URL in front of the path, writes it as a JPEG and reports the result with a toast on
 * the UI thread.
 */
package com.privinia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.adapter.ImagePagerAdapter;
import com.privinia.utils.CollectionUtil;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ImagesActivity extends BaseActivity {

    ViewPager mPager;
    TextView indicatorTxt;
    TextView saveTxt;
    /**
     * Index of the page on screen. It starts from the intent extra and onPageSelected updates it.
     * The save thread reads it to choose which URL to download.
     */
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        // Views must be bound before the adapter and listeners below use mPager, indicatorTxt and
        // saveTxt.
        ButterKnife.inject(this);
        // 获取图片地址
        final Intent intent = getIntent();
        final ArrayList<String> imageUrls = intent.getStringArrayListExtra("param_image_urls");
        currentPosition = intent.getIntExtra("param_current_position", 0);
        // With a null or empty list there is nothing to page through, so the activity closes right
        // after the toast.
        if (CollectionUtil.isEmpty(imageUrls)) {
            ToastUtil.show(this, "图片地址为空");
            finish();
        } else {
            final ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager());
            adapter.addUrls(imageUrls);
            mPager.setAdapter(adapter);
            mPager.setCurrentItem(currentPosition);
            // The indicator is one-based: position 0 of 5 images shows 1/5.
            indicatorTxt.setText((currentPosition + 1) + "/" + adapter.getCount());
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPosition = i;
                    indicatorTxt.setText((currentPosition + 1) + "/" + adapter.getCount());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            saveTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Network and file IO run off the UI thread. Only the toast is posted back
                    // with runOnUiThread.
                    new Thread() {
                        public void run() {
                            // List entries are paths relative to the image server, so an entry
                            // a/b.jpg is fetched from the server base URL followed by a/b.jpg.
                            final Bitmap bitmap = downloadBitmap(PropertiesUtil.getImageServerUrl() + imageUrls.get(currentPosition));
                            // If the download fails, bitmap is null and saveBitmap returns false,
                            // which shows the failure toast.
                            final boolean saved = saveBitmap(bitmap);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastUtil.show(ImagesActivity.this, saved ? "图片已经保存到手机" : "图片保存失败");
                                }
                            });
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * 保存图片的函数. Returns true once the file is written.
     */
    public boolean saveBitmap(Bitmap bm) {
        if (bm == null) {
            return false;
        }
        // Images go to one fixed folder directly under the external storage root. The result of
        // mkdir is not checked, so a folder that could not be made surfaces as the
        // FileNotFoundException below.
        File dirs = new File(Environment.getExternalStorageDirectory(), "Xiaoyou");
        if (!dirs.exists()) {
            dirs.mkdir();
        }
        long currentTime = System.currentTimeMillis();
        // The file name is the current time in milliseconds with a .jpg suffix.
        String fileName = currentTime + ".jpg";
        File file = new File(dirs, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // 100 is the top of the 0–100 JPEG quality range.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // A media-scanner broadcast for the new file lets gallery apps list it without waiting for
        // a full rescan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        return true;
    }

    /**
     * 获取网落图片资源
     */
    private Bitmap downloadBitmap(String url) {
        // Returns null when the connection or decode fails, because each IOException is only
        // logged. BitmapFactory.decodeStream also returns null for data it cannot decode.
        Bitmap bitmap = null;
        URL imgurl = null;
        try {
            imgurl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) imgurl.openConnection();
            // connect followed by getInputStream performs the request and exposes the response
            // body for decoding.
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
