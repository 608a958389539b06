/*
 * Copies the media item's bundled asset to ListMedia.RECORDING_PATH, then posts CameraOpenTask to
 * the main thread to start the camera screen with that path. If any step of the copy throws,
 * whatever was written is deleted, but the camera screen is still opened.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class AssetCopyTask implements Runnable
{
	final ListMedia listMedia;
	private final MediaItem item;

	AssetCopyTask(ListMedia listMedia, MediaItem item)
	{
		this.listMedia = listMedia;
		this.item = item;
	}

    @Override
    public void run()
	{
		try
		{
			InputStream stream = listMedia.getAssets().open(item.path);
			try
			{
				FileOutputStream output = new FileOutputStream(ListMedia.RECORDING_PATH);
				try
				{
					// The buffer is sized from available(), at least 8192 bytes and at most
					// 1048576 bytes (1 MiB).
					byte[] buffer = new byte[Math.max(8192, Math.min(stream.available(), 1048576))];

					int length;
					// read may return fewer bytes than the buffer holds, so each pass writes only
					// length bytes; -1 marks the end of the stream.
					while((length = stream.read(buffer)) != -1)
						output.write(buffer, 0, length);

					output.flush();
				}
				finally
				{
					output.close();
				}
			}
			finally
			{
				stream.close();
			}
		}
		catch(Exception e)
		{
			// Deletes the partly written target. The camera task below is still posted with the
			// same path.
			ir.torretra.dubsman1.FileUtils.deleteRecursively(new File(ListMedia.RECORDING_PATH));
		}
        // Runs whether or not the copy succeeded.
        App.postOnMainThread(new CameraOpenTask(this));
    }
}
