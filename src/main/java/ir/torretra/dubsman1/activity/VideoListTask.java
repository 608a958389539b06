package ir.torretra.dubsman1.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of videos off the UI thread, then adds them to the shared static list on the UI thread. The result is true only
 * when the response parsed as a JSON array.
 */
class VideoListTask extends AsyncTask<Void, Void, Boolean> {

    final VideoListFragment fragment;
    private int count = 0, lastId = 0;
    // The page's videos, added to the shared list on the main thread.
    private final ArrayList<VideoItem> loaded = new ArrayList<>();


    VideoListTask(VideoListFragment videoListFragment) {
        super();
        fragment = videoListFragment;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            // fragment.lastSeenId is sent as the paging key.
            nameValuePairs.add(new BasicNameValuePair("iJ5HQ8bz==", String.valueOf(fragment.lastSeenId)));
            nameValuePairs.add(new BasicNameValuePair("ZmEwi23Q==", fragment.sortMode));

            String jsonStr = Network.post("http://api.videoapp.example/dubsman/List.php", nameValuePairs);

            JSONArray jsonArr = new JSONArray(jsonStr);

            // A cancelled task adds nothing to the list.
            if (!isCancelled()) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    // A malformed entry is skipped and the rest of the page still loads.
                    try {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);

                        int videoId = jsonObj.getInt("Id");
                        // Entries marked 2 are not listed, but they still set lastId and count
                        // toward count, so paging moves past them.
                        if (VideoOnline.prefs.getInt("v" + videoId, 0) != 2) {
                            loaded.add(new VideoItem(fragment, videoId, jsonObj.getInt("Star")));
                        }

                        lastId = videoId;
                    } catch (Exception ex) {
                        continue;
                    }
                }

                // count is the raw page size, skipped entries included.
                count = jsonArr.length();

                return true;
            }
        } catch (Exception ex) {
            // نادیده بگیر
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (!isCancelled()) {
            VideoListFragment.videos.addAll(loaded);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.emptyText.setText("");
            fragment.emptyText.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.text_hint));
            fragment.emptyText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

            if (result) {
                if (VideoListFragment.videos.isEmpty()) {
                    fragment.emptyText.setText(R.string.Tab3Empty);
                } else {
                    // Fewer than 10 entries marks the list as fully loaded. Otherwise the next
                    // page starts after lastId; e.g. 10 entries ending at id 512 set lastSeenId to 512.
                    if (count < 10)
                        fragment.allLoaded = true;
                    else if (lastId > 0)
                        fragment.lastSeenId = lastId;

                    fragment.videoAdapter.notifyDataSetChanged();
                }
            } else {
                // An error message shows only when nothing is listed yet. Items already loaded
                // stay visible.
                if (VideoListFragment.videos.isEmpty()) {
                    fragment.emptyText.setText(Network.isNetworkAvailable() ? R.string.NetworkErrorConnect : R.string.NetworkNoInternet);
                    fragment.refreshButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Cleared on every path through this method.
        fragment.loadTask = null;

    }


}
