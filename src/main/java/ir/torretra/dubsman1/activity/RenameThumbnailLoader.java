/*
 * Worker task of RenameDialog. It reads a frame of the video at path and posts a ThumbnailApplier
 * that carries the bitmap, the progress bar and the image view.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gc.materialdesign.views.ProgressBar;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.ui.ViewUtils;

/**
 * Runs on a worker thread. Decoding happens here, and only the result is posted to the main
 * thread.
 */
class RenameThumbnailLoader implements Runnable {
    /**
     * The applier receives this loader, so it can reach the dialog through this field.
     */
    final RenameDialog owner;
    private final String path;
    private final ProgressBar progressBar;
    private final ImageView imageView;

    RenameThumbnailLoader(RenameDialog dialog, String path, ProgressBar progress, ImageView imageView) {
        owner = dialog;
        this.path = path;
        this.progressBar = progress;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // MINI_KIND asks for a reduced-size frame, which is cropped in the next step.
        Bitmap rawBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        // Center-crops to 200×130 dp converted to pixels. ThumbnailApplier accepts a null bitmap
        // when no frame could be read.
        Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(rawBitmap, ViewUtils.dpToPx(200), ViewUtils.dpToPx(130));
        // The views are changed only by the posted applier on the main thread, never on this
        // worker.
        App.postOnMainThread(new ThumbnailApplier(this, progressBar, imageView, thumbnailBitmap));
    }
}
