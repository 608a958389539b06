package com.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for Ringdroid's WaveformView: vertical bars of the SoundFile's frame gains, density px per frame.
// Use: setSoundFile, setDensity, setPlayer(the prepared player of that sound). hasChanged() moves the
// played part and the scroll offset (the cursor kept in the middle) to the player's position, redraws,
// and tells whether offset, cursor or width changed since the last call. getTotalWidth() = frames * density.
public class WaveformView extends View {

    private final Paint paint = new Paint();
    private final Paint playedPaint = new Paint();
    private SoundFile soundFile;
    private MediaPlayer player;
    private float density = 1;
    private int offset, cursor, lastWidth;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        playedPaint.setColor(Color.RED);
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
        invalidate();
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public int getTotalWidth() {
        return soundFile == null ? 0 : (int) (soundFile.getNumFrames() * density);
    }

    public int getOffset() {
        return offset;
    }

    public boolean hasChanged() {
        int width = getMeasuredWidth();
        int newCursor = cursor;
        if (player != null && player.getDuration() > 0) {
            newCursor = (int) ((long) player.getCurrentPosition() * getTotalWidth() / player.getDuration());
        }
        int newOffset = Math.max(0, Math.min(newCursor - width / 2, getTotalWidth() - width));
        boolean changed = newOffset != offset || newCursor != cursor || width != lastWidth;
        offset = newOffset;
        cursor = newCursor;
        lastWidth = width;
        if (changed) {
            invalidate();
        }
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (soundFile == null) {
            return;
        }
        int[] gains = soundFile.getFrameGains();
        int middle = getMeasuredHeight() / 2;
        for (int x = 0; x < getMeasuredWidth() && x + offset < getTotalWidth(); x++) {
            int half = gains[(int) ((x + offset) / density)] * middle / 255;
            canvas.drawLine(x, middle - half, x, middle + half, x + offset < cursor ? playedPaint : paint);
        }
    }
}
