/*
 * Handles the post-info reply for a search started by SearchClickListener. It opens
 * OrderDubsDialog for a video result and reports failures in the still-open SearchDialog. Every
 * error path turns the dialog's input back on.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.PostInfoCallback;
import ir.torretra.dubsman1.R;

import org.json.JSONObject;

class SearchResultHandler implements PostInfoCallback {
    final SearchClickListener listener;

    SearchResultHandler(SearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostInfo(JSONObject result) {
        // A reply that arrives after the dialog was closed is dropped.
        if (listener.dialog.isShowing()) {
            try {
                // Video received
                if (!result.isNull("is_video"))
                    if (result.getBoolean("is_video")) {
                        // The order dialog opens before the search dialog closes, so the search
                        // dialog's context is used while it is still valid.
                        new OrderDubsDialog(listener.dialog.context, result);
                        listener.dialog.onBackPressed();
                    }
                // Error
                if (result.getString("status").equals("fail")) {
                    String error = result.getString("message");
                    // The server's "User not found" message is replaced by a localized resource.
                    // Any other message is shown as received.
                    if (error.contains("User not found")) {
                        App.showErrorResource(listener.dialog.context, R.string.SearchAddressError);
                        listener.dialog.setInputEnabled(true);
                    } else {
                        App.showErrorMessage(listener.dialog.context, error);
                        listener.dialog.setInputEnabled(true);
                    }
                }
            } catch (Exception ex) {
                // Shows the exception text itself and re-enables input so the user can retry.
                App.showErrorMessage(listener.dialog.context, ex.toString());
                listener.dialog.setInputEnabled(true);
            }
        }
    }
}
