// Stand-in for the QR scanner library's camera manager: the camera is a device not driven here; it
// only records whether the driver is open and on which preview surface.
package com.rockcent.kcupon.zxing.camera;

import android.app.Application;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    private static CameraManager cameraManager;

    private final Application application;
    private SurfaceHolder surfaceHolder;

    private CameraManager(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(application);
        }
    }

    /** Null until init. */
    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * In this stub openDriver never throws. The library opens the camera and sets its preview
     * display here, and either step can throw IOException.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        surfaceHolder = holder;
    }

    public void closeDriver() {
        surfaceHolder = null;
    }
}
