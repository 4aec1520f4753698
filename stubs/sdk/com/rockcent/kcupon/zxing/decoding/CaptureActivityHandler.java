// Stand-in for the QR scanner library's decoding handler. No frames are decoded (there is no
// camera); a decoded Result reaches the screen as a DECODE_SUCCEEDED message whose obj is the
// Result, e.g. handler.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget().
package com.rockcent.kcupon.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.rockcent.kcupon.zxing.AbstractQRCodeScanActivity;

import java.util.Vector;

public class CaptureActivityHandler extends Handler {

    /** Start scanning again (the scan screen sends this 1.5 s after an empty code). */
    public static final int RESTART_PREVIEW = 6;
    public static final int DECODE_SUCCEEDED = 7;

    private final AbstractQRCodeScanActivity activity;
    private final Vector<BarcodeFormat> decodeFormats;
    private final String characterSet;
    private boolean quit;

    public CaptureActivityHandler(AbstractQRCodeScanActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.decodeFormats = decodeFormats;
        this.characterSet = characterSet;
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (quit) {
            return;
        }
        switch (message.what) {
            case RESTART_PREVIEW:
                activity.drawViewfinder();
                break;
            case DECODE_SUCCEEDED:
                activity.handleDecode((Result) message.obj, null);
                break;
        }
    }

    /** Drops pending messages; later ones are ignored. */
    public void quitSynchronously() {
        quit = true;
        removeCallbacksAndMessages(null);
    }
}
