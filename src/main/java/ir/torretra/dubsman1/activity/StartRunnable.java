package ir.torretra.dubsman1.activity;

/**
 * Posted runnable that asks the camera view to load its waveform.
 */
class StartRunnable implements Runnable {

    final CameraView view;

    StartRunnable(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadWaveform();
    }

}
