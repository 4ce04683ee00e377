/*
 * Preloads nine sound effects into a SoundPool that mixes up to four streams on the music stream,
 * and plays them by index 0 to 8 in load order. playSound does nothing when
 * PuzzleBubbleSingleGameActivity reports sound off. It scales the volume to the current music
 * volume divided by its maximum.
 */
package shoot.bubble.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import shoot.bubble.game.free.R;

public class SoundManager {
	Context context;
	private SoundPool soundPool;
	private int[] sm;

	public SoundManager(Context ctx){
		context = ctx;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sm = new int[9];
		sm[0] = soundPool.load(context, R.raw.applause, 1);
		sm[1] = soundPool.load(context, R.raw.lose, 1);
		sm[2] = soundPool.load(context, R.raw.launch, 1);
		sm[3] = soundPool.load(context, R.raw.destroy_group, 1);
		sm[4] = soundPool.load(context, R.raw.rebound, 1);
		sm[5] = soundPool.load(context, R.raw.stick, 1);
		sm[6] = soundPool.load(context, R.raw.hurry, 1);
		sm[7] = soundPool.load(context, R.raw.newroot_solo, 1);
		sm[8] = soundPool.load(context, R.raw.noh, 1);
	}

	public final void playSound(int sound) {
        if(PuzzleBubbleSingleGameActivity.getSoundOn() == true){
		AudioManager mgr = 
			(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent =
			mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax =
			mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With a music volume of 6 out of 15, both channels play at 0.4, with priority 1, no loop
		// and normal rate.
		float volume = streamVolumeCurrent / streamVolumeMax;
        
        soundPool.play(sm[sound], volume, volume, 1, 0, 1.0f);
        }
	}
	
	public final void cleanUp() {
		// After cleanUp these fields are null, so playSound must not be called again.
		sm = null;
		context = null;
		soundPool.release();
		soundPool = null;
	}
}
