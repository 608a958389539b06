/*
 * Builds ListMedia's rows from listMedia.items, or a single hint label when the list is empty.
 * Each row wires its own listeners for opening, playback, the delayed checkbox save and the item
 * menu. Playback state is shared through ListMedia.statusIcon: it is the playing row's image view,
 * and its tag holds the playing path. Views are inflated fresh each time, and convertView is not
 * reused.
 */
package ir.torretra.dubsman1.activity;

import android.view.ViewGroup;

import ir.torretra.dubsman1.R;

class MediaListAdapter extends android.widget.BaseAdapter
{
    final ListMedia listMedia;

	MediaListAdapter(ListMedia listMedia)
	{
		this.listMedia = listMedia;
	}

	private android.view.View buildItemView(final int position)
	{
		android.view.View view = android.view.LayoutInflater.from(listMedia).inflate(R.layout.item_media, null);
		android.widget.LinearLayout layout = (android.widget.LinearLayout) view.findViewById(R.id.item_music_laye);
		android.widget.ImageButton playButton = (android.widget.ImageButton) view.findViewById(R.id.item_music_button_Play);
		android.widget.ImageView playIcon = (android.widget.ImageView) view.findViewById(R.id.item_music_image_Play);
		android.widget.ImageButton moreButton = (android.widget.ImageButton) view.findViewById(R.id.item_music_button_more);
		android.widget.TextView titleText = (android.widget.TextView) view.findViewById(R.id.item_music_text_title);
		android.widget.TextView hintText = (android.widget.TextView) view.findViewById(R.id.item_music_text_hint);
		android.widget.CheckBox checkBox = (android.widget.CheckBox) view.findViewById(R.id.item_music_checkBox);
		com.gc.materialdesign.views.ProgressBar progressBar = (com.gc.materialdesign.views.ProgressBar) view.findViewById(R.id.item_music_progressBar);

		final MediaItem item = listMedia.items.get(position);

		titleText.setText(item.name);
		hintText.setText(item.label);

		layout.setOnClickListener(new ItemClickListener(this, item));
		// A rebuilt row for the playing path takes over statusIcon and its tag, so that state
		// points at the view now on screen.
		if(listMedia.statusIcon != null && listMedia.statusIcon.getTag() != null && listMedia.statusIcon.getTag().equals(item.path))
		{
			playIcon.setImageDrawable(listMedia.pauseDrawable);
			listMedia.statusIcon = playIcon;
			listMedia.statusIcon.setTag(item.path);
		}
		else playIcon.setImageDrawable(listMedia.playDrawable);
		playButton.setOnClickListener(new PlayButtonListener(this, playIcon, item));

		// A row is checked only when the stored value is 1; a stored 2 or no entry shows
		// unchecked. The state is set before the listener is attached, so binding doesn't trigger
		// a save.
		checkBox.setChecked(listMedia.preferences.getInt(item.path, 0) == 1);
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, checkBox, progressBar, item, position));
		moreButton.setOnClickListener(new ItemMenuClickListener(this, item, position));

		return view;
	}

	@Override
	public int getCount()
	{
		// An empty list still reports one row, so getView can show the empty hint.
		return (listMedia.items.isEmpty() ? 1 : listMedia.items.size());
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		android.view.View view;

		if(listMedia.items.isEmpty())
		{
			// The mediaType 3 list shows marked items, so its empty text differs from the other
			// lists.
			int resource = (listMedia.mediaType == 3 ? R.string.FavoriteEmpty : R.string.ListMediaEmpty);
			android.widget.AbsListView.LayoutParams labelParams = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ir.torretra.dubsman1.ui.HintLabel textView = new ir.torretra.dubsman1.ui.HintLabel(listMedia);

			textView.setText(resource);
			textView.setLayoutParams(labelParams);

			view = textView;
		}
		else view = buildItemView(position);

		return view;
	}
}
