/*
 * Muxes the recorded camera video with the chosen audio file into one MP4 off the main thread,
 * with a non-cancelable progress dialog shown meanwhile. onPreExecute shows the dialog, and
 * doInBackground delegates to createMergedFile. That method takes the first track of each source
 * and writes both into a single container. onPostExecute hides the dialog and then either opens
 * PlayRec on the merged file or shows a warning. Every failure inside the merge ends as a null
 * result rather than an exception.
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

import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;
import ir.torretra.dubsman1.ui.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class MergeTask extends AsyncTask<Void, Void, File> {

    final CameraView owner;
    /**
     * Created in onPreExecute and dismissed either on completion or on cancellation. It is null
     * until the task starts.
     */
    private ThemedProgressDialog mergeProgress;

    MergeTask(CameraView owner) {
        this.owner = owner;
    }

    @Override
    protected File doInBackground(Void... params) {
        return createMergedFile(params);
    }

    protected File createMergedFile(Void... params) {
        try {

            // Merged File Trunk
            File mergeTrunk = new File(FileUtils.externalStoragePath + "/Android/data/" + owner.getPackageName(), "Rec.mp4");

            // Create Trunk Folder
            File tempFolder = mergeTrunk.getParentFile();
            // The output always has the fixed name Rec.mp4 under the app's folder in external
            // storage, so each merge overwrites the previous file. If the folder can't be created,
            // the merge gives up with null.
            if (!tempFolder.exists()) {
                if (!tempFolder.mkdirs()) {
                    return null;
                }
            }

            // Merged Output Stream
            FileOutputStream mergedStream;

            // Video comes from the camera's fixed output path, and audio from the file path held
            // by the camera view.
            String videoPath = CameraView.OUTPUT_PATH;
            String audioPath = owner.filePath;

            // Read Source Files
            Movie videoMovie = MovieCreator.build(videoPath);
            Movie audioMovie = MovieCreator.build(audioPath);

            // Take First Track Of Each Source
            Track videoTrack = videoMovie.getTracks().get(0);
            // Only track 0 of each source is used. A source with no tracks throws here, and the
            // outer catch turns that into null.
            Track audioTrack = audioMovie.getTracks().get(0);

            // Check Tracks
            if (videoTrack.getHandler().equals("vide") && audioTrack.getHandler().equals("soun")) {
                // Reached only when the video source's first track has the video handler and the
                // audio source's has the sound handler. Swapped or mismatched inputs return null
                // without writing anything.
                Movie result = new Movie();
                result.addTrack(videoTrack);
                result.addTrack(audioTrack);
                // The container is written straight to the file channel, and both the channel and
                // stream are closed afterwards, also when the write fails.
                Container out = new DefaultMp4Builder().build(result);

                mergedStream = new FileOutputStream(mergeTrunk);
                FileChannel channel = mergedStream.getChannel();
                try {
                    out.writeContainer(channel);
                } finally {
                    channel.close();
                    mergedStream.close();
                }
            } else {
                return null;
            }

            return mergeTrunk;

        } catch (Exception ignore) {
            // Any exception from parsing, building or writing is dropped here, so callers only
            // ever see a null result.
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task skips onPostExecute, so the dialog has to be closed here. Since it is
        // non-cancelable, the user could not close it otherwise.
        if (mergeProgress != null && mergeProgress.isShowing()) {
            mergeProgress.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mergeProgress = new ThemedProgressDialog(owner);
        mergeProgress.setCancelable(false);
        mergeProgress.setTitle(R.string.PleaseWait);
        mergeProgress.setMessage("Create Dubs!");
        mergeProgress.show();
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        showMergeResult(file);
    }

    /**
     * A null file stands for every failure path in createMergedFile. Otherwise the merged path is
     * handed to PlayRec under the "Path" extra.
     */
    protected void showMergeResult(File file) {
        if (mergeProgress != null && mergeProgress.isShowing()) {
            mergeProgress.dismiss();
        }
        if (file == null) {
            Toaster.showWarning(R.string.CameraError2, Toast.LENGTH_SHORT);
        } else {
            Intent playRecIntent = new Intent(owner, PlayRec.class);
            playRecIntent.putExtra("Path", file.getPath());
            owner.startActivity(playRecIntent);
        }
    }

}
