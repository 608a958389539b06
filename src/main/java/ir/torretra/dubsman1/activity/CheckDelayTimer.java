/*
 * Started by CheckedChangeListener. When the delay ends it stores the row's new checked state in
 * shared preferences under the item path. In the mediaType 3 list the row is then dropped from
 * items, stopping playback first if that item is playing. Elsewhere the progress bar is swapped
 * back for the checkbox.
 */
package ir.torretra.dubsman1.activity;

class CheckDelayTimer extends android.os.CountDownTimer
{
	final CheckedChangeListener listener;
	private final boolean checked;
	private final MediaItem item;
	private final int position;
	private final com.gc.materialdesign.views.ProgressBar progressBar;
	private final android.widget.CheckBox checkBox;

	CheckDelayTimer(CheckedChangeListener listener, long millisInFuture, long countDownInterval, boolean checked, MediaItem item,
			int position, com.gc.materialdesign.views.ProgressBar progressBar, android.widget.CheckBox checkBox)
	{
		super(millisInFuture, countDownInterval);
		this.listener = listener;
		this.checked = checked;
		this.item = item;
		this.position = position;
		this.progressBar = progressBar;
		this.checkBox = checkBox;
	}

	@Override
	public void onFinish()
	{
		// Value 1 is what MediaListAdapter reads as checked and what MediaLoadTask lists for
		// mediaType 3. Removing the key drops any value stored for that path.
		if(checked)
			listener.adapter.listMedia.preferencesEditor.putInt(item.path, 1);
		else listener.adapter.listMedia.preferencesEditor.remove(item.path);
		listener.adapter.listMedia.preferencesEditor.apply();
		if(listener.adapter.listMedia.mediaType == 3)
		{
			// The playing item is recognised by the path tagged on statusIcon, so playback stops
			// before its row disappears.
			if(listener.adapter.listMedia.statusIcon != null && listener.adapter.listMedia.statusIcon.getTag() != null &&
					listener.adapter.listMedia.statusIcon.getTag().equals(item.path))
				listener.adapter.listMedia.stopPlayback();
			// The item itself is removed, since rows above it may have gone since it was bound, and
			// notifyDataSetChanged then rebuilds the rows from the shorter list.
			listener.adapter.listMedia.items.remove(item);
			listener.adapter.listMedia.adapter.notifyDataSetChanged();
		}
		else
		{
			progressBar.setVisibility(android.view.View.GONE);
			checkBox.setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * Ticks are ignored; only the end of the delay matters.
	 */
	@Override
	public void onTick(long millisUntilFinished) {}
}
