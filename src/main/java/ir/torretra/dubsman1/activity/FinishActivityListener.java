/*
 * Dialog button handler that closes the PlayRec activity by calling finish() on it, whichever
 * button it is attached to.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final PlayRec owner;

    FinishActivityListener(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
