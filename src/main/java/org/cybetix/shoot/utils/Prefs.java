/*
 * Mirrors a no-ads flag and a best score from a private preferences file into static fields.
 * LoadPrefs must run first, since it creates the editor that every setter commits through.
 */
package org.cybetix.shoot.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	static SharedPreferences settings;
	static SharedPreferences.Editor editor;
	private static final String PREFS_NAME = "MyPrefs";
	public static boolean isNoAds;
	private static long score;

	public static void LoadPrefs(Context ctx) {
		Prefs.settings = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Prefs.editor = Prefs.settings.edit();
		Prefs.isNoAds = Prefs.settings.getBoolean("noAds", false);
		score = Prefs.settings.getLong("score", 0);
	}

	public static void setNoAds(boolean val) {
		Prefs.isNoAds = val;
		Prefs.editor.putBoolean("noAds", val).commit();
	}

	public static boolean getNoAds() {
		return Prefs.isNoAds;
	}

	public static void setScore(long val) {
		// Only a higher value is kept. With 120 cached, 90 is dropped and 150 is stored and
		// committed.
		if (score < val) {
			score = val;
			Prefs.editor.putLong("score", val).commit();
		}
	}

	public static long getScore() {
		return	score;
	}

	public static void reset() {
		 score = 0;
		 Prefs.editor.putLong("score",0).commit();
	}

}
