// Stand-in for the swipe-back helper's page: watches the touches reaching the activity's window
// and finishes the activity when one starts within 20dp of the left edge and ends more than a third
// of the width to the right. The touches still reach the page as before.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SwipeBackPage {

    private static final float EDGE_DP = 20;

    private final Activity activity;
    private Window.Callback windowCallback;
    private boolean enabled = true;
    private boolean tracking;
    private float downX;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public void setSwipeBackEnable(boolean enable) {
        enabled = enable;
    }

    /** Puts a proxy in front of the window's callback that looks at each dispatchTouchEvent. */
    void attach() {
        final Window.Callback wrapped = activity.getWindow().getCallback();
        windowCallback = wrapped;
        activity.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(
                Window.Callback.class.getClassLoader(), new Class<?>[]{Window.Callback.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("dispatchTouchEvent")) {
                            track((MotionEvent) args[0]);
                        }
                        try {
                            return method.invoke(wrapped, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
    }

    void detach() {
        if (windowCallback != null) {
            activity.getWindow().setCallback(windowCallback);
        }
    }

    /**
     * The page never moves with the finger; only the start and end points of a swipe are checked.
     * The library instead slides the activity along with the swipe.
     */
    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                tracking = enabled && downX < EDGE_DP * activity.getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && enabled
                        && event.getX() - downX > activity.getWindow().getDecorView().getWidth() / 3f) {
                    activity.finish();
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
    }
}
