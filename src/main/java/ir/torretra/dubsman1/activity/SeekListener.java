/*
 * Seeks Doble's video only when the user lifts their finger from the seek bar, and updates the
 * time label at once instead of waiting for the next ProgressUpdater pass. Progress changes during
 * the drag are ignored.
 */
package ir.torretra.dubsman1.activity;

import android.widget.SeekBar;

import ir.torretra.dubsman1.ValueUtils;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final Doble owner;

    SeekListener(Doble owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.videoView.seekToPosition(seekBar.getProgress());
        owner.timeText.setText(ValueUtils.formatDurationInt(seekBar.getProgress()) + " / " + owner.durationText);
    }
}
