/*
 * Activity that records camera video while a sound, named by an intent extra, plays with its
 * waveform shown. onCreate prepares the MediaPlayer and starts a thread to decode the waveform.
 * The camera is opened in onResume or after a permission grant, and released in onPause. Every
 * record tap goes through onClickRec, which either tears down the recorder or sets up a
 * MediaRecorder on the unlocked camera and starts ReadyCountdownTimer. The recorder field stays
 * non-null from prepare until teardown. Timers re-enable the record button through
 * onCountdownFinished.
 */
package ir.torretra.dubsman1.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ringdroid.SoundFile;
import com.ringdroid.WaveformView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.DeviceUtils;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

/**
 * Records the camera's video while the "M4aPath" sound plays; at the sound's end MergeTask joins
 * them.
 */
public class CameraView extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Every recording writes to this same path under the app's files directory.
     */
    public static final String OUTPUT_PATH = FileUtils.filesDirPath + "Camera.mp4";
    String filePath;
    /**
     * Read only while a recording is being prepared, so rotating after prepare does not change
     * that recording's orientation hint.
     */
    int orientationOffset;
    /**
     * Snapshot of the waveform's layout, refreshed by updateWaveform.
     */
    int viewWidth, totalWidth, scrollOffset;
    /**
     * Tells onClickRec whether stop may be called. A prepared but unstarted MediaRecorder throws
     * on stop.
     */
    boolean recording;
    View recLayout, switchButton;
    TextView timerText;
    ImageView timerButton, flashButton, recButton;
    WaveformView waveform;
    MediaRecorder recorder;
    MediaPlayer player;
    Camera camera;
    /**
     * Filled by openCamera with the opened camera's facing and sensor angle. Both the preview
     * rotation and the recording hint read it.
     */
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    SurfaceHolder surfaceHolder;
    CameraOrientationListener orientationListener;
    ReadyCountdownTimer readyTimer;

    static void setRecButtonEnabled(CameraView view, boolean enabled) {
        // A disabled button is also drawn at half opacity.
        view.recButton.setEnabled(enabled);
        view.recButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Controls turn against the device's rotation to stay upright.
     */
    int getControlRotation(int offset) {
        // Example: an offset of 90 gives 270, and an offset of 0 gives 0 rather than 360 because
        // of the modulo.
        return (360 - offset) % 360;
    }

    void openCamera() {
        try {
            // The setting under this key selects the front camera when true. When it is unset, the
            // back camera is used.
            int facing = Setting.getBoolean("tf4v3c1xz==", false) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // Clamped to at least 0, so a negative result from findCameraId falls back to camera
            // 0.
            int cameraId = Math.max(0, DeviceUtils.findCameraId(facing));
            Camera.getCameraInfo(cameraId, cameraInfo);
            camera = Camera.open(cameraId);
            // Front cameras are mirrored, so their display angle is 360 minus the sensor angle. A
            // front sensor at 270 gives 90, while a back sensor at 90 is used as is.
            camera.setDisplayOrientation(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - cameraInfo.orientation) % 360 : cameraInfo.orientation);
            startPreview();
        } catch (Exception e) {
            // Any failure leaves whatever state was reached and only shows a warning. If open
            // failed, camera stays null.
            Toaster.showWarning(R.string.CameraNotFound, Toast.LENGTH_SHORT);
        }
    }

    void releaseCamera() {
        if (camera != null) {
            // Preview is stopped before release. The field is nulled so other code can test camera
            // == null to see whether a reopen is needed.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            // The surface is not ready yet: surfaceChanged starts the preview.
        }
    }

    /**
     * Runs off the main thread: reads the sound, then hands it to the waveform on the main thread.
     */
    void loadWaveform() {
        try {
            // A decode failure is swallowed: no SoundFileSetup is posted and the waveform stays
            // empty.
            App.postOnMainThread(new SoundFileSetup(this, SoundFile.create(filePath)));
        } catch (Exception e) {
        }
    }

    void updateWaveform() {
        // Measured width is 0 until the view has been laid out.
        viewWidth = waveform.getMeasuredWidth();
        totalWidth = waveform.getTotalWidth();
        scrollOffset = waveform.getOffset();
    }

    void onCountdownFinished(boolean enabled) {
        // The timers call this; the flag goes straight to the button state.
        setRecButtonEnabled(this, enabled);
    }

    /**
     * Stops a running or counting-down recording, else prepares the recorder and starts the ready
     * countdown (none with the timer off).
     */
    void onClickRec() {
        // A non-null recorder means a take is prepared, counting down or running, so this branch
        // tears it down.
        if (recorder != null) {
            // Cancelled first so the ready countdown cannot fire after teardown.
            readyTimer.cancel();
            try {
                // stop can throw a RuntimeException when too little was captured. It is swallowed
                // so the rest of the teardown still runs.
                if (recording) recorder.stop();
            } catch (RuntimeException e) {
            }
            recorder.release();
            recorder = null;
            recording = false;
            // Rewinds the sound so the next take starts from its beginning.
            if (player.isPlaying()) player.pause();
            player.seekTo(0);
            recLayout.setVisibility(View.GONE);
            timerText.setText("");
            recButton.setImageResource(R.drawable.ic_rec);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Reopening locks the camera again and turns the torch off.
            releaseCamera();
            openCamera();
            // The button stays disabled for 1000 ms, until CameraRecordResetTimer re-enables it.
            // This keeps a quick double tap from starting a new take at once.
            setRecButtonEnabled(this, false);
            new CameraRecordResetTimer(this, 1000L, 1000L).start();
        } else if (camera == null) {
            // With no camera on Android 6 and later, a missing permission is requested with code
            // 2, so the grant handler also starts a take. Otherwise the camera failed to open and
            // only a warning is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                Toaster.showWarning(R.string.CameraNotFound, Toast.LENGTH_SHORT);
            }
        } else {
            try {
                Camera.Parameters params = camera.getParameters();
                // Torch is turned on only when this setting is true and the camera lists torch
                // among its flash modes. getSupportedFlashModes returns null on cameras without a
                // flash, hence the null check.
                if (Setting.getBoolean("thSDFlde==", false) && params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                }
                // MediaRecorder can only use the camera after unlock.
                camera.unlock();
                recorder = new MediaRecorder();
                recorder.setCamera(camera);
                // MediaRecorder needs its calls in this order: source, then output format, then
                // encoder and size, then output file, then prepare. Reordering them throws
                // IllegalStateException.
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setVideoSize(640, 480);
                recorder.setVideoEncodingBitRate(3000000);
                // Front cameras subtract the device rotation from the sensor angle and back
                // cameras add it. Example: a back sensor at 90 with offset 90 gives 180; a front
                // sensor at 270 with offset 90 gives (270-90+360)%360 = 180.
                recorder.setOrientationHint(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (cameraInfo.orientation - orientationOffset + 360) % 360 : (cameraInfo.orientation + orientationOffset) % 360);
                recorder.setOutputFile(OUTPUT_PATH);
                // The recorder draws onto the same surface as the preview.
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
                recorder.prepare();
            } catch (Exception e) {
                Toaster.showWarning(R.string.CameraNotFound, Toast.LENGTH_SHORT);
                // On failure the half-built recorder is released and the camera is reopened, since
                // the camera may already be unlocked. The method then returns with the button
                // state unchanged.
                if (recorder != null) recorder.release();
                recorder = null;
                releaseCamera();
                openCamera();
                return;
            }
            // Sound is rewound and the button disabled until the countdown finishes.
            player.seekTo(0);
            setRecButtonEnabled(this, false);
            // The countdown runs 2600 ms when the setting that also picks the timer icon is on,
            // which is the default, and 0 ms otherwise. It ticks every 100 ms.
            readyTimer = new ReadyCountdownTimer(this, Setting.getBoolean("Tsd10etv==", true) ? 2600L : 0L, 100L);
            readyTimer.start();
            App.postOnMainThread(new CameraAutoRefreshTask(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_view);
        recLayout = findViewById(R.id.camera_view_laye_rec);
        timerText = (TextView) findViewById(R.id.camera_view_text_timer);
        timerButton = (ImageView) findViewById(R.id.camera_view_button_timer);
        flashButton = (ImageView) findViewById(R.id.camera_view_button_flash);
        recButton = (ImageView) findViewById(R.id.camera_view_button_rec);
        switchButton = findViewById(R.id.camera_view_button_switch);
        waveform = (WaveformView) findViewById(R.id.camera_view_waveform);
        surfaceHolder = ((SurfaceView) findViewById(R.id.camera_view_surfaceView)).getHolder();
        // Registers for surface events so the preview can start once the surface has a size.
        surfaceHolder.addCallback(this);

        // These icons read the same keys as onClickRec, so the buttons show the state the recorder
        // will use.
        timerButton.setImageResource(Setting.getBoolean("Tsd10etv==", true) ? R.drawable.ic_camera_timer : R.drawable.ic_camera_timer_off);
        flashButton.setImageResource(Setting.getBoolean("thSDFlde==", false) ? R.drawable.ic_camera_flash_on : R.drawable.ic_camera_flash_off);
        timerButton.setOnClickListener(new TimerToggleListener(this));
        flashButton.setOnClickListener(new FlashToggleListener(this));
        switchButton.setOnClickListener(new CameraSwitchListener(this));
        recButton.setOnClickListener(new CameraRecordClickListener(this));
        findViewById(R.id.camera_view_button_shop).setOnClickListener(new ShopClickListener(this));
        orientationListener = new CameraOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);

        // The sound path comes from the launching intent. A missing or unplayable file ends the
        // activity before the camera is touched.
        filePath = getIntent().getStringExtra("M4aPath");
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepare();
            player.setOnCompletionListener(new RecordCompletionListener(this));
            waveform.setPlayer(player);
        } catch (Exception e) {
            Toaster.showWarning("Can't Play Sound!", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // Decoding runs on a plain thread so onCreate does not wait for it. The result comes back
        // through the main thread.
        new Thread(new CameraWaveformLoader(this)).start();

        // Request code 1 only opens the camera once permission is granted; code 2 is used by a
        // record tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because each request asks for the camera permission
        // alone.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (camera == null) openCamera();
            // A record tap asked for it: record once the preview runs.
            if (requestCode == 2) new RecordCountdownTimer(this, 1000L, 1000L).start();
        } else {
            App.showPermissionDenied(this, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation tracking runs only while the activity is in the foreground.
        orientationListener.enable();
        // Reopens a closed camera when permission is held. Below Android 6, permission is granted
        // at install, so the check is skipped.
        if (camera == null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        // A prepared or running take is stopped through the same teardown as a tap. That teardown
        // reopens the camera, which the next line then releases.
        if (recorder != null) onClickRec();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here rather than in onPause, so the prepared sound survives the activity being
        // paused.
        if (player != null) player.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Starts the preview once the surface has a size, covering the case where openCamera ran
        // before the surface existed.
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
