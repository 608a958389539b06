/*
 * Fills a list with grid rows in three sections: dub tiles, album tiles and tool tiles, each drawn
 * from a fixed table of drawable and string ids. Each list position maps to one row. getView
 * subtracts the row counts of earlier sections to get a section-local row, multiplies it by
 * columns to find the first table index, and builds up to columns cells. Each cell gets a click
 * listener that holds this adapter so it can reach the fragment. The first row of each section
 * carries a banner header, and row counts are cached fields that notifyDataSetChanged must refresh
 * after columns changes.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ViewUtils;

class DubsAdapter extends BaseAdapter {

	/**
	 * Hosting fragment: supplies the Activity context, string lookups and the cell side length in
	 * width, and the click listeners start activities through it.
	 */
	final SnowTabFragment fragment;

	/**
	 * Margins are converted from dp to pixels once, when the adapter is created.
	 */
	private final int smallMargin = ViewUtils.dpToPx(5);
	private final int mediumMargin = ViewUtils.dpToPx(10);
	private final int largeMargin = ViewUtils.dpToPx(15);

	/**
	 * Each row is {drawable, string}. Its position in this table is the index DubClickListener
	 * receives, so reordering rows changes which tile sends type 1.
	 */
	private final int[][] dubItems = {
			{R.drawable.ic_music, R.string.ListMediaTitle},
			{R.drawable.ic_dubs1, R.string.Tab2Dubs1},
			{R.drawable.ic_dubs2, R.string.Tab2Dubs2},
			{R.drawable.ic_dubs3, R.string.Tab2Dubs3},
			{R.drawable.ic_dubs4, R.string.Tab2Dubs4},
			{R.drawable.ic_dubs5, R.string.Tab2Dubs5},
			{R.drawable.ic_dubs6, R.string.Tab2Dubs6},
	};

	/**
	 * Each row is {drawable, string, album number}; the third value becomes the path that
	 * AlbumClickListener sends.
	 */
	private final int[][] albumItems = {
			{R.drawable.ic_andy, R.string.Tab2AlbumAndy, 1},
			{R.drawable.ic_arash, R.string.Tab2AlbumArash, 2},
			{R.drawable.ic_liela, R.string.Tab2AlbumLila, 3},
			{R.drawable.ic_band, R.string.Tab2AlbumBand, 4},
			{R.drawable.ic_shadmehr, R.string.Tab2AlbumShadmehr, 5},
			{R.drawable.ic_yegane, R.string.Tab2AlbumMohsen, 6},
			{R.drawable.ic_armin, R.string.Tab2AlbumArmin, 7},
			{R.drawable.ic_aghili, R.string.Tab2AlbumSalarAghili, 8},
			{R.drawable.ic_shahrzad, R.string.Tab2AlbumChavoshi, 9},
			{R.drawable.ic_shabpare, R.string.Tab2AlbumShahram, 10},
			{R.drawable.ic_pashae, R.string.Tab2AlbumPashaee, 11},
			{R.drawable.ic_tatalo, R.string.Tab2AlbumTatalo, 12},
			{R.drawable.ic_ebi, R.string.Tab2AlbumAbi, 13},
			{R.drawable.ic_haede, R.string.Tab2AlbumHayedeh, 14},
	};

	/**
	 * Rows are {drawable, string}. ToolClickListener matches the string id to pick a screen, so a
	 * new entry here needs a matching branch there.
	 */
	private final int[][] toolItems = {
			{R.drawable.ic_mix, R.string.MixTitle},
			{R.drawable.ic_mp3player, R.string.DobleTitle},
	};

	/**
	 * Cells per row. After changing it, call notifyDataSetChanged so the cached row counts follow.
	 */
	int columns = 2;

	/**
	 * Set from the tables at construction. For the 7 dub items in 2 columns, getView fills rows of
	 * 2, 2, 2 and 1 cells.
	 */
	private int dubRows = ViewUtils.countSteps(dubItems.length, columns);
	private int albumRows = ViewUtils.countSteps(albumItems.length, columns);
	private int toolRows = ViewUtils.countSteps(toolItems.length, columns);


	DubsAdapter(SnowTabFragment fragment) {

		this.fragment = fragment;
	}


	/**
	 * Horizontal row container. Its LinearLayout params suit the header LinearLayout that getView
	 * places it in.
	 */
	private LinearLayout createRow() {
		LinearLayout row = new LinearLayout(fragment.getActivity());

		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(mediumMargin, 0, mediumMargin, smallMargin);
		row.setLayoutParams(rowLayoutParams);

		return row;
	}

	/**
	 * Wraps a row with an optional banner. It uses AbsListView params because it is the view
	 * returned to the list. Null text gives a bare container, which every row after a section's
	 * first row uses.
	 */
	private LinearLayout createHeader(String text) {
		LinearLayout view = new LinearLayout(fragment.getActivity());

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(layoutParams);

		if (text != null) {
			TextView textView = new TextView(fragment.getActivity());
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.setMargins(smallMargin, largeMargin, smallMargin, smallMargin);
			textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

			textView.setBackgroundResource(R.drawable.im_baner);
			textView.setShadowLayer(10f, 0, 0, Color.BLACK);
			textView.setTextColor(Color.WHITE);
			textView.setMaxLines(1);
			textView.setText(text);

			view.addView(textView, textLayoutParams);
		}

		return view;
	}

	private RelativeLayout createDubCell(int imageRes, int textRes, View.OnClickListener clickListener) {
		RelativeLayout view = new RelativeLayout(fragment.getActivity());
		// Square cell whose side is the fragment's width value, so the cell size follows whatever
		// the fragment computes.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fragment.width, fragment.width);
		layoutParams.setMargins(mediumMargin, 0, mediumMargin, 0);

		view.setClickable(true);
		view.setBackgroundResource(R.drawable.button_none_white);
		view.setOnClickListener(clickListener);

		view.setLayoutParams(layoutParams);

		// The generated id lets the image be placed above the text; the text view must be given
		// this same id below.
		int textId = ViewUtils.generateViewId();

		// image
		ImageView imageView = new ImageView(fragment.getActivity());
		RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView.setImageResource(imageRes);
		imgLayoutParams.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
		// The image fills the cell except for the text line at the bottom.
		imgLayoutParams.addRule(RelativeLayout.ABOVE, textId);
		view.addView(imageView, imgLayoutParams);

		// text
		TextView textView = new TextView(fragment.getActivity());
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		textView.setId(textId);
		textView.setMaxLines(1);
		textView.setPadding(smallMargin, smallMargin, smallMargin, smallMargin);
		textView.setText(textRes);
		textView.setTextColor(Color.WHITE);
		textView.setShadowLayer(10f, 0, 0, Color.BLACK);
		view.addView(textView, textLayoutParams);

		return view;
	}

	/**
	 * Album tile: the image is stretched over the whole cell and the name sits on a translucent
	 * black strip at the bottom. A transparent full-size button on top takes the clicks, unlike
	 * dub cells, where the cell itself is clickable.
	 */
	private RelativeLayout createAlbumCell(int imageRes, int textRes, View.OnClickListener clickListener) {
		RelativeLayout view = new RelativeLayout(fragment.getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fragment.width, fragment.width);
		layoutParams.setMargins(mediumMargin, 0, mediumMargin, 0);
		view.setBackgroundResource(R.drawable.ic_shadow_button);
		view.setLayoutParams(layoutParams);

		// image
		ImageView imageView = new ImageView(fragment.getActivity());
		RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView.setImageResource(imageRes);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		view.addView(imageView, imgLayoutParams);

		// title
		TextView textView = new TextView(fragment.getActivity());
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textView.setBackgroundColor(0x77000000);
		textView.setMaxLines(1);
		textView.setPadding(smallMargin, 0, smallMargin, 0);
		textView.setText(textRes);
		textView.setTextColor(Color.WHITE);
		textView.setShadowLayer(10f, 0, 0, Color.BLACK);
		view.addView(textView, textLayoutParams);

		// button
		Button button = new Button(fragment.getActivity());
		RelativeLayout.LayoutParams btLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The button is added last, so it is drawn above the image and text and receives the
		// touches.
		button.setBackgroundResource(R.drawable.button_none_white);
		button.setOnClickListener(clickListener);
		view.addView(button, btLayoutParams);

		return view;
	}


	@Override
	public int getCount() {

		// One list position per row across all three sections. Headers take no positions of their
		// own because they sit inside each section's first row.
		return dubRows + albumRows + toolRows;
	}

	@Override
	public Object getItem(int position) {

		// The position itself serves as the item; no object backs a row.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * convertView is never reused, so every call allocates new views and new listeners for the
	 * row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < dubRows) {

			// The header appears only on the section-local row 0 and joins two strings with a
			// space.
			LinearLayout view = createHeader(position == 0 ? fragment.getString(R.string.ListMediaTitle) + " " + fragment.getString(R.string.Tab2DubsTitle) : null);
			LinearLayout row = createRow();

			// Row times columns gives the first table index. For example, row 3 with 2 columns
			// starts at index 6, and the loop breaks at the table end after one cell.
			int index = columns * position;
			for (int i = 1; i <= columns; i++, index++) {
				if (index >= dubItems.length)
					break;

				final int[] item = dubItems[index];
				RelativeLayout cell = createDubCell(item[0], item[1], new DubClickListener(this, index, item));
				row.addView(cell);
			}

			view.addView(row);
			return view;
		}

		if (position < (dubRows + albumRows)) {
			// Make position local to the album section. If dubRows is 4, list position 5 becomes
			// album row 1, holding items 2 and 3.
			position -= dubRows;

			LinearLayout view = createHeader(position == 0 ? fragment.getString(R.string.Tab2AlbumTitle) + " " + fragment.getString(R.string.Tab2Singer) : null);
			LinearLayout row = createRow();

			int index = columns * position;
			for (int i = 1; i <= columns; i++, index++) {
				if (index >= albumItems.length)
					break;

				final int[] item = albumItems[index];

				// Album cells pass the whole row so the listener can read the album number in its
				// third slot.
				RelativeLayout cell = createAlbumCell(item[0], item[1], new AlbumClickListener(this, item));
				row.addView(cell);
			}

			view.addView(row);
			return view;
		}

		if (position < (dubRows + albumRows + toolRows)) {
			// Make position local to the tool section by removing both earlier sections' rows.
			position -= dubRows + albumRows;

			LinearLayout view = createHeader(position == 0 ? fragment.getString(R.string.Tab2ToolsTitle) : null);
			LinearLayout row = createRow();

			int index = columns * position;
			for (int i = 1; i <= columns; i++, index++) {
				if (index >= toolItems.length)
					break;

				final int[] item = toolItems[index];

				// Tools reuse the dub cell layout but get a ToolClickListener.
				RelativeLayout cell = createDubCell(item[0], item[1], new ToolClickListener(this, item));
				row.addView(cell);
			}

			view.addView(row);
			return view;
		}

		// Positions past all three sections get an empty view.
		return new View(fragment.getActivity());
	}

	@Override
	public boolean isEnabled(int position) {

		// Rows are not selectable as list items; only the cells' own listeners handle clicks.
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		// The counts are recomputed before the base call, so the list reads the new getCount when
		// it queries again.
		dubRows = ViewUtils.countSteps(dubItems.length, columns);
		albumRows = ViewUtils.countSteps(albumItems.length, columns);
		toolRows = ViewUtils.countSteps(toolItems.length, columns);

		super.notifyDataSetChanged();
	}
}
