/*
 * Starts the CameraView activity from ListMedia and passes the recording path as the "M4aPath"
 * extra; AssetCopyTask posts it after its copy attempt.
 */
package ir.torretra.dubsman1.activity;

class CameraOpenTask implements Runnable
{
	final AssetCopyTask copyTask;

	CameraOpenTask(AssetCopyTask copyTask)
	{
		this.copyTask = copyTask;
	}

	@Override
	public void run()
	{
		android.content.Intent intent = new android.content.Intent(copyTask.listMedia, CameraView.class);
		intent.putExtra("M4aPath", ListMedia.RECORDING_PATH);
		copyTask.listMedia.startActivity(intent);
	}
}
