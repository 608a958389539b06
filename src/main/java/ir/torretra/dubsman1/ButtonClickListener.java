/*
 * Click handler for the update dialog's action button that picks its action from the button's
 * current label.
 */
package ir.torretra.dubsman1;

import android.content.Context;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    private final Context context;
    final UpdateDialog dialog;

    ButtonClickListener(UpdateDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        // Ok and Cancel both close the dialog, the refresh label starts a new check, and any other
        // label does nothing. The comparison uses the current locale's strings, so the labels must
        // come from these same resources.
        if ( dialog.actionButton.getText().equals(context.getString(R.string.Ok)) || dialog.actionButton.getText().equals(context.getString(R.string.Cancel)) ) {
            dialog.dismiss();
        } else if ( dialog.actionButton.getText().equals(context.getString(R.string.UpdateButtonRefresh)) ) {
            dialog.checkForUpdate();
        }
    }
}
