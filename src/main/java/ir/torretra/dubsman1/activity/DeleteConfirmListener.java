/*
 * Runs when the user confirms a delete. It removes the item at the stored position from the
 * activity's list and refreshes the list adapter. If the list is then empty, it clears the video
 * view and sets selectedIndex to -1; otherwise it selects the first item and plays it.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ItemDeleteListener owner;
    private final int position;

    DeleteConfirmListener(ItemDeleteListener owner, int pos) {
        this.owner = owner;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.adapter.activity.items.remove(position);
        owner.adapter.activity.adapter.notifyDataSetChanged();

        if (owner.adapter.activity.items.isEmpty()) {
            owner.adapter.activity.videoView.setVideoPath(null);
            owner.adapter.activity.selectedIndex = -1;
        } else {
            // Selection goes back to the first item whichever row was deleted, so the player never
            // keeps pointing at a removed entry.
            owner.adapter.activity.selectedIndex = 0;
            owner.adapter.activity.videoView.setVideoPath(owner.adapter.activity.items.get(owner.adapter.activity.selectedIndex).path);
            owner.adapter.activity.videoView.play();
        }
    }
}
