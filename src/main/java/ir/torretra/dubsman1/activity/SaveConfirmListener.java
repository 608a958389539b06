/*
 * Dialog button handler that starts PlayRec's save flow by calling trySave, the same method the
 * popup menu's save item calls.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {
    final PlayRec owner;

    SaveConfirmListener(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.trySave();
    }
}
