/*
 * Refresh button handler that reruns the fragment's full video reload.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final VideoListFragment fragment;

	RefreshClickListener(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadVideos();
	}
}
