/*
 * Long-press detection, the drag and the empty slot all work through shared fields.
 * dispatchTouchEvent records the down point and schedules longPressRunnable, and a move past the
 * slop, an up or a cancel drops it. When it fires, startDrag takes a picture of the item, opens
 * the floating window and sets dragging. After that every event goes to onDragEvent and none
 * reaches the grid. stopDrag removes the window on up or cancel, and updateItemVisibility runs
 * after each change and each layout so that only the child at dragPosition is invisible.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * A grid whose items can be long-pressed and dragged to another place. While dragging, a picture
 * of the item (dragImageView) follows the finger in its own window and the item's place stays
 * empty; each time the finger reaches another item the listener is told to move the data from
 * the old index to the new one and to refresh the adapter. The first topCount items can neither
 * be dragged nor be taken over.
 */
public class DragGridView extends GridView {

    /**
     * The floating picture while a drag runs (added to the WindowManager), else null.
     */
    public ImageView dragImageView;
    private WindowManager windowManager;
    /**
     * Kept from startDrag for onDragEvent, which moves the window by changing x and y and calling
     * updateViewLayout.
     */
    private WindowManager.LayoutParams windowParams;
    private OnChanageListener onChangeListener;
    /**
     * Indexes below this are fixed; the default 0 leaves every item draggable.
     */
    private int topCount;
    /**
     * Set by startDrag and cleared by stopDrag; while true, dispatchTouchEvent hands every event
     * to onDragEvent and never to the grid.
     */
    private boolean dragging;
    /** The index the dragged item has now. */
    private int dragPosition = INVALID_POSITION;
    /** The index under the finger when it went down. */
    private int pressedPosition = INVALID_POSITION;
    /**
     * The down point in view coordinates, for pointToPosition and the slop test, and in screen
     * coordinates, for the grip offset.
     */
    private float downX, downY, downRawX, downRawY;
    /** Where in the item the finger holds it. */
    private int offsetX, offsetY;
    private final int touchSlop;
    /**
     * Runs on the UI thread after the long-press timeout, unless a move past the slop, an up or a
     * cancel removed it first.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag(pressedPosition);
        }
    };

    public interface OnChanageListener {
        void onChange(int previousIndex, int afterIndex);
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public void setOnChangeListener(OnChanageListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                // INVALID_POSITION when the finger lands between items or past the last one; then
                // no long press is scheduled.
                pressedPosition = pointToPosition((int) downX, (int) downY);
                if (pressedPosition != INVALID_POSITION && pressedPosition >= topCount) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Before a drag, a move of more than touchSlop pixels on either axis means a
                // scroll, so the pending long press is dropped; once a drag runs the slop no
                // longer matters.
                if (!dragging && (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop)) {
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                break;
        }
        // Returning true without calling super keeps the grid from scrolling or clicking while the
        // item is dragged.
        if (dragging) {
            onDragEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag(int position) {
        // Children hold only the visible rows, so the adapter index is turned into a child index;
        // a child that scrolled away or has no size ends the attempt with no drag.
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return;
        }
        // The item's own views lose the press, so no click follows the drag.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        // Sent through super and not through this class's dispatchTouchEvent, so the long-press
        // bookkeeping is left alone.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();

        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        int[] location = new int[2];
        item.getLocationOnScreen(location);
        // The grip inside the item: a press at raw (300, 520) on an item whose top-left is at
        // (250, 480) gives offsetX 50 and offsetY 40.
        offsetX = (int) downRawX - location[0];
        offsetY = (int) downRawY - location[1];

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The window starts exactly over the item, so the picture appears where the item was.
        windowParams.x = location[0];
        windowParams.y = location[1];
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Screen coordinates, and the touches stay with the grid.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowParams.format = PixelFormat.TRANSLUCENT;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bitmap);
        windowManager.addView(dragImageView, windowParams);

        // From here on, dispatchTouchEvent routes events to onDragEvent; dragPosition starts at
        // the pressed index and that child turns invisible.
        dragging = true;
        dragPosition = position;
        updateItemVisibility();
    }

    private void onDragEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The screen point minus the grip offset keeps the same spot of the picture under
                // the finger.
                windowParams.x = (int) ev.getRawX() - offsetX;
                windowParams.y = (int) ev.getRawY() - offsetY;
                windowManager.updateViewLayout(dragImageView, windowParams);
                // Gaps, positions below topCount and the current index change nothing, so the
                // listener hears once per slot entered: dragging from 5 over 6 and then 7 gives
                // onChange(5, 6) and then onChange(6, 7).
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position >= topCount && position != dragPosition) {
                    int previous = dragPosition;
                    dragPosition = position;
                    if (onChangeListener != null) {
                        onChangeListener.onChange(previous, position);
                    }
                    // The data may now be reordered, and the child to hide is the one at the new
                    // index.
                    updateItemVisibility();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
    }

    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
        dragging = false;
        dragPosition = INVALID_POSITION;
        // With dragging false, every child is made visible again.
        updateItemVisibility();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Views are reused for other indexes, so after each layout only the place of the
        // dragged item is left empty.
        updateItemVisibility();
    }

    private void updateItemVisibility() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows adapter index first + i; with first 8 and dragPosition 10, child 2 is
            // hidden and the rest are shown.
            boolean hidden = dragging && first + i == dragPosition;
            getChildAt(i).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
