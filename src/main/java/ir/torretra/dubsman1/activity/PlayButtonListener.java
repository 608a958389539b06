/*
 * Toggles playback from a row's play button using ListMedia's shared player state. With no player
 * it starts this item. Tapping the playing item stops it, and tapping any other item stops the
 * current one and starts this one.
 */
package ir.torretra.dubsman1.activity;

class PlayButtonListener implements android.view.View.OnClickListener
{
	final MediaListAdapter adapter;
	private final android.widget.ImageView playIcon;
	private final MediaItem item;

	PlayButtonListener(MediaListAdapter adapter, android.widget.ImageView playIcon, MediaItem item)
	{
		this.adapter = adapter;
		this.playIcon = playIcon;
		this.item = item;
	}

	@Override
	public void onClick(android.view.View v)
	{
		if(adapter.listMedia.mediaPlayer == null)
		{
			// The tag is set before playMedia so later rows and taps can tell which item is
			// playing.
			adapter.listMedia.statusIcon = playIcon;
			adapter.listMedia.statusIcon.setTag(item.path);
			playIcon.setImageDrawable(adapter.listMedia.pauseDrawable);
			adapter.listMedia.playMedia(item);
		}
		else if(adapter.listMedia.statusIcon != null && adapter.listMedia.statusIcon.getTag() != null &&
				adapter.listMedia.statusIcon.getTag().equals(item.path))
			adapter.listMedia.stopPlayback();
		else
		{
			// Stopping first keeps a single player. statusIcon and its tag are reassigned
			// afterwards, so they name the new item.
			adapter.listMedia.stopPlayback();
			playIcon.setImageDrawable(adapter.listMedia.pauseDrawable);
			adapter.listMedia.statusIcon = playIcon;
			adapter.listMedia.statusIcon.setTag(item.path);
			adapter.listMedia.playMedia(item);
		}
	}
}
