/*
 * Keeps the dialog's day and price labels in step with the seek bar. The progress value is used
 * directly as a row index into priceTable, whose first column holds days and second holds price.
 */
package ir.torretra.dubsman1.activity;

import android.widget.SeekBar;

import ir.torretra.dubsman1.R;

class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final OrderDubsDialog owner;

    DurationSeekListener(OrderDubsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 1 reads row {3, 5000} and shows "3 Day" and "5000" followed by the
        // currency string.
        owner.buyView.setText(owner.priceTable[progress][0] + " Day");
        owner.priceView.setText(owner.priceTable[progress][1] + " " + owner.getContext().getString(R.string.ShopToman));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
