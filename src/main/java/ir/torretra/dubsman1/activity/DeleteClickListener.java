/*
 * Confirms deletion of one media list entry: stops playback if it is the one playing, drops its
 * preference key, removes it from the list, deletes its file and refreshes the adapter.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;

import ir.torretra.dubsman1.FileUtils;

import java.io.File;

class DeleteClickListener implements DialogInterface.OnClickListener {
    private final File file;
    private final int index;
    private final MediaItem item;
    final ItemMenuItemListener outer;

    DeleteClickListener(ItemMenuItemListener caller, MediaItem item, int index, File file) {
        outer = caller;
        this.item = item;
        this.index = index;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A status icon tagged with this path marks the entry as playing, so playback stops before
        // its file is deleted.
        if ((outer.opener.adapter.listMedia.statusIcon != null) && (outer.opener.adapter.listMedia.statusIcon.getTag() != null) && (outer.opener.adapter.listMedia.statusIcon.getTag().equals(item.path))) {
            outer.opener.adapter.listMedia.stopPlayback();
        }
        outer.opener.adapter.listMedia.preferencesEditor.remove(item.path);
        outer.opener.adapter.listMedia.preferencesEditor.apply();
        // index must still match this entry's position in items.
        outer.opener.adapter.listMedia.items.remove(index);
        FileUtils.deleteRecursively(file);
        outer.opener.adapter.listMedia.adapter.notifyDataSetChanged();
    }
}
