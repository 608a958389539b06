/*
 * Applies a rename of a media list entry once the new path is chosen. It stops playback if the
 * entry is playing, carries a stored 1 over to the new path key, and updates the entry's name and
 * path in place.
 */
package ir.torretra.dubsman1.activity;

import org.apache.commons.io.FilenameUtils;

class PathSelectListener implements PathCallback {
    private final MediaItem item;
    private final int index;
    final ItemMenuItemListener outer;

    PathSelectListener(ItemMenuItemListener caller, MediaItem item, int index) {
        outer = caller;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onPathReady(String path) {
        if ((outer.opener.adapter.listMedia.statusIcon != null) && (outer.opener.adapter.listMedia.statusIcon.getTag() != null) && (outer.opener.adapter.listMedia.statusIcon.getTag().equals(item.path))) {
            outer.opener.adapter.listMedia.stopPlayback();
        }
        // Only a value of 1 moves to the new key; any other value, such as the 2 set by
        // IgnoreTimer, stays under the old path.
        if (outer.opener.adapter.listMedia.preferences.getInt(item.path, 0) == 1) {
            outer.opener.adapter.listMedia.preferencesEditor.remove(item.path);
            outer.opener.adapter.listMedia.preferencesEditor.putInt(path, 1);
            outer.opener.adapter.listMedia.preferencesEditor.apply();
        }
        // The name becomes the base name of the new path, so "/x/song.mp3" gives "song".
        item.name = FilenameUtils.getBaseName(path);
        item.path = path;
        outer.opener.adapter.listMedia.items.set(index, item);
        outer.opener.adapter.listMedia.adapter.notifyDataSetChanged();
    }
}
