/*
 * Small view helpers: dp to whole pixels using the display density, new view ids, and division
 * rounded up.
 */
package ir.torretra.dubsman1.ui;

import android.support.v4.view.ViewCompat;

import ir.torretra.dubsman1.App;

public class ViewUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * App.resources.getDisplayMetrics().density);
    }

    public static int generateViewId() {
        return ViewCompat.generateViewId();
    }

    public static int countSteps(int count, int perStep) {
        // Rounds up: 10 items at 3 per step give (10 + 2) / 3 = 4 steps, 0 items give 0, and
        // perStep 0 throws.
        return (count + perStep - 1) / perStep;
    }
}
