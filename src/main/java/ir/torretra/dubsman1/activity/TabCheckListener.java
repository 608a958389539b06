/*
 * Reacts to the sort radio buttons by setting the fragment's sort key to "New" or "Star" and
 * reloading the list from scratch. Any other checked id is ignored.
 */
package ir.torretra.dubsman1.activity;

import android.widget.RadioGroup;

import ir.torretra.dubsman1.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final VideoListFragment fragment;

	TabCheckListener(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
			case R.id.tab3_radio_dubs:
				fragment.sortMode = "New";
				fragment.loadVideos();
				break;

			case R.id.tab3_radio_star:
				fragment.sortMode = "Star";
				fragment.loadVideos();
				break;
		}
	}
}
