/*
 * Opens ListMedia for a dub tile, choosing what to request from the tile's position in the dub
 * table.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.View;

class DubClickListener implements View.OnClickListener {

	final DubsAdapter adapter;

	private final int index;
	private final int[] item;

	DubClickListener(DubsAdapter adapter, int index, int[] item) {
		this.adapter = adapter;
		this.index = index;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(),
				ListMedia.class);
		// Index 0, the first dub tile, sends type 1 with no path or title. Every other index sends
		// type 2 with path "D" plus the index and the item's own name.
		if (index == 0) {
			intent.putExtra("Type", 1);
		} else {
			intent.putExtra("Type", 2);
			intent.putExtra("Path", "D" + index);
			intent.putExtra("Title", adapter.fragment.getString(item[1]));
		}
		adapter.fragment.startActivity(intent);
	}
}
