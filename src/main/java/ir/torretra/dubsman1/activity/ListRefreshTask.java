/*
 * Reloads device music into ListMedia, then posts AdapterRefreshTask so the list view gets its
 * adapter again on the main thread.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;

class ListRefreshTask implements Runnable
{
	final ListMedia listMedia;

	ListRefreshTask(ListMedia listMedia)
	{
		this.listMedia = listMedia;
	}

	@Override
	public void run()
	{
		listMedia.loadDeviceMusic();
		App.postOnMainThread(new AdapterRefreshTask(this));
	}
}
