/*
 * Dialog button listener that sends Main to the rating flow and then closes the app.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;

import ir.torretra.dubsman1.App;

class RateExitClickListener implements DialogInterface.OnClickListener {
    /**
     * Used as the argument to both Contact.rateApp and App.exitApp.
     */
    final Main activity;

    RateExitClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the rating flow first, then exits through App.exitApp. The clicked button is not
        // checked.
        Contact.rateApp(activity);
        App.exitApp(activity);
    }
}
