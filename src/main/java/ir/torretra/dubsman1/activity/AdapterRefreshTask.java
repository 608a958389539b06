/*
 * Posted to the main thread by ListRefreshTask, this gives ListMedia's list view its adapter again
 * so the reloaded items are shown.
 */
package ir.torretra.dubsman1.activity;

class AdapterRefreshTask implements Runnable
{
	final ListRefreshTask task;

	AdapterRefreshTask(ListRefreshTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.listMedia.listView.setAdapter(task.listMedia.adapter);
	}
}
