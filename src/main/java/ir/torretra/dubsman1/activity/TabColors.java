package ir.torretra.dubsman1.activity;

import android.graphics.Color;

import ir.torretra.dubsman1.ui.sliding.TabColorProvider;

/**
 * Returns a fixed packed ARGB color for tab positions 0 to 3. Every other position gets white.
 */
class TabColors implements TabColorProvider {
    final Main activity;

    TabColors(Main activity) {
        this.activity = activity;
    }

    @Override
    public int getColor(int position) {
        if (position == 0) {
            return -13855791;
        }
        if (position == 1) {
            return -28416;
        }
        if (position == 2) {
            return -5844729;
        }
        if (position == 3) {
            return -13050348;
        }
        return Color.WHITE;
    }
}
