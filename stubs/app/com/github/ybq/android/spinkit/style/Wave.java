// Stand-in for SpinKit's Wave: a drawable of five vertical bars whose heights rise and fall in a wave.
// Used as a ProgressBar's indeterminate drawable it moves with the level the ProgressBar animates.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Wave extends Drawable {
    private static final int BARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Wave() {
        paint.setColor(0xFF000000);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float slot = bounds.width() / (float) BARS;
        float barWidth = slot * 0.6f;
        // level runs 0..10000 over one cycle; each bar lags its left neighbour by a fifth of a cycle
        double phase = getLevel() / 10000.0 * 2 * Math.PI;
        for (int i = 0; i < BARS; i++) {
            double scale = 0.4 + 0.6 * (0.5 + 0.5 * Math.sin(phase - i * 2 * Math.PI / BARS));
            float height = (float) (bounds.height() * scale);
            float left = bounds.left + i * slot + (slot - barWidth) / 2;
            float top = bounds.top + (bounds.height() - height) / 2;
            canvas.drawRect(left, top, left + barWidth, top + height, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
