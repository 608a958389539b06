/*
 * Confirm action of the ignore dialog. When the network is up, it shows a progress dialog and
 * posts the video id to the server. The video, its list position and the dialog go to
 * IgnoreResponseCallback, which removes the row and closes the dialog. Offline, it only shows a
 * warning toast.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;
import ir.torretra.dubsman1.ui.Toaster;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class IgnoreConfirmListener implements DialogInterface.OnClickListener {

    final OnlineMenuItemListener menuItemListener;
    private final VideoItem video;
    private final int position;

    IgnoreConfirmListener(OnlineMenuItemListener menuItemListener, VideoItem video, int position) {
        this.menuItemListener = menuItemListener;
        this.video = video;
        this.position = position;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Network.isNetworkAvailable()) {
            ThemedProgressDialog progressDialog = new ThemedProgressDialog(menuItemListener.menuListener.adapter.fragment.getActivity());
            // Not cancelable, so Back cannot dismiss it; only IgnoreResponseCallback closes it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.IgnoreTitle);
            progressDialog.setMessageResource(R.string.PleaseWait);
            progressDialog.show();

            ArrayList<NameValuePair> params = new ArrayList<>();
            // Only the video id is sent; position stays local so the reply can remove the right
            // row.
            params.add(new BasicNameValuePair("iJ5HQ8bz==", String.valueOf(video.videoId)));

            Network.postAsync("http://api.videoapp.example/dubsman/Ignore.php", params,
                    new IgnoreResponseCallback(this, position, video, progressDialog));

        } else {
            Toaster.showWarning(R.string.NetworkNoInternet, Toast.LENGTH_SHORT);
        }
    }


}
