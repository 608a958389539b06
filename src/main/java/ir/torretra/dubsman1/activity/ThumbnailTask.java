/*
 * Runs on a per-tile thread to produce a video thumbnail cached as a JPEG named after the video's
 * base name. A cached file is decoded directly; otherwise a frame is cropped to tile size, written
 * to the cache and kept in bitmap for ThumbnailSetTask.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.ui.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;

class ThumbnailTask implements Runnable
{
    final VideoListAdapter adapter;
    private final String baseName;
    private final String videoPath;
    Bitmap bitmap;
    private final ImageView imageView;

    ThumbnailTask(VideoListAdapter adapter, String baseName, String videoPath, ImageView imageView)
    {
        this.adapter = adapter;
        this.baseName = baseName;
        this.videoPath = videoPath;
        this.imageView = imageView;
    }

    @Override
    public void run()
    {
        File thumFile = new File(VideoTabFragment.thumbnailDir, baseName + ".jpg");
        if (thumFile.exists())
            bitmap = BitmapFactory.decodeFile(thumFile.getPath());
        else {
            File parentDir = thumFile.getParentFile();
            if (!parentDir.exists()) parentDir.mkdirs();
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                // Crops to the tile size from createItemView, itemWidth by itemWidth minus 30 dp,
                // so a 500 px tile at 2 px per dp gives 500 x 440.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, adapter.fragment.itemWidth,
                        adapter.fragment.itemWidth - ViewUtils.dpToPx(30.0F));
                FileOutputStream fos = new FileOutputStream(thumFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            catch (Exception e) {
                // Any failure, including a null frame from an unreadable video, deletes the
                // partial cache file and skips posting, so the view keeps its current image.
                FileUtils.deleteRecursively(thumFile);
                return;
            }
        }
        App.postOnMainThread(new ThumbnailSetTask(this, imageView));
    }
}
