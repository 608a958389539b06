/*
 * Moves the duration seek bar one step up. SeekBar caps the progress at its max, and any change
 * reaches DurationSeekListener, which refreshes the labels.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class IncreaseDurationListener implements View.OnClickListener {
    final OrderDubsDialog owner;

    IncreaseDurationListener(OrderDubsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.durationSeekBar.setProgress(owner.durationSeekBar.getProgress() + 1);
    }
}
