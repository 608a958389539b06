/*
 * Opens a share chooser with plain text made of a localized share line followed by a store page
 * address ending in the package name. The store prefix depends on Shop.market and is left out when
 * neither known value matches, leaving just the package name after the line. Any failure while
 * building or launching the intent shows a warning toast instead.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

class ShareAppListener implements View.OnClickListener {

    final Contact contact;

    ShareAppListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            // Text
            String shareText = contact.getString(R.string.ContactShare) + "\n";
            if (Shop.market == "BAZAAR") {
                shareText += "https://cafebazaar.ir/app/";
            } else if (Shop.market == "MYKET") {
                shareText += "https://myket.ir/app/";
            }
            // Share Url
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + contact.getPackageName());

            // Share App
            contact.startActivity(Intent.createChooser(sendIntent, contact.getString(R.string.ContactShareTitle)));
        } catch (Exception ignore) {
            Toaster.showWarning(R.string.SdCardActionError, Toast.LENGTH_SHORT);
        }
    }

}
