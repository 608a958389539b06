package ir.torretra.dubsman1.activity;

import android.view.View;

/**
 * Forwards record button clicks to the camera view's onClickRec.
 */
class RecordClickListener2 implements View.OnClickListener {

    final CameraView view;

    RecordClickListener2(CameraView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onClickRec();
    }

}
