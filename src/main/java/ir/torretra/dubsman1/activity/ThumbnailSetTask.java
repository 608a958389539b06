/*
 * Main-thread step posted by ThumbnailTask that puts the finished thumbnail into the tile's
 * ImageView, doing nothing when the view or the bitmap is null.
 */
package ir.torretra.dubsman1.activity;

import android.widget.ImageView;

class ThumbnailSetTask implements Runnable
{
    final ThumbnailTask task;
    private final ImageView imageView;

    ThumbnailSetTask(ThumbnailTask task, ImageView imageView)
    {
        this.task = task;
        this.imageView = imageView;
    }

    @Override
    public void run()
    {
        if (imageView != null)
            if (task.bitmap != null) imageView.setImageBitmap(task.bitmap);
    }
}
