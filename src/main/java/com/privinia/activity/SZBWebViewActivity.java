/*
 * Shows a web page in a WebView under a top bar. onCreate reads the extras, sets up the bar and
 * the WebView clients, and loads the url. The long-press listener stores the pressed image's
 * address in pressedImageUrl, and the popup's item handler passes that address to usePressedImage.
 * usePressedImage downloads and handles the picture on a new thread, then reports on the UI
 * thread. Back, from the button or the system key, goes through goBack.
 */
package com.privinia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.privinia.view.WebViewLongClickPopupWindow;
import com.gznsnews.privinia.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Web page screen. Extras: "url" (the page), "title" (top bar text; without it the page's own
 * title is shown), "canShare" ("1" shows the share button) and "canGoBack" (false makes back
 * close the screen at once instead of going back in the page history; true when absent).
 * A long press on a picture in the page offers (WebViewLongClickPopupWindow) to save it or to
 * open the link of the QR code it shows.
 */
public class SZBWebViewActivity extends BaseActivity implements View.OnClickListener {
    ImageButton backButton;
    TextView titleText;
    ImageButton shareButton;
    WebView dataWeb;

    private String url;
    private String title;
    /**
     * Read once in onCreate; only goBack checks it.
     */
    private boolean canGoBack;
    private WebViewLongClickPopupWindow longClickPopup;
    /**
     * Set on each long press over a picture and read when a popup item is chosen, so it holds the
     * address of the last pressed picture.
     */
    private String pressedImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_szb_webview);
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        titleText = (TextView) findViewById(R.id.text_title);
        shareButton = (ImageButton) findViewById(R.id.ibtn_share);
        dataWeb = (WebView) findViewById(R.id.web_data);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        canGoBack = intent.getBooleanExtra("canGoBack", true);
        // A null title leaves the bar empty until onReceivedTitle fills it with the page's title.
        titleText.setText(title);
        // The constant comes first, so a missing extra gives null and hides the button.
        if ("1".equals(intent.getStringExtra("canShare"))) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        dataWeb.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page, so back can walk the page history.
        dataWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        dataWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page title is used only when no title extra was given. With one, every later
                // page keeps the given title.
                if (TextUtils.isEmpty(title)) {
                    titleText.setText(pageTitle);
                }
            }
        });
        dataWeb.loadUrl(url);

        // Built once and reused for every long press.
        longClickPopup = new WebViewLongClickPopupWindow(this);
        longClickPopup.setOnItemClickListener(new WebViewLongClickPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int itemId) {
                // The popup closes first. The item id picks the action: the QR item reads the
                // code, and any other item saves the picture.
                longClickPopup.dismiss();
                usePressedImage(pressedImageUrl, itemId == R.id.item_longclicked_QRcode);
            }
        });
        dataWeb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hit = dataWeb.getHitTestResult();
                // Only picture hits, a plain image or an image inside a link, open the popup.
                // Other long presses return false, so the WebView keeps its normal handling.
                if (hit != null && (hit.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hit.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    // For these two hit types, getExtra holds the picture's address.
                    pressedImageUrl = hit.getExtra();
                    longClickPopup.showAtLocation(dataWeb, Gravity.CENTER, 0, 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads the picture off the main thread, then saves it (into tempPic, as UseUtil does) or
     * opens the link its QR code holds in this screen, as the QR scanner does.
     */
    private void usePressedImage(final String imageUrl, final boolean readQrCode) {
        // A separate thread because URL.openStream blocks, and Android does not allow network
        // access on the main thread.
        new Thread() {
            public void run() {
                String saved = null;
                String link = null;
                try {
                    // Any failure ends in the catch and leaves saved or link null, which the UI
                    // step turns into a failure toast or the not-correct message. Failures include
                    // a bad address, a stream that decodes to a null picture, or a picture with no
                    // readable code.
                    InputStream in = new URL(imageUrl).openStream();
                    Bitmap picture = BitmapFactory.decodeStream(in);
                    in.close();
                    if (readQrCode) {
                        // getPixels fills one ARGB int per pixel, row by row with the width as
                        // stride, the form RGBLuminanceSource takes; a 300 by 300 picture gives
                        // 90000 values.
                        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
                        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
                        // HybridBinarizer turns the grey levels into black and white.
                        // QRCodeReader.decode throws when it finds no QR code, and the catch
                        // absorbs that.
                        link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
                    } else {
                        // The current time in milliseconds names the file, so one save does not
                        // overwrite an earlier one.
                        saved = UseUtil.saveBitmapToFile(picture, System.currentTimeMillis() + ".jpg",
                                SZBWebViewActivity.this).getPath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into finals so the Runnable can read them; saved and link are assigned
                // inside the try and cannot be captured themselves.
                final String savedPath = saved;
                final String qrLink = link;
                // Toasts and startActivity must run on the UI thread, so the result is handed over
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!readQrCode) {
                            ToastUtil.showToast(SZBWebViewActivity.this, savedPath != null ? "图片保存成功" : "图片保存失败");
                        } else if (qrLink != null && qrLink.startsWith("http")) {
                            Intent webviewIntent = new Intent(SZBWebViewActivity.this, SZBWebViewActivity.class);
                            webviewIntent.putExtra("title", "扫码阅读");
                            webviewIntent.putExtra("url", qrLink);
                            startActivity(webviewIntent);
                        } else {
                            ToastUtil.showToast(SZBWebViewActivity.this, R.string.error_qrcode_not_correct);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                goBack();
                break;
            case R.id.ibtn_share:
                // Shares the title shown in the top bar and the page's url, without an image.
                String shareTitle = titleText.getText().toString();
                UseUtil.shareContent(this, shareTitle, shareTitle, null, url, 1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // Example: after following two links, back steps twice through the page history and the
        // third back finishes. With canGoBack false, the first back finishes.
        if (canGoBack && dataWeb.canGoBack()) {
            dataWeb.goBack();
        } else {
            finish();
        }
    }
}
