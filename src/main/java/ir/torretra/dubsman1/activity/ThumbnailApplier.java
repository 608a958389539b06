/*
 * Runnable that hides the loading spinner and sets the thumbnail bitmap in the rename dialog. It
 * touches views, so it has to run on the main thread.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gc.materialdesign.views.ProgressBar;

class ThumbnailApplier implements Runnable {
    final RenameThumbnailLoader owner;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final Bitmap bitmap;

    ThumbnailApplier(RenameThumbnailLoader loader, ProgressBar progress, ImageView imageView, Bitmap bitmap) {
        owner = loader;
        this.progressBar = progress;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        progressBar.setVisibility(View.GONE);

        // The spinner is hidden even when no bitmap was produced, so a failed load leaves an empty
        // image area rather than a spinner that never stops.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
