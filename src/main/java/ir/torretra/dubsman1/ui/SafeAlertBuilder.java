/*
 * Wraps AlertDialog.Builder with the app's dialog theme and keeps the context, so that show() can
 * refuse to open a dialog over an activity that is finishing.
 */
package ir.torretra.dubsman1.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import ir.torretra.dubsman1.R;

/**
 * Alert builder whose show() does nothing once its activity is finishing.
 */
public class SafeAlertBuilder extends AlertDialog.Builder {
    private final Context context;

    public SafeAlertBuilder(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    public AlertDialog show() {
        // In that case callers get null instead of a dialog, so anything chained on the result
        // must allow for it. A context that is not an Activity always shows.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return null;
        return super.show();
    }
}
