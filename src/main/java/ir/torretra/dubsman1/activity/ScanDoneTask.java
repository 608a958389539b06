/*
 * Main-thread completion step of FileScanTask: it hides the loading overlay, picks a random video
 * or clears the player when none were found, sets the launcher badge to the video count and
 * finally clears the fragment's loading flag so loadVideos can run again.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import me.leolin.shortcutbadger.ShortcutBadger;
import ir.torretra.dubsman1.App;

class ScanDoneTask implements Runnable
{
    final FileScanTask scanTask;

    ScanDoneTask(FileScanTask scanTask)
    {
        this.scanTask = scanTask;
    }

    @Override
    public void run()
    {
        scanTask.fragment.loadingLayout.setVisibility(View.GONE);
        if (scanTask.fragment.videoPaths.isEmpty()) {
            scanTask.fragment.videoView.setVideoPath(null);
            ShortcutBadger.removeCount(scanTask.fragment.getActivity());
        }
        else {
            int videosCount = scanTask.fragment.videoPaths.size();
            scanTask.fragment.playingIndex = App.randomInt(0, videosCount - 1);
            scanTask.fragment.videoView.setVideoPath(scanTask.fragment.videoPaths.get(scanTask.fragment.playingIndex));
            ShortcutBadger.applyCount(scanTask.fragment.getActivity(), videosCount);
        }
        // Recomputes the adapter's row count from the new list before the grid redraws.
        scanTask.fragment.adapter.notifyDataSetChanged();
        if (scanTask.fragment.userVisible) scanTask.fragment.videoView.play();
        else scanTask.fragment.videoView.resume();
        scanTask.fragment.loading = false;
    }
}
