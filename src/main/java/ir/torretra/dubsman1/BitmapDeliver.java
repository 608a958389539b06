/*
 * Runnable that puts a bitmap into an ImageView, doing nothing when either is null. Views may only
 * be changed on the UI thread, so it must be run there.
 */
package ir.torretra.dubsman1;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapDeliver implements Runnable {
    private final Bitmap bitmap;
    private final ImageView imageView;
    final ImageLoadTask loader;

    BitmapDeliver(ImageLoadTask loader, Bitmap bitmap, ImageView imageView) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }
    @Override
    public void run() {
        if ( !(bitmap == null || imageView == null) ) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
