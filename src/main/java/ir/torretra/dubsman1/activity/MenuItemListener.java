/*
 * Handles a choice from a video tile's popup menu, using the path, base name and list position
 * passed on by MoreClickListener and reaching the fragment through moreListener.adapter.fragment.
 * Rename opens a RenameDialog whose RenameCallback updates the entry at that position; play and
 * share hand the file to other apps; send opens a fixed Telegram link; delete asks first and gives
 * the same position and file to DubDeleteConfirmListener.
 */
package ir.torretra.dubsman1.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.SafeAlertBuilder;

import java.io.File;

class MenuItemListener implements PopupMenu.OnMenuItemClickListener
{
    final MoreClickListener moreListener;
    private final String path;
    private final String baseName;
    private final int position;

    MenuItemListener(MoreClickListener moreListener, String path, String baseName, int position)
    {
        this.moreListener = moreListener;
        this.path = path;
        this.baseName = baseName;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Starts true so every recognized item reports handled; only the default branch clears it,
        // leaving unknown ids to other handling.
        boolean handled = true;
        File file = new File(path);
        switch (item.getItemId()) {
            case R.id.menu_tab1_rename:
                new RenameDialog(
                        moreListener.adapter.fragment.getActivity(),
                        R.string.RenameTitle,
                        path,
                        new RenameCallback(this, position)
                );
                break;
            case R.id.menu_tab1_play_with:
                FileUtils.openFile(moreListener.adapter.fragment.getActivity(), file, "video/mp4");
                break;
            case R.id.menu_tab1_share:
                FileUtils.shareFile(moreListener.adapter.fragment.getActivity(), file, "video/*");
                break;
            case R.id.menu_tab1_send:
                // Only a channel link is opened here; the selected file is not passed along.
                FileUtils.openUrlInApp(moreListener.adapter.fragment.getActivity(), "tg://resolve?domain=sample_channel", null);
                break;
            case R.id.menu_tab1_delete:
                SafeAlertBuilder builder = new SafeAlertBuilder(moreListener.adapter.fragment.getActivity());
                builder.setIcon(R.drawable.ic_delete);
                builder.setTitle(R.string.Tab1DubsDelete);
                // The message is the delete title followed by the quoted base name and a question
                // mark.
                builder.setMessage(moreListener.adapter.fragment.getString(R.string.Tab1DubsDelete) + " \"" + baseName + "\"?");
                builder.setPositiveButton(R.string.Yes, new DubDeleteConfirmListener(this, position, file, baseName));
                builder.setNegativeButton(R.string.No, null);
                builder.show();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
