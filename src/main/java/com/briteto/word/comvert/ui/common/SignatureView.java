package com.briteto.word.comvert.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand ink: every finger stroke becomes a path drawn with the colour and width set when it
 * started. Strokes can be undone and redone.
 */
public class SignatureView extends View {
    private final List<Ink> inkList = new ArrayList<>();
    private final List<Ink> redoList = new ArrayList<>();
    private Ink currentInk;
    private int strokeColor = Color.BLACK;
    private float strokeWidthPx;
    private float lastX, lastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidthPx = dpToPx(4);
    }

    /**
     * Width of the strokes drawn from now on, in dp.
     */
    public void setStrokeWidth(float width) {
        strokeWidthPx = dpToPx(width);
    }

    /**
     * Colour (alpha included) of the strokes drawn from now on.
     */
    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void undo() {
        if (!inkList.isEmpty()) {
            redoList.add(inkList.remove(inkList.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!redoList.isEmpty()) {
            inkList.add(redoList.remove(redoList.size() - 1));
            invalidate();
        }
    }

    /**
     * The finished strokes, oldest first.
     */
    public List<Ink> getSaveInkList() {
        return inkList;
    }

    /**
     * The ink cut to its bounds (stroke width included) on a transparent background, or null when
     * nothing is drawn.
     */
    public Bitmap getSignatureBitmap() {
        if (inkList.isEmpty()) {
            return null;
        }
        RectF bounds = null;
        RectF strokeBounds = new RectF();
        for (Ink ink : inkList) {
            ink.path.computeBounds(strokeBounds, true);
            float half = ink.paint.getStrokeWidth() / 2f + 1;
            strokeBounds.inset(-half, -half);
            if (bounds == null) {
                bounds = new RectF(strokeBounds);
            } else {
                bounds.union(strokeBounds);
            }
        }
        if (getWidth() > 0 && getHeight() > 0 && !bounds.intersect(0, 0, getWidth(), getHeight())) {
            return null;
        }
        int width = Math.max(1, (int) Math.ceil(bounds.width()));
        int height = Math.max(1, (int) Math.ceil(bounds.height()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bounds.left, -bounds.top);
        drawInk(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawInk(canvas);
        if (currentInk != null) {
            canvas.drawPath(currentInk.path, currentInk.paint);
        }
    }

    private void drawInk(Canvas canvas) {
        for (Ink ink : inkList) {
            canvas.drawPath(ink.path, ink.paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                currentInk = new Ink(strokeColor, strokeWidthPx);
                currentInk.path.moveTo(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentInk != null) {
                    currentInk.path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentInk != null) {
                    currentInk.path.lineTo(x, y);
                    inkList.add(currentInk);
                    redoList.clear();
                    currentInk = null;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentInk = null;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * One stroke: its path and the paint it is drawn with.
     */
    public static class Ink {
        public final Path path = new Path();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Ink(int color, float width) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
    }
}
