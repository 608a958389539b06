/*
 * Finishes an ignore after the two-second delay set by IgnoreClickListener. It stops playback when
 * the entry is playing, stores 2 under the entry's path in preferences and removes the entry from
 * the list. It then refreshes the adapter, shows a confirmation toast and dismisses the progress
 * dialog.
 */
package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;
import android.widget.Toast;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;

class IgnoreTimer extends CountDownTimer {
    private final MediaItem item;
    private final int index;
    private final ThemedProgressDialog progressDialog;
    final IgnoreClickListener outer;

    IgnoreTimer(IgnoreClickListener caller, long millisInFuture, long countDownInterval, MediaItem item, int index, ThemedProgressDialog progressDialog) {
        super(millisInFuture, countDownInterval);
        outer = caller;
        this.item = item;
        this.index = index;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if ((outer.outer.opener.adapter.listMedia.statusIcon != null) && (outer.outer.opener.adapter.listMedia.statusIcon.getTag() != null) && (outer.outer.opener.adapter.listMedia.statusIcon.getTag().equals(item.path))) {
            outer.outer.opener.adapter.listMedia.stopPlayback();
        }
        // Writes 2 under the path key, where delete removes the key instead; apply() saves the
        // change asynchronously.
        outer.outer.opener.adapter.listMedia.preferencesEditor.putInt(item.path, 2);
        outer.outer.opener.adapter.listMedia.preferencesEditor.apply();
        // index was captured when the dialog opened two seconds earlier, so the list must not have
        // shifted since.
        outer.outer.opener.adapter.listMedia.items.remove(index);
        outer.outer.opener.adapter.listMedia.adapter.notifyDataSetChanged();
        Toaster.showInfo(R.string.IgnoreSendOk, Toast.LENGTH_SHORT);
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }
}
