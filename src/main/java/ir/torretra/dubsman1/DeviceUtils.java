/*
 * Static device queries and small device actions. Every helper except findCameraId reads App's
 * static context or resources, so the app must be fully created before they are called. Build
 * values and the ANDROID_ID setting are read once, when the class loads.
 */
package ir.torretra.dubsman1;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtils {
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;
    public static final String osVersion = Build.VERSION.RELEASE;
    /**
     * Evaluated when the class loads, so App.appContext must already be set by then, or class
     * initialization fails with NullPointerException.
     */
    public static final String androidId = Settings.Secure.getString(App.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

    /**
     * Returns the index of the first camera whose facing equals lensFacing, such as
     * Camera.CameraInfo.CAMERA_FACING_FRONT, or -1 when no camera matches or the device has none.
     */
    public static int findCameraId(int lensFacing) {
        int result = -1;
        for ( int cameraIndex = 0; cameraIndex < Camera.getNumberOfCameras(); cameraIndex++ ) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, info);
            if ( info.facing == lensFacing ) {
                result = cameraIndex;
                break;
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void vibrate(long duration) {
        Vibrator v = (Vibrator) App.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Does nothing on devices with no vibrator; duration is in milliseconds.
        if ( v != null && v.hasVibrator() ) {
            v.vibrate(duration);
        }
    }

    public static void hideKeyboard(View view) {
        // Any failure here is ignored, so a keyboard that cannot be hidden simply stays open.
        try { // Hide open keyboards automatically
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null &&  imm.isActive() ) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch ( Exception e ) {
        }
    }

    public static boolean isTablet() {
        // The resource value is chosen by the system from configuration qualifiers, so the answer
        // follows the current resource set rather than any measurement made here.
        return App.resources.getBoolean(R.bool.isTablet);
    }

    public static boolean hasCamera() {
        return App.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static int getScreenRotation() {
        WindowManager wm = (WindowManager) App.appContext.getSystemService(Context.WINDOW_SERVICE);
        // Stays 0 when the WindowManager is unavailable or the rotation is not one of the four
        // Surface constants.
        int degrees = 0;
        if ( wm != null ) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }
        return degrees;
    }
}
