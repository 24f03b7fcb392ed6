/*
 * Draws a vertical picker from a WheelAdapter and turns touches into selection changes.
 * currentItem is the middle row, and scrollOffset is the pixel shift applied to all rows during a
 * drag. scroll moves whole rows into currentItem each time the offset passes half a row, and
 * lifting the finger snaps the offset back to zero. A tap selects the row under the finger. Three
 * listener lists report value changes from setCurrentItem, taps, and the start and end of each
 * drag.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker over a WheelAdapter: five rows, the current item in the highlighted middle
 * row. Dragging scrolls it, tapping a row selects that row.
 */
public class WheelView extends View {
    /**
     * The height is measured for five rows; onDraw also draws one extra row above and below, so
     * rows slide in during a drag.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint();
    /**
     * 44dp converted to pixels and rounded; the row positions, tap mapping and measured height all
     * derive from it.
     */
    private final int itemHeight;
    private final int touchSlop;

    private WheelAdapter adapter;
    private int currentItem;
    private float scrollOffset;
    private float downY, lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = Math.round(44 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setColor(Color.GRAY);
        currentPaint.set(textPaint);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setFakeBoldText(true);
        highlightPaint.setColor(0x332392FF);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at the first item without notifying change listeners.
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamped to the valid range: with 10 items, 15 becomes 9 and -3 becomes 0. Listeners fire
        // only on a real change, but the view is redrawn either way.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // Width fits maxLength "W" glyphs, with a minimum of 6, as an estimate of the widest item.
        int width = Math.max(getSuggestedMinimumWidth(), Math.round(textPaint.measureText("W") * Math.max(maxLength, 6)));
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The highlight band is one row high and centred vertically.
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, highlightPaint);
        int count = getItemsCount();
        // half is 3, so rows -3 to 3 are drawn, one beyond each visible edge, and a row entering
        // during a drag is already in place.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = currentItem + row;
            if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            Paint paint = row == 0 ? currentPaint : textPaint;
            float y = centerY + row * itemHeight + scrollOffset;
            // Shifting by half of descent plus ascent centres the glyphs on y instead of putting
            // the baseline there.
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                scrolling = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture, so vertical drags
                    // reach the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move counts as a drag only once it passes the touch slop from the down point;
                // until then, lifting the finger is treated as a tap.
                if (!scrolling && Math.abs(y - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    // Only the change since the last event is applied, so the rows follow the
                    // finger.
                    scroll(y - lastY);
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    endScrolling();
                } else {
                    // The tapped row comes from the distance to the centre in rows. With 44px rows
                    // in a 220px view, y = 190 gives (190 - 110) / 44 = 1.82, which rounds to 2
                    // rows below the current item.
                    int index = currentItem + Math.round((y - getHeight() / 2f) / itemHeight);
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                        // Click listeners run before the selection moves, so getCurrentItem still
                        // returns the old item inside them.
                        setCurrentItem(index);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    endScrolling();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scroll(float dy) {
        scrollOffset += dy;
        // A drag past half a row steps to the next item and takes one row off the offset. For
        // example, an offset of 30 with 44px rows becomes -14 and currentItem drops by one, so the
        // text stays under the finger.
        while (scrollOffset > itemHeight / 2f && currentItem > 0) {
            scrollOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
            scrollOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        // At either end the wheel stops at the first or last item.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == getItemsCount() - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }

    private void endScrolling() {
        scrolling = false;
        // There is no animation: the offset jumps back to zero and the current row snaps to the
        // centre.
        scrollOffset = 0;
        invalidate();
        // Listeners are told after the reset, so they read the final currentItem.
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
