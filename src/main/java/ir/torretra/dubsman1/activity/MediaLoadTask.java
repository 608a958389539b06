/*
 * Fills listMedia.items according to mediaType, then posts MediaAdapterUpdater so the list view
 * gets its adapter on the main thread. Types 1 and 4 load device or edited music through
 * ListMedia. On Android M and later they need READ_EXTERNAL_STORAGE; without it they request the
 * permission with codes 1 or 2 and return without posting the updater. Type 2 lists the assets of
 * one folder, and type 3 rebuilds the marked list from shared preferences.
 */
package ir.torretra.dubsman1.activity;

import android.text.TextUtils;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

import java.io.File;

class MediaLoadTask implements Runnable
{
	final ListMedia listMedia;
	private final android.os.Bundle args;

	MediaLoadTask(ListMedia listMedia, android.os.Bundle args)
	{
		this.listMedia = listMedia;
		this.args = args;
	}

	@Override
	@android.annotation.TargetApi(android.os.Build.VERSION_CODES.M)
	public void run()
	{
		if(listMedia.mediaType == 1)
		{
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || listMedia.checkSelfPermission(
					android.Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED)
				listMedia.loadDeviceMusic();
			else
			{
				String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
				listMedia.requestPermissions(permissions, 1);
				return;
			}
		}
		else if(listMedia.mediaType == 2)
		{
			try
			{
				String path = args.getString("Path");

				// Each name comes from a string resource called "<folder>_<asset base name>", so
				// folder "pop" with asset "a.mp3" looks up "pop_a".
				for(String assetName: listMedia.getAssets().list("media/" + path))
				{
					final String assetPath = "media/" + path + File.separator + assetName;
					// Value 2 under an asset path marks it ignored, and ignored assets are left
					// out.
					if(listMedia.preferences.getInt(assetPath, 0) == 2)
						continue;

					String name = listMedia.getString(App.resources.getIdentifier(path + "_" +
							org.apache.commons.io.FilenameUtils.getBaseName(assetName), "string", listMedia.getPackageName()));
					String label = listMedia.getString(R.string.UploadBy) + " (Unknown)";
					listMedia.items.add(new MediaItem(listMedia, name, label, assetPath, 2));
				}
			}
			catch(Exception e)
			{
			}
		}
		else if(listMedia.mediaType == 3)
		{
			for(java.util.Map.Entry<String, ?> entry: listMedia.preferences.getAll().entrySet())
			{
				final String mediaPath = entry.getKey();
				Object value = entry.getValue();

				// Only entries holding the Integer 1 are marked items; other keys and values, such
				// as 2 for ignored assets, are skipped.
				if(!(value instanceof Integer) || (Integer) value != 1)
					continue;

				try
				{
					// If openFd succeeds the key is an asset path. Its name comes from "<parent
					// folder>_<base name>", and its label comes from getFavoriteGroupName.
					listMedia.getAssets().openFd(mediaPath).close();
					File file = new File(mediaPath);
					String folderName = file.getParentFile().getName();
					String name = listMedia.getString(App.resources.getIdentifier(folderName + "_" +
							org.apache.commons.io.FilenameUtils.getBaseName(mediaPath), "string", listMedia.getPackageName()));
					String label = listMedia.getFavoriteGroupName(folderName);
					listMedia.items.add(new MediaItem(listMedia, name, label, mediaPath, 2));
				}
				catch(Exception error)
				{
					// Without storage permission, a non-asset key is skipped but kept in
					// preferences, so it can appear once permission is granted.
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
							listMedia.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED)
						continue;

					if(new File(mediaPath).exists())
					{
						// A file the retriever can't read is left out.
						try
						{
							listMedia.metadataRetriever.setDataSource(mediaPath);
						}
						catch(Exception unreadable)
						{
							continue;
						}
						// Files under the Edit Music folder get kind 4 and a label built from the
						// retriever's duration metadata.
						if(mediaPath.contains(ir.torretra.dubsman1.FileUtils.dubsManDir + "Edit Music"))
						{
							int duration = ir.torretra.dubsman1.ValueUtils.parseIntSafe(listMedia.metadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
							listMedia.items.add(new MediaItem(listMedia, org.apache.commons.io.FilenameUtils.getBaseName(mediaPath),
									"Length: " + ir.torretra.dubsman1.ValueUtils.formatDurationInt(duration), mediaPath, 4));
						}
						else
						{
							String title = listMedia.metadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE);
							// Other files get kind 1 and are labelled with their title tag, or
							// "(No Title)" when that tag is null or empty.
							listMedia.items.add(new MediaItem(listMedia, org.apache.commons.io.FilenameUtils.getBaseName(mediaPath),
									(TextUtils.isEmpty(title) ? "(No Title)" : title), mediaPath, 1));
						}
					}
					else
					{
						// A marked path that is neither an asset nor an existing file is removed,
						// so later loads don't test it again.
						listMedia.preferencesEditor.remove(mediaPath);
						listMedia.preferencesEditor.apply();
					}
				}
			}
		}
		else if(listMedia.mediaType == 4)
		{
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || listMedia.checkSelfPermission(
					android.Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED)
				listMedia.loadEditedMusic();
			else
			{
				String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
				listMedia.requestPermissions(permissions, 2);
				return;
			}
		}
		// A mediaType outside 1 to 4 adds nothing but still posts the updater.
		App.postOnMainThread(new MediaAdapterUpdater(this));
	}
}
