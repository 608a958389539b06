/*
 * Runnable that produces a thumbnail for one VideoItem and hands it to OnlineThumbnailApplier
 * through App.postOnMainThread. The fragment's loadingIds string is guarded by synchronizing on
 * the fragment. It stops two loaders from working on the same id at once. The result is cached as
 * a jpg in VideoOnline.videoDirPath, so later runs only decode that file.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Background job. It uses the cached jpg if present. Otherwise it builds a thumbnail from a
 * complete local video or fetches one, scales it to thumbSize, saves it, then posts it to the main
 * thread.
 */
class OnlineThumbnailLoader implements Runnable {

	final VideoAdapter adapter;

	private final VideoItem video;

	/**
	 * Written on the worker thread and read by the applier after the post. It stays null when no
	 * image was produced.
	 */
	Bitmap bitmap;


	OnlineThumbnailLoader(VideoAdapter adapter, VideoItem video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public void run() {
		// The cached jpg is named after the id. For example, id 42 gives v42.jpg.
		File imgFile = new File(VideoOnline.videoDirPath, "v" + video.videoId + ".jpg");
		if (imgFile.exists()) {
			bitmap = BitmapFactory.decodeFile(imgFile.getPath());
		} else {
			// Another loader already has this id. Every exit path below removes the marker again.
			synchronized (adapter.fragment) {
				// Lookups search for a comma, the id and a comma, and additions append the id and
				// a comma. This works only while loadingIds starts and ends with a comma. With
				// that framing, ",42," matches id 42 but not 142 or 421.
				if (adapter.fragment.loadingIds.contains("," + video.videoId + ","))
					return;
				// For example, ",7," becomes ",7,42," here.
				adapter.fragment.loadingIds += video.videoId + ",";
			}

			try {
				File f = new File(VideoOnline.videoDirPath, "v" + video.videoId + ".mp4");
				// The local video is used only when its size equals the length stored in prefs
				// under "l" plus the id.
				if (f.exists() && f.length() == VideoOnline.prefs.getLong("l" + video.videoId, -1)) {
					bitmap = ThumbnailUtils.createVideoThumbnail(f.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
				} else {
					File dir = imgFile.getParentFile();
					if (!dir.exists())
						dir.mkdirs();
					// Reached only when there is no cached jpg and no complete local video.
					InputStream in = new URL("http://api.example/media/img/v" + video.videoId + ".jpg").openConnection().getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						// Closed in finally, so a decode exception does not leave the stream open.
						in.close();
					}
				}

				// Decoding gave nothing. The marker is dropped so a later bind can retry.
				if (bitmap == null) {
					synchronized (adapter.fragment) { adapter.fragment.loadingIds = adapter.fragment.loadingIds.replace("," + video.videoId + ",", ","); }
					return;
				}

				// Scales and center-crops to a thumbSize square. For example, a 320 by 180 frame
				// with thumbSize 100 ends up 100 by 100.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, adapter.fragment.thumbSize, adapter.fragment.thumbSize);

				FileOutputStream out = new FileOutputStream(imgFile);
				// Quality 100 is the highest JPEG setting. This file is what the exists() check
				// finds on the next run.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();

				// replace turns ",7,42," back into ",7," and keeps the commas around the other
				// ids.
				synchronized (adapter.fragment) { adapter.fragment.loadingIds = adapter.fragment.loadingIds.replace("," + video.videoId + ",", ","); }
			} catch (Exception e) {
				// Removes a partly written jpg, so the exists() check above does not pick it up
				// next time.
				FileUtils.deleteRecursively(imgFile);
				synchronized (adapter.fragment) { adapter.fragment.loadingIds = adapter.fragment.loadingIds.replace("," + video.videoId + ",", ","); }
				return;
			}
		}

		// Reached after a cache hit or a successful save, because every failure path returned
		// earlier. A cache file that fails to decode still posts with a null bitmap.
		App.postOnMainThread(new OnlineThumbnailApplier(this, video));
	}
}
