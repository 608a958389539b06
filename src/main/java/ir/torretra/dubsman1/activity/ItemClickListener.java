/*
 * MediaListAdapter attaches this to each row's main layout. The item is captured when the row is
 * built, not looked up by position at click time.
 */
package ir.torretra.dubsman1.activity;

/**
 * Opens the tapped media item through ListMedia.openMedia.
 */
class ItemClickListener implements android.view.View.OnClickListener
{
	final MediaListAdapter adapter;
	private final MediaItem item;

	ItemClickListener(MediaListAdapter adapter, MediaItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(android.view.View v)
	{
		adapter.listMedia.openMedia(item);
	}
}
