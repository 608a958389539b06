/*
 * Click handler set on the version text by Contact. Taps call showChanges, which starts a load
 * only when none has begun.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

/**
 * Click handler that forwards to the contact screen's showChanges method.
 */
class ContactChangesListener implements View.OnClickListener {

    final Contact contact;

    ContactChangesListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        contact.showChanges();
    }

}
