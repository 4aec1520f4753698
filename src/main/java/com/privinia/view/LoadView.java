/*
 * A loading indicator that spins a fixed bitmap in place. A static runnable holds the view through
 * a soft reference and turns the image matrix 30 degrees about the bitmap's centre on each run. It
 * reposts itself every 80 ms while its running flag is set. startLoading and stopLoading toggle
 * that flag, start also posts the first frame, and detaching the view clears the runnable so no
 * further frames are posted.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gznsnews.privinia.R;

import java.lang.ref.SoftReference;

public class LoadView extends ImageView {
    private MyRunable runnable;
    private int centerY;
    private int centerX;


    public LoadView(Context context) {
        super(context);
        initView();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        runnable = null;
    }

    private void initView() {
        setScaleType(ScaleType.MATRIX);
        // MATRIX scale type draws the bitmap from the view's top left, so the bitmap's own centre,
        // kept below, is the pivot that spins it in place.
        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
        setImageBitmap(img);
        centerX = img.getWidth() / 2;
        centerY = img.getHeight() / 2;
        runnable = new MyRunable(this);
    }


    public void startLoading() {
        if (runnable != null) {
            runnable.start();
        }
    }

    public void stopLoading() {
        if (runnable != null) {
            runnable.stop();
        }
    }

    static class MyRunable implements Runnable {

        private float rotation = 0f;
        private SoftReference<LoadView> viewRef;
        private boolean running;
        private Matrix matrix;

        public MyRunable(LoadView loadView) {
            viewRef = new SoftReference<LoadView>(loadView);
            matrix = new Matrix();

        }

        @Override
        public void run() {
            if (viewRef.get().runnable != null && matrix != null) {

                // Twelve steps of 30 reach exactly 360, which is reset to 0, so a full turn takes
                // 12 frames, about 960 ms.
                rotation += 30;
                matrix.setRotate(rotation, viewRef.get().centerX, viewRef.get().centerY);
                viewRef.get().setImageMatrix(matrix);

                if (rotation == 360) {
                    rotation = 0f;
                }
                if (running) {
                    viewRef.get().postDelayed(viewRef.get().runnable, 80);
                }
            }
        }

        public void stop() {
            // Only clears the flag; a run already posted still draws one more frame and then does
            // not repost.
            running = false;
        }

        public void start() {
            running = true;
            if (viewRef.get().runnable != null && matrix != null) {
                viewRef.get().postDelayed(viewRef.get().runnable, 80);
            }
        }
    }
}
