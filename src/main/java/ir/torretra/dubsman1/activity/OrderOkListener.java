/*
 * Click handler attached to the order dialog's OK button; its onClick leaves the dialog and its
 * state unchanged.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class OrderOkListener implements View.OnClickListener {
    final OrderDubsDialog owner;

    OrderOkListener(OrderDubsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
