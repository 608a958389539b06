/*
 * Dialog click listener that passes the Main activity it was built with to App.exitApp.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;

import ir.torretra.dubsman1.App;

/**
 * Exits the app for any button. Neither the dialog nor which is read.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Kept only to pass to App.exitApp and set once in the constructor.
     */
    final Main activity;

    ExitConfirmListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        App.exitApp(activity);
    }
}
