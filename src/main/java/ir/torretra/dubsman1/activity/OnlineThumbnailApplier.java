package ir.torretra.dubsman1.activity;

import android.widget.ImageView;

/**
 * Main-thread step, posted by OnlineThumbnailLoader, that puts the loader's bitmap into the list
 * image tagged with the video id.
 */
class OnlineThumbnailApplier implements Runnable {

	final OnlineThumbnailLoader loader;

	private final VideoItem video;

	OnlineThumbnailApplier(OnlineThumbnailLoader loader, VideoItem video) {

		this.loader = loader;
		this.video = video;
	}

	/**
	 * Runs on the main thread. The image is looked up by tag because its row may have been rebuilt
	 * or scrolled away, and then nothing is set.
	 */
	public void run() {
		// A null bitmap leaves the row's current image unchanged.
		if (loader.bitmap != null) {
			ImageView image = (ImageView) loader.adapter.fragment.listView.findViewWithTag(video.videoId);
			if (image != null) {
				image.setImageBitmap(loader.bitmap);
			}
		}
	}
}
