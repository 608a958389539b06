/*
 * Lays out the shared static video list as rows of thumbnail cards, columns cards per row. Each
 * card is inflated from item_tab3, sized to the fragment's thumbSize, and shows the star count and
 * whether this video is starred in VideoOnline.prefs. Each card also starts its own background
 * thumbnail load. Building a card near the end of the list starts the fragment's next page
 * request. The cached row count changes only in notifyDataSetChanged, which must therefore be
 * called after the list changes.
 */
package ir.torretra.dubsman1.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ValueUtils;
import ir.torretra.dubsman1.ui.ViewUtils;

class VideoAdapter extends BaseAdapter {

	final VideoListFragment fragment;


	private final int smallMargin = ViewUtils.dpToPx(5);
	private final int mediumMargin = ViewUtils.dpToPx(10);


	int columns = 2;

	/**
	 * Computed from the static list when the adapter is created, and afterwards only in
	 * notifyDataSetChanged.
	 */
	private int count = ViewUtils.countSteps(VideoListFragment.videos.size(), columns);


	VideoAdapter(VideoListFragment fragment) {

		this.fragment = fragment;
	}


	private View createItemView(int i) {

		LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
		View view = inflater.inflate(R.layout.item_tab3, null);
		RelativeLayout video_laye = (RelativeLayout) view.findViewById(R.id.item_tab3_laye);
		Button video_button = (Button) view.findViewById(R.id.item_tab3_button);
		TextView video_text_star = (TextView) view.findViewById(R.id.item_tab3_text_star);
		ImageView video_image_star = (ImageView) view.findViewById(R.id.item_tab3_image_star);
		ImageView video_image_thum = (ImageView) view.findViewById(R.id.item_tab3_image_thum);
		ImageButton video_button_more = (ImageButton) view.findViewById(R.id.item_tab3_button_more);

		final VideoItem item = VideoListFragment.videos.get(i);
		// The card is made square at the fragment's thumbSize.
		video_laye.getLayoutParams().width = fragment.thumbSize;
		video_laye.getLayoutParams().height = fragment.thumbSize;
		video_text_star.setText(ValueUtils.formatThousands(item.stars));
		// Starred state is read from the preference key "s" plus the video id, and is false when
		// the key is absent.
		video_image_star.setImageResource(VideoOnline.prefs.getBoolean("s" + item.videoId, false) ? R.drawable.ic_star_full : R.drawable.ic_star_empty);

		// The tag lets OnlineThumbnailApplier find this image by video id after the background load
		// finishes.
		video_image_thum.setTag(item.videoId);
		// Each card built starts a new thread. Since getView never reuses views, rebuilding a row
		// starts its loads again.
		new Thread(new OnlineThumbnailLoader(this, item)).start();
		video_button_more.setOnClickListener(new OnlineMoreClickListener(this, i, item));
		video_button.setOnClickListener(new OnlinePlayClickListener(this, i));

		// Get more...
		if (!fragment.allLoaded && i >= VideoListFragment.videos.size() - 4 && fragment.loadTask == null) {
			fragment.loadTask = new VideoListTask(fragment);
			fragment.loadTask.execute();
		}

		return view;
	}


	@Override
	public int getCount() {

		return count;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout view = new LinearLayout(fragment.getActivity());

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setPadding(mediumMargin, 0, mediumMargin, smallMargin);

		view.setLayoutParams(layoutParams);

		int index = columns * position;
		for (int i = 1; i <= columns; i++, index++) {
			if (index >= VideoListFragment.videos.size())
				break;

			View item = createItemView(index);
			view.addView(item);

			// A spacer follows each card except the one in the last column.
			if (i != columns) {
				View spaceView = new View(fragment.getActivity());
				LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(smallMargin, smallMargin);
				view.addView(spaceView, spaceLayoutParams);
			}
		}

		return view;
	}

	@Override
	public boolean isEnabled(int position) {

		// Rows are not list-selectable; the card buttons handle clicks.
		return false;
	}

	@Override
	public void notifyDataSetChanged() {

		// Recomputed from the static list's current size before the list asks for getCount again.
		count = ViewUtils.countSteps(VideoListFragment.videos.size(), columns);

		super.notifyDataSetChanged();
	}
}
