/*
 * Runnable that CameraView.onCreate hands to a new Thread. It calls loadWaveform there, so sound
 * decoding stays off the main thread.
 */
package ir.torretra.dubsman1.activity;

/**
 * Background job that asks the camera view to load its waveform.
 */
class CameraWaveformLoader implements Runnable {

    final CameraView view;

    CameraWaveformLoader(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadWaveform();
    }

}
