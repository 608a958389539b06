/*
 * Reacts to a row checkbox toggle by hiding the checkbox and showing a progress bar in its place.
 * It then starts a 500 ms CheckDelayTimer that saves the state and restores or removes the row.
 */
package ir.torretra.dubsman1.activity;

class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final MediaListAdapter adapter;
	private final android.widget.CheckBox checkBox;
	private final com.gc.materialdesign.views.ProgressBar progressBar;
	private final MediaItem item;
	private final int position;

	CheckedChangeListener(MediaListAdapter adapter, android.widget.CheckBox checkBox, com.gc.materialdesign.views.ProgressBar progressBar,
			MediaItem item, int position)
	{
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.progressBar = progressBar;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked)
	{
		checkBox.setVisibility(android.view.View.GONE);
		progressBar.setVisibility(android.view.View.VISIBLE);
		// isChecked is captured now, so the value saved is the state at the moment of this toggle.
		new CheckDelayTimer(this, 500L, 500L, isChecked, item, position, progressBar, checkBox).start();
	}
}
