/*
 * Opens a fixed website address through FileUtils.openUrlInApp, using the contact screen as
 * context and null as the last argument.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.FileUtils;

class WebsiteListener implements View.OnClickListener {

    final Contact contact;

    WebsiteListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUrlInApp(contact, "http://studio-site.example", null);
    }

}
