/*
 * Opens PlayRec's popup menu from the play_rec menu resource, anchored at the clicked view. Item
 * taps go to PlayRecMenuItemListener, which reaches the activity through this listener's owner
 * field.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.IconPopupMenu;

class PlayRecMenuClickListener implements View.OnClickListener {
    final PlayRec owner;

    PlayRecMenuClickListener(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        IconPopupMenu menu = new IconPopupMenu(view, R.menu.play_rec);
        menu.setOnMenuItemClickListener(new PlayRecMenuItemListener(this));
        menu.show();
    }
}
