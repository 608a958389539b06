/*
 * Update-dialog click handler that calls Contact.rateApp with the dialog's context and then ends
 * the whole app through App.exitApp.
 */
package ir.torretra.dubsman1;

import android.content.Context;
import android.view.View;

import ir.torretra.dubsman1.activity.Contact;

class MarketClickListener implements View.OnClickListener {
    private final Context context;
    final UpdateDialog dialog;

    MarketClickListener(UpdateDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Contact.rateApp(context);
        App.exitApp(context);
    }
}
