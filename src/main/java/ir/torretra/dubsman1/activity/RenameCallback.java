/*
 * Receives the new path after a rename, stores it in the fragment's videoPaths at the tile's
 * position and refreshes the grid; if that tile is the one playing, the player is reloaded from
 * the new path so playback goes on.
 */
package ir.torretra.dubsman1.activity;

class RenameCallback implements PathCallback
{
    final MenuItemListener menuListener;
    private final int position;

    RenameCallback(MenuItemListener menuListener, int position)
    {
        this.menuListener = menuListener;
        this.position = position;
    }

    @Override
    public void onPathReady(String filePath)
    {
        menuListener.moreListener.adapter.fragment.videoPaths.set(position, filePath);
        menuListener.moreListener.adapter.fragment.adapter.notifyDataSetChanged();
        if (menuListener.moreListener.adapter.fragment.playingIndex == position) {
            menuListener.moreListener.adapter.fragment.videoView.setVideoPath(filePath);
            menuListener.moreListener.adapter.fragment.videoView.play();
        }
    }
}
