/*
 * Popup menu handler for one online video row, created by OnlineMoreClickListener with that row's
 * column and VideoItem. Play starts VideoOnline from the adapter's fragment, passing the column as
 * the "Column" extra. Ignore shows a SafeAlertBuilder dialog whose positive button gives this
 * listener, the video and the column to IgnoreConfirmListener.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.SafeAlertBuilder;

/**
 * Handles the per-item popup menu. Play opens VideoOnline at this column; ignore only asks for
 * confirmation here.
 */
class OnlineMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Reached as menuListener.adapter.fragment, which supplies both the activity context and the
     * startActivity call.
     */
    final OnlineMoreClickListener menuListener;
    private final int column;
    private final VideoItem video;

    OnlineMenuItemListener(OnlineMoreClickListener menuListener, int column, VideoItem video) {
        this.menuListener = menuListener;
        this.column = column;
        this.video = video;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_tab3_play: {
                // The fragment's activity is the intent context. The launch itself goes through
                // the fragment.
                Intent intent = new Intent(menuListener.adapter.fragment.getActivity(), VideoOnline.class);
                intent.putExtra("Column", column);
                menuListener.adapter.fragment.startActivity(intent);

                return true;
            }

            // Nothing is sent until the positive button is pressed, and IgnoreConfirmListener
            // receives the column as its list position.
            case R.id.menu_tab3_ignore: {
                SafeAlertBuilder builder = new SafeAlertBuilder(menuListener.adapter.fragment.getActivity());
                builder.setIcon(R.drawable.ic_ignore);
                builder.setTitle(R.string.IgnoreTitle);
                builder.setMessage(R.string.IgnoreMsgVideo);
                builder.setPositiveButton(R.string.IgnoreTitle, new IgnoreConfirmListener(this, video, column));
                // A null listener on the negative button only dismisses the dialog.
                builder.setNegativeButton(R.string.Cancel, null);
                builder.show();

                return true;
            }

            // Returning false leaves ids this menu does not know to other handlers.
            default: {
                return false;
            }

        }

    }


}
