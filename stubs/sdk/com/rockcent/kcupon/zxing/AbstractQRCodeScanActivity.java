// Stand-in for the QR scanner library's base screen: what a scan screen gives the decoding side.
package com.rockcent.kcupon.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.rockcent.kcupon.zxing.view.ViewfinderView;

public abstract class AbstractQRCodeScanActivity extends Activity {

    /** A code was read; barcode is the frame it was read from, or null. */
    public abstract void handleDecode(Result result, Bitmap barcode);

    public abstract ViewfinderView getViewfinderView();

    public abstract Handler getHandler();

    public abstract void drawViewfinder();
}
