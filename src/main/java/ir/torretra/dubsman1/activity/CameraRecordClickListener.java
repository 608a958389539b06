/*
 * Click handler for the record button that calls CameraView.onClickRec. That method decides from
 * the view's state whether to start or stop a recording.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

/**
 * Forwards record button clicks to the camera view's onClickRec.
 */
class CameraRecordClickListener implements View.OnClickListener {

    final CameraView view;

    CameraRecordClickListener(CameraView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onClickRec();
    }

}
