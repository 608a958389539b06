/*
 * Asks FileUtils to open a fixed app deep link to a channel, using the contact screen as context
 * and null as the third argument.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.FileUtils;

class TelegramListener implements View.OnClickListener {

    final Contact contact;

    TelegramListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUrlInApp(contact, "tg://resolve?domain=studio_channel", null);
    }

}
