/*
 * When the player reaches the end of its media, this calls ListMedia.stopPlayback, the same call a
 * second tap on the playing row makes.
 */
package ir.torretra.dubsman1.activity;

class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener
{
	final ListMedia listMedia;

	PlaybackCompletionListener(ListMedia listMedia)
	{
		this.listMedia = listMedia;
	}

	@Override
	public void onCompletion(android.media.MediaPlayer player)
	{
		listMedia.stopPlayback();
	}
}
