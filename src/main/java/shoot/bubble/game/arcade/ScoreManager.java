package shoot.bubble.game.arcade;

import android.content.Context;
import android.content.SharedPreferences;

import org.cybetix.shoot.utils.Prefs;

/**
 * The running arcade score. One instance; init loads it, and Prefs, which keeps the best score
 * that each change hands on.
 */
public class ScoreManager {
	private static final ScoreManager instance = new ScoreManager();
	private SharedPreferences settings;
	private long score;

	public static ScoreManager getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		// Prefs is loaded first, so setScore can hand each score to it.
		Prefs.LoadPrefs(ctx.getApplicationContext());
		settings = ctx.getApplicationContext().getSharedPreferences(
				"arcade_score", Context.MODE_PRIVATE);
		score = settings.getLong("score", 0);
	}

	public long getScore() {
		return score;
	}

	public void addScore(long points) {
		setScore(score + points);
	}

	public void reset() {
		setScore(0);
	}

	private void setScore(long val) {
		score = val;
		// Each change is committed at once, so the score outlives the process.
		settings.edit().putLong("score", val).commit();
		Prefs.setScore(val);
	}
}
