/*
 * Seeks PlayRec's video only when the user releases the seek bar, not during the drag. It also
 * updates the time label right away instead of waiting for the next progress tick. While the bar
 * is pressed, the progress updater does not move it.
 */
package ir.torretra.dubsman1.activity;

import android.widget.SeekBar;

import ir.torretra.dubsman1.ValueUtils;

class SeekTrackingListener implements SeekBar.OnSeekBarChangeListener {
    final PlayRec owner;

    SeekTrackingListener(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.videoView.seekTo(seekBar.getProgress());
        owner.timeText.setText(ValueUtils.formatDurationInt(seekBar.getProgress()) + " / " + owner.duration);
    }
}
