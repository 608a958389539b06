/*
 * Posted by MediaLoadTask at the end of a completed load; sets ListMedia's adapter on its list
 * view from the main thread.
 */
package ir.torretra.dubsman1.activity;

class MediaAdapterUpdater implements Runnable
{
	final MediaLoadTask loader;

	MediaAdapterUpdater(MediaLoadTask loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		loader.listMedia.listView.setAdapter(loader.listMedia.adapter);
	}
}
