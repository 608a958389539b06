/*
 * Downloads an online video into a given file in the background, with resume support. It reports
 * percent progress to the VideoOnline screen, then either plays the file or shows an error. The
 * expected full size is cached in VideoOnline's shared preferences under "l" plus the video id.
 * With that size, a partial file can be continued through a Range header, or skipped entirely when
 * it is already complete. The result is the file on success, or null on failure or cancellation,
 * and showResult clears owner.downloadTask in both cases.
 */
package ir.torretra.dubsman1.activity;

import android.os.AsyncTask;
import android.view.View;

import ir.torretra.dubsman1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class VideoDownloadTask extends AsyncTask<File, Long, File> {

    final VideoOnline owner;

    VideoDownloadTask(VideoOnline owner) {
        this.owner = owner;
    }

    @Override
    protected File doInBackground(File... params) {
        return downloadVideo(params);
    }

    /**
     * params[0] is the destination file. Calling without it throws, and the catch below turns that
     * into null.
     */
    protected File downloadVideo(File... params) {
        try {
            // Get Destination File
            File newFile = params[0];
            // Download Link
            URL downloadUrl = new URL("http://api.video-host.example/dubsman/dubs/v" + owner.item.videoId + ".mp4");
            // Create Connection
            HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
            conn.setRequestMethod("GET");
            // Set Download Progress Position
            long srcLength = 0L;
            // Check File
            if (newFile.exists()) {
                // An existing file is treated as a partial or finished download, and its length
                // becomes the resume offset.
                srcLength = newFile.length();
                long dstLength = VideoOnline.prefs.getLong("l" + owner.item.videoId, -1L);
                // With no cached size, a separate GET is made only to read the content length. An
                // unknown length (-1) aborts with null. If the file already holds exactly that
                // many bytes, it is returned without downloading. When a size is already cached,
                // the ranged request is sent directly.
                if (dstLength == -1L) {
                    // Create Size Check Connection
                    HttpURLConnection sizeConn = (HttpURLConnection) downloadUrl.openConnection();
                    sizeConn.setRequestMethod("GET");
                    sizeConn.connect();
                    // Get Size
                    int fileLength = sizeConn.getContentLength();
                    // Close Size Check Connection
                    sizeConn.disconnect();
                    // Check File Size
                    if (fileLength == -1L) {
                        return null;
                    }
                    // Save Size
                    VideoOnline.prefsEditor.putLong("l" + owner.item.videoId, fileLength);
                    VideoOnline.prefsEditor.apply();
                    if (srcLength == fileLength) {
                        // Already Downloaded
                        return newFile;
                    }
                }
                // Support Resume
                conn.setRequestProperty("Range", "bytes=" + srcLength + "-");

            } else {
                // Get Parent
                File newFileParent = newFile.getParentFile();
                // Create Folder
                if (!newFileParent.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    newFileParent.mkdirs();
                }
            }

            // Start Download
            conn.connect();

            // Get Size
            int fileLength = conn.getContentLength();
            // On a resumed request the content length counts only the remaining bytes, so the size
            // is cached here only for a fresh download, where srcLength is 0.
            if (fileLength != -1L) {
                // Save File Size
                if (srcLength == 0L) {
                    VideoOnline.prefsEditor.putLong("l" + owner.item.videoId, fileLength);
                    VideoOnline.prefsEditor.apply();
                }
            } else {
                return null;
            }

            // Get Output File Size
            long totalSize = srcLength + fileLength;

            // Update Progress Bar
            long nextProgressTime = System.currentTimeMillis();
            // totalSize is the offset plus the remaining length. For example, 400000 bytes on disk
            // and a 600000-byte response give 1000000, so the first progress report shows 40%.
            publishProgress(srcLength, totalSize);

            FileOutputStream output;
            // Create Output File
            if (srcLength == 0L) {
                // A fresh download creates or truncates the file, while a resumed one appends
                // after the bytes already on disk.
                output = new FileOutputStream(newFile);
            } else {
                output = new FileOutputStream(newFile, true);
            }

            InputStream input = null;
            try {
                // Read Input File
                input = conn.getInputStream();
                // Download Data
                byte[] buffer = new byte[1024];
                int readCount;

                while ((readCount = input.read(buffer)) > 0) {
                    // Check Task State
                    if (isCancelled()) {
                        // Close Files
                        output.flush();
                        // Cancelling closes both streams in the finally below and keeps the partial
                        // file, which a later run resumes from.
                        return null;
                    }
                    // Update Downloaded Size
                    srcLength += readCount;
                    // Write To File
                    output.write(buffer, 0, readCount);
                    // Update Progress Bar
                    long curTime = System.currentTimeMillis();
                    // Progress is published at most about every 300 ms to keep main-thread updates
                    // sparse. One more report after the loop makes the final figure exact.
                    if (curTime > nextProgressTime) {
                        publishProgress(srcLength, totalSize);
                        nextProgressTime = curTime + 300L;
                    }
                }

                // Update Progress Bar
                publishProgress(srcLength, totalSize);

                // Close Files
                output.flush();
            } finally {
                output.close();
                if (input != null)
                    input.close();
                // Stop Downloading
                conn.disconnect();
            }
            return newFile;

        } catch (Exception ignore) {
            // Failed connections or writes end as null. Any partial file stays on disk, so a later
            // run can resume from it.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        showProgress(values);
    }

    /**
     * values holds downloaded bytes and total bytes, in the order publishProgress sends them. For
     * example, 250000 of 1000000 gives 25%.
     */
    protected void showProgress(Long... values) {
        // Progress Bar Percent
        int prog = (int) (((double) values[0] / values[1]) * 100.0);
        // Update Text
        owner.loadText.setText(prog + "%");
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        showResult(file);
    }

    protected void showResult(File file) {
        // On failure, the spinner is hidden and the loading layout is shown with the error text.
        // On success, the video view receives the file path. downloadTask is reset in both cases.
        if (file == null) {
            owner.loadText.setText(R.string.VideoOnlineError);
            owner.loadProgress.setVisibility(View.GONE);
            owner.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            owner.videoView.setVideoPath(file.getPath());
        }
        owner.downloadTask = null;
    }

}
