/*
 * Opens the per-video popup menu from a tile's more button and hands the selection to a
 * MenuItemListener carrying the same path, base name and position. Before showing, it swaps the
 * send item's icon for a bitmap built from the launcher icon and a Telegram badge.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.IconPopupMenu;
import ir.torretra.dubsman1.ui.ViewUtils;

class MoreClickListener implements View.OnClickListener
{
    final VideoListAdapter adapter;
    private final String path;
    private final String baseName;
    private final int position;

    MoreClickListener(VideoListAdapter adapter, String path, String baseName, int position)
    {
        this.adapter = adapter;
        this.path = path;
        this.baseName = baseName;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        IconPopupMenu popupMenu = new IconPopupMenu(v, R.menu.tab1);
        Menu menu = popupMenu.getMenu();
        Bitmap bmIcon = BitmapFactory.decodeResource(adapter.fragment.getResources(), R.mipmap.ic_launcher);
        Bitmap bmTelegram = BitmapFactory.decodeResource(adapter.fragment.getResources(), R.drawable.ic_telegram);
        // If either resource fails to decode, the send item keeps the icon from the menu resource.
        if (bmIcon != null && bmTelegram != null) {
            // Compose the app icon with a smaller Telegram badge in the bottom right corner
            int marginSize = ViewUtils.dpToPx(20.0F);
            int telegSize = ViewUtils.dpToPx(30.0F);
            int iconSize = ViewUtils.dpToPx(40.0F);
            int bmSize = ViewUtils.dpToPx(50.0F);
            bmIcon = Bitmap.createScaledBitmap(bmIcon, iconSize, iconSize, false);
            bmTelegram = Bitmap.createScaledBitmap(bmTelegram, telegSize, telegSize, false);
            Bitmap finalBm = Bitmap.createBitmap(bmSize, bmSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBm);
            canvas.drawBitmap(bmIcon, 0, 0, null);
            // On the 50 dp canvas the 40 dp icon sits at the top left and the 30 dp badge starts
            // at 20 dp, so it ends exactly at the corner (20 + 30 = 50) and covers the icon's
            // lower right 20 dp.
            canvas.drawBitmap(bmTelegram, marginSize, marginSize, null);
            // The scaled copies are no longer needed once drawn into finalBm.
            bmIcon.recycle();
            bmTelegram.recycle();
            menu.findItem(R.id.menu_tab1_send).setIcon(
                    new BitmapDrawable(adapter.fragment.getResources(), finalBm));
        }
        popupMenu.setOnMenuItemClickListener(new MenuItemListener(this, path, baseName, position));
        popupMenu.show();
    }
}
