/*
 * Plays one video file on a TextureView through a MediaPlayer that it creates, prepares
 * asynchronously and releases itself. A player is opened when a path is set, when play() or
 * resume() finds none, or when the surface appears. The surface is attached whenever both exist,
 * and destroying the surface releases both. playRequested records whether playback should start,
 * so a play() made before preparation finishes starts the video in onPrepared. Looping and mute
 * are kept in fields and reapplied to every new player.
 */
package ir.torretra.dubsman1.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Video screen: plays one file with a MediaPlayer on a TextureView, optionally looping or muted.
 * A path is prepared when set; playback starts once prepared if play() was asked for.
 */
public class TvView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Null whenever no video is open. After a failed open or a destroyed surface it stays null
     * until openVideo runs again.
     */
    private MediaPlayer player;
    private Surface surface;
    private String videoPath;
    /**
     * True only between onPrepared and the next release. Every call that queries, seeks or pauses
     * the player checks it first, because MediaPlayer accepts those calls only once prepared.
     */
    private boolean prepared;
    private boolean playRequested;
    private boolean looping;
    private boolean mute;
    private MediaPlayer.OnCompletionListener completionListener;

    public TvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        // The old player goes first, so at most one player exists. A new path does not start
        // playback until play() is called.
        releasePlayer();
        videoPath = path;
        playRequested = false;
        openVideo();
    }

    private void openVideo() {
        if (videoPath == null) return;
        try {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setDataSource(videoPath);
            // With no surface yet, the player prepares without video output.
            // onSurfaceTextureAvailable attaches the surface later.
            if (surface != null) player.setSurface(surface);
            player.setLooping(looping);
            // Turns the saved mute flag into the new player's volume.
            setMute(mute);
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }

    public void play() {
        playRequested = true;
        // If the open fails, playRequested stays true, and the next successful open starts
        // playback in onPrepared.
        if (player == null) openVideo();
        else if (prepared) player.start();
    }

    public void pause() {
        playRequested = false;
        if (isPlayingVideo()) player.pause();
    }

    public void resume() {
        // Only reopens a player that was released together with the surface. It does not start
        // playback itself; onPrepared starts it only if play() was asked for earlier.
        if (player == null) openVideo();
    }

    public void resetPlayback() {
        pause();
        seekToPosition(0);
    }

    public boolean isPlayingVideo() {
        return prepared && player.isPlaying();
    }

    public void seekToPosition(int position) {
        if (prepared) player.seekTo(position);
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        float volume = mute ? 0.0F : 1.0F;
        if (player != null) player.setVolume(volume, volume);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        if (playRequested) mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playRequested = false;
        if (completionListener != null) completionListener.onCompletion(mediaPlayer);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // Otherwise, a player that was released along with an earlier surface is reopened here.
        if (player != null) player.setSurface(surface);
        else openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releasePlayer();
        surface.release();
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture now, because the player and
        // the Surface have already let go of it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // Without an exact height the view takes a 16:9 frame of its width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // For example, a 1080 px wide view with no exact height measures 1080 by 607, since 9720 /
        // 16 is rounded down.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : width * 9 / 16;
        setMeasuredDimension(width, height);
    }
}
