/*
 * Applies the server's reply to a star toggle and always restores the checkbox and hides the
 * progress indicator.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.StringCallback;
import ir.torretra.dubsman1.ValueUtils;

import org.json.JSONObject;

class StarResponseCallback implements StringCallback {

    final StarClickListener starClickListener;
    private final boolean liked;


    StarResponseCallback(StarClickListener starClickListener, boolean liked) {
        this.starClickListener = starClickListener;
        this.liked = liked;
    }


    @Override
    public void onResult(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);

            // Only an "ok" status applies the change. With 41 stars and liked true, the count
            // becomes 42, is written back to the shared list at columnIndex, is shown formatted,
            // and "s"+id is stored as true. Any other status, or bad JSON, calls toggleFavorite
            // with the star error.
            if (jsonObj.getString("Status").equals("ok")) {
                starClickListener.videoOnline.item.stars += liked ? 1 : -1;
                VideoListFragment.videos.set(starClickListener.videoOnline.columnIndex, starClickListener.videoOnline.item);

                starClickListener.videoOnline.starText.setText(ValueUtils.formatThousands(starClickListener.videoOnline.item.stars));

                VideoOnline.prefsEditor.putBoolean("s" + starClickListener.videoOnline.item.videoId, liked);
                VideoOnline.prefsEditor.apply();
                // Flipped rather than set, so each successful change toggles the flag.
                VideoOnline.starsChanged = !VideoOnline.starsChanged;

            } else {
                starClickListener.videoOnline.toggleFavorite(R.string.VideoOnlineStarError);
            }

        } catch (Exception ex) {
            starClickListener.videoOnline.toggleFavorite(R.string.VideoOnlineStarError);
        }

        // Runs for every outcome, including failures.
        starClickListener.videoOnline.starCheckBox.setVisibility(View.VISIBLE);
        starClickListener.videoOnline.starProgress.setAlpha(0);
    }


}
