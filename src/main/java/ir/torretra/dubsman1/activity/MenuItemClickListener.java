/*
 * Runs the action for one drawer menu row, chosen by comparing the row's title resource with known
 * titles. Most titles open another activity. The favorites and edit-music titles open ListMedia
 * with Type 3 or 4, and the rate title resets the badge setting before calling Contact.rateApp.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;

import java.io.File;

class MenuItemClickListener implements View.OnClickListener {
    /**
     * The title string resource identifies the action; an id that matches no branch does nothing
     * beyond closing the drawer.
     */
    private final int itemTitle;
    final MenuAdapter adapter;

    MenuItemClickListener(MenuAdapter adapter, int itemTitle) {
        this.adapter = adapter;
        this.itemTitle = itemTitle;
    }

    @Override
    public void onClick(View v) {
        // The drawer closes first for every row.
        adapter.activity.drawerLayout.closeDrawer(Gravity.LEFT);
        if (itemTitle == R.string.ShopTitle) {
            Intent intent = new Intent(adapter.activity, Shop.class);
            adapter.activity.startActivity(intent);
        } else {
            if (itemTitle == R.string.OrderDubsTitle) {
                // SearchDialog is built with the activity and a null second argument; constructing
                // it is the whole action.
                new SearchDialog(adapter.activity, null);
            } else {
                if (itemTitle == R.string.Tab1ListTitle) {
                    File file;
                    // The Dubs folder under dubsManDir is created if missing, and it is opened
                    // only when it exists or mkdirs succeeds.
                    file = new File(FileUtils.dubsManDir + "Dubs/");
                    if ((file.exists()) || (file.mkdirs())) {
                        FileUtils.openFile(adapter.activity, file, "resource/folder");
                    }
                } else {
                    if (itemTitle == R.string.FavoriteTitle) {
                        Intent intent = new Intent(adapter.activity, ListMedia.class);
                        // The Type extra is the only difference between this branch and the
                        // edit-music branch: 3 here, 4 there.
                        intent.putExtra("Type", 3);
                        adapter.activity.startActivity(intent);
                    } else {
                        if (itemTitle == R.string.EditMusicTitle) {
                            Intent intent = new Intent(adapter.activity, ListMedia.class);
                            intent.putExtra("Type", 4);
                            adapter.activity.startActivity(intent);
                        } else {
                            if (itemTitle == R.string.SettingTitle) {
                                Intent intent = new Intent(adapter.activity, Setting.class);
                                adapter.activity.startActivity(intent);
                            } else {
                                if (itemTitle == R.string.ContactTitle) {
                                    Intent intent = new Intent(adapter.activity, Contact.class);
                                    adapter.activity.startActivity(intent);
                                } else {
                                    if (itemTitle == R.string.HelpTitle) {
                                        Intent intent = new Intent(adapter.activity, Help.class);
                                        adapter.activity.startActivity(intent);
                                    } else {
                                        if (itemTitle == R.string.ContactButtonStar) {
                                            // Writing 0 before rating makes the badge in
                                            // MenuAdapter read 0, instead of the default 1, the
                                            // next time that row is built.
                                            Setting.putInt("niS6yZ4==", 0);
                                            Contact.rateApp(adapter.activity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
