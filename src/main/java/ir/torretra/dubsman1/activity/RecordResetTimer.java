/*
 * One-shot countdown started by RecordClickListener that re-enables Doble's record button when it
 * expires, giving a fixed lockout after each click; ticks do nothing.
 */
package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;

    class RecordResetTimer extends CountDownTimer {
        final RecordClickListener listener;

        RecordResetTimer(RecordClickListener listener, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            listener.owner.setRecButtonEnabled(true);
        }
    }
