/*
 * Muxes the first track of the chosen video with the first track of the recording at
 * ListMedia.RECORDING_PATH into a new MP4 at dubPath, using mp4parser on a background thread. The
 * constructor shows a blocking, non-cancelable progress dialog, so the task has to be created on
 * the main thread. That dialog is dismissed on completion or cancel. On success Main is opened, on
 * any other result a warning toast appears, and in both cases Doble finishes.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;
import ir.torretra.dubsman1.ui.Toaster;

import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class CreateDubTask extends AsyncTask {
    final Doble owner;
    private ThemedProgressDialog progressDialog;
    private String dubPath, videoPath;

    public CreateDubTask(Doble owner, String videoPath, String dubPath) {
        this.owner = owner;
        this.videoPath = videoPath;
        this.dubPath = dubPath;
        progressDialog = new ThemedProgressDialog(owner);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.PleaseWait);
        progressDialog.setMessage("Create Dubs!");
        progressDialog.show();
    }

    /**
     * Returns true once the file is written, and null when the first tracks are not video and
     * sound respectively. Any exception gives false, for example either file failing to parse or a
     * file with no tracks.
     */
    protected Boolean buildDub(Void... args) {
        FileOutputStream fos;
        Boolean result;
        try {
            Movie video = MovieCreator.build(videoPath);
            Movie audio = MovieCreator.build(ListMedia.RECORDING_PATH);

            Track videoTrack = video.getTracks().get(0);
            Track audioTrack = audio.getTracks().get(0);
            // "vide" and "soun" are the MP4 handler types for video and audio. Only the first
            // track of each file is checked, so a video file whose first track is audio gives
            // null.
            if (videoTrack.getHandler().equals("vide") && audioTrack.getHandler().equals("soun")) {
                Movie dubMovie = new Movie();
                dubMovie.addTrack(videoTrack);
                dubMovie.addTrack(audioTrack);

                // DefaultMp4Builder lays out both tracks into one container in memory before
                // anything is written.
                Container out = new DefaultMp4Builder().build(dubMovie);

                fos = new FileOutputStream(dubPath);
                FileChannel fc = fos.getChannel();
                try {
                    out.writeContainer(fc);
                } finally {
                    fc.close();
                    fos.close();
                }
                result = true;
            } else {
                result = null;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    protected void finishWith(Boolean success) {
        super.onPostExecute(success);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Boolean.TRUE.equals treats both null (wrong track types) and false (exception) as
        // failure without unboxing a null.
        if (Boolean.TRUE.equals(success)) {
            Intent intent = new Intent(owner, Main.class);
            owner.startActivity(intent);
        } else {
            Toaster.showWarning(R.string.CameraError2, Toast.LENGTH_SHORT);
        }
        owner.finish();
    }

    @Override
    protected Object doInBackground(Object... args) {
        // The cast holds because FileNameCallback passes a Void[] to execute, and varargs hands
        // that array through unchanged.
        return buildDub((Void[]) args);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground only ever returns a Boolean or null, so this cast holds.
        finishWith((Boolean) result);
    }
}
