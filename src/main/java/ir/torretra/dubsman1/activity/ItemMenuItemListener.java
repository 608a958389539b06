/*
 * Carries out the entry chosen from a row's popup menu. Record opens the item the same way a row
 * tap does. Play-with and share pass the file to FileUtils. Ignore and delete first ask for
 * confirmation, and only IgnoreClickListener or DeleteClickListener acts, on the positive button.
 * The method returns false for an id it doesn't handle, so the popup treats the click as
 * unconsumed.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.R;

import java.io.File;

class ItemMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener
{
	final ItemMenuClickListener opener;
	private final MediaItem item;
	private final File file;
	private final int position;

	ItemMenuItemListener(ItemMenuClickListener opener, MediaItem item, File file, int position)
	{
		this.opener = opener;
		this.item = item;
		this.file = file;
		this.position = position;
	}

	@Override
	public boolean onMenuItemClick(android.view.MenuItem menuItem)
	{
		boolean result = true;

		switch(menuItem.getItemId())
		{
			case R.id.menu_list_media_rec:
			{
				opener.adapter.listMedia.openMedia(item);
			}
			break;

			case R.id.menu_list_media_rename:
			{
				new RenameDialog(opener.adapter.listMedia, R.string.RenameTitle, item.path, new PathSelectListener(this, item, position));
			}
			break;

			case R.id.menu_list_media_play_with:
			{
				ir.torretra.dubsman1.FileUtils.openFile(opener.adapter.listMedia, file, "audio/mp3");
			}
			break;

			case R.id.menu_list_media_share:
			{
				ir.torretra.dubsman1.FileUtils.shareFile(opener.adapter.listMedia, file, "audio/*");
			}
			break;

			case R.id.menu_list_media_ignore:
			{
				ir.torretra.dubsman1.ui.SafeAlertBuilder builder = new ir.torretra.dubsman1.ui.SafeAlertBuilder(opener.adapter.listMedia);
				builder.setIcon(R.drawable.ic_ignore);
				builder.setTitle(R.string.IgnoreTitle);
				builder.setMessage(R.string.IgnoreMsgMusic);
				builder.setPositiveButton(R.string.IgnoreTitle, new IgnoreClickListener(this, item, position));
				builder.setNegativeButton(R.string.Cancel, null);
				builder.show();
			}
			break;

			case R.id.menu_list_media_delete:
			{
				ir.torretra.dubsman1.ui.SafeAlertBuilder builder = new ir.torretra.dubsman1.ui.SafeAlertBuilder(opener.adapter.listMedia);
				builder.setIcon(R.drawable.ic_delete);
				builder.setTitle(R.string.ListMediaDelete);
				// The message is the ListMediaDelete text followed by the item name in quotes and
				// a question mark.
				builder.setMessage(opener.adapter.listMedia.getString(R.string.ListMediaDelete) + " \"" + item.name + "\"?");
				builder.setPositiveButton(R.string.Yes, new DeleteClickListener(this, item, position, file));
				builder.setNegativeButton(R.string.No, null);
				builder.show();
			}
			break;

			default:
			{
				// Unknown ids report the click as not handled.
				result = false;
			}
			break;
		}
		return result;
	}
}
