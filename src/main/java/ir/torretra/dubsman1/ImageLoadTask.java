package ir.torretra.dubsman1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Loads the image of link: from its cached file when present, else from the cache address, which
 * it then keeps in the cached file. The bitmap is handed to the view on the main thread.
 */
class ImageLoadTask implements Runnable {
    private final String link;
    private final String cache;
    private final ImageView imageView;

    ImageLoadTask(String link, String cache, ImageView imageView) {
        this.link = link;
        this.cache = cache;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            File file = new File(ImageLoader.getImageUrl(link));
            if ( !file.exists() ) {
                byte[] data = EntityUtils.toByteArray(ImageLoader.httpClient.execute(new HttpGet(cache)).getEntity());
                file.getParentFile().mkdirs();
                FileOutputStream output = new FileOutputStream(file);
                output.write(data);
                output.close();
            }
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
        }
        App.postOnMainThread(new BitmapDeliver(this, bitmap, imageView));
    }
}
