/*
 * Click handler that asks the contact screen to send a support email with its localized subject,
 * passing null for the two remaining arguments.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;

class ContactEmailListener implements View.OnClickListener {

    final Contact contact;

    ContactEmailListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Contact.sendSupportEmail(contact, contact.getString(R.string.ContactEmailSubject), null, null);
    }

}
