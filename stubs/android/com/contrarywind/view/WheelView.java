// Stand-in for contrarywind WheelView (the library is not served): a vertical wheel of text items that is dragged or flung and
// settles on one item, the one in the middle; used by the Android-PickerView stand-in's pickers.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /** What moved the wheel before it settles: a tap on a row, a fling, or a drag. */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;
    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SNAP = 2000;
    private static final int MSG_SELECTED = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SNAP:
                    smoothScroll(ACTION.FLING);
                    break;
                case MSG_SELECTED:
                    onItemSelected();
                    break;
                default:
                    break;
            }
        }
    };

    private final List<String> items = new ArrayList<>();
    private final TextPaint outerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;

    private float itemHeight;
    /** The item in the middle when totalScrollY is 0. */
    private int initPosition;
    /** How far (px) the wheel has been moved from initPosition; positive moves later items up. */
    private int totalScrollY;
    private int clickOffset;
    private Runnable future;
    private OnItemSelectedListener onItemSelectedListener;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        setTextSize(18);
    }

    /** Text size in sp. */
    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        itemHeight = px * 2.2f;
        requestLayout();
        invalidate();
    }

    /** The items, shown by IPickerViewData.getPickerViewText() or else by toString(). */
    public void setItems(List<?> list) {
        cancelFuture();
        items.clear();
        if (list != null) {
            for (Object o : list) {
                // Here an Integer below 10 shows without padding and a null item shows as "null",
                // while the library pads 0 to 9 as "00" to "09" and shows null as an empty string.
                items.add(o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o));
            }
        }
        initPosition = Math.max(0, Math.min(initPosition, items.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = Math.max(0, Math.min(index, items.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    /** The item nearest the middle. */
    public int getCurrentItem() {
        if (items.isEmpty()) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public final void onItemSelected() {
        if (onItemSelectedListener != null) {
            // The listener is called at once here, while the library posts this call with a short
            // delay.
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    /** This wheel stops at its first and last items; it does not wrap around. */
    public boolean isLoop() {
        // This value is fixed here, while the library returns the setting given to setCyclic.
        return false;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** The handler that redraws (1000), settles after a fling (2000) and reports the selection (3000). */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /** Stops a fling or settling scroll that is under way. */
    public void cancelFuture() {
        if (future != null) {
            handler.removeCallbacks(future);
            future = null;
        }
        scroller.forceFinished(true);
    }

    /** Scrolls the rest of the way so that an item sits in the middle (for CLICK, the row that was tapped), then reports it. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        int offset;
        if (action == ACTION.CLICK) {
            offset = clickOffset;
        } else {
            float rest = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
            offset = rest > itemHeight / 2 ? Math.round(itemHeight - rest) : -Math.round(rest);
            int target = totalScrollY + offset;
            if (target < minScrollY()) {
                offset = minScrollY() - totalScrollY;
            } else if (target > maxScrollY()) {
                offset = maxScrollY() - totalScrollY;
            }
        }
        final int[] remaining = {offset};
        future = new Runnable() {
            @Override
            public void run() {
                if (Math.abs(remaining[0]) <= 1) {
                    totalScrollY += remaining[0];
                    future = null;
                    invalidate();
                    handler.sendEmptyMessage(MSG_SELECTED);
                    return;
                }
                int step = (int) (remaining[0] * 0.1f);
                if (step == 0) {
                    step = remaining[0] < 0 ? -1 : 1;
                }
                totalScrollY += step;
                remaining[0] -= step;
                invalidate();
                handler.postDelayed(this, 10);
            }
        };
        handler.post(future);
    }

    private void fling(float velocityY) {
        cancelFuture();
        scroller.fling(0, totalScrollY, 0, (int) velocityY, 0, 0, minScrollY(), maxScrollY());
        future = new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    totalScrollY = scroller.getCurrY();
                    invalidate();
                    handler.postDelayed(this, 10);
                } else {
                    future = null;
                    handler.sendEmptyMessage(MSG_SNAP);
                }
            }
        };
        handler.post(future);
    }

    private int minScrollY() {
        return Math.round(-initPosition * itemHeight);
    }

    private int maxScrollY() {
        return Math.round((items.size() - 1 - initPosition) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        if (items.isEmpty()) {
            return;
        }
        float scrollPos = initPosition * itemHeight + totalScrollY;
        int first = (int) Math.floor(scrollPos / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            // Rows are drawn flat and evenly spaced, while the library draws them curved round a
            // cylinder and squashed toward the top and bottom.
            float y = centerY + (i * itemHeight - scrollPos);
            TextPaint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            CharSequence text = TextUtils.ellipsize(items.get(i), paint, getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END);
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                downY = lastY = event.getY();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                lastY = event.getY();
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                float slack = itemHeight * 0.25f;
                totalScrollY = (int) Math.max(minScrollY() - slack, Math.min(maxScrollY() + slack, totalScrollY + dy));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!items.isEmpty()) {
                    if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        int target = Math.max(0, Math.min(getCurrentItem() + rows, items.size() - 1));
                        clickOffset = Math.round((target - initPosition) * itemHeight) - totalScrollY;
                        smoothScroll(ACTION.CLICK);
                    } else if (Math.abs(velocityY) > minFlingVelocity) {
                        fling(-velocityY);
                    } else {
                        smoothScroll(ACTION.DAGGLE);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
