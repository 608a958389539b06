/*
 * Applies an asynchronous update result to an UpdateDialog: it shows an error with a refresh
 * button when the check failed, and otherwise stores the info and shows the result.
 */
package ir.torretra.dubsman1;

import android.view.View;

class UpdateCheckCallback implements UpdateCallback {
    final UpdateDialog dialog;

    UpdateCheckCallback(UpdateDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onUpdateResult(UpdateInfo info) {
        // The dialog may have been dismissed while the request ran; in that case the result is
        // dropped.
        if ( dialog.isShowing() ) {
            dialog.progressBar.setVisibility(View.GONE);
            // A minVersion of 0 is the UpdateInfo default, so it is read as a failed check. The
            // refresh label then makes the action button rerun checkForUpdate through
            // ButtonClickListener.
            if ( info.minVersion == 0 ) {
                if (Network.isNetworkAvailable()) {
                    dialog.messageText.setText(R.string.NetworkErrorConnect);
                } else {
                    dialog.messageText.setText(R.string.NetworkNoInternet);
                }
                dialog.actionButton.setText(R.string.UpdateButtonRefresh);
                DeviceUtils.vibrate(100);
            } else {
                dialog.updateInfo = info;
                dialog.showUpdateResult();
            }
        }
    }
}
