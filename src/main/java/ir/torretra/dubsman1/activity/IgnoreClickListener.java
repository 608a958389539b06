/*
 * Confirms ignoring a media entry. With a network connection it shows a blocking progress dialog
 * and starts an IgnoreTimer that finishes the removal after two seconds; without one it only shows
 * a warning toast.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    private final MediaItem item;
    private final int index;
    final ItemMenuItemListener outer;

    IgnoreClickListener(ItemMenuItemListener caller, MediaItem item, int index) {
        outer = caller;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Network.isNetworkAvailable()) {
            ThemedProgressDialog progressDialog;
            progressDialog = new ThemedProgressDialog(outer.opener.adapter.listMedia);
            // Not cancelable, so the dialog stays up until IgnoreTimer dismisses it in onFinish.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.IgnoreTitle);
            progressDialog.setMessageResource(R.string.PleaseWait);
            progressDialog.show();
            // Both values are 2000 ms, so onFinish runs once after two seconds; the dialog is
            // handed over to be dismissed there.
            new IgnoreTimer(this, 2000L, 2000L, item, index, progressDialog).start();
        } else {
            Toaster.showWarning(R.string.NetworkNoInternet, Toast.LENGTH_SHORT);
        }
    }
}
