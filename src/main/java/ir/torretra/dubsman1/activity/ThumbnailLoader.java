package ir.torretra.dubsman1.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.ui.ViewUtils;

/**
 * Builds one mix row's thumbnail on a worker thread, then posts a ThumbnailPoster that puts it
 * into the row's image view on the main thread.
 */
class ThumbnailLoader implements Runnable {
    /**
     * Written on the worker thread and read by ThumbnailPoster after posting.
     */
    Bitmap thumbnail;
    private final MixItem item;
    private final ImageView imageView;
    final MixAdapter adapter;

    ThumbnailLoader(MixAdapter adapter, MixItem item, ImageView imageView) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        thumbnail = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND);
        // The frame is scaled and cropped to 160 by 120 dp; an unreadable file can leave null
        // here, which the poster checks.
        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, ViewUtils.dpToPx(160.0F), ViewUtils.dpToPx(120.0F));
        App.postOnMainThread(new ThumbnailPoster(this, imageView));
    }
}
