/*
 * Lets the keyboard's Done action submit the rename by calling the dialog's OK listener with a
 * null view, which RenameClickListener never reads.
 */
package ir.torretra.dubsman1.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RenameEditorActionListener implements TextView.OnEditorActionListener {
    final RenameDialog owner;

    RenameEditorActionListener(RenameDialog dialog) {
        owner = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.okClickListener.onClick(null);
        }
        // Returning false lets the keyboard's default handling of the action run as well.
        return false;
    }
}
