// Stand-in for Google Play games services' GamesClient, which Maven Central does not serve: a
// sign-in service is not rebuilt here. Connecting signs in at once; scores and achievements are
// kept in memory, and the screens' intents name what they show.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GamesClient {
	public final Map<String, Long> scores = new HashMap<String, Long>();
	public final Set<String> achievements = new HashSet<String>();
	private boolean connected;

	public GamesClient(Context context) {
	}

	/**
	 * Connects at once; the real client connects in the background and reports through listeners.
	 */
	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public void submitScore(String leaderboardId, long score) {
		Long best = scores.get(leaderboardId);
		if (best == null || best < score)
			scores.put(leaderboardId, score);
	}

	public void unlockAchievement(String id) {
		achievements.add(id);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
				.putExtra("leaderboard", leaderboardId)
				.putExtra("score", scores.get(leaderboardId));
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
				.putExtra("achievements", achievements.toArray(new String[0]));
	}
}
