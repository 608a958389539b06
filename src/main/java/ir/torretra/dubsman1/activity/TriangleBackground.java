/*
 * Renders a screen-sized bitmap of randomly placed, sized, rotated and tinted triangle glyphs over
 * a light blue fill. It builds an off-screen RelativeLayout of TextViews, measures and lays it out
 * by hand, and draws it onto a Canvas. It also reports whether the current month falls between
 * November and March.
 */
package ir.torretra.dubsman1.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.DeviceUtils;
import ir.torretra.dubsman1.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TriangleBackground {
    /**
     * Colours are taken in order rather than at random, so consecutive triangles get consecutive
     * colours.
     */
    private static final int[] colors = {
            Color.BLUE, Color.GREEN, Color.MAGENTA,
            Color.CYAN, Color.GRAY, Color.RED,
            Color.YELLOW, Color.rgb(55, 153, 254),
            Color.rgb(55, 254, 130),
            Color.rgb(238, 254, 55),
            Color.rgb(254, 153, 55),
            Color.rgb(254, 55, 153),
            Color.rgb(240, 228, 0),
            Color.rgb(255, 61, 102),
            Color.rgb(255, 0, 162),
            Color.rgb(255, 114, 0),
            Color.rgb(255, 228, 0),
            Color.rgb(150, 0, 255),
            Color.rgb(84, 255, 0),
            Color.rgb(183, 229, 0),
    };

    public static Drawable createTriangleBackground(Context ctx) {
        int rectWidth = App.resources.getDisplayMetrics().widthPixels;
        int rectHeight = App.resources.getDisplayMetrics().heightPixels;
        RelativeLayout layout = new RelativeLayout(ctx);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(rectWidth, rectHeight));
        layout.setBackgroundColor(0xffa4d5ea);
        Random randomX = new Random();
        Random randomY = new Random();
        // The loop starts at 1, so tablets get 34 triangles and other devices 19.
        int n = DeviceUtils.isTablet() ? 35 : 20;
        for (int ci = 0, i = 1; i < n; i++) {
            // ci is advanced before use, so the first triangle takes colors[1]. With 20 colours, a
            // phone's 19 triangles use indexes 1 to 19 and never 0; a tablet wraps to 0 after 19
            // and then runs 1 to 14.
            if (ci >= colors.length - 1)
                ci = 0;
            else
                ci++;
            int color = colors[ci];
            TextView view = new TextView(ctx);
            view.setText(R.string.DownTriangle);
            view.setTextSize(App.randomInt(30, 100));
            view.setRotation(App.randomInt(0, 359));
            // Alpha comes in steps of 0.1; for example a draw of 7 gives 0.7.
            view.setAlpha(App.randomInt(5, 10) / 10.0f);
            view.setShadowLayer(App.randomInt(0, 20), 0, 0, color);
            view.setPadding(20, 20, 20, 20);
            view.setTextColor(color);
            // x lands in [1, width - 50); for example a 1080 px wide screen gives positions from 1
            // up to just under 1030.
            view.setX(randomX.nextFloat() * (rectWidth - 51) + 1);
            view.setY(randomY.nextFloat() * (rectHeight - 51) + 1);
            layout.addView(view);
        }
        // The layout is never attached to a window, so it has to be measured and laid out at the
        // exact screen size here. Without that its width and height would stay zero and
        // createBitmap would throw.
        layout.measure(View.MeasureSpec.makeMeasureSpec(layout.getLayoutParams().width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layout.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return new BitmapDrawable(App.resources, bitmap);
    }

    /**
     * The month is formatted with an English locale so it is two ASCII digits; the result is true
     * for 11, 12, 01, 02 and 03.
     */
    public static boolean isWinterSeason() {
        String monthNumber = new SimpleDateFormat("MM", Locale.ENGLISH).format(new Date());
        return monthNumber.equals("11") || monthNumber.equals("12") || monthNumber.equals("01") || monthNumber.equals("02") || monthNumber.equals("03");
    }
}
