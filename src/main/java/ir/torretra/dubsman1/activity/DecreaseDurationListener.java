/*
 * Moves OrderDubsDialog's duration seek bar one step down. SeekBar clamps at its minimum, and any
 * change reaches DurationSeekListener, which refreshes the labels.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class DecreaseDurationListener implements View.OnClickListener {
    final OrderDubsDialog owner;

    DecreaseDurationListener(OrderDubsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.durationSeekBar.setProgress(owner.durationSeekBar.getProgress() - 1);
    }
}
