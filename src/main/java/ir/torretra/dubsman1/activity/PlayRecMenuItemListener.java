/*
 * Maps PlayRec popup menu items to actions, reaching the activity through owner.owner: save calls
 * trySave, and refresh calls onBackPressed.
 */
package ir.torretra.dubsman1.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import ir.torretra.dubsman1.R;

class PlayRecMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PlayRecMenuClickListener owner;

    PlayRecMenuItemListener(PlayRecMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // For unknown ids done becomes false, which tells PopupMenu the click was not handled
        // here.
        boolean done = true;

        switch (item.getItemId()) {
            case R.id.menu_play_rec_save:
                owner.owner.trySave();
                break;
            case R.id.menu_play_rec_refresh:
                owner.owner.onBackPressed();
                break;
            default:
                done = false;
        }

        return done;
    }
}
