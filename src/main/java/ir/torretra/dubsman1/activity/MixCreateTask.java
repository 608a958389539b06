/*
 * Joins a Mix's clips into one MP4 off the main thread using mp4parser. The constructor shows a
 * progress dialog on the Mix activity that the user cannot cancel. doInBackground opens each
 * item's file, collects its sound and video tracks, and appends each kind in item order into a
 * single track before writing the movie to outputPath. onPostExecute dismisses the dialog, then
 * either opens Main and finishes the Mix activity or shows a warning. onCancelled only dismisses
 * the dialog.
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
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;
import ir.torretra.dubsman1.ui.Toaster;

import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

class MixCreateTask extends AsyncTask<Void, Void, Boolean> {
    final Mix mix;
    private String outputPath;
    private ThemedProgressDialog progressDialog;

    public MixCreateTask(Mix mix, String outputPath) {
        super();
        this.mix = mix;
        this.outputPath = outputPath;

        progressDialog = new ThemedProgressDialog(mix);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.PleaseWait);
        progressDialog.setMessage("Create Mix!");
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return createMix(params);
    }

    protected Boolean createMix(Void... params) {
        try {
            List<Track> videoTracks = new ArrayList<Track>();
            List<Track> audioTracks = new ArrayList<Track>();

            for (MixItem item : mix.items) {
                Movie movie = MovieCreator.build(item.path);
                List<Track> tracks = movie.getTracks();

                for (Track t : tracks) {
                    // Tracks are sorted by handler type, "soun" for audio and "vide" for video.
                    // Tracks with any other handler are left out of the result.
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }

            Movie result = new Movie();

            // Each kind is added only when at least one track of it was found, so clips with no
            // sound produce a video-only file.
            if (!audioTracks.isEmpty())
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            if (!videoTracks.isEmpty())
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));

            Container out = new DefaultMp4Builder().build(result);

            FileOutputStream fos = new FileOutputStream(outputPath);
            FileChannel fc = fos.getChannel();
            // The finally block closes the channel and the stream even if writing throws; that
            // exception then reaches the outer catch and becomes false.
            try {
                out.writeContainer(fc);
            } finally {
                fc.close();
                fos.close();
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void finishMix(Boolean result) {
        super.onPostExecute(result);

        // The dialog is dismissed only if it still exists and is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // createMix returns only true or false, never null, so unboxing result here cannot fail.
        if (result) {
            Intent i = new Intent(mix, Main.class);
            mix.startActivity(i);
            mix.finish();
        } else {
            Toaster.showWarning(R.string.MixError, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishMix(result);
    }
}
