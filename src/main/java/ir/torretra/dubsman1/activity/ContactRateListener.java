/*
 * Click handler for the rate button. The Contact serves as the Context, so a missing store app
 * shows a warning there.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

/**
 * Click handler that calls Contact.rateApp for the owning contact screen.
 */
class ContactRateListener implements View.OnClickListener {

    final Contact contact;

    ContactRateListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Contact.rateApp(contact);
    }

}
