/*
 * Turns the keyboard's search key in SearchDialog's field into the same action as pressing the
 * search button.
 */
package ir.torretra.dubsman1.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchDialog dialog;

    SearchEditorActionListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    // Run the search when the keyboard's search action is pressed
    @Override
    public boolean onEditorAction(TextView view, int action, KeyEvent event) {
        if(action == EditorInfo.IME_ACTION_SEARCH) {
            // A null view is passed, which SearchClickListener.onClick never reads.
            dialog.clickListener.onClick(null);
        }
        // Returning false tells the framework the event was not consumed here.
        return false;
    }
}
