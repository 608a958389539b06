package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;

/**
 * Calls onClickRec once millisInFuture ms have passed. Ticks do nothing.
 */
class RecordCountdownTimer extends CountDownTimer {

    final CameraView cameraView;

    RecordCountdownTimer(CameraView cameraView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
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
