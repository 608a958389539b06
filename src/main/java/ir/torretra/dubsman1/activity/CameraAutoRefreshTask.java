/*
 * Polls the camera view on the main thread every 100 ms and redraws the waveform only when it
 * reports a change. The loop reposts itself and stops on its own once recorder becomes null.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;

class CameraAutoRefreshTask implements Runnable {

    final CameraView view;

    CameraAutoRefreshTask(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Without this check the task would keep reposting after recording ends.
        if (view.recorder != null) {
            // Refresh the waveform when needed
            if (view.waveform.hasChanged())
                view.updateWaveform();
            // Continue updating.
            App.postOnMainThreadDelayed(this, 100L);
        }
    }
}
