/*
 * Vertical picker wheel drawn on a Canvas: rows of text, two lines around the middle row and a
 * white fade over the outer rows. scrollOffset is the y of row 0, so row i sits at i*itemHeight +
 * scrollOffset, and every drag, fling or snap only changes that value. During a drag onTouchEvent
 * moves the offset directly; on release, settle starts an OverScroller that computeScroll plays
 * back, and getCenterItem turns the offset into the middle row's value. Sizes are computed lazily
 * in onDraw once the view has its size, and again whenever needsLayout is set.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.privinia.utils.UseUtil;

import java.util.ArrayList;
import java.util.List;

import model.RegionBo;
import model.StreetBo;

/**   
* @Title: WheelView.java 
* @Package com.privinia.view 
* @Description: 自定义控件
*/
public class WheelView extends View {

    /** 视图的宽度, 视图的高度*/
    private int viewWidth, viewHeight;
    /** 每个 Item 的高度*/
    private int itemHeight;
    /** X轴中心点*/
    private int centerX;
    /** Item中心线的高部y*/
    private float centerTop;
    /** Item中心线的底部y*/
    private float centerBottom;
    /** 滚动距离*/
    private float scrollOffset = 0;
    /**
     * Raw Y of the previous touch event, used for per-move deltas; downY and downTime hold the
     * start of the gesture for the fling speed.
     */
    private float lastY;
    /** 初次选中*/
    private int defaultIndex = 0;
    /** Visible的数量  */
    private int visibleCount = 5;//默认;
    /** Text的大小 */
    private float textSize = 14;
    /** 是否循环 */
    private boolean circular = true;
    /** 滑动速率 */
    private int flingFactor = 10;
    private int textColor = Color.BLACK;
    private int lineColor = 0xffbebebe;

    /**
     * Row index waiting to be centred, or -1 for none. It is applied in onDraw, where itemHeight
     * is known, and until then getCenterItem returns it directly.
     */
    private int pendingCenter = -1;

    private Paint textPaint;
    private Paint fadePaint;
    /** 过渡渲染/处理Shader*/
    private Shader fadeShader;
    /** 子view的集合*/
    private ArrayList<HashBean> items;

    private OnScrollListener scrollListener;
    private OverScroller scroller;
    
    private int lastSelected = -1;
    /** list的总值 */
    private int itemCount = 0;
    /** 高度  */
    private int totalHeight;
    /** 重置布局 */
    public boolean needsLayout = true;
    /** 最小偏移量, 最大偏移量*/
    private int minOffset, maxOffset;
    /** 按下的时间 */
    private long downTime;
    /** itemHeight单独拿出来 */
    private float itemHeightF;

