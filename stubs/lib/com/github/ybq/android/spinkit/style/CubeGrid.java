// Stand-in for SpinKit's CubeGrid (com.github.ybq.android.spinkit): a loading-spinner drawable
// that draws a 3x3 grid of squares in its colour; while started, the squares shrink and grow in
// a wave running along the diagonals.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class CubeGrid extends Drawable implements Animatable {

    private static final long PERIOD = 1300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cell = Math.min(b.width(), b.height()) / 3f;
        float left = b.centerX() - cell * 1.5f;
        float top = b.centerY() - cell * 1.5f;
        long now = SystemClock.uptimeMillis();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float scale = 1f;
                if (running) {
                    // Each diagonal starts 100 ms after the previous one.
                    float phase = ((now - startTime + (4 - row - col) * 100) % PERIOD) / (float) PERIOD;
                    scale = (float) Math.abs(Math.cos(Math.PI * phase));
                }
                float half = cell * scale / 2f;
                float cx = left + cell * col + cell / 2f;
                float cy = top + cell * row + cell / 2f;
                canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
            }
        }
        if (running) {
            invalidateSelf();
        }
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
