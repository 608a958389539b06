/*
 * Click handler for the update button that constructs an UpdateDialog with the Contact and true.
 * The instance is not kept, so any visible effect comes from the dialog's constructor.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.UpdateDialog;

/**
 * Click handler that constructs an UpdateDialog for the contact screen, passing true.
 */
class ContactUpdateListener implements View.OnClickListener {

    final Contact contact;

    ContactUpdateListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        new UpdateDialog(contact, true);
    }

}
