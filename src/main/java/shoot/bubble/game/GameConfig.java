package shoot.bubble.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's saved settings. One instance; init must run before the music flag is read or set.
 */
public class GameConfig {
	private static final GameConfig instance = new GameConfig();
	private SharedPreferences settings;

	public static GameConfig getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		// The application context keeps the preferences from holding an activity.
		settings = ctx.getApplicationContext().getSharedPreferences(
				"game_config", Context.MODE_PRIVATE);
	}

	public boolean isMusicOn() {
		return settings.getBoolean("musicOn", true);
	}

	public void setMusicOn(boolean musicOn) {
		// commit writes at once, so a screen opened next reads the new flag.
		settings.edit().putBoolean("musicOn", musicOn).commit();
	}
}
