/*
 * Animates 30 semi-transparent white circles falling at their own speeds. Each one wraps to the
 * top at a new random column once it leaves the bottom. start() begins a chain of frame
 * invalidations that onDraw renews while running, and stop() ends the chain after the next frame.
 * Movement is scaled by the real time since the previous frame, so the fall speed does not depend
 * on the frame rate.
 */
package ir.torretra.dubsman1.ui.snow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import ir.torretra.dubsman1.ui.ViewUtils;

/**
 * Snowflakes falling down the view while started.
 */
public class SnowView extends View {
    private static final int FLAKE_COUNT = 30;
    private final float[] flakeX = new float[FLAKE_COUNT];
    private final float[] flakeY = new float[FLAKE_COUNT];
    /**
     * Radius and speed are fixed for each flake when it is built, in whole pixels because they go
     * through dpToPx. At density 2, radii run from 2 to 6 px and speeds from 40 to 120 px per
     * second.
     */
    private final float[] radius = new float[FLAKE_COUNT];
    private final float[] speed = new float[FLAKE_COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private boolean running;
    private long lastFrameTime;

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xCCFFFFFF);
        for (int i = 0; i < FLAKE_COUNT; i++) {
            radius[i] = ViewUtils.dpToPx(1.0F + random.nextFloat() * 2.0F);
            // Pixels per second
            speed[i] = ViewUtils.dpToPx(20.0F + random.nextFloat() * 40.0F);
        }
    }

    public void start() {
        if (running) return;
        running = true;
        // Resets the frame clock, so the first frame after a pause does not jump by the time spent
        // stopped.
        lastFrameTime = SystemClock.uptimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        for (int i = 0; i < FLAKE_COUNT; i++) {
            // Scatters all flakes over the whole view on every size change, so a resized view
            // starts a fresh layout.
            flakeX[i] = random.nextFloat() * width;
            flakeY[i] = random.nextFloat() * height;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // While stopped, the view still draws the flakes where they are. For example, at 100 px/s
        // a 16 ms frame drops a flake 1.6 px.
        float seconds = running ? (now - lastFrameTime) / 1000.0F : 0.0F;
        lastFrameTime = now;
        for (int i = 0; i < FLAKE_COUNT; i++) {
            flakeY[i] += speed[i] * seconds;
            if (flakeY[i] - radius[i] > getHeight()) {
                // Restarts the flake one radius above the top edge, so it slides into view rather
                // than popping in.
                flakeY[i] = -radius[i];
                flakeX[i] = random.nextFloat() * getWidth();
            }
            canvas.drawCircle(flakeX[i], flakeY[i], radius[i], paint);
        }
        if (running) ViewCompat.postInvalidateOnAnimation(this);
    }
}
