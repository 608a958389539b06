/*
 * Click handler built for each list cell with that cell's position, path and playing-marker
 * layout. All selection state lives in the adapter's fragment as playingIndex and playingLayout.
 * DubDeleteConfirmListener updates those same fields when a video is removed.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Switches the player to the tapped video and moves the playing marker to its cell.
 */
class DubSelectClickListener implements View.OnClickListener
{
    final VideoListAdapter adapter;
    private final int position;
    private final String path;
    /**
     * Marker view inside this cell, visible while this cell's video plays.
     */
    private final LinearLayout layout;

    DubSelectClickListener(VideoListAdapter adapter, int position, LinearLayout layout, String path)
    {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
        this.path = path;
    }

    @Override
    public void onClick(View v)
    {
        // Tapping the video that is already playing does nothing.
        if (adapter.fragment.playingIndex != position) {
            adapter.fragment.playingIndex = position;
            // playingLayout is null before the first selection and after the playing video is
            // deleted, so the old marker is hidden only when one exists.
            if (adapter.fragment.playingLayout != null)
                adapter.fragment.playingLayout.setVisibility(View.GONE);
            adapter.fragment.playingLayout = layout;
            layout.setVisibility(View.VISIBLE);
            // The path is set before play so playback starts on the tapped video.
            adapter.fragment.videoView.setVideoPath(path);
            adapter.fragment.videoView.play();
        }
    }
}
