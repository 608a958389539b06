/*
 * Click listener for a row's more button. It builds an IconPopupMenu from R.menu.tab3, anchored on
 * the clicked view, and attaches an OnlineMenuItemListener for this row.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.IconPopupMenu;

/**
 * Opens the tab3 popup menu for one video. The position is its index in the shared video list and
 * is passed to the menu handler.
 */
class OnlineMoreClickListener implements View.OnClickListener {

	final VideoAdapter adapter;

	private final int position;
	private final VideoItem video;

	OnlineMoreClickListener(VideoAdapter adapter, int position, VideoItem video) {
		this.adapter = adapter;
		this.position = position;
		this.video = video;
	}

	@Override
	public void onClick(View v) {

		// A new menu and a new handler are made on every click, so nothing carries over from one
		// click to the next.
		IconPopupMenu menu = new IconPopupMenu(v, R.menu.tab3);
		menu.setOnMenuItemClickListener(new OnlineMenuItemListener(this, position, video));
		menu.show();
	}
}
