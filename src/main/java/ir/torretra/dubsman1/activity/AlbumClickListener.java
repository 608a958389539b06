/*
 * Opens the ListMedia screen for one album tile. The intent carries type 2, a path made of "K" and
 * the album number, and a title joining the album heading with the album's own name string.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.View;

import ir.torretra.dubsman1.R;

class AlbumClickListener implements View.OnClickListener {

	final DubsAdapter adapter;

	private final int[] album;

	AlbumClickListener(DubsAdapter adapter, int[] album) {
		this.adapter = adapter;
		this.album = album;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(adapter.fragment.getActivity(),
				ListMedia.class);
		intent.putExtra("Type", 2);
		// album[2] is the third column of an albumItems row in DubsAdapter, a number from 1 to 14.
		intent.putExtra("Path", "K" + album[2]);
		intent.putExtra("Title", adapter.fragment.getString(R.string.Tab2AlbumTitle) + " " + adapter.fragment.getString(album[1]));
		adapter.fragment.startActivity(intent);
	}
}
