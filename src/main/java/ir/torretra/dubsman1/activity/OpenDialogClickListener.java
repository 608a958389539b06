/*
 * Opens a new UpdateDialog for the main activity, passing false as its second argument, whenever
 * the attached view is clicked.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.UpdateDialog;

class OpenDialogClickListener implements View.OnClickListener {
    final Main activity;

    OpenDialogClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new UpdateDialog(activity, false);
    }
}
