package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.UpdateDialog;

/**
 * Click handler that constructs an UpdateDialog for the contact screen, passing true.
 */
class ContactDialogListener implements View.OnClickListener {

    final Contact contact;

    ContactDialogListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        new UpdateDialog(contact, true);
    }

}
