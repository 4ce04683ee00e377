package shoot.bubble.game;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw resource in a loop. The player is null when the resource cannot be played.
 */
public class ModPlayer {
	private MediaPlayer mPlayer;

	public ModPlayer(Context ctx, int resource, boolean musicOn,
			boolean startPaused) {
		// create returns null when the resource cannot be prepared, and every method checks for
		// that.
		mPlayer = MediaPlayer.create(ctx, resource);
		if (mPlayer != null) {
			mPlayer.setLooping(true);
			if (musicOn && !startPaused) {
				// With music off or startPaused the player is only prepared; unPausePlay starts it
				// later.
				mPlayer.start();
			}
		}
	}

	public void pausePlay() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void unPausePlay() {
		if (mPlayer != null && !mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	public void setMusicOn(boolean musicOn) {
		if (musicOn) {
			unPausePlay();
		} else {
			pausePlay();
		}
	}

	public void destroyMusicPlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			// Nulled after release, so later calls do nothing.
			mPlayer = null;
		}
	}
}
