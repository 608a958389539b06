/*
 * Lists bundled font assets and lets the user pick one, and also offers static helpers that
 * install a saved asset font in place of system typefaces. The constructor shows the dialog at
 * once with a visible spinner. It then starts a FontLoader thread, which fills fontNames and hands
 * back to the main thread through FontLoadDone. confirmFontChange asks before FontConfirmListener
 * saves the choice, and applyMonospaceFont later reads that saved name, defaulting to Homa.ttf.
 */
package ir.torretra.dubsman1.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.ProgressBar;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.DeviceUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.SafeAlertBuilder;
import ir.torretra.dubsman1.ui.ViewUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FontDialog extends Dialog {

    private final String defaultFontName = "Billabong (Instagram).ttf";
    Context context;
    FontListAdapter adapter = new FontListAdapter(this);
    ArrayList<String> fontNames;

    public FontDialog(Context ctx) {
        super(ctx, R.style.DialogTheme);
        fontNames = new ArrayList<String>();
        context = ctx;
        setTitle(R.string.FontTitle);
        setContentView(R.layout.activity_list);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.list_laye_background);
        ListView list = (ListView) findViewById(R.id.list_listView);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.list_progressBar);
        // Tablets get a 550 dp tall list area, other devices 350 dp.
        float height = DeviceUtils.isTablet() ? 550 : 350;
        layout.getLayoutParams().height = ViewUtils.dpToPx(height);
        progressBar.setVisibility(View.VISIBLE);
        list.setAdapter(adapter);
        // The dialog is shown before the loader starts, so the spinner is visible while assets are
        // being listed.
        show();
        Runnable fontLoader = new FontLoader(this, ctx, progressBar);
        Thread thread = new Thread(fontLoader);
        thread.start();
    }

    /**
     * If the named asset cannot be loaded (for example the file is missing), fonts/Homa.ttf is
     * used instead; an exception while loading that fallback propagates to the caller.
     */
    public static Typeface loadTypeface(String fontName) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(App.appContext.getAssets(), "fonts" + File.separator + fontName);
        } catch (Exception e) {
            tf = Typeface.createFromAsset(App.appContext.getAssets(), "fonts" + File.separator + "Homa.ttf");
        }
        return tf;
    }

    public static void applyMonospaceFont() {
        String fontName = Setting.getString("MGfe3gK==", "Homa.ttf");
        Typeface tf = loadTypeface(fontName);
        replaceSystemTypeface("MONOSPACE", tf);
    }

    /**
     * Overwrites the static Typeface field named fontFamily, such as MONOSPACE, so later reads of
     * that field return newTf; reflection failures are ignored and the method carries on.
     */
    protected static void replaceSystemTypeface(String fontFamily, Typeface newTf) {
        try {
            Field staticField = Typeface.class
                    .getDeclaredField(fontFamily);
            staticField.setAccessible(true);
            staticField.set(null, newTf);
        } catch (Exception e) {
        }

        // The system font map is also replaced, but only on API 21 and 22 (LOLLIPOP to
        // LOLLIPOP_MR1); every other version returns here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The replacement map holds only "sans-serif", so after the swap no other family name is
        // in sSystemFontMap.
        Map<String, Typeface> newMap = new HashMap<>();
        newMap.put("sans-serif", newTf);
        try {
            Field staticField = Typeface.class.getDeclaredField("sSystemFontMap");
            staticField.setAccessible(true);
            staticField.set(null, newMap);
        } catch (Exception e) {
        }
    }

    /**
     * Tapping No changes nothing, since the negative button has no listener.
     */
    final void confirmFontChange(String fontName) {
        SafeAlertBuilder dialogBuilder = new SafeAlertBuilder(context);
        dialogBuilder.setIcon(R.drawable.ic_warning);
        dialogBuilder.setTitle(R.string.FontTitle);
        dialogBuilder.setMessage(R.string.FontChenge);
        dialogBuilder.setPositiveButton(R.string.Yes, new FontConfirmListener(this, fontName));
        dialogBuilder.setNegativeButton(R.string.No, null);
        dialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
    }
}
