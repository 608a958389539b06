/*
 * Progress dialog in the app's dialog theme, with a helper that sets its message from a string
 * resource through the dialog's own context.
 */
package ir.torretra.dubsman1.ui;

import android.app.ProgressDialog;
import android.content.Context;

import ir.torretra.dubsman1.R;

public class ThemedProgressDialog extends ProgressDialog {

    public ThemedProgressDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public void setMessageResource(int resourceId) {
        setMessage(getContext().getString(resourceId));
    }
}
