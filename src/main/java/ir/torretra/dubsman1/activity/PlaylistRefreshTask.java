/*
 * Reloads edited music into ListMedia, then posts PlaylistAdapterUpdater to reattach the adapter
 * on the main thread.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;

class PlaylistRefreshTask implements Runnable
{
	final ListMedia listMedia;

	PlaylistRefreshTask(ListMedia listMedia)
	{
		this.listMedia = listMedia;
	}

	@Override
	public void run()
	{
		listMedia.loadEditedMusic();
		App.postOnMainThread(new PlaylistAdapterUpdater(this));
	}
}
