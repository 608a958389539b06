/*
 * Handles the camera-switch button. With at least two cameras it releases the current camera,
 * inverts a stored boolean setting (default false), and reopens the camera through the view. With
 * fewer cameras it only shows a warning.
 */
package ir.torretra.dubsman1.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

class CameraSwitchListener implements View.OnClickListener {

    final CameraView view;

    CameraSwitchListener(CameraView view) {
        this.view = view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        if (Camera.getNumberOfCameras() >= 2) {
            // Release Current
            view.releaseCamera();
            // Change Camera
            if (Setting.getBoolean("tf4v3c1xz==", false)) {
                Setting.putBoolean("tf4v3c1xz==", false);
            } else {
                Setting.putBoolean("tf4v3c1xz==", true);
            }
            // Open Camera
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || view.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                view.openCamera();
            }
        } else {
            Toaster.showWarning(R.string.DeviceNoFrontCamera, Toast.LENGTH_SHORT);
        }
    }

}
