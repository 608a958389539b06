/*
 * Click handler for the developer button. It passes the Contact as the Context, so the store
 * intent starts from that activity.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

/**
 * Click handler that calls Contact.openDeveloperPage for this contact screen.
 */
class ContactDeveloperListener implements View.OnClickListener {

    final Contact contact;

    ContactDeveloperListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Contact.openDeveloperPage(contact);
    }

}
