/*
 * Dialog button handler that opens this app's details page in system settings, where denied
 * permissions can be granted.
 */
package ir.torretra.dubsman1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import ir.torretra.dubsman1.ui.Toaster;

class SettingsClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    SettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            //Open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package scheme URI with this app's package name selects its own details screen.
            intent.setData(Uri.fromParts("package", App.appContext.getPackageName(), null));
            context.startActivity(intent);
        } catch ( Exception e ) {
            // Shown when starting the settings screen throws, for example when no activity can
            // handle the intent.
            Toaster.showWarning(R.string.SdCardActionError, Toast.LENGTH_SHORT);
        }
    }
}
