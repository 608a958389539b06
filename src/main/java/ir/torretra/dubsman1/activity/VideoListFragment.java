/*
 * Shows the online video tab: a sortable, paged grid that VideoListTask feeds into the static
 * videos list and VideoAdapter draws. loadVideos resets the paging state and clears the list. It
 * then either starts a fresh task or shows a no-internet message with a refresh button. The first
 * load starts in onViewCreated when the tab is already visible, or in setUserVisibleHint once the
 * fragment is resumed; both skip it if the list already holds videos. The sort radio buttons and
 * the refresh button call loadVideos again, and the adapter requests further pages as cards near
 * the end are built.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBar;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.DeviceUtils;
import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ViewUtils;

import java.util.ArrayList;

public class VideoListFragment extends Fragment {

	/**
	 * Static, so its contents outlive this fragment instance and are shared with the adapter. A
	 * recreated fragment finds it non-empty and skips the initial load.
	 */
	public static ArrayList<VideoItem> videos = new ArrayList<>();


	private RadioGroup radioGroup;
	ListView listView;
	ProgressBar progressBar;
	TextView emptyText;
	ImageButton refreshButton;

	/**
	 * Current page request. Null means none is running, which the adapter checks before starting
	 * another.
	 */
	VideoListTask loadTask;

	/**
	 * Starts as the full screen width and is reduced to a card side length in onViewCreated.
	 */
	int thumbSize = App.resources.getDisplayMetrics().widthPixels;

	VideoAdapter videoAdapter = new VideoAdapter(this);

	/**
	 * Sort key that TabCheckListener sets before it reloads.
	 */
	String sortMode = "New";
	/**
	 * Reset to "," on every reload.
	 */
	String loadingIds = ",";
	/**
	 * While true, the adapter starts no further page requests; loadVideos sets it back to false.
	 */
	boolean allLoaded = false;
	/**
	 * Reset to 0 before a fresh first-page request.
	 */
	int lastSeenId = 0;


	final void loadVideos() {

		refreshButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		emptyText.setText("");
		emptyText.setTextColor(Color.WHITE);
		emptyText.setShadowLayer(10, 0, 0, Color.BLACK);
		emptyText.setText("Loading\u2026");

		// State is cleared and the adapter notified before any request, so the grid empties at
		// once and its row count drops to zero.
		loadingIds = ",";
		allLoaded = false;
		videos.clear();
		videoAdapter.notifyDataSetChanged();

		if (Network.isNetworkAvailable()) {
			// Any running request is cancelled and dropped, so only the new one remains.
			if (loadTask != null) {
				loadTask.cancel(true);
				loadTask = null;
			}
			lastSeenId = 0;
			loadTask = new VideoListTask(this);
			loadTask.execute();

		} else {
			refreshButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			emptyText.setText("");
			emptyText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint));
			emptyText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
			emptyText.setText(R.string.NetworkNoInternet);
		}
	}

	/*
		TAB LIFECYCLE LISTENERS
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.tab3, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// find
		radioGroup = (RadioGroup) getView().findViewById(R.id.tab3_radioGroup);
		listView = (ListView) getView().findViewById(R.id.tab3_listView);
		progressBar = (ProgressBar) getView().findViewById(R.id.tab3_progressBar);
		emptyText = (TextView) getView().findViewById(R.id.tab3_text_empty);
		refreshButton = (ImageButton) getView().findViewById(R.id.tab3_button_refresh);

		// initialize
		if (DeviceUtils.isTablet()) {
			// Tablets get 3 columns. The adapter is notified so its cached row count uses the new
			// column count.
			videoAdapter.columns = 3;
			videoAdapter.notifyDataSetChanged();
			// Screen width minus margins, split per column. For phones, if 25dp is 75px, a 1080px
			// width gives (1080 - 75) / 2 = 502.
			thumbSize = (thumbSize - ViewUtils.dpToPx(30)) / 3;
		} else {
			thumbSize = (thumbSize - ViewUtils.dpToPx(25)) / 2;
		}
		listView.setAdapter(videoAdapter);

		// listeners
		radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		// The pager marks the tab shown at start visible before it is resumed, so that hint loads
		// nothing and the first load starts here.
		if (getUserVisibleHint() && videos.isEmpty())
			loadVideos();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// make sure the fragment was created
		if (isVisibleToUser && isResumed()) {

			if (videos.isEmpty())
				loadVideos();

		}

		else if (!isVisibleToUser && isResumed()) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared before notifying, so the cards are rebuilt once and read the star
		// state from preferences again.
		if (VideoOnline.starsChanged) {
			VideoOnline.starsChanged = false;
			videoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
