package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;

/**
 * Calls onClickRec once btnHoldTime ms have passed. Ticks do nothing.
 */
class RecordCountdownTimer extends CountDownTimer {

    final CameraView cameraView;

    RecordCountdownTimer(CameraView cameraView, long btnHoldTime, long btnHoldSpeed) {
        super(btnHoldTime, btnHoldSpeed);
        this.cameraView = cameraView;
    }


    @Override
    public void onFinish() {
        cameraView.onClickRec();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // توجه: خالی
    }


}
