/*
 * Opens a row's popup menu from the list_media menu resource and adjusts its entries by the item's
 * kind. Selections go to ItemMenuItemListener with the item, its file and its position.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.R;

import java.io.File;

class ItemMenuClickListener implements android.view.View.OnClickListener
{
	final MediaListAdapter adapter;
	private final MediaItem item;
	private final int position;

	ItemMenuClickListener(MediaListAdapter adapter, MediaItem item, int position)
	{
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(android.view.View view)
	{
		// The File is built from the item path even for asset paths; only the play-with, share and
		// delete actions use it.
		File file = new File(item.path);
		ir.torretra.dubsman1.ui.IconPopupMenu popup = new ir.torretra.dubsman1.ui.IconPopupMenu(view,
				R.menu.list_media);
		android.view.Menu menu = popup.getMenu();

		// In MediaLoadTask, kind 2 marks bundled assets and kind 4 marks files under the Edit
		// Music folder. Assets can't be played externally or shared. Kind 4 files can be renamed
		// or deleted but not ignored. Any other kind keeps ignore disabled.
		if(item.kind == 2)
		{
			menu.findItem(R.id.menu_list_media_play_with).setEnabled(false);
			menu.findItem(R.id.menu_list_media_share).setEnabled(false);
		}
		else if(item.kind == 4)
		{
			menu.findItem(R.id.menu_list_media_rename).setVisible(true);
			menu.findItem(R.id.menu_list_media_delete).setVisible(true);
			menu.findItem(R.id.menu_list_media_ignore).setVisible(false);
		}
		else menu.findItem(R.id.menu_list_media_ignore).setEnabled(false);
		popup.setOnMenuItemClickListener(new ItemMenuItemListener(this, item, file, position));
		popup.show();
	}
}
