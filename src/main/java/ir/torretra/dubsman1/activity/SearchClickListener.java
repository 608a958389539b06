/*
 * Starts a search from SearchDialog's text field. It needs a network connection and a non-blank
 * address, then disables the dialog's input and asks ImageLoader for the post info. The reply goes
 * to SearchResultHandler.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.ImageLoader;
import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;

class SearchClickListener implements View.OnClickListener {

    final SearchDialog dialog;

    SearchClickListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(Network.isNetworkAvailable()) {
            String address = dialog.searchField.getText().toString();
            // Trimming first means an address of only spaces is rejected as empty.
            if(address.trim().equals("")) {
                App.showErrorResource(dialog.context, R.string.SearchAddressEmpty);
            } else {
                // Input stays disabled until SearchResultHandler re-enables it on an error or
                // closes the dialog on success.
                dialog.setInputEnabled(false);
                ImageLoader.loadPostInfo(address, new SearchResultHandler(this));
            }
        } else {
            App.showErrorResource(dialog.context, R.string.NetworkNoInternet);
        }
    }
}
