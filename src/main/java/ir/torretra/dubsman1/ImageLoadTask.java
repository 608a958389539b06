/*
 * Fetches one image, caches it and hands the decoded bitmap to the main thread. run downloads
 * through ImageLoader's shared client only when no file exists at ImageLoader's path for the id,
 * writes the raw bytes there, decodes that file and posts a BitmapDeliver. Because run does
 * blocking network and disk work, it has to run on a worker thread.
 */
package ir.torretra.dubsman1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Loads the image with imageId: from its cached file when present, else from imageUrl, which it
 * then keeps in the cached file. The bitmap is handed to the view on the main thread.
 */
class ImageLoadTask implements Runnable {
    private final String imageId;
    private final String imageUrl;
    private final ImageView imageView;

    ImageLoadTask(String imageId, String imageUrl, ImageView imageView) {
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            File file = new File(ImageLoader.getImagePath(imageId));
            // The cache is keyed by imageId alone, so a later call with the same id and a
            // different URL reuses the stored file.
            if ( !file.exists() ) {
                byte[] data = EntityUtils.toByteArray(ImageLoader.httpClient.execute(new HttpGet(imageUrl)).getEntity());
                // Creates the cache folder on first use, before the output stream opens the file.
                file.getParentFile().mkdirs();
                FileOutputStream output = new FileOutputStream(file);
                output.write(data);
                output.close();
            }
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
        }
        // Posted even after a failure, with a null bitmap, so the view always receives exactly one
        // delivery per run.
        App.postOnMainThread(new BitmapDeliver(this, bitmap, imageView));
    }
}
