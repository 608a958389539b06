/*
 * Runs when the ignore request returns. It removes the row from the shared static video list,
 * shows the empty message if that row was the last, refreshes the adapter, stores the ignored mark
 * and closes the progress dialog.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.StringCallback;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;
import ir.torretra.dubsman1.ui.Toaster;

class IgnoreResponseCallback implements StringCallback {

    final IgnoreConfirmListener confirmListener;
    private final int position;
    private final VideoItem video;
    private final ThemedProgressDialog dialog;

    IgnoreResponseCallback(IgnoreConfirmListener confirmListener, int position, VideoItem video, ThemedProgressDialog dialog) {
        this.confirmListener = confirmListener;
        this.position = position;
        this.video = video;
        this.dialog = dialog;
    }

    @Override
    public void onResult(String result) {
        // Removes by the position captured at confirm time; the result string is not inspected.
        VideoListFragment.videos.remove(position);

        if (VideoListFragment.videos.isEmpty()) {
            // Empty state uses the hint color with no shadow, as VideoListTask styles it.
            confirmListener.menuItemListener.menuListener.adapter.fragment.emptyText.setTextColor(ContextCompat.getColor(confirmListener.menuItemListener.menuListener.adapter.fragment.getActivity(), R.color.text_hint));
            confirmListener.menuItemListener.menuListener.adapter.fragment.emptyText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            confirmListener.menuItemListener.menuListener.adapter.fragment.emptyText.setText(R.string.Tab3Empty);
        }

        confirmListener.menuItemListener.menuListener.adapter.fragment.videoAdapter.notifyDataSetChanged();

        // Stores "v"+id as 2; VideoListTask skips any id stored as 2, so video 512 saved as v512 =
        // 2 is dropped from later pages.
        VideoOnline.prefsEditor.putInt("v" + video.videoId, 2);
        VideoOnline.prefsEditor.apply();
        Toaster.showInfo(R.string.IgnoreSendOk, Toast.LENGTH_SHORT);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