    private float downY;
	/** 可以滚动 */
	private boolean scrollEnabled = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView ();
    }
    private void initView () {
        scroller = new OverScroller(getContext());
        items = new ArrayList<HashBean>();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UseUtil.dpToPx(getContext(), textSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        fadePaint = new Paint();
        // An even count is made odd so that one row sits exactly in the middle; the default 5
        // stays 5.
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
    }
    /** 
    * @Description 添加Item 
    * @param text item文字
    * @param value        item对应的bean对象
    */
    public void addItem(String text, Object value) {
        // This does not set needsLayout, so sizes derived from itemCount are refreshed only by the
        // setters that call it.
        items.add(new HashBean(text, value));
        itemCount++;
    }

    /**
     * 设置城市
     * @param items
     */
    public void setRegionData (List<RegionBo> items) {
        // Replaces the rows and forces a relayout; scrollOffset and pendingCenter are kept as they
        // are.
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
        this.itemCount = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i ++) {
                addItem(items.get (i).getName(), items.get (i));
            }
        }
        needsLayout = true;
        invalidate();
    }

    /**
     * 设置街道
     * @param items
     */
    public void setStreetData (List<StreetBo> items) {
        // Same steps as setRegionData, for street items.
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
        this.itemCount = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i ++) {
                addItem(items.get (i).getName(), items.get (i));
            }
        }
        needsLayout = true;
        invalidate();
    }

    /**
     * 设置是否循环
     * @param circular
     */
    public void setCircle (boolean circular) {
        this.circular = circular;
    }

    /**
     * 设置Item文字颜色
     * @param textColor
     */
    public void setTextColor (int textColor) {
        this.textColor = textColor;
        invalidate();
    }
    /**
     * 设置Line颜色
     * @param lineColor
     */
    public void setLineColor (int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }
    /**
     * 设置Text大小
     * @param size
     */
    public void setTextSize (float size) {
        this.textSize = size;
        textPaint.setTextSize(UseUtil.dpToPx(getContext(), size));
        invalidate();
    }
    /**
     * 设置Rate（速率），
     * @param rate
     */
    public void setRate (int rate) {
        // In settle, flingFactor scales the release speed: the fling adds factor times drag pixels
        // per millisecond.
        this.flingFactor = rate;
    }

    /**
     * Example with a 250 px height, no padding, 5 visible rows and 10 items: itemHeight 50,
     * totalHeight 500, minOffset -350 (row 9 centred), maxOffset 100 (row 0 centred), and a centre
     * band from y 100 to 150. The gradient stops sit at the band edges, so the band stays clear
     * and the rows outside it are shaded.
     */
    private void computeLayout () {
        if (needsLayout) {
            //此处viewWidth, viewHeight的获得必须放在这里面
            viewWidth = getWidth();
            centerX = viewWidth / 2;
            viewHeight = getHeight();
            itemHeight = (viewHeight - getPaddingTop() - getPaddingBottom()) / visibleCount;
            totalHeight = itemCount * itemHeight;
            minOffset = -(getRealHeight() - (visibleCount + 1) / 2 * itemHeight);
            maxOffset = (visibleCount - 1) / 2 * itemHeight;

            itemHeightF = itemHeight;

            centerTop = (viewHeight - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop() - itemHeightF / 2;
            centerBottom = (viewHeight - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop() + itemHeightF / 2;
            //向内，向外的过渡渲染
            fadeShader = new LinearGradient(0, 0, 0, viewHeight,
            		//6个颜色位渲染渐变色
                    new int[]{0xffffffff, 0xaaffffff, 0x00ffffff, 0x00ffffff, 0xaaffffff, 0xffffffff},
                    new float[]{0, centerTop / viewHeight, centerTop / viewHeight,
                            centerBottom / viewHeight, centerBottom / viewHeight, 1},
                    Shader.TileMode.REPEAT);
            fadePaint.setShader(fadeShader);
            needsLayout = false;
        }
    }

	@Override
	public void computeScroll() {
        // Each frame copies the scroller position into scrollOffset and redraws, and the redraw
        // calls back here until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
        }
        super.computeScroll();
	}

    /**
     * 是否可以滚动
     * @param enabled
     */
	public void setScroll (boolean enabled) {
		this.scrollEnabled = enabled;
	}
	
    /**
     * 得到中心点滚动的监听
     * @param listener
     */
    public void setOnScrollListener (OnScrollListener listener) {
        this.scrollListener = listener;
    }
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeLayout();
        if (pendingCenter >= 0) {
            // Puts pendingCenter in the middle row: index 4 with 5 visible rows and itemHeight 50
            // gives an offset of -100.
            scrollOffset = -(pendingCenter - (visibleCount - 1) / 2) * itemHeight;
            pendingCenter = -1;
            // A scroll still running from the last release would move it away again.
            scroller.forceFinished(true);
        }
        //当前第一个显示的项目
        int showStartIndex = (int) -scrollOffset / itemHeight;
        textPaint.setColor(textColor);
        // Draws visibleCount + 2 rows from showStartIndex, so partly visible rows at both edges
        // are covered. The cast applies to -scrollOffset before the division: an offset of -120
        // gives start 2, with the first row at y -20.
        for (int i = showStartIndex, count = 0; i < visibleCount + showStartIndex + 2; i++, count++) {
            //循环完一个ItemHeight，重置sY = 0
            float sY = (itemHeight * count) + (scrollOffset % itemHeight);
            // Out-of-range rows stay blank unless circular is set, in which case the index wraps
            // (-1 with 10 items becomes 9). With no items the modulo throws, the exception is
            // caught and nothing is drawn.
            if (i < 0 || i >= itemCount) {
                if (circular) {
                    try {
                        canvas.drawText(items.get((i % itemCount + itemCount) % itemCount).text,
                                centerX, calculateBaseline(textPaint, sY, itemHeightF), textPaint);
                    } catch (Exception e) {
                    }
                }
            } else {
                canvas.drawText(items.get(i).text,
                        centerX, calculateBaseline(textPaint, sY, itemHeightF), textPaint);
            }
        }
        //再次赋值颜色，绘制中间点的线
        textPaint.setColor(lineColor);
        canvas.drawLine(
                getPaddingLeft(), centerTop, viewWidth - getPaddingRight(), centerTop, textPaint);
        canvas.drawLine(
                getPaddingLeft(), centerBottom, viewWidth - getPaddingRight(), centerBottom, textPaint);
        //向内，向外的渐变
        fadePaint.setShader(fadeShader);
        // The fade rectangle is drawn last, over the text and lines.
        canvas.drawRect(0, 0, viewWidth, viewHeight, fadePaint);
	}
	 /**
     * 设置哪个地方居中
     *
     * @param pendingCenter
     */
    public void setCenterItem(int pendingCenter) {
        // Indexes outside the list are ignored, though the view is still redrawn.
        if (pendingCenter >= 0 && pendingCenter < itemCount) {
            this.pendingCenter = pendingCenter;
        }
        invalidate();
    }
    /**
     * Centres the first row whose text equals str; if nothing matches, nothing changes and no
     * redraw is requested.
     */
    public void setCenterItem(String str) {
        for (int i = 0, count = items.size(); i < count; i++) {
            if (str.equals(items.get(i).text)) {
                pendingCenter = i;
                invalidate();
                break;
            }
        }
    }
    /**
     * @return 居中元素
     */
    public Object getCenterItem() {
        // Not a plain getter. It snaps scrollOffset to the nearest row, or while the scroller
        // runs takes the row where it stops, and, in circular mode, folds scrollOffset back into
        // minOffset..maxOffset; a running scroller goes on to its end. It needs a completed
        // layout, because with itemHeight 0 the integer remainder throws.
        int index = 0;
        if (pendingCenter >= 0) {
            return items.get(pendingCenter).value;
        }
        if (!scroller.isFinished()) {
            scrollOffset = scroller.getFinalY();
        }
        // Rounds to the nearest row. With itemHeight 50, an offset of -130 leaves remainder -30,
        // more than half a row, so it becomes -150, which is row 5 with 5 visible. An offset of
        // -120 leaves -20 and becomes -100.
        index = (int) scrollOffset % itemHeight;
        //需要移动的偏移量
        if (Math.abs(index) > itemHeight / 2) {
            if (scrollOffset < 0) {
                scrollOffset = scrollOffset - itemHeight - index;
            } else {
                scrollOffset = scrollOffset + itemHeight - index;
            }
        } else {
            scrollOffset -= index;
        }
        invalidate();
        // Non-circular offsets past either end report the first or last row. Circular offsets
        // outside the range are folded back by totalHeight: -400 with minOffset -350 and
        // totalHeight 500 becomes 100, which is row 0.
        if (!circular) {
            if (scrollOffset < minOffset) {
                index = itemCount - 1;
            } else if (scrollOffset > maxOffset) {
                index = 0;
            } else {
                index = (int) (-scrollOffset / itemHeight + (visibleCount - 1) / 2);
            }
        } else {
            if (scrollOffset < minOffset || scrollOffset >= maxOffset) {
                //偏移量
                int tmp = (int) ((scrollOffset - minOffset) % totalHeight);
                //偏移量匹配
                scrollOffset = (tmp < 0 ? tmp + totalHeight : tmp) + minOffset;
            }
            index = Math.round(-scrollOffset / itemHeight + (visibleCount - 1) / 2);
        }
        return itemCount > 0 ? items.get(index).value : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Returns true for every event so the wheel receives the whole gesture; moves follow the
    	// finger one to one.
    	switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Grabbing the wheel stops a running settle or fling where it is.
            scroller.forceFinished(true);
            downTime = System.currentTimeMillis();
            downY = event.getRawY();
            lastY = downY;
            if (scrollListener != null) {
                scrollListener.onScrollStart();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float offsetY = event.getRawY() - lastY;
            lastY = event.getRawY();
            moveBy(offsetY);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	settle();
            invalidate();
            break;
    	}
        return true;
    }

    /**
     * Falls back to itemCount * itemHeight when layout has not set totalHeight yet; with no items
     * it stays 0.
     */
    private int getRealHeight() {
        if (totalHeight == 0) {
            totalHeight = itemCount * itemHeight;
        }
        return totalHeight;
    }
    /**
     * 定居，解决居中问题
     */
    private void settle() {
        // In non-circular mode, overshoot is scrolled back to minOffset or maxOffset over 400 ms.
        // Otherwise, a press longer than 250 ms or a drag under half a row snaps to the nearest
        // row using the scroller's default duration, and a quick swipe is flung to a row boundary.
        if (!circular && scrollOffset < -(getRealHeight() - (visibleCount + 1) / 2 * itemHeight)) {
            scroller.startScroll(0, (int) scrollOffset, 0,
                    (visibleCount + 1) / 2 * itemHeight - getRealHeight() - (int) scrollOffset, 400);
        } else if (!circular && scrollOffset > (visibleCount - 1) / 2 * itemHeight) {
            scroller.startScroll(0, (int) scrollOffset, 0, (visibleCount - 1) / 2 * itemHeight - (int) scrollOffset, 400);
        } else {
            long time = System.currentTimeMillis();
            if (time - downTime > 250 || Math.abs(lastY - downY) < itemHeight / 2) {
                //偏移量的余数，Math.abs绝对值
                int offset = (int) scrollOffset % itemHeight;
                if (Math.abs(offset) > itemHeight / 2) {
                    if (scrollOffset < 0) {
                        scroller.startScroll(0, (int) scrollOffset, 0, -itemHeight - offset);
                    } else {
                        scroller.startScroll(0, (int) scrollOffset, 0, itemHeight - offset);
                    }
                } else {
                    scroller.startScroll(0, (int) scrollOffset, 0, -offset);
                }
            } else {
                // Example: offset -100, a 200 px drag in 100 ms and factor 10 add 20 to give -80,
                // which is truncated to a multiple of 50, -50; non-circular targets are then
                // clamped to the offset range.
                int pos = (int) (scrollOffset + flingFactor * (lastY - downY) / (time - downTime)) / itemHeight * itemHeight;
                if (!circular) {
                    if (pos < minOffset) {
                        pos = minOffset;
                    } else if (pos > maxOffset) {
                        pos = maxOffset;
                    }
                }
                scroller.startScroll(0, (int) scrollOffset, 0, (int) (pos - scrollOffset), 400);
            }
        }
        // getCenterItem reports the row where the scroll started above stops. The listener is
        // called on every release, whether or not the item changed.
        Object centerItem = getCenterItem();
        if (scrollListener != null) {
            scrollListener.onCenterItemChanged(centerItem);
        }
    }

    private void moveBy(float dY) {
        scrollOffset += dY;
        invalidate();
    }


    /**
     * Centres the text vertically in its row: baseline = row top + half the row height - (top +
     * bottom)/2. A row top of 0, height 50, top -30 and bottom 8 give 36.
     */
    private float calculateBaseline(Paint paint, float syOnLoop, float lineHeight) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        return (syOnLoop * 2 + lineHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
    }
    /**
     * item的数据对象
     */
    private class HashBean {
        /** 文本*/
        public String text;
        /** 值，数据对象*/
        public Object value;
        public HashBean(String t, Object v) {
            text = t;
            value = v;
        }
    }


    /**
     * onScrollStart fires on each touch down, and onCenterItemChanged on each release or cancel
     * with the item where the scroll stops.
     */
    public interface OnScrollListener {
        /**
         * 滚动开始
         */
        public void onScrollStart();

        /**
         * 居中的项目的变化
         *
         * @param centerObject
         */
        public void onCenterItemChanged(Object centerObject);
    }

}
