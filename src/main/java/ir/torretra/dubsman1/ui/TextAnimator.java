/*
 * Holds two shared text effects. One is a sideways shake animation. The other is a colour fade
 * that shows a given colour, waits half a second, then fades over one second to white or black.
 */
package ir.torretra.dubsman1.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class TextAnimator {
    /**
     * Moves 5 dp right and back. With CycleInterpolator(3) it swings three times within the 500 ms
     * set below.
     */
    public static final Animation shakeAnimation = new TranslateAnimation(0, ViewUtils.dpToPx(5.0F), 0, 0);

    /**
     * There is one animator for all text views, so starting a fade on any view cancels a fade
     * still running on another.
     */
    private static ObjectAnimator colorAnimator;

    static {
        shakeAnimation.setDuration(500);
        shakeAnimation.setInterpolator(new CycleInterpolator(3));
    }

    public static void fadeToWhite(TextView textView, int color) {
        fadeTo(textView, color, Color.WHITE);
    }

    public static void fadeToBlack(TextView textView, int color) {
        fadeTo(textView, color, Color.BLACK);
    }

    private static void fadeTo(TextView textView, int color, int endColor) {
        if (colorAnimator != null) colorAnimator.cancel();
        // Sets the start colour at once, so the text shows it during the 500 ms delay before
        // fading.
        textView.setTextColor(color);
        colorAnimator = ObjectAnimator.ofInt(textView, "textColor", color, endColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setStartDelay(500);
        colorAnimator.setDuration(1000);
        colorAnimator.start();
    }
}
