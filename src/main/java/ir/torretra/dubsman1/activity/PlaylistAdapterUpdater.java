/*
 * Main-thread step posted by PlaylistRefreshTask; gives ListMedia's list view its adapter after
 * edited music is reloaded.
 */
package ir.torretra.dubsman1.activity;

class PlaylistAdapterUpdater implements Runnable
{
	final PlaylistRefreshTask task;

	PlaylistAdapterUpdater(PlaylistRefreshTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.listMedia.listView.setAdapter(task.listMedia.adapter);
	}
}
