/*
 * Star toggle. Online, it reads the checkbox's new state and swaps the checkbox for a progress
 * indicator. It then posts the video id with "+" for a like or "-" otherwise, and
 * StarResponseCallback restores the checkbox afterwards. Offline, it passes the no-internet
 * message to toggleFavorite.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class StarClickListener implements View.OnClickListener {

    final VideoOnline videoOnline;

    StarClickListener(VideoOnline videoOnline) {
        this.videoOnline = videoOnline;
    }


    @Override
    public void onClick(View v) {
        if (Network.isNetworkAvailable()) {
            // Read once at tap time; the callback works from this value, not the checkbox's later
            // state.
            final boolean liked = videoOnline.starCheckBox.isChecked();
            videoOnline.starCheckBox.setVisibility(View.GONE);
            videoOnline.starProgress.setAlpha(1);

            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("iJ5HQ8bz==", String.valueOf(videoOnline.item.videoId)));
            params.add(new BasicNameValuePair("ZmEwi23Q==", liked ? "+" : "-"));

            Network.postAsync("http://api.videoapp.example/dubsman/Star.php", params,
                    new StarResponseCallback(this, liked));

        } else {
            videoOnline.toggleFavorite(R.string.NetworkNoInternet);
        }
    }


}
