/*
 * Lets any tapped view act as the Back key for its Transfer activity by calling onBackPressed.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final Transfer transfer;

    BackClickListener(Transfer transfer) {
        this.transfer = transfer;
    }


    @Override
    public void onClick(View v) {
        transfer.onBackPressed();
    }


}
