/*
 * Runs on the main thread, where views may be changed, and sets ThumbnailLoader's bitmap into the
 * row's image view.
 */
package ir.torretra.dubsman1.activity;

import android.widget.ImageView;

class ThumbnailPoster implements Runnable {
    private final ImageView imageView;
    final ThumbnailLoader loader;

    ThumbnailPoster(ThumbnailLoader loader, ImageView imageView) {
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // A null bitmap or view leaves the row unchanged.
        if ((imageView != null) && (loader.thumbnail != null)) {
            imageView.setImageBitmap(loader.thumbnail);
        }
    }
}
