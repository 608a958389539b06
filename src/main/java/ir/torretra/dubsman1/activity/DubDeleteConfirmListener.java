/*
 * Dialog button handler reached through a MenuItemListener, whose moreListener leads to the
 * adapter and its fragment. A tap first corrects the fragment's playingIndex, then removes the
 * entry at position from videoPaths. It then deletes the video and its thumbnail under
 * thumbnailDir and tells the adapter to redraw. The index correction has to come before the
 * removal, because both compare against the same position. The which argument is not checked, so
 * any button this is attached to performs the delete.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;

import ir.torretra.dubsman1.FileUtils;

import java.io.File;

/**
 * Deletes a confirmed video and its cached thumbnail, keeping playingIndex on the same video.
 */
class DubDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final MenuItemListener menuListener;
    /**
     * Index in videoPaths when the dialog was built. If the list changes while the dialog is open,
     * this index points at a different entry.
     */
    private final int position;
    private final File file;
    /**
     * The thumbnail is looked up under this name plus .jpg.
     */
    private final String baseName;

    DubDeleteConfirmListener(MenuItemListener menuListener, int position, File file, String baseName)
    {
        this.menuListener = menuListener;
        this.position = position;
        this.file = file;
        this.baseName = baseName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Removing the playing video clears both the player and the marker reference.
        if (menuListener.moreListener.adapter.fragment.playingIndex == position) {
            menuListener.moreListener.adapter.fragment.playingIndex = -1;
            menuListener.moreListener.adapter.fragment.playingLayout = null;
            menuListener.moreListener.adapter.fragment.videoView.setVideoPath(null);
        }
        else if (menuListener.moreListener.adapter.fragment.playingIndex > position) {
            // Later videos move down one slot after the removal, so the index follows. Example:
            // playing 5 and deleting 2 leaves 4.
            menuListener.moreListener.adapter.fragment.playingIndex--;
        }
        menuListener.moreListener.adapter.fragment.videoPaths.remove(position);
        FileUtils.deleteRecursively(file);
        FileUtils.deleteRecursively(new File(VideoTabFragment.thumbnailDir, baseName + ".jpg"));
        // Makes the list rebind its cells so they match the shortened path list.
        menuListener.moreListener.adapter.fragment.adapter.notifyDataSetChanged();
    }
}
